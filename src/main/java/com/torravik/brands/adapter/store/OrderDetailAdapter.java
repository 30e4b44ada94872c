/*
 * Reuses the item_order row layout to show orders in detail form: it hides the numeric count, the
 * paid-amount label, the divider and the accept section, shows the count tips label, and fills
 * customer name, amount and status. Like the order list, it nests an OrderGoodItemAdapter for each
 * order's goods and resizes that inner list after binding.
 */
package com.torravik.brands.adapter.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.BaseListAdapter;
import com.torravik.brands.adapter.ViewHolder;
import com.torravik.brands.model.api.dao.WeidianOrder;
import com.torravik.brands.model.api.dao.WeidianOrderGoods;
import com.torravik.brands.util.ListViewUtils;

import java.util.List;

public class OrderDetailAdapter extends BaseListAdapter<WeidianOrder> {

	private Context context;

	public OrderDetailAdapter(Context context, List<WeidianOrder> orderList) {
		super(context, orderList);
		this.context = context;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_order, null);
		}

		TextView vcustomer = ViewHolder.get(convertView, R.id.customer_tv);
		// 共件
		TextView vcount_tv = ViewHolder.get(convertView,
				R.id.orderCount_tv_tips);
		// These visibility changes run on every bind, whether the row was just inflated or
		// recycled.
		vcount_tv.setVisibility(View.VISIBLE);
		// 商品数量
		TextView vcount = ViewHolder.get(convertView, R.id.orderCount_tv);
		vcount.setVisibility(View.GONE);
		// 实付款
		TextView ordersum_name = ViewHolder
				.get(convertView, R.id.ordersum_name);
		ordersum_name.setVisibility(View.GONE);
		// 商品总额
		TextView vsum = ViewHolder.get(convertView, R.id.orderSum_tv);
		// 订单状态
		TextView vstatus = ViewHolder.get(convertView, R.id.order_status_tv);

		ListView vgooodslist = ViewHolder.get(convertView,
				R.id.order_products_lv);

		View spiltviewView = ViewHolder.get(convertView, R.id.spilt_view);
		spiltviewView.setVisibility(View.GONE);

		LinearLayout accept_ll = ViewHolder.get(convertView, R.id.accept_ll);
		accept_ll.setVisibility(View.GONE);

		context.getResources().getString(R.string.order_count);
		WeidianOrder order = getList().get(position);
		// Totals goods_nums across the order's goods the same way as the order list; a non-numeric
		// quantity makes parseInt throw.
		int count = 0;
		for (int c = 0; c < order.getGoods().size(); c++) {
			WeidianOrderGoods oGoods = order.getGoods().get(c);
			count = count + Integer.parseInt(oGoods.getGoods_nums());
		}
		vcount.setText("共" + count + "件");
		vsum.setText("￥" + order.getReal_amount());
		vcustomer.setText(order.getAccept_name());
		// Status is shown as the raw string held by the order.
		vstatus.setText(order.getStatus());
		OrderGoodItemAdapter goodItemAdapter = new OrderGoodItemAdapter(context,
				order.getGoods(), order);
		vgooodslist.setAdapter(goodItemAdapter);
		// The inner list is sized only after its adapter is set, so it reflects the current
		// order's goods.
		ListViewUtils.setListViewHeightBasedOnChildren(vgooodslist);
		return convertView;
	}
}
