/*
 * Grid adapter for store function menus. Each TabMenu shows its title and its logo, which
 * Universal Image Loader fetches from the URL that GetImageTask builds from the logo value. The
 * list comes in through setList. Each cell keeps a holder in its tag, so the child views are found
 * only once.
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
import com.torravik.brands.model.api.dao.TabMenu;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 店铺功能菜单
 */
public class StoreMenuAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<TabMenu> menuList;

	public StoreMenuAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<TabMenu> list) {
		menuList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return Utils.listIsNullOrEmpty(menuList) ? 0 : menuList.size();
	}

	@Override
	public Object getItem(int position) {
		return menuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TabMenu menu = menuList.get(position);
		ViewHolder holder;
		// Child views are looked up only when a cell is first inflated. Recycled cells take the
		// holder from their tag, so nothing else may replace that tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_store_func_grid, null);
			holder.vIcon = (ImageView) convertView.findViewById(R.id.store_func_img);
			holder.vName = (TextView) convertView.findViewById(R.id.store_func_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The loader fills the reused ImageView in the background, using the shared display
		// options from ImageTools.
		ImageLoader.getInstance().displayImage(GetImageTask.getURL(menu.getMenu_logo()), holder.vIcon, ImageTools.getImageOption());
		holder.vName.setText(menu.getMenu_title());
		return convertView;
	}

	/**
	 * Holds the icon and name views of one grid cell.
	 */
	class ViewHolder {
		ImageView vIcon;
		TextView vName;
	}
}
