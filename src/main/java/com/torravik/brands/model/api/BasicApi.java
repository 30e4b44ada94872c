/*
 * Base for API reply types, holding a status flag and a status message.
 */
package com.torravik.brands.model.api;

public class BasicApi {
	public boolean status;
	public String statusMsg;
}
