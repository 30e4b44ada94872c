/*
 * A Button whose background is a rounded rectangle with 8 dp corners, filled with the colour
 * passed to setButtonColor.
 */
package com.torravik.brands.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 圆角按钮，底色可在代码中设置（取自应用配置的按钮颜色）
 */
public class RoundButton extends Button {

	private GradientDrawable mBackground;

	public RoundButton(Context context) {
		this(context, null);
	}

	public RoundButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBackground = new GradientDrawable();
		// Converts 8 dp to pixels using the screen density. The drawable is only installed by
		// setButtonColor, so until then the button keeps its default background.
		mBackground.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
	}

	public void setButtonColor(int color) {
		mBackground.setColor(color);
		setBackgroundDrawable(mBackground);
	}
}
