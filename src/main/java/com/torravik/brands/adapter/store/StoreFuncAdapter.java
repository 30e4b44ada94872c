/*
 * Supplies StoreFunc entries, each an icon resource and a name, to a grid of store functions.
 * setList replaces the data and redraws, getCount treats a null or empty list as zero, and getView
 * inflates or recycles a grid cell and sets its icon and label.
 */
package com.torravik.brands.adapter.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.util.Utils;

import java.util.List;

public class StoreFuncAdapter extends BaseAdapter {

	private List<StoreFunc> funcList;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Overwritten on each getView call with the item being bound.
	 */
	private StoreFunc func;

	public StoreFuncAdapter(Context mContext) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setList(List<StoreFunc> funcList) {
		this.funcList = funcList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return Utils.listIsNullOrEmpty(funcList) ? 0 : funcList.size();
	}

	@Override
	public Object getItem(int position) {
		return funcList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		func = funcList.get(position);
		// A cell's ImageView and TextView are looked up once at inflation and cached in the tag;
		// recycled cells reuse them.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.item_store_func_grid, null);
			holder.vIcon = (ImageView) convertView
					.findViewById(R.id.store_func_img);
			holder.vName = (TextView) convertView
					.findViewById(R.id.store_func_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// icon must be a drawable resource id, since it goes straight to setImageResource.
		holder.vIcon.setImageResource(func.icon);
		holder.vName.setText(func.name);
		return convertView;
	}

	class ViewHolder {
		ImageView vIcon;
		TextView vName;
	}

	public static class StoreFunc {
		public int icon;
		public String name;
		public String desc;
	}

}
