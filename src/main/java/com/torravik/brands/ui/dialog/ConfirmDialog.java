package com.torravik.brands.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框：点“确定”时调用子类的click，点“取消”只关闭
 */
public abstract class ConfirmDialog {
	private Context context;
	private String title;
	private String message;

	public ConfirmDialog(Context context, String title, String message) {
		this.context = context;
		this.title = title;
		this.message = message;
	}

	public void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(true);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				click();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	public abstract void click();
}
