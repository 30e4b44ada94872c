/*
 * A flat Serializable holder that mixes card data from several sources: the card itself, the
 * member who holds it, and one action or order record. Every field is a String with a plain getter
 * and setter. Unset fields therefore read as null, and numeric or flag values arrive as text that
 * callers must parse or compare themselves.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;

/**
 * 卡券(优惠券、会员卡)及其核销、消费记录
 */
public class Card implements Serializable {

	/**
	 * Changing this id makes Card objects serialized by earlier builds fail to deserialize.
	 */
	private static final long serialVersionUID = 2342322110845311440L;

	/**
	 * Kept as text, so a type check must compare strings rather than ints.
	 */
	private String card_vip_type; // 卡类型: 1优惠券 2会员卡
	/**
	 * code and card_code are independent fields, and neither is derived from the other here.
	 */
	private String code; // 卡号
	private String card_code; // 会员卡号
	private String card_name; // 会员卡名称
	private String title; // 标题
	private String brand_name; // 商户名称
	private String logo; // 会员头像
	/**
	 * logo and logo_url are separate fields, and this class never falls back from one to the
	 * other.
	 */
	private String logo_url; // 卡券logo
	private String notice; // 使用提醒
	private String description; // 使用说明
	/**
	 * Both ends of the validity window are raw strings; this class never compares them with the
	 * current time.
	 */
	private String begin_timestamp; // 有效期开始
	private String end_timestamp; // 有效期结束
	/**
	 * A String rather than a boolean, so null and unexpected values reach the caller unchanged.
	 */
	private String is_used; // 是否已使用: 1已使用
	/**
	 * Balance and points stay as text, so any arithmetic needs parsing by the caller, which must
	 * handle null and non-numeric values.
	 */
	private String money; // 余额
	private String point; // 积分
	private String user_id; // 会员的用户ID
	private String re_username; // 会员姓名
	private String re_mobile; // 会员手机
	/**
	 * The type and value of one recorded action are kept as a pair of free strings, with no fixed
	 * set of types enforced here.
	 */
	private String action_type; // 操作类型
	private String action_value; // 操作值
	/**
	 * datetime and create_time are distinct fields; neither is filled from the other.
	 */
	private String datetime; // 操作时间
	private String create_time; // 创建时间
	private String employee_nick; // 操作的导购
	private String store_name; // 门店
	private String order_no; // 订单号
	/**
	 * The order amount as text, unrelated to money, the balance field above.
	 */
	private String real_amount; // 订单金额
	private String intro; // 备注

	public String getCard_vip_type() {
		return card_vip_type;
	}
	public void setCard_vip_type(String card_vip_type) {
		this.card_vip_type = card_vip_type;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getCard_code() {
		return card_code;
	}
	public void setCard_code(String card_code) {
		this.card_code = card_code;
	}
	public String getCard_name() {
		return card_name;
	}
	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getBrand_name() {
		return brand_name;
	}
	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getLogo_url() {
		return logo_url;
	}
	public void setLogo_url(String logo_url) {
		this.logo_url = logo_url;
	}
	public String getNotice() {
		return notice;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getBegin_timestamp() {
		return begin_timestamp;
	}
	public void setBegin_timestamp(String begin_timestamp) {
		this.begin_timestamp = begin_timestamp;
	}
	public String getEnd_timestamp() {
		return end_timestamp;
	}
	public void setEnd_timestamp(String end_timestamp) {
		this.end_timestamp = end_timestamp;
	}
	public String getIs_used() {
		return is_used;
	}
	public void setIs_used(String is_used) {
		this.is_used = is_used;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getPoint() {
		return point;
	}
	public void setPoint(String point) {
		this.point = point;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getRe_username() {
		return re_username;
	}
	public void setRe_username(String re_username) {
		this.re_username = re_username;
	}
	public String getRe_mobile() {
		return re_mobile;
	}
	public void setRe_mobile(String re_mobile) {
		this.re_mobile = re_mobile;
	}
	public String getAction_type() {
		return action_type;
	}
	public void setAction_type(String action_type) {
		this.action_type = action_type;
	}
	public String getAction_value() {
		return action_value;
	}
	public void setAction_value(String action_value) {
		this.action_value = action_value;
	}
	public String getDatetime() {
		return datetime;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getEmployee_nick() {
		return employee_nick;
	}
	public void setEmployee_nick(String employee_nick) {
		this.employee_nick = employee_nick;
	}
	public String getStore_name() {
		return store_name;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public String getOrder_no() {
		return order_no;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public String getReal_amount() {
		return real_amount;
	}
	public void setReal_amount(String real_amount) {
		this.real_amount = real_amount;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}

}
