/*
 * Base adapter that holds the hosting Activity and a data list, and answers count, item and id
 * from that list, so subclasses only have to build the row views.
 */
package com.torravik.brands.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有Activity和数据列表的适配器基类
 */
public abstract class AppBaseAdapter<T> extends BaseAdapter {

	protected List<T> data;
	private Activity act;

	public AppBaseAdapter(Activity act, List<T> data) {
		this.act = act;
		// A null list is replaced with an empty ArrayList here, but setData stores null as given,
		// which is why getCount still checks for null.
		this.data = data == null ? new ArrayList<T>() : data;
	}

	public void setData(List<T> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public Activity getAct() {
		return act;
	}

	public View createView(int resourceId) {
		// Inflates with no parent, so the root layout parameters of the inflated layout are not
		// applied.
		return LayoutInflater.from(act).inflate(resourceId, null);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
