/*
 * The header's top margin acts as the single scroll offset for the whole column: at minus the
 * header height everything rests, values up to 0 reveal the header, and values down to minus
 * (header + footer) push the content up so the footer shows. onInterceptTouchEvent takes the
 * gesture only when isRefreshViewScroll sees a pull in an allowed direction at the matching edge,
 * and it records that direction in mPullState. onTouchEvent then moves the margin by half the
 * finger movement and, on release, either enters REFRESHING and calls the listener or snaps back.
 * Touches are ignored while a refresh is running, until the matching complete method puts the
 * margin and state back.
 */
package com.torravik.brands.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvevo.brands.ui.R;

/**
 * 下拉刷新、上拉加载更多的容器。布局中只放一个列表（AdapterView）或ScrollView；
 * 头部在列表上方、底部在列表下方，平时都藏在视野外。
 * 列表在顶部时下拉超过头部高度后松开：头部显示“加载中”，调用OnHeaderRefreshListener；
 * 列表在底部时上拉超过底部高度后松开：底部显示“加载中”，调用OnFooterRefreshListener。
 * 调用者取完数据后调用onHeaderRefreshComplete/onFooterRefreshComplete收起。
 */
public class PullToRefreshView extends LinearLayout {
	/**
	 * Header and footer states. Both fields start at 0, which matches none of these, and they are
	 * only compared against REFRESHING and RELEASE_TO_REFRESH, so 0 behaves like an idle state.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	/**
	 * Values of mPullState, which isRefreshViewScroll sets when it takes over a gesture;
	 * onTouchEvent then reads it for every following move and for the release.
	 */
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;

	private boolean enablePullTorefresh = true;
	private boolean enablePullLoadMoreData = true;

	/**
	 * Screen coordinates (getRawY) are used, so the deltas are not affected by this layout's own
	 * contents moving under the finger.
	 */
	private int mLastMotionY;
	private View mHeaderView;
	private View mFooterView;
	private AdapterView<?> mAdapterView;
	private ScrollView mScrollView;
	private int mHeaderViewHeight;
	private int mFooterViewHeight;
	private TextView mHeaderTextView;
	private TextView mFooterTextView;
	private ProgressBar mHeaderProgressBar;
	private ProgressBar mFooterProgressBar;
	private int mHeaderState;
	private int mFooterState;
	private int mPullState;
	/**
	 * Minimum movement before a drag counts as a pull; smaller moves stay with the child list.
	 */
	private int mTouchSlop;

