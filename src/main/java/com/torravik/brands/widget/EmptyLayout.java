/*
 * A status overlay for a list that setErrorType switches between a network error message, a
 * loading spinner, a no-data message or hidden. Clicks on the overlay reach the listener set
 * through setOnLayoutClickListener, except while it shows the loading state.
 */
package com.torravik.brands.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvevo.brands.ui.R;

/**
 * 盖在列表上的状态层：网络错误、加载中、没有数据，或隐藏
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

	/**
	 * State codes for setErrorType. Any other value only stores the state and makes the overlay
	 * visible, leaving the text and spinner as they were.
	 */
	public static final int NETWORK_ERROR = 1;
	public static final int NETWORK_LOADING = 2;
	public static final int NODATA = 3;
	public static final int HIDE_LAYOUT = 4;

	private ProgressBar mLoading;
	private TextView mTip;
	private OnClickListener listener;
	/**
	 * Text for the NODATA state. While it is empty, NODATA shows the ui_no_data string resource
	 * instead.
	 */
	private String strNoDataContent = "";
	private int mErrorState;

	public EmptyLayout(Context context) {
		this(context, null);
	}

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.view_error_layout, this, true);
		mLoading = (ProgressBar) view.findViewById(R.id.animProgress);
		mTip = (TextView) view.findViewById(R.id.tv_error_layout);
		// The whole overlay is the click target, and onClick forwards the click to the listener.
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 加载中不响应点击
		if (mErrorState != NETWORK_LOADING && listener != null) {
			listener.onClick(v);
		}
	}

	public void setOnLayoutClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * The message is shown at once and kept, so a later setErrorType(NODATA) shows it again. It
	 * must not be null if NODATA is used afterwards, because that case calls length() on it.
	 */
	public void setErrorMessage(String msg) {
		strNoDataContent = msg;
		mTip.setText(msg);
	}

	public void setErrorType(int type) {
		mErrorState = type;
		// Visibility is set first so that every state shows the overlay, and HIDE_LAYOUT then
		// overrides it with GONE.
		setVisibility(View.VISIBLE);
		switch (type) {
		case NETWORK_ERROR:
			mTip.setText(R.string.ui_load_error);
			mLoading.setVisibility(View.GONE);
			setClickable(true);
			break;
		case NETWORK_LOADING:
			mTip.setText(R.string.ui_loading);
			mLoading.setVisibility(View.VISIBLE);
			setClickable(false);
			break;
		case NODATA:
			mTip.setText(strNoDataContent.length() == 0 ? getResources().getString(R.string.ui_no_data) : strNoDataContent);
			mLoading.setVisibility(View.GONE);
			setClickable(true);
			break;
		case HIDE_LAYOUT:
			setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
