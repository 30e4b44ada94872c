package com.torravik.brands.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvevo.brands.ui.R;

/**
 * 滚动到顶部（或底部）时自动取下一页的ListView，取页时在该端显示加载视图。
 * 只有用户滚动过列表之后才会触发，列表刚显示时不触发。
 */
public class InfiniteScrollListView extends ListView implements AbsListView.OnScrollListener, InfiniteScrollListPageListener {

	public enum LoadingMode {
		SCROLL_TO_TOP, SCROLL_TO_BOTTOM
	}

	private LoadingMode loadingMode = LoadingMode.SCROLL_TO_TOP;
	private View loadingView;
	private boolean loadingViewShown = false;
	private boolean userScrolled = false;
	private InfiniteScrollListAdapter infiniteAdapter;

	public InfiniteScrollListView(Context context) {
		super(context);
		init();
	}

	public InfiniteScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 加载视图是一个进度圈加“加载中…”
	 */
	private void init() {
		super.setOnScrollListener(this);
		loadingView = LayoutInflater.from(getContext()).inflate(R.layout.list_cell_footer, this, false);
		((TextView) loadingView.findViewById(R.id.text)).setText(R.string.ui_loading);
	}

	public void setLoadingMode(LoadingMode loadingMode) {
		this.loadingMode = loadingMode;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter instanceof InfiniteScrollListAdapter) {
			infiniteAdapter = (InfiniteScrollListAdapter) adapter;
			infiniteAdapter.setInfiniteListPageListener(this);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_IDLE) {
			userScrolled = true;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (!userScrolled || infiniteAdapter == null || !infiniteAdapter.canScroll() || totalItemCount == 0) {
			return;
		}
		boolean atEnd;
		if (loadingMode == LoadingMode.SCROLL_TO_TOP) {
			atEnd = firstVisibleItem == 0;
		} else {
			atEnd = firstVisibleItem + visibleItemCount >= totalItemCount;
		}
		if (atEnd) {
			infiniteAdapter.lock();
			showLoadingView();
			infiniteAdapter.onScrollNext();
		}
	}

	private void showLoadingView() {
		if (loadingView == null || loadingViewShown) {
			return;
		}
		loadingViewShown = true;
		if (loadingMode == LoadingMode.SCROLL_TO_TOP) {
			addHeaderView(loadingView, null, false);
		} else {
			addFooterView(loadingView, null, false);
		}
	}

	private void hideLoadingView() {
		if (!loadingViewShown) {
			return;
		}
		loadingViewShown = false;
		if (loadingMode == LoadingMode.SCROLL_TO_TOP) {
			removeHeaderView(loadingView);
		} else {
			removeFooterView(loadingView);
		}
	}

	@Override
	public void endOfList() {
		hideLoadingView();
	}

	@Override
	public void hasMore() {
		hideLoadingView();
	}
}
