/*
 * Shows a list of CustomGoods as tappable tiles and collects the selected ones into a map for
 * sending. setGoods and addGoods keep clickList parallel to goods, with one Check per item at the
 * same index. getView reads that Check to colour each tile, and its click listener flips the flag.
 * getData then walks both lists together to build the id string and text. setGoods must run before
 * addGoods, because addGoods appends to the list that setGoods stored.
 */
package com.torravik.brands.adapter.message.custom;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.dao.AppInfo;
import com.torravik.brands.model.api.dao.CustomGoods;
import com.torravik.brands.panel.PanelManager;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	public Activity mContext;
	private AppInfo appInfo;
	
	private List<CustomGoods> goods;
	/**
	 * Selection flags, one per goods entry at the same index. Every change to goods also grows or
	 * resets this list, so getView and getData can index both with one position.
	 */
	private List<Check> clickList;
	
	public CustomDetailAdapter(Activity mContext){
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		// The app info is read once here, and its button colour is what marks a selected tile.
		this.appInfo = PanelManager.getInstance().getAppInfo(mContext);
		this.clickList = new ArrayList<Check>();
	}
	
	/**
	 * Replaces the goods and starts clickList anew with one unchecked Check per item.
	 */
	public void setGoods(List<CustomGoods> goods){
		this.goods = goods;
		this.clickList.clear();
		for (int i = 0; i < goods.size(); i++) {
			this.clickList.add(new Check());
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Appends to the current goods list and adds one unchecked Check per new item, so earlier
	 * selections survive a later page.
	 */
	public void addGoods(List<CustomGoods> goods){
		this.goods.addAll(goods);
		for (int i = 0; i < goods.size(); i++) {
			this.clickList.add(new Check());
		}
		notifyDataSetChanged();
	}
	
	private class Check{
		boolean isCheck;
	}
	
	/**
	 * Returns null and shows a short toast when nothing is checked. Otherwise it returns codeId,
	 * the checked ids joined by commas in list order, and buff, a title, price and image fragment
	 * per checked item separated by <br/>. For example, if items 0 and 2 are checked with ids 5
	 * and 9, codeId is "5,9".
	 */
	public Map<String, String> getData(){
		boolean flag = false;
		Map<String, String> data = null;
		StringBuffer codeId = new StringBuffer();
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < clickList.size(); i++) {
			if (clickList.get(i).isCheck) {
				buff.append("商品名称: ").append(goods.get(i).getTitle()).append("<br/> 价格:  ").append("").append(goods.get(i).getPrice())
					.append("元").append("").append("<br/>   ").append(goods.get(i).getImage()).append(" ");
				// flag stays false until the first checked item, so the first id gets no leading
				// comma.
				if (!flag) {
					codeId.append(goods.get(i).getId());
				}else {
					codeId.append(",").append(goods.get(i).getId());
				}
				flag = true;
			}
		}
		if (!flag) {
			Toast.makeText(mContext, "请选择商品", Toast.LENGTH_SHORT).show();
		}else {
			data = new HashMap<String, String>();
			data.put("codeId", codeId.toString());
			data.put("buff", buff.toString());
		}
		return data;
	}
	
	@Override
	public int getCount() {
		// A null or empty list counts as zero rows, so nothing is bound before setGoods runs.
		return Utils.listIsNullOrEmpty(goods) ? 0: goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CustomGoods good = goods.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_product_detail, null);
			viewHolder = new ViewHolder();
			viewHolder.img = (LinearLayout) convertView.findViewById(R.id.pro_img);
			viewHolder.name = (TextView) convertView.findViewById(R.id.intro);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
			viewHolder.product_img = (ImageView) convertView.findViewById(R.id.combo_detail_img);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.name.setText(good.getTitle());
		viewHolder.price.setText(good.getPrice() + "");
		ImageLoader.getInstance().displayImage(GetImageTask.getURL(good.getImage()), viewHolder.product_img, ImageTools.getImageOption());
		// The background is set on every bind, including reused rows, so a recycled view never
		// keeps another item's selection colour.
		if (clickList.get(position).isCheck) {
			viewHolder.img.setBackgroundColor(Color.parseColor(appInfo.getButton_color()));
		}else {
			viewHolder.img.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
		}
		final ViewHolder holder = viewHolder;
		// A new listener is attached on each bind so it captures the current position and holder.
		// Toggling updates the flag and the tile directly, without notifyDataSetChanged.
		viewHolder.img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (clickList.get(position).isCheck) {	//选中
					clickList.get(position).isCheck = false;
					holder.img.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
				}else {
					clickList.get(position).isCheck = true;
					holder.img.setBackgroundColor(Color.parseColor(appInfo.getButton_color()));
				}
			}
		});
		return convertView;
	}

static class ViewHolder{
	public LinearLayout img;
	public TextView name;
	public TextView price;
	public ImageView product_img;
	public ImageView combo_detail_img;
}
}
