// Replacement for the unserved com.youxiachai.ajax library: the request's address.
package com.youxiachai.ajax;

public class NetOption {
	public final String url;

	public NetOption(String url) {
		this.url = url;
	}
}
