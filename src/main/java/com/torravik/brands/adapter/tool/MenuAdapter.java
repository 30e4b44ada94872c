/*
 * Flattens a list of Category groups into one list of rows. A position is mapped to a group by
 * subtracting each group's item count in turn until the position falls inside a group. The type of
 * the object found there decides the row type: a TabMenu gets a tappable menu row with an icon and
 * title, and anything else gets a title row that cannot be tapped.
 */
package com.torravik.brands.adapter.tool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.dao.TabMenu;
import com.torravik.brands.ui.tool.Category;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 我的页面动态菜单: 每个分组一行标题(不可点击), 其后是分组的菜单项
 */
public class MenuAdapter extends BaseAdapter {

	private static final int TYPE_CATEGORY = 0;
	private static final int TYPE_ITEM = 1;

	private LayoutInflater inflater;
	private ArrayList<Category> categories;

	public MenuAdapter(Context context, ArrayList<Category> list) {
		inflater = LayoutInflater.from(context);
		categories = list;
	}

	public void setList(ArrayList<Category> list) {
		categories = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The row total is the sum of each category's item count; a null category list gives 0.
		int count = 0;
		if (categories != null) {
			for (Category category : categories) {
				count += category.getItemCount();
			}
		}
		return count;
	}

	/**
	 * 分组标题位置返回标题文字, 其余位置返回 TabMenu
	 */
	@Override
	public Object getItem(int position) {
		// Needs a non-null category list, unlike getCount. Example with group counts 3 and 4:
		// position 5 is not below 3, so it becomes 2, and 2 is below 4, so the second group's item
		// 2 is returned. A position past the last group returns null.
		for (Category category : categories) {
			if (position < category.getItemCount()) {
				return category.getItem(position);
			}
			position -= category.getItemCount();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Anything that is not a TabMenu, including the null returned past the end, is treated as
		// a title row.
		return getItem(position) instanceof TabMenu ? TYPE_ITEM : TYPE_CATEGORY;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) == TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);
		// Each branch inflates its own layout only when convertView is null. Because
		// getViewTypeCount is 2, the list only passes back a view of the same type, so a reused
		// view always fits its branch.
		if (getItemViewType(position) == TYPE_CATEGORY) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_tool_menu_category, null);
			}
			((TextView) convertView.findViewById(R.id.category_tv)).setText((String) item);
		} else {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_tool_menu, null);
			}
			TabMenu menu = (TabMenu) item;
			ImageLoader.getInstance().displayImage(GetImageTask.getURL(menu.getMenu_logo()),
					(ImageView) convertView.findViewById(R.id.icon_img), ImageTools.getImageOption());
			((TextView) convertView.findViewById(R.id.title_tv)).setText(menu.getMenu_title());
		}
		return convertView;
	}
}
