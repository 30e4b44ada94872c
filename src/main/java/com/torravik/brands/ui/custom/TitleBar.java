/*
 * Builds a custom title bar and swaps it into the activity window in place of the window's
 * existing title area. A static factory caches one instance and rebuilds it only when the calling
 * activity changes. Construction creates the left, center and right containers, puts the
 * application label in the center, and wraps all three in a fixed-height RelativeLayout. That
 * layout is then inserted as the first child of the decor view's first child. Callers add
 * clickable views to the side containers and can restyle the background afterwards.
 */
package com.torravik.brands.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TitleBar
{
	/**
	 * Hash of the activity string that mActionbar was built for; shared by every caller in the
	 * process.
	 */
	public static int acthash = 0;
	public static TitleBar mActionbar = null;
	private Activity mContext;
	public LinearLayout leftTitleView;
	public LinearLayout centerTitleView;
	public LinearLayout rightTitleView;
	public TextView titleText;
	public ViewGroup titleBar;

	/**
	 * Returns the cached bar when the activity's string hash equals the last one seen, otherwise
	 * builds a new bar, which also rewires that activity's window.
	 */
	public static TitleBar getActionBar(Activity act) {
		int nowActCode = act.toString().hashCode();

		if(acthash != nowActCode) {
			mActionbar = new TitleBar(act);
			acthash = nowActCode;
		}
		else {
			Log.d("titlebar", "reuse" + acthash + "currs" + nowActCode);
		}

		return mActionbar;
	}

	/**
	 * Package-private, so outside this package instances come only through getActionBar.
	 */
	TitleBar(Activity act) {
		mContext = act;
		init();
	}

	private void buildLeftView()
	{
		RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		leftTitleView = new LinearLayout(mContext);
		leftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftLp.addRule(RelativeLayout.CENTER_VERTICAL);
		leftLp.leftMargin = -3;
		leftTitleView.setLayoutParams(leftLp);
	}

	private void buildRightView() {
		RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		rightTitleView = new LinearLayout(mContext);
		rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightLp.addRule(RelativeLayout.CENTER_VERTICAL);
		rightLp.rightMargin = -3;
		rightTitleView.setLayoutParams(rightLp);
	}

	private void buildCenterView() {
		RelativeLayout.LayoutParams centerLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		centerTitleView = new LinearLayout(mContext);
		centerLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		centerTitleView.setLayoutParams(centerLp);
	}

	/**
	 * Must run after buildCenterView, because the text view is added into centerTitleView.
	 */
	public void buildTitleText() {
		RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleText = new TextView(mContext);
		titleText.setTextSize(20.0F);
		titleText.setTextColor(mContext.getResources().getColor(android.R.color.white));
		titleText.setText(getAppName(mContext));
		titleText.setGravity(Gravity.CENTER);
		titleText.setLayoutParams(titleLp);
		centerTitleView.addView(titleText);
	}

	/**
	 * The three containers must already exist because they are attached here; the center goes
	 * first, so the side containers are drawn over it.
	 */
	private void buildTitleBar() {
		titleBar = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dipTopx(48.0F));
		titleBar.setLayoutParams(lp);

		titleBar.addView(centerTitleView);
		titleBar.addView(leftTitleView);
		titleBar.addView(rightTitleView);
	}

	/**
	 * The existing title view is looked up before anything is replaced, so the removal step below
	 * can see the window's original layout.
	 */
	private void init() {
		View titleView = getAppTiteView();

		buildLeftView();
		buildRightView();
		buildCenterView();
		buildTitleText();

		buildTitleBar();

		// With a standard title view present, its whole parent is removed; otherwise the first
		// child of the title group is dropped, if there is one.
		if (titleView != null) {
			getAppTitleGroup().removeViewInLayout((View)titleView.getParent());
		}
		else {
			View actBarView = getAppTitleGroup().getChildAt(0);
			if (actBarView != null) {
				getAppTitleGroup().removeViewInLayout(actBarView);
			}
		}

		// Index 0 puts the new bar above the remaining content of the title group.
		getAppTitleGroup().addView(titleBar, 0);
	}

	/**
	 * The listener is attached before the view is added, so it is in place from the first layout.
	 */
	public void addLeftView(View v, View.OnClickListener listener) {
		v.setOnClickListener(listener);
		leftTitleView.addView(v);
	}

	public void addRightView(View v, View.OnClickListener listener) {
		v.setOnClickListener(listener);
		rightTitleView.addView(v);
	}

	public void setBackground(Drawable drawable) {
		int sdk = Build.VERSION.SDK_INT;
		if (sdk >= Build.VERSION_CODES.JELLY_BEAN)
			titleBar.setBackgroundDrawable(drawable);
		else
			titleBar.setBackgroundDrawable(drawable);
	}

	public void setBackground(int res) {
		titleBar.setBackgroundResource(res);
	}

	public void setBackgroundColor(int color) {
		titleBar.setBackgroundColor(color);
	}

	protected View getAppTiteView() {
		return getWindowView().findViewById(android.R.id.title);
	}

	protected ViewGroup getWindowView() {
		return (ViewGroup)mContext.getWindow().getDecorView();
	}

	protected ViewGroup getAppTitleGroup() {
		return (ViewGroup)getWindowView().getChildAt(0);
	}

	/**
	 * Rounds to the nearest pixel: 48dp at density 2.0 gives 96.5, which truncates to 96.
	 */
	protected int dipTopx(float dpValue) {
		float scale = mContext.getResources().getDisplayMetrics().density;

		return (int)(dpValue * scale + 0.5F);
	}

	private CharSequence getAppName(Context ctx) {
		return ctx.getPackageManager().getApplicationLabel(ctx.getApplicationInfo());
	}
}
