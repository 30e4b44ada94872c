/*
 * Binds each WeidianOrder to an order row showing customer name, order number, creation time,
 * total item count and paid amount, plus a nested list of that order's goods. For every bound row
 * it creates a fresh OrderGoodItemAdapter over the order's goods and then resizes the inner
 * ListView to fit its children.
 */
package com.torravik.brands.adapter.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.BaseListAdapter;
import com.torravik.brands.adapter.ViewHolder;
import com.torravik.brands.model.api.dao.WeidianOrder;
import com.torravik.brands.model.api.dao.WeidianOrderGoods;
import com.torravik.brands.util.ListViewUtils;

import java.util.List;

public class OrderAdapter extends BaseListAdapter<WeidianOrder> {

	private Context context;

	public OrderAdapter(Context context, List<WeidianOrder> orderList) {
		super(context, orderList);
		this.context = context;

	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_order, null);
		}

		TextView vcustomer = ViewHolder.get(convertView, R.id.customer_tv);
		TextView vnum = ViewHolder.get(convertView, R.id.orderNum_tv);
		TextView vtime = ViewHolder.get(convertView, R.id.orderTime_tv);
		TextView vcount = ViewHolder.get(convertView, R.id.orderCount_tv);
		TextView vsum = ViewHolder.get(convertView, R.id.orderSum_tv);

		ListView vgooodslist = ViewHolder.get(convertView,
				R.id.order_products_lv);

		context.getResources().getString(R.string.order_count);
		WeidianOrder order = getList().get(position);
		// Sums goods_nums over the order's goods; quantities "2" and "3" give 5, shown as 共5件.
		// Each quantity must parse as an integer or parseInt throws.
		int count = 0;
		for (int c = 0; c < order.getGoods().size(); c++) {
			WeidianOrderGoods oGoods = order.getGoods().get(c);
			count = count + Integer.parseInt(oGoods.getGoods_nums());
		}

		vcount.setText("共" + count + "件");
		vsum.setText("￥" + order.getReal_amount());
		vcustomer.setText(order.getAccept_name());
		vnum.setText(order.getOrder_no());
		vtime.setText(order.getCreate_time());
		OrderGoodItemAdapter goodItemAdapter = new OrderGoodItemAdapter(context,
				order.getGoods(), order);
		vgooodslist.setAdapter(goodItemAdapter);
		// Runs after setAdapter so the inner list is sized for this order's goods rather than
		// those of the row's previous order.
		ListViewUtils.setListViewHeightBasedOnChildren(vgooodslist);
		return convertView;
	}
}
