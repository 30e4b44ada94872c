/*
 * Wraps an activity layout and a toolbar in one FrameLayout. The user layout is added first, with
 * a top margin equal to the toolbar height. The toolbar layout is then inflated into the same
 * frame, so it is drawn over the content. Callers take the frame from getContentView to use as the
 * screen content and the Toolbar from getToolBar.
 */
package com.torravik.brands.ui.common;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvevo.brands.ui.R;

/**
 * 把Activity的布局包在一个带Toolbar的FrameLayout中，Toolbar盖在内容的上方
 */
public class ToolBarHelper {

	private FrameLayout mContentView;
	private View mUserView;
	private Toolbar mToolBar;
	private LayoutInflater mInflater;

	public ToolBarHelper(Context context, int layoutId) {
		mInflater = LayoutInflater.from(context);
		/*直接创建一个帧布局，作为视图容器的父容器*/
		mContentView = new FrameLayout(context);
		mContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The user view must be added before the toolbar, because the view added last is drawn on
		// top in a FrameLayout.
		initUserView(layoutId);
		initToolBar();
	}

	private void initToolBar() {
		/*通过inflater获取toolbar的布局文件*/
		View toolbar = mInflater.inflate(R.layout.toolbar, mContentView);
		// inflate with a root attaches the layout and returns that root, so the Toolbar is looked
		// up inside the frame by its ID.
		mToolBar = (Toolbar) toolbar.findViewById(R.id.id_tool_bar);
	}

	private void initUserView(int id) {
		// Inflated with no parent, so the layout's own root layout params are dropped and replaced
		// by the params below.
		mUserView = mInflater.inflate(id, null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		/*内容放在toolbar的下方*/
		params.topMargin = (int) mContentView.getResources().getDimension(R.dimen.toolbar_height);
		mContentView.addView(mUserView, params);
	}

	public FrameLayout getContentView() {
		return mContentView;
	}

	public Toolbar getToolBar() {
		return mToolBar;
	}
}
