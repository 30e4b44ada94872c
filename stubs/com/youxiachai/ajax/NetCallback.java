// Replacement for the unserved com.youxiachai.ajax library: an AQuery AjaxCallback made from a
// NetOption's url that reports a transformed result to an ICallback.
package com.youxiachai.ajax;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

public class NetCallback<T> extends AjaxCallback<T> {
	/** Where a delivered result came from. */
	public enum Source {
		NETWORK, CACHE
	}

	private final ICallback<T> callback;

	public NetCallback(Class<T> type, NetOption option, ICallback<T> callback) {
		this.callback = callback;
		type(type);
		url(option.url);
	}

	@Override
	public void callback(String url, T object, AjaxStatus status) {
		if (callback == null)
			return;
		if (object != null)
			callback.onSuccess(object, status.getSource() == AjaxStatus.NETWORK ? Source.NETWORK : Source.CACHE, status);
		else
			callback.onError(status.getCode(), status.getError() != null ? status.getError() : status.getMessage());
	}
}
