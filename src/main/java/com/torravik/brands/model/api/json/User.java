/*
 * Describes the logged-in employee as a serializable bean whose fields are only stored and
 * returned by matching getters and setters. The three IDs are primitive ints that read as 0 when
 * unset, and sex is a boxed Integer that stays null. Nothing in this class reads or writes the
 * preferences it is saved in.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;

/**
 * 登录的导购员(员工)信息，登录后以JSON保存在偏好设置中
 */
public class User implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable across builds as long as the fields are
	 * compatible.
	 */
	private static final long serialVersionUID = -661777608804057974L;

	/**
	 * 0 when never set, which cannot be told apart from a real ID of 0.
	 */
	private int employee_id; // 员工ID
	private int dealer_id; // 经销商ID
	private int store_id; // 门店ID
	private String employee_name; // 登录账号
	private String employee_nick; // 昵称
	private String employee_tel; // 电话
	private String email; // 邮箱
	private String qq; // QQ
	private String weixin; // 微信
	/**
	 * Boxed, so an unset value stays null, and unboxing it straight into an int would throw
	 * NullPointerException.
	 */
	private Integer sex; // 性别
	private String logo; // 头像
	private String store_name; // 门店名称
	/**
	 * Stored as text; nothing here checks its format before it is used for the title bar.
	 */
	private String color; // 标题栏颜色

	public int getEmployee_id() {
		return employee_id;
	}
	public void setEmployee_id(int employee_id) {
		this.employee_id = employee_id;
	}
	public int getDealer_id() {
		return dealer_id;
	}
	public void setDealer_id(int dealer_id) {
		this.dealer_id = dealer_id;
	}
	public int getStore_id() {
		return store_id;
	}
	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}
	public String getEmployee_name() {
		return employee_name;
	}
	public void setEmployee_name(String employee_name) {
		this.employee_name = employee_name;
	}
	public String getEmployee_nick() {
		return employee_nick;
	}
	public void setEmployee_nick(String employee_nick) {
		this.employee_nick = employee_nick;
	}
	public String getEmployee_tel() {
		return employee_tel;
	}
	public void setEmployee_tel(String employee_tel) {
		this.employee_tel = employee_tel;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getWeixin() {
		return weixin;
	}
	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}
	public Integer getSex() {
		return sex;
	}
	public void setSex(Integer sex) {
		this.sex = sex;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getStore_name() {
		return store_name;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}

}
