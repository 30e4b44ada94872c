/*
 * Loads and shows the order history. The constructor starts a CustomerOrdersTask with this adapter
 * as its callback, and onTaskResult swaps in the received orders and refreshes the list. Each row
 * shows the order's creation time, status, amount, recipient, order number, payment method and
 * store. Below these it adds one line per ordered good, rebuilt on every bind.
 */
package com.torravik.brands.adapter.tool;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvevo.brands.ui.R;
import com.torravik.brands.task.BaseTask;
import com.torravik.brands.task.CustomerOrdersTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 下单历史：自己载入当前导购员录入的全部订单（CustomerOrdersTask，不限顾客）。
 */
public class OrderListAdapter extends BaseAdapter implements BaseTask.TaskRequest {

	private Context mContext;
	private LayoutInflater mInflater;
	private ListView mListView;
	/**
	 * Starts empty, so getCount is 0 until the task delivers its result.
	 */
	private List<CustomerOrdersTask.CustomerOrders> orders = new ArrayList<CustomerOrdersTask.CustomerOrders>();

	public OrderListAdapter(Context context, ListView listView) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mListView = listView;
		// user_id 0: 不限顾客
		new CustomerOrdersTask(this, 0).startTask();
	}

	@Override
	public void onTaskResult(Class<? extends BaseTask> taskClazz, boolean status, String statusMsg, Object data) {
		// Only a successful, non-null result replaces the list; a failure leaves the earlier
		// orders shown.
		if (status && data != null) {
			orders = (List<CustomerOrdersTask.CustomerOrders>) data;
			notifyDataSetChanged();
		}
		// A toast appears whenever the list is still empty after a result: the server's message on
		// failure, or a no-orders note on success.
		if (orders.isEmpty()) {
			Toast.makeText(mContext, status ? "没有订单" : statusMsg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public Activity getAct() {
		// The context given to the constructor must be an Activity, or this cast throws.
		return (Activity) mContext;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the ListView so its layout parameters apply, but not attached to
			// it.
			convertView = mInflater.inflate(R.layout.adapter_customer_order, mListView, false);
		}
		CustomerOrdersTask.CustomerOrders order = orders.get(position);
		((TextView) convertView.findViewById(R.id.order_time_tv)).setText(order.getCreate_time());
		((TextView) convertView.findViewById(R.id.order_status_tv)).setText(order.getStatus());
		((TextView) convertView.findViewById(R.id.pay_tv)).setText("¥" + order.getReal_amount());
		((TextView) convertView.findViewById(R.id.name_tv)).setText(order.getAccept_name());
		((TextView) convertView.findViewById(R.id.order_no_tv)).setText(order.getOrder_no());
		((TextView) convertView.findViewById(R.id.pay_type_tv)).setText(order.getPay_name());
		((TextView) convertView.findViewById(R.id.address_tv)).setText(order.getStore_name());
		LinearLayout goodsLay = (LinearLayout) convertView.findViewById(R.id.goods_name_lay);
		// A recycled row still holds the previous order's goods lines, so they are removed before
		// this order's goods are added.
		goodsLay.removeAllViews();
		for (CustomerOrdersTask.CustomerOrderGoods g : order.getGoodsList()) {
			View v = mInflater.inflate(R.layout.layout_customer_order_goodname, goodsLay, false);
			((TextView) v.findViewById(R.id.goods_name_tv)).setText(g.getGoods_name() + " x" + g.getGoods_nums());
			goodsLay.addView(v);
		}
		return convertView;
	}
}
