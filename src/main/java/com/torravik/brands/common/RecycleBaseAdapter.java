/*
 * Base for RecyclerView lists with an optional header view, data rows and a footer row that is
 * always present. Positions run as the header (only when mHeaderView is set), then the entries of
 * mDatas, then the footer. View types, holder creation and binding are routed by that layout, and
 * subclasses only create and bind data rows, with positions already shifted past the header. The
 * footer's look comes from state, which callers set before the list is refreshed.
 */
package com.torravik.brands.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvevo.brands.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView适配器基类：可选的头部视图，数据行，以及按状态显示的底部（加载中、没有更多…）
 */
public abstract class RecycleBaseAdapter extends RecyclerView.Adapter<RecycleBaseAdapter.ViewHolder> {

	public static final int STATE_EMPTY_ITEM = 0;
	public static final int STATE_LOAD_MORE = 1;
	public static final int STATE_NO_MORE = 2;
	public static final int STATE_NO_DATA = 3;
	public static final int STATE_LESS_ONE_PAGE = 4;
	public static final int STATE_NETWORK_ERROR = 5;
	public static final int STATE_OTHER = 6;

	public static final int TYPE_HEADER = -1;
	public static final int TYPE_FOOTER = -2;

	/**
	 * The starting state is less-than-one-page, which hides the footer.
	 */
	protected int state = STATE_LESS_ONE_PAGE;
	protected View mHeaderView;
	@SuppressWarnings("rawtypes")
	protected List mDatas = new ArrayList();
	private LayoutInflater mInflater;

	protected LayoutInflater getLayoutInflater(Context context) {
		if (mInflater == null) {
			mInflater = LayoutInflater.from(context);
		}
		return mInflater;
	}

	@SuppressWarnings("rawtypes")
	public List getData() {
		return mDatas;
	}

	public int getDataSize() {
		return mDatas.size();
	}

	@SuppressWarnings("unchecked")
	public void addData(List data) {
		if (data != null) {
			mDatas.addAll(data);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		mDatas.clear();
		notifyDataSetChanged();
	}

	public int getState() {
		return state;
	}

	/**
	 * Only stores the value. The footer shows it only after a later notify call rebinds the
	 * footer.
	 */
	public void setState(int state) {
		this.state = state;
	}

	private boolean hasHeader() {
		return mHeaderView != null;
	}

	/**
	 * Example: 10 data rows plus a header gives 12 positions, with 0 as the header and 11 as the
	 * footer. With no data and no header there is still 1 position, the footer.
	 */
	@Override
	public int getItemCount() {
		// 数据行之外还有一行底部
		return mDatas.size() + 1 + (hasHeader() ? 1 : 0);
	}

	@Override
	public int getItemViewType(int position) {
		if (hasHeader() && position == 0) {
			return TYPE_HEADER;
		}
		if (position == getItemCount() - 1) {
			return TYPE_FOOTER;
		}
		// Every data row reports type 0, so onCreateItemView always receives 0, and the negative
		// header and footer types never clash with it.
		return 0;
	}

	/**
	 * Final, so header and footer creation cannot be overridden. Data rows go through
	 * onCreateItemView and then onCreateItemViewHolder.
	 */
	@Override
	public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_HEADER) {
			return new ViewHolder(viewType, mHeaderView);
		}
		if (viewType == TYPE_FOOTER) {
			View v = getLayoutInflater(parent.getContext()).inflate(R.layout.list_cell_footer, parent, false);
			return new ViewHolder(viewType, v);
		}
		View v = onCreateItemView(parent, viewType);
		return onCreateItemViewHolder(v, viewType);
	}

	@Override
	public final void onBindViewHolder(ViewHolder vh, int position) {
		// The header view is supplied ready-made by whoever set mHeaderView, so it is not bound
		// here.
		if (vh.viewType == TYPE_HEADER) {
			return;
		}
		if (vh.viewType == TYPE_FOOTER) {
			bindFooter(vh.itemView);
			return;
		}
		// Subtracting one when there is a header gives subclasses indexes straight into mDatas.
		onBindItemViewHolder(vh, hasHeader() ? position - 1 : position);
	}

	/**
	 * 底部按状态显示：可加载更多时显示进度，没有更多、出错时显示文字，其余情况隐藏
	 */
	private void bindFooter(View footer) {
		// The list_cell_footer layout must contain views with ids progressbar and text.
		ProgressBar progress = (ProgressBar) footer.findViewById(R.id.progressbar);
		TextView text = (TextView) footer.findViewById(R.id.text);
		// Visibility is set back first, because a recycled footer may have been hidden by the
		// default branch in an earlier bind.
		footer.setVisibility(View.VISIBLE);
		switch (state) {
		case STATE_LOAD_MORE:
			progress.setVisibility(View.VISIBLE);
			text.setText(R.string.ui_loading);
			break;
		case STATE_NO_MORE:
		case STATE_OTHER:
			progress.setVisibility(View.GONE);
			text.setText(R.string.ui_no_more);
			break;
		case STATE_NETWORK_ERROR:
			progress.setVisibility(View.GONE);
			text.setText(R.string.ui_load_error);
			break;
		// STATE_EMPTY_ITEM, STATE_NO_DATA, STATE_LESS_ONE_PAGE and any unlisted value hide the
		// whole footer.
		default:
			footer.setVisibility(View.GONE);
			break;
		}
	}

	protected abstract View onCreateItemView(ViewGroup parent, int viewType);

	protected abstract ViewHolder onCreateItemViewHolder(View view, int viewType);

	/**
	 * Empty by default; subclasses override it to fill data rows, and the position they get is
	 * already shifted past the header.
	 */
	public void onBindItemViewHolder(ViewHolder vh, int position) {
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Set when the holder is created, so onBindViewHolder can tell header, footer and data
		 * holders apart.
		 */
		public int viewType;

		public ViewHolder(int viewType, View v) {
			super(v);
			this.viewType = viewType;
		}
	}
}