	private OnFooterRefreshListener mOnFooterRefreshListener;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Added in the constructor, so the header is child 0, ahead of any children inflated from
		// XML.
		mHeaderView = inflater.inflate(R.layout.refresh_header, this, false);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		// The header is measured before any layout pass so its height is known for the negative
		// margin that hides it.
		measureView(mHeaderView);
		mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// 头部在上方视野外
		params.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// onFinishInflate runs after the XML children are added, so the footer becomes the last
		// child, below the content.
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		measureView(mFooterView);
		mFooterViewHeight = mFooterView.getMeasuredHeight();
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
		// If several children qualify, the last AdapterView and the last ScrollView found are
		// kept, and mAdapterView takes priority in both edge checks.
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (view instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) view;
			} else if (view instanceof ScrollView) {
				mScrollView = (ScrollView) view;
			}
		}
	}

	/**
	 * Uses the layout's height when it is a fixed positive value. MATCH_PARENT (-1) and
	 * WRAP_CONTENT (-2) fall back to an unspecified spec, which gives the wrap height. The width
	 * is always unspecified.
	 */
	private void measureView(View child) {
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		ViewGroup.LayoutParams p = child.getLayoutParams();
		int heightSpec = p != null && p.height > 0 ? MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY) : spec;
		child.measure(spec, heightSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			// Returning true takes the rest of the gesture from the child. mLastMotionY is not
			// updated here, so the first move seen by onTouchEvent measures from the down
			// position.
			if (isRefreshViewScroll(deltaY)) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// During a refresh the gesture is not consumed here and is passed back up the hierarchy.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING) {
			return false;
		}
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			if (mPullState == PULL_DOWN_STATE) {
				headerPrepareToRefresh(deltaY);
			} else if (mPullState == PULL_UP_STATE) {
				footerPrepareToRefresh(deltaY);
			}
			// Deltas are per event, so each move adds its own half-step to the margin.
			mLastMotionY = y;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Example with a 60 px header and 50 px footer: the resting margin is -60. A pull-up
			// released at -115 reaches 110 and starts loading; one released at -100 snaps back to
			// -60. A pull-down released at 0 or above starts refreshing.
			int topMargin = getHeaderTopMargin();
			if (mPullState == PULL_DOWN_STATE) {
				if (topMargin >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
					mHeaderState = PULL_TO_REFRESH;
				}
			} else if (mPullState == PULL_UP_STATE) {
				if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
					mFooterState = PULL_TO_REFRESH;
				}
			}
			return true;
		}
		// Actions other than down, move, up and cancel fall through to the default handling.
		return super.onTouchEvent(event);
	}

	/**
	 * 是否由本控件处理这次滑动：列表在顶部时下拉，或在底部时上拉
	 */
	private boolean isRefreshViewScroll(int deltaY) {
		// Pulls are refused while either end is refreshing or while the finger has moved less than
		// the touch slop.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING || Math.abs(deltaY) < mTouchSlop) {
			return false;
		}
		if (deltaY > 0 && enablePullTorefresh && isContentAtTop()) {
			mPullState = PULL_DOWN_STATE;
			return true;
		}
		if (deltaY < 0 && enablePullLoadMoreData && isContentAtBottom()) {
			mPullState = PULL_UP_STATE;
			return true;
		}
		return false;
	}

	private boolean isContentAtTop() {
		if (mAdapterView != null) {
			View child = mAdapterView.getChildAt(0);
			// An empty list counts as being at the top, and also at the bottom in
			// isContentAtBottom, so both pulls work on it.
			if (child == null) {
				return true;
			}
			// The first row must be position 0 and must not be scrolled above the list's top
			// padding.
			return mAdapterView.getFirstVisiblePosition() == 0 && child.getTop() >= mAdapterView.getPaddingTop();
		}
		return mScrollView != null && mScrollView.getScrollY() == 0;
	}

	private boolean isContentAtBottom() {
		if (mAdapterView != null) {
			View lastChild = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
			if (lastChild == null) {
				return true;
			}
			// The last row must be fully inside the list and must be the adapter's final item.
			return lastChild.getBottom() <= mAdapterView.getHeight()
					&& mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1;
		}
		if (mScrollView != null) {
			View child = mScrollView.getChildAt(0);
			// The ScrollView is at its end when its content height fits within this container's
			// height plus the current scroll.
			return child == null || child.getMeasuredHeight() <= getHeight() + mScrollView.getScrollY();
		}
		// With no list and no ScrollView, a pull-up is never taken; isContentAtTop also returns
		// false in that case.
		return false;
	}

	private void headerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// The label switches to "release" once, on the move that reaches margin 0. Every move
		// between hidden and 0 sets the "pull" label again.
		if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderTextView.setText(R.string.pull_to_refresh_release_label);
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && newTopMargin > -mHeaderViewHeight) {
			mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
			mHeaderState = PULL_TO_REFRESH;
		}
	}

	private void footerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// The footer label follows the same pattern, with its threshold at the combined header and
		// footer height.
		if (Math.abs(newTopMargin) >= (mHeaderViewHeight + mFooterViewHeight) && mFooterState != RELEASE_TO_REFRESH) {
			mFooterTextView.setText(R.string.pull_to_refresh_footer_release_label);
			mFooterState = RELEASE_TO_REFRESH;
		} else if (Math.abs(newTopMargin) < (mHeaderViewHeight + mFooterViewHeight)) {
			mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
			mFooterState = PULL_TO_REFRESH;
		}
	}

	/**
	 * 按手指移动的一半改变头部的上边距；上拉时不超过头部加底部的高度
	 */
	private int changingHeaderViewTopMargin(int deltaY) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		// Finger movement is halved. Example: a margin of -60 and a 40 px downward move give -40.
		float newTopMargin = params.topMargin + deltaY * 0.5f;
		// While pulling up, a downward move stops once the margin is back near minus the header
		// height. While pulling down, an upward move stops the same way. A pull therefore cannot
		// cross the resting position into the other direction, though one half-step can overshoot
		// it.
		if (deltaY > 0 && mPullState == PULL_UP_STATE && Math.abs(params.topMargin) <= mHeaderViewHeight) {
			return params.topMargin;
		}
		if (deltaY < 0 && mPullState == PULL_DOWN_STATE && Math.abs(params.topMargin) >= mHeaderViewHeight) {
			return params.topMargin;
		}
		// The cast truncates toward zero.
		params.topMargin = (int) newTopMargin;
		mHeaderView.setLayoutParams(params);
		return params.topMargin;
	}

	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		// Margin 0 keeps the header fully visible while the listener works. The listener is called
		// on the UI thread, inside the touch event.
		setHeaderTopMargin(0);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText(R.string.pull_to_refresh_refreshing_label);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		// This margin keeps the content pushed up so the footer stays visible during loading.
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_refreshing_label);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	/**
	 * 下拉刷新完成：收起头部
	 */
	public void onHeaderRefreshComplete() {
		// Until this is called, mHeaderState stays REFRESHING and every touch is ignored.
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderState = PULL_TO_REFRESH;
	}

	/**
	 * 加载更多完成：收起底部
	 */
	public void onFooterRefreshComplete() {
		// Until this is called, mFooterState stays REFRESHING and every touch is ignored.
		setHeaderTopMargin(-mHeaderViewHeight);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterState = PULL_TO_REFRESH;
	}

	/**
	 * The flags are only checked when a new pull starts, so a pull already in progress is not
	 * affected.
	 */
	public void setEnablePullTorefresh(boolean enable) {
		enablePullTorefresh = enable;
	}

	public void setEnablePullLoadMoreData(boolean enable) {
		enablePullLoadMoreData = enable;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}
}
