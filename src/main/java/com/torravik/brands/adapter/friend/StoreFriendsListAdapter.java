/*
 * Shows one row per region of a CityStore, each with the region name and a nested NoScrollListView
 * of that region's stores. For every row, getView builds a fresh StoreDeatilListAdapter over the
 * region's store array, passing the same Activity and NotificationIQ. That nested adapter hooks
 * its own click listener onto the row's list view.
 */
package com.torravik.brands.adapter.friend;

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

public class StoreFriendsListAdapter extends BaseAdapter {

	private LayoutInflater listContainer; // 视图容器
	private CityStore listItems;

	private Activity context;// 运行上下文

	private NotificationIQ notify;// 当前发送人

	public StoreFriendsListAdapter(Activity context, CityStore mListItems,
			NotificationIQ notify) {
		this.listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.context = context;
		this.listItems = mListItems;

		this.notify = notify;

	}

	@Override
	public int getCount() {
		// Counts regions, not stores: the number of rows comes from the city's area list.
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

	// 每个item的布局信息通过ListItemView类定义，然后利用convert.setTag()设置为每个item的tag，
	// 利用convert.getTag()获取每个item的上下文内容
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;

		// 每次都重新填充视图，不复用convertView
		if (true) {
			// 用LayoutInflater根据UI文件 item_store_friend.xml 填充出View实例convert
			convertView = listContainer.inflate(R.layout.item_store_friend,
					null);

			listItemView = new ListItemView();

			listItemView.regionName = (TextView) convertView
					.findViewById(R.id.regionName);
			listItemView.mListView = (NoScrollListView) convertView
					.findViewById(R.id.listview);

			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// The same position indexes the area list, so row n shows region n and its stores.
		RegionStore[] storeArray = listItems.getArea_list();
		
		// A new nested adapter is created on every call. Its constructor registers the item click
		// listener on this row's list view before setAdapter attaches it.
		StoreDeatilListAdapter adapter = new StoreDeatilListAdapter(context,
				storeArray[position].getStore_list(), notify,
				listItemView.mListView);
		listItemView.mListView.setAdapter(adapter);

		listItemView.regionName.setText(storeArray[position].getArea_name());// 设置区域

		return convertView;
	}

	static final class ListItemView { // 自定义控件集合
		public TextView regionName;
		public NoScrollListView mListView;
	}

}
