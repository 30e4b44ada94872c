/*
 * Shows the goods of a combo in a GridView, each cell with its name, price and image. The
 * constructor attaches the adapter to the grid itself, so creating it is enough to fill the grid.
 * getView inflates a new cell on every call, fills the text fields from the PackageGoods at that
 * position and loads the image through ImageLoader.
 */
package com.torravik.brands.adapter.message;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.dao.PackageGoods;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 搭配组合的商品
 *
 */
public class ComboDetailAdapter extends BaseAdapter {

	public Activity mContext;
	private LayoutInflater inflater;
	private GridView mGridView;
	private List<PackageGoods> goods_list;

	public ComboDetailAdapter(Activity activity, GridView mGridView,
			List<PackageGoods> goods_list) {

		mContext = activity;
		inflater = LayoutInflater.from(mContext);
		this.mGridView = mGridView;
		this.goods_list = goods_list;

		// Runs last so that goods_list is already assigned when the grid starts asking for the
		// count and the views.
		bindGridView();
	}

	private void bindGridView() {
		mGridView.setAdapter(this);
	}

	@Override
	public int getCount() {
		return goods_list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the PackageGoods itself, while the list index serves as the item id.
		return goods_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PackageGoods packageGood = goods_list.get(position);
		final ViewHolder viewHolder;

		// 每次都重新填充视图，不复用convertView
		if (true) {
			convertView = inflater.inflate(R.layout.item_combo_detail, null);
			viewHolder = new ViewHolder();
			viewHolder.img = (LinearLayout) convertView
					.findViewById(R.id.pro_img);
			viewHolder.pro_img = (ImageView) convertView
					.findViewById(R.id.combo_detail_img);
			viewHolder.name = (TextView) convertView.findViewById(R.id.intro);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.name.setText(packageGood.getGoods_name());
		viewHolder.price.setText(packageGood.getSell_price());

		// The goods id and the image url are logged for every cell that is bound.
		String url = packageGood.getImg();
		Log.d("ComboDetailAdapter", "id:" + packageGood.getGoods_id() + ", "
				+ url);
		// An empty url skips loading. Since the cell was just inflated, it keeps the layout's own
		// image rather than one left from another item.
		if (!StringUtil.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(GetImageTask.getURL(url),
					viewHolder.pro_img, ImageTools.getImageOption());
		}

		return convertView;
	}

	static class ViewHolder {
		public TextView name, price;
		public LinearLayout img;
		public ImageView pro_img;
	}

}
