/*
 * Lists orders from a StatisticsDeal. Each row shows buyer name, status, total item count with the
 * amount paid, and one inflated sub-view per goods line of that order. setData replaces the deal
 * and triggers a redraw; a null deal or an empty list gives zero rows. getView reuses the row
 * holder but rebuilds the goods sub-views from scratch on every bind.
 */
package com.torravik.brands.adapter.statistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.json.StatisticsDeal;
import com.torravik.brands.model.api.json.StatisticsGoods;
import com.torravik.brands.model.api.json.StatisticsOrder;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StatisticsDealAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private StatisticsDeal mDeal;
	
	public StatisticsDealAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}
	
	public void setData(StatisticsDeal deal) {
		mDeal = deal;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if (mDeal == null || Utils.listIsNullOrEmpty(mDeal.getGoods_list())) {
			return 0;
		}
		return mDeal.getGoods_list().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the order itself; unguarded, so only valid below getCount.
		return mDeal.getGoods_list().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolde holder = null;
		// Entries in the goods list are read as StatisticsOrder, so each one must be an order.
		StatisticsOrder order = mDeal.getGoods_list().get(position);
		if (convertView == null) {
			holder = new ViewHolde();
			convertView = inflater.inflate(
					R.layout.item_statistics_deal, null);
			
			holder.vUserName = (TextView) convertView.findViewById(R.id.user_name_tv);
			holder.vStatus = (TextView) convertView.findViewById(R.id.status_tv);
			holder.vGoodsCnt = (TextView) convertView.findViewById(R.id.goods_total_cnt_tv);
			holder.vCost = (TextView) convertView.findViewById(R.id.cost_tv);
			holder.vGoodaLayout = (LinearLayout) convertView.findViewById(R.id.goods_layout);
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolde) convertView.getTag();
		}
		
		List<StatisticsGoods> goodsList = order.getGoods();
		// The item total is the sum of each goods line's count parsed from its string. For
		// example, lines with 2 and 3 give 5, shown as 共5件. A non-numeric count throws
		// NumberFormatException.
		int goodsCnt = 0;
		for (int i = 0; i < goodsList.size(); i++) {
			goodsCnt += Integer.valueOf(goodsList.get(i).getGoods_nums());
		}
		
		holder.vUserName.setText(order.getJx_username());
		holder.vStatus.setText(order.getStatus());
		// The label ends with the currency sign; the amount itself goes into the separate cost
		// view.
		holder.vGoodsCnt.setText("共" + goodsCnt + "件, 合计¥");
		holder.vCost.setText(order.getAll_pay());
		// A recycled row still holds the previous order's goods views, so they are removed before
		// this order's goods are added.
		holder.vGoodaLayout.removeAllViews();
		for (int i = 0; i < goodsList.size(); i++) {
			StatisticsGoods goods = goodsList.get(i);
			// Goods sub-views are freshly inflated on each bind and never reused, so bind cost
			// grows with the number of goods lines.
			View view = inflater.inflate(
					R.layout.layout_statistics_deal_goods, null);
			
			ImageView iv = (ImageView) view.findViewById(R.id.goods_iv);
			ImageLoader.getInstance().displayImage(GetImageTask.getURL(goods.getImg()),
					iv, ImageTools.getImageOption());
			
			TextView name = (TextView) view.findViewById(R.id.goods_name_tv);
			name.setText(goods.getName());
			
			TextView cost = (TextView) view.findViewById(R.id.goods_cost_tv);
			cost.setText(goods.getReal_price());
			
			TextView cnt = (TextView) view.findViewById(R.id.goods_cnt_tv);
			cnt.setText("x" + goods.getGoods_nums());
			
			holder.vGoodaLayout.addView(view);
		}
		return convertView;
	}
	
	public class ViewHolde{
		TextView vUserName;
		TextView vStatus;
		TextView vGoodsCnt;
		TextView vCost;
		LinearLayout vGoodaLayout;
	}
}
