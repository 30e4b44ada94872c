/*
 * Shows and returns an untitled spinner dialog with the message, which back or an outside touch
 * can cancel.
 */
package com.torravik.brands.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {
	public static ProgressDialog show(Context context, String message){
		ProgressDialog dialog = ProgressDialog.show(context, "", message);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}
}
