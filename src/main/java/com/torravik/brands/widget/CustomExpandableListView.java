package com.torravik.brands.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 分组列表，适配器通过MyTreeHeaderAdapter提供分组悬浮头的状态与内容
 */
public class CustomExpandableListView extends ExpandableListView {

	public interface MyTreeHeaderAdapter {
		/** 0：不显示悬浮头，1：显示，2：被下一组顶起 */
		int getTreeHeaderState(int groupPosition, int childPosition);

		void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha);

		void onHeadViewClick(int groupPosition, int status);

		int getHeadViewClickStatus(int groupPosition);
	}

	public CustomExpandableListView(Context context) {
		super(context);
	}

	public CustomExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
