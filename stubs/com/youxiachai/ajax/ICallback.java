// Replacement for the unserved com.youxiachai.ajax library: the callback that NetCallback reports to.
package com.youxiachai.ajax;

import com.androidquery.callback.AjaxStatus;

public interface ICallback<T> {
	void onSuccess(T result, Enum<?> source, AjaxStatus status);

	void onError(int code, String message);
}
