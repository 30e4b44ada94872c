/*
 * Holds one issued coupon with its issuing rules, the places where it can be used, its value, its
 * validity and its dealer display details. Every field, including the numeric codes, ids and
 * counts, is kept as a String and returned unchanged, so any parsing, code lookup or comparison
 * happens in the callers.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;

/**
 * 
 * 优惠券信息
 */
public class ChatCoupon implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * All ids here are strings, so comparisons must use equals rather than ==.
	 */
	private String id; // 优惠券ID
	private String site_id; //  站点标识
	private String channel_type; //发送渠道类型（0:咨询顾问再次下单;1:商家);
	private String city_id; // 发放城市id
	private String channel_type_id; // 发送渠道id（即3 中的商家id）
	/**
	 * Codes arrive as text, so a check for the registration rule compares against the string "8",
	 * not the number 8.
	 */
	private String rule_type; //  跟日志的use_type 对应，1=检测创建时的赠送 2=在线订单提交成功赠送；3=装修ID赠送优惠券；4=家具ID赠送优惠券；5=企业用户收藏使用检测赠送；6=零售用户检测时使用（节假日或促销时可以选择）7=企业用户检测时使用（节假日或促销时可以选择）;8=注册送优惠券
	/**
	 * Read it only together with rule_type: the same value names a different kind of record
	 * depending on that code.
	 */
	private String rule_type_id; // 跟日志的use_type 对应，1=检测创建时的赠送 2=在线订单提交成功赠送 ID就是日志ID；3=装修ID赠送优惠券 则ID就是装修ID；4=家具ID赠送优惠券 则这里是家具id；5=企业用户收藏使用检测赠送、6=零售用户检测时使用（节假日或促销时可以选择） ;7=企业用户检测时使用（节假日或促销时可以选择）;8=注册送优惠券 则ID就是会员ID
	/**
	 * Callers split the value on commas to get separate ids. For example, "12,15" yields the two
	 * ids 12 and 15.
	 */
	private String place_ids; // 使用门店多个用,分隔
	/**
	 * Decides whether place_ids matters: with code 0 there is no limit on where the coupon is
	 * used.
	 */
	private String use_place; // 使用门店 0:不限制 1:仅自营;2:仅加盟;

	/**
	 * face_money is only meaningful alongside this code, since a discount coupon and a voucher use
	 * their value differently.
	 */
	private String type; // 优惠券类型（1:打折券;2:抵用券;3:微信支付券);
	private String face_money; // 面额
	/**
	 * A count kept as text; parse before adding or comparing.
	 */
	private String issued_nums; // 发放张数
	private String start_time; //  起始使用时间
	private String end_time; // 结束使用时间
	private String desc; // 发放原因
	/**
	 * Coupons issued in one group share the same value, which lets callers group them by it.
	 */
	private String addtime; //  发放时间（同一组的同一时间一致）

	private String dealer_id; // 商家ID
	private String logo; // 商家图标
	private String dealer_name_cn; //  品牌名称
	private String notice; // 使用提醒
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	
	public String getSite_id() {
		return site_id;
	}
	public void setSite_id(String site_id) {
		this.site_id = site_id;
	}
	public String getChannel_type() {
		return channel_type;
	}
	public void setChannel_type(String channel_type) {
		this.channel_type = channel_type;
	}
	
	public String getCity_id() {
		return city_id;
	}
	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}
	public String getChannel_type_id() {
		return channel_type_id;
	}
	public void setChannel_type_id(String channel_type_id) {
		this.channel_type_id = channel_type_id;
	}
	public String getRule_type() {
		return rule_type;
	}
	public void setRule_type(String rule_type) {
		this.rule_type = rule_type;
	}
	public String getRule_type_id() {
		return rule_type_id;
	}
	public void setRule_type_id(String rule_type_id) {
		this.rule_type_id = rule_type_id;
	}
	public String getPlace_ids() {
		return place_ids;
	}
	public void setPlace_ids(String place_ids) {
		this.place_ids = place_ids;
	}
	public String getUse_place() {
		return use_place;
	}
	public void setUse_place(String use_place) {
		this.use_place = use_place;
	}
	
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getFace_money() {
		return face_money;
	}
	public void setFace_money(String face_money) {
		this.face_money = face_money;
	}
	public String getIssued_nums() {
		return issued_nums;
	}
	public void setIssued_nums(String issued_nums) {
		this.issued_nums = issued_nums;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	
	
	public String getDealer_id() {
		return dealer_id;
	}
	public void setDealer_id(String dealer_id) {
		this.dealer_id = dealer_id;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getDealer_name_cn() {
		return dealer_name_cn;
	}
	public void setDealer_name_cn(String dealer_name_cn) {
		this.dealer_name_cn = dealer_name_cn;
	}
	public String getNotice() {
		return notice;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	
	
	
}
