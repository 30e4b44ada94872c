/*
 * Carries the newest version information from the server: an int build number to compare with the
 * installed versionCode, a version name, a download address and the change log.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;

/**
 * 服务器上的最新版本信息
 */
public class Verson implements Serializable {

	private static final long serialVersionUID = -4466709798718696486L;

	private int app_version; // 版本号(与versionCode比较)
	private String version_code; // 版本名
	private String download_url; // 下载地址
	private String version_log; // 更新内容

	/**
	 * Compare this value, not version_code, with the installed versionCode; a higher number is the
	 * newer build, and 0 means it was never set.
	 */
	public int getApp_version() {
		return app_version;
	}
	public void setApp_version(int app_version) {
		this.app_version = app_version;
	}
	public String getVersion_code() {
		return version_code;
	}
	public void setVersion_code(String version_code) {
		this.version_code = version_code;
	}
	public String getDownload_url() {
		return download_url;
	}
	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}
	public String getVersion_log() {
		return version_log;
	}
	public void setVersion_log(String version_log) {
		this.version_log = version_log;
	}

}
