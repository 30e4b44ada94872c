/*
 * Holds key names; LOAD_USER keys the locally stored user.
 */
package com.torravik.brands.common;

public class SPConst {

	public static final String LOAD_USER = "load_user"; // 本地用户

}
