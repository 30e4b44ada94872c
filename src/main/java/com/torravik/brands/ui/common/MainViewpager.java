/*
 * A ViewPager whose swipe paging can be switched off; while it is off the pager neither intercepts
 * nor handles touches.
 */
package com.torravik.brands.ui.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关闭手势翻页的ViewPager，关闭后只能通过setCurrentItem切换
 */
public class MainViewpager extends ViewPager {
	private boolean scrollEnable = true;

	public MainViewpager(Context context) {
		super(context);
	}

	public MainViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollEnable(boolean scrollEnable) {
		this.scrollEnable = scrollEnable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Short-circuits: with scrolling off the superclass is never called, so touches go to
		// child views and the pager never starts a drag.
		return scrollEnable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollEnable && super.onTouchEvent(ev);
	}
}
