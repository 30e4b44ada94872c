/*
 * Caches a row's child views in a SparseArray stored as the row's tag, so each id normally costs a
 * single findViewById per row view.
 */
package com.torravik.brands.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 通用的ViewHolder：把行内控件缓存在行视图的tag中
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
