/*
 * Lists a customer's orders, given through setList, showing time, status, amount, recipient,
 * address, order number, payment type and payment time. Each row also holds a nested stack of
 * goods names that is rebuilt on every bind. Items expose no data: getItem returns null and every
 * id is 0.
 */
package com.torravik.brands.adapter.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.json.CustomerOrder;
import com.torravik.brands.util.Utils;

import java.util.List;

public class CustomerOrdersAdapter extends BaseAdapter {

    private static final String TAG = "CustomerOrdersAdapter";

    /**
     * May be null or empty; getCount reports 0 in both cases, so getView is never reached for a
     * missing list.
     */
    private List<CustomerOrder> orderList;

    /**
     * Overwritten at the start of every getView and read only within that call, so it always holds
     * the row being bound.
     */
    private CustomerOrder order;

    private Context mContext;
    private LayoutInflater mInflater;

    public CustomerOrdersAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference without copying it and redraws the rows.
     */
    public void setList(List<CustomerOrder> orderList) {

        this.orderList = orderList;

        notifyDataSetChanged();
    }

    public int getCount() {

        return Utils.listIsNullOrEmpty(orderList) ? 0 : orderList.size();
    }

    public Object getItem(int position) {

        // Returns null, so a click handler cannot get an order back from the adapter.
        return null;
    }

    public long getItemId(int position) {


        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        order = orderList.get(position);

        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_customer_order, null);

            holder.vOrderTime = (TextView) convertView.findViewById(R.id.order_time_tv);
            holder.vStatus = (TextView) convertView.findViewById(R.id.order_status_tv);
            holder.vPay = (TextView) convertView.findViewById(R.id.pay_tv);
            holder.vName = (TextView) convertView.findViewById(R.id.name_tv);
            holder.vPhone = (TextView) convertView.findViewById(R.id.phone_tv);
            holder.vAddress = (TextView) convertView.findViewById(R.id.address_tv);
            holder.vOrderNo = (TextView) convertView.findViewById(R.id.order_no_tv);
            holder.vPayType = (TextView) convertView.findViewById(R.id.pay_type_tv);
            holder.vPayTime = (TextView) convertView.findViewById(R.id.pay_time_tv);
            holder.vGoodsNameLay = (LinearLayout) convertView.findViewById(R.id.goods_name_lay);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.vOrderTime.setText(order.getCreate_time());
        holder.vStatus.setText(order.getStatus());
        // The amount is joined to the currency sign as it comes, with no number formatting.
        holder.vPay.setText("¥" + order.getReal_amount());
        holder.vName.setText(order.getAccept_name());
        holder.vPhone.setText(order.getMobile());
        holder.vAddress.setText(order.getAddress());
        holder.vOrderNo.setText(order.getOrder_no());
        holder.vPayType.setText(order.getPay_type());
        holder.vPayTime.setText(order.getPay_time());

        // Clearing first stops a recycled row from keeping goods from its previous order. Example:
        // a row reused from an order with 3 goods for one with 1 good ends up showing 1 name, not
        // 4.
        holder.vGoodsNameLay.removeAllViews();
        // getGoods() must return a non-null array, and it is called again on each pass. One small
        // layout is inflated per name, and an empty array leaves the container empty.
        for (int i = 0; i < order.getGoods().length; i++) {

            View v = mInflater.inflate(R.layout.layout_customer_order_goodname, null);
            TextView name = (TextView) v.findViewById(R.id.goods_name_tv);
            name.setText(order.getGoods()[i]);
            holder.vGoodsNameLay.addView(v);
        }

        return convertView;
    }

    class ViewHolder {
        TextView vStatus;
        TextView vPay;
        TextView vName;
        TextView vPhone;
        TextView vAddress;
        TextView vOrderNo;
        TextView vPayType;
        TextView vPayTime;
        TextView vOrderTime;
        LinearLayout vGoodsNameLay;
    }
}
