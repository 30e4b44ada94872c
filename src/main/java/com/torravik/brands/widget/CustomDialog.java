package com.torravik.brands.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.Window;

/**
 * 以指定布局显示的对话框，控件的事件由调用者在showWindowDetail中设置
 */
public class CustomDialog extends Dialog {

	private ICustomDialog mICustomDialog;

	public interface ICustomDialog {
		void showWindowDetail(Window window);

		boolean onKeyDown(int keyCode, KeyEvent event);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public void showDialog(int layoutResID, ICustomDialog iCustomDialog) {
		mICustomDialog = iCustomDialog;
		setContentView(layoutResID);
		show();
		iCustomDialog.showWindowDetail(getWindow());
	}

	public void dismissDialog() {
		if (isShowing()) {
			dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mICustomDialog != null && keyCode == KeyEvent.KEYCODE_BACK) {
			return mICustomDialog.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
