package com.torravik.brands.ui.custom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * InfiniteScrollListView的适配器基类。列表滚到加载端时调用onScrollNext取下一页；
 * 取完后子类调用notifyHasMore（还有更多）或notifyEndOfList（没有更多，不再取）。
 * 取页期间适配器被锁住，不会重复取。
 */
public abstract class InfiniteScrollListAdapter extends BaseAdapter {

	protected boolean canScroll = true;
	protected InfiniteScrollListPageListener infiniteListPageListener;

	public void setInfiniteListPageListener(InfiniteScrollListPageListener infiniteListPageListener) {
		this.infiniteListPageListener = infiniteListPageListener;
	}

	public boolean canScroll() {
		return canScroll;
	}

	public void lock() {
		canScroll = false;
	}

	public void unlock() {
		canScroll = true;
	}

	/**
	 * 没有更多数据：保持锁定，列表收起加载视图
	 */
	public void notifyEndOfList() {
		lock();
		if (infiniteListPageListener != null) {
			infiniteListPageListener.endOfList();
		}
	}

	/**
	 * 这一页取完且可能还有更多：解锁，列表收起加载视图
	 */
	public void notifyHasMore() {
		unlock();
		if (infiniteListPageListener != null) {
			infiniteListPageListener.hasMore();
		}
	}

	/**
	 * 取下一页
	 */
	public abstract void onScrollNext();

	public abstract View getInfiniteScrollListView(int position, View convertView, ViewGroup parent);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getInfiniteScrollListView(position, convertView, parent);
	}
}
