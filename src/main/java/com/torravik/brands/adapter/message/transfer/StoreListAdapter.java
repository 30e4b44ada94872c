/*
 * Shows a city's stores grouped by region: each row is a region title above a nested non-scrolling
 * list of that region's stores. The CityStore and the pending notification are passed in once. On
 * every bind, getView builds a fresh StoreDeatilListAdapter for the nested list, which also
 * attaches the click handler that performs the transfer. That is how the same notification reaches
 * every store row.
 */
package com.torravik.brands.adapter.message.transfer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.model.api.json.CityStore;
import com.torravik.brands.model.api.json.RegionStore;
import com.torravik.brands.ui.custom.NoScrollListView;

/**
 * 按区域分组的门店视图数据适配器
 * 
 */
public class StoreListAdapter extends BaseAdapter {
	// 资源
	private LayoutInflater listContainer; // 列表容器

	private Activity context;
	// 列表
	private CityStore listItems;

	/**
	 * Not read here; it is handed to each nested StoreDeatilListAdapter so that a store tap knows
	 * which notification to transfer.
	 */
	private NotificationIQ notify;
	/**
	 * 列表适配器
	 * 
	 * @param context
	 *            上下文
	 * @param listItems
	 *            城市门店数据
	 * @param notify
	 *            待转单的通知
	 */
	public StoreListAdapter(Activity context, CityStore listItems,NotificationIQ notify) {
		this.listContainer = LayoutInflater.from(context);
		this.context = context;
		this.listItems = listItems;
		this.notify = notify;
	}

	@Override
	public int getCount() {
		// One row per region; listItems and its area list must be non-null or this throws.
		return listItems.getArea_list().length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * ListView Item设置
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 自定义视图
		ListItemView listItemView = null;

		// 每行都重新加载布局，不复用convertView
		if (true) {
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(
					R.layout.item_store_friend, null);
			// 获取控件对象
			listItemView = new ListItemView();

			listItemView.regionName = (TextView) convertView
					.findViewById(R.id.regionName);
			listItemView.mListView = (NoScrollListView)convertView
					.findViewById(R.id.listview);


			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// 设置数据到控件
		RegionStore[] store = listItems.getArea_list();
		
		// A new child adapter is created on every bind, and its constructor re-registers the click
		// listener on this nested list. A rebound row therefore always targets the current
		// region's stores.
		listItemView.mListView.setAdapter(new StoreDeatilListAdapter(context,
				listItemView.mListView, store[position].getStore_list(),notify));

		listItemView.regionName.setText(store[position].getArea_name());

		return convertView;
	}

	static final class ListItemView { // 自定义控件集合

		public TextView regionName;

		public NoScrollListView mListView;


	}

}
