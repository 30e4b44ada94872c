/*
 * Adapter base that holds a list, lets the subclass's bindView build each row, and then attaches
 * click listeners to child views of that row. Callers register one listener per child view id with
 * setOnInViewClickListener. On every getView, each registered id is looked up in the returned row.
 * When the view is found, it gets a listener that reports the row, the clicked view, the position
 * and that row's list element.
 */
package com.torravik.brands.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表适配器基类：子类只需实现bindView；可以给行内某个控件注册点击事件
 */
public abstract class BaseListAdapter<E> extends BaseAdapter {

	protected List<E> list;
	protected Context mContext;
	protected LayoutInflater mInflater;

	private Map<Integer, onInternalClickListener> canClickItem;

	public BaseListAdapter(Context context, List<E> list) {
		super();
		this.mContext = context;
		this.list = list == null ? new ArrayList<E>() : list;
		mInflater = LayoutInflater.from(context);
	}

	public List<E> getList() {
		return list;
	}

	public void setList(List<E> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The view returned by bindView, not the recycled one passed in, is the one that gets the
		// click listeners and is returned.
		convertView = bindView(position, convertView, parent);
		addInternalClickListener(convertView, position, list.get(position));
		return convertView;
	}

	public abstract View bindView(int position, View convertView, ViewGroup parent);

	/**
	 * Runs on every bind, so a recycled row's listeners are replaced with new ones that capture
	 * the current position and element. Ids that are absent from the row, or mapped to null, are
	 * skipped.
	 */
	private void addInternalClickListener(final View itemV, final Integer position, final Object valuesMap) {
		if (canClickItem == null) {
			return;
		}
		for (final Integer key : canClickItem.keySet()) {
			View inView = itemV.findViewById(key);
			final onInternalClickListener listener = canClickItem.get(key);
			if (inView != null && listener != null) {
				inView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						listener.OnClickListener(itemV, v, position, valuesMap);
					}
				});
			}
		}
	}

	/**
	 * 给行内id为key的控件设置点击事件
	 */
	public void setOnInViewClickListener(Integer key, onInternalClickListener onClickListener) {
		if (canClickItem == null) {
			canClickItem = new HashMap<Integer, onInternalClickListener>();
		}
		// Registering the same id a second time replaces the earlier listener.
		canClickItem.put(key, onClickListener);
	}

	public interface onInternalClickListener {
		void OnClickListener(View parentV, View v, Integer position, Object values);
	}
}
