/*
 * Wraps the TitleBar obtained for an activity in chainable setters that each return this. Each of
 * the title, left, right and centre slots is cleared before a new view or title is placed, so a
 * slot holds only what the last call put there. Each background setter applies the requested
 * background, then overrides it with the logged-in user's colour if UserAuthHandle returns a user
 * with a non-empty colour string.
 */
package com.torravik.brands.ui.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.ui.custom.TitleBar;
import com.torravik.brands.util.StringUtil;

public class CommonTitleBar {
	public TitleBar titleBar;
	private Activity mActivity;

	/**
	 * The default colour is set directly on the TitleBar, so a user's colour is applied only once
	 * one of the setBackground setters runs.
	 */
	public CommonTitleBar(Activity act) {
		mActivity = act;
		titleBar = TitleBar.getActionBar(mActivity);

		titleBar.setBackgroundColor(Color.parseColor("#3a5897"));
	}

	/**
	 * Rebuilds the title text in the cleared centre slot, so it replaces any view from
	 * setCenterView. The size is reset to 22 on each call.
	 */
	public CommonTitleBar setTitleText(String title) {
		titleBar.centerTitleView.removeAllViews();
		titleBar.buildTitleText();
		titleBar.titleText.setText(title);
		titleBar.titleText.setTextSize(22);
		return this;
	}

	public CommonTitleBar setTitleTextSize(float pixel) {
		titleBar.titleText.setTextSize(pixel);
		return this;
	}

	public CommonTitleBar setTitleBackgroundColor(int color) {
		titleBar.titleText.setBackgroundColor(color);
		return this;
	}

	public CommonTitleBar addLeft(View v) {
		titleBar.leftTitleView.removeAllViews();
		titleBar.leftTitleView.addView(v);
		return this;
	}

	public CommonTitleBar removeLeft() {
		titleBar.leftTitleView.removeAllViews();
		return this;
	}

	public CommonTitleBar addRight(View v) {
		titleBar.rightTitleView.removeAllViews();
		titleBar.rightTitleView.addView(v);
		return this;
	}

	public CommonTitleBar removeRight() {
		titleBar.rightTitleView.removeAllViews();
		return this;
	}

	public CommonTitleBar setBackground(Drawable drawable) {
		titleBar.setBackground(drawable);
		setSpecialUserBarColor(titleBar);
		return this;
	}

	public CommonTitleBar setBackground(int res) {
		titleBar.setBackground(res);
		setSpecialUserBarColor(titleBar);
		return this;
	}

	public CommonTitleBar setBackgroundColor(int color) {
		titleBar.setBackgroundColor(color);
		setSpecialUserBarColor(titleBar);
		return this;
	}

	/**
	 * Color.parseColor throws IllegalArgumentException on a malformed string, so a bad user colour
	 * makes the calling setter fail.
	 */
	private void setSpecialUserBarColor(TitleBar bar) {
		User user = UserAuthHandle.getAuthUserInfo(mActivity);
		if (user != null) {
			String colorStr = user.getColor();
			if (!StringUtil.isEmpty(colorStr)) {
				bar.setBackgroundColor(Color.parseColor(colorStr));
			}
		}
	}

	public CommonTitleBar setCenterView(View view) {
		titleBar.centerTitleView.removeAllViews();
		titleBar.centerTitleView.addView(view);
		return this;
	}

	public View getContentView() {
		return titleBar.titleBar;
	}

	public interface ID {
		public static final int LEFT = 100, RIGHT = 101;
	}
}
