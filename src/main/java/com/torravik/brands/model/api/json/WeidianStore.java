/*
 * Serializable holder for six String store properties: logo, name, notice, signboard, a QR-code
 * image id and a URL. It can be built empty and filled through setters, or filled at once through
 * the six-argument constructor.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;

//store_name - String 商城名称
//logo - String logo
//notice - String 公告
//signboard - String 招牌
//store_qrcode_id - String 商城二维码图片
//store_url - String 商城地址

public class WeidianStore implements Serializable{
	
	/**
	 * Leaves every field null; needed alongside the six-argument constructor because declaring
	 * that one removes Java's implicit no-argument constructor.
	 */
	public WeidianStore(){
		
	}
	
	/**
	 * The parameters run logo first and store_name second, unlike the field list above. Since all
	 * six are Strings, passing them in the wrong order still compiles and silently stores each
	 * value in the wrong field.
	 */
	public WeidianStore(String logo,String store_name,String notice,String signboard,String store_qrcode_id,String store_url){
		this.logo=logo;
		this.store_name=store_name;
		this.notice=notice;
		this.signboard=signboard;
		this.store_qrcode_id=store_qrcode_id;
		this.store_url=store_url;
		
	}
	
	private String logo;
	private String store_name;
	private String notice;
	private String signboard;
	private String store_qrcode_id;
	private String store_url;
	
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
	public String getNotice() {
		return notice;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	public String getSignboard() {
		return signboard;
	}
	public void setSignboard(String signboard) {
		this.signboard = signboard;
	}
	public String getStore_qrcode_id() {
		return store_qrcode_id;
	}
	public void setStore_qrcode_id(String store_qrcode_id) {
		this.store_qrcode_id = store_qrcode_id;
	}
	public String getStore_url() {
		return store_url;
	}
	public void setStore_url(String store_url) {
		this.store_url = store_url;
	}
	
}
