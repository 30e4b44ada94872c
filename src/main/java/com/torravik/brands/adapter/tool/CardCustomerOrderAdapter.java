/*
 * Shows one customer order per row: order time, status, amount paid, recipient name, phone,
 * address, order number, payment type and payment time. The goods list is drawn as a numbered
 * column of rows built fresh on every bind. Views are found with findViewById on each call, and
 * goods rows use the inflater inherited from the base adapter.
 */
package com.torravik.brands.adapter.tool;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.BaseListAdapter;
import com.torravik.brands.model.api.json.CustomerOrder;

import java.util.List;

public class CardCustomerOrderAdapter extends BaseListAdapter<CustomerOrder> {

	private Context context;

	public CardCustomerOrderAdapter(Context context, List<CustomerOrder> list) {
		super(context, list);
		this.context = context;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_customer_order, null);
		}
		TextView vOrderTime = (TextView) convertView.findViewById(R.id.order_time_tv);
		TextView vStatus = (TextView) convertView.findViewById(R.id.order_status_tv);
		TextView vPay = (TextView) convertView.findViewById(R.id.pay_tv);
		TextView vName = (TextView) convertView.findViewById(R.id.name_tv);
		TextView vPhone = (TextView) convertView.findViewById(R.id.phone_tv);
		TextView vAddress = (TextView) convertView.findViewById(R.id.address_tv);
		TextView vOrderNo = (TextView) convertView.findViewById(R.id.order_no_tv);
		TextView vPayType = (TextView) convertView.findViewById(R.id.pay_type_tv);
		TextView vPayTime = (TextView) convertView.findViewById(R.id.pay_time_tv);

		LinearLayout vGoodsNameLay = (LinearLayout) convertView
				.findViewById(R.id.goods_name_lay);

		final CustomerOrder item = getList().get(position);

		vOrderTime.setText(item.getCreate_time());
		vStatus.setText(item.getStatus());
		// The amount is shown as the raw string after a yen sign, so "12.50" becomes "¥12.50".
		vPay.setText("¥" + item.getReal_amount());
		vName.setText(item.getAccept_name());
		vPhone.setText(item.getMobile());
		vAddress.setText(item.getAddress());
		vOrderNo.setText(item.getOrder_no());
		vPayType.setText(item.getPay_type());
		vPayTime.setText(item.getPay_time());

		// A recycled row still holds the goods rows of the item it showed before, and without this
		// clear they would pile up.
		vGoodsNameLay.removeAllViews();

		// Numbering starts at 1, so goods {"Tea", "Cup"} give "(1).Tea" and "(2).Cup".
		for (int i = 0; i < item.getGoods().length; i++) {
			View v = mInflater.inflate(R.layout.layout_customer_order_goodname,
					null);
			TextView name = (TextView) v.findViewById(R.id.goods_name_tv);

			name.setText("(" + (i + 1) + ")." + item.getGoods()[i]);

			vGoodsNameLay.addView(v);
		}

		return convertView;
	}
}
