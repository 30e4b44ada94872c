/*
 * Shows coupons: type 1 uses the given item layout with a value and a minimum amount, and every
 * other type uses favorable_listitem_2 with the value only.
 */
package com.torravik.brands.adapter.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.dao.Coupon;

import java.util.List;

@SuppressLint("DefaultLocale")
public class ListViewFavorableAdapter extends BaseAdapter {
    private LayoutInflater listContainer;
    private List<Coupon> listItems;
    private int itemViewResource;

    static final class ListItemView {
        public TextView value;
        public TextView min_amount;
    }

    /**
     * Swaps the list without calling notifyDataSetChanged.
     */
    public void setListItems(List<Coupon> listItems) {
        this.listItems = listItems;
    }

    public ListViewFavorableAdapter(List<Coupon> coupons, Context context, int itemViewResource) {
        this.listItems = coupons;
        this.listContainer = LayoutInflater.from(context);
        this.itemViewResource = itemViewResource;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        // 布局随优惠券类型而不同，每次都重新创建视图
        listItemView = new ListItemView();
        // intValue on a null coupon type would throw NullPointerException. Type 1 selects the
        // layout with a minimum-amount field.
        if (listItems.get(position).getCoupon_type().intValue() == 1) {
            convertView = listContainer.inflate(this.itemViewResource, null);
            listItemView.value = (TextView) convertView.findViewById(R.id.value);
            listItemView.min_amount = (TextView) convertView.findViewById(R.id.min_amount);
        }else {
            // min_amount stays null for this layout, so it may only be set when the type is 1, as
            // checked below.
            convertView = listContainer.inflate(R.layout.favorable_listitem_2, null);
            listItemView.value = (TextView) convertView.findViewById(R.id.value);
        }
        convertView.setTag(listItemView);
        // intValue drops any fractional part, so a value of 50.5 would show as "50".
        listItemView.value.setText(String.valueOf(listItems.get(position).getCoupon_value().intValue()));
        
        // This repeats the type test so min_amount is touched only when it was found in the type 1
        // layout.
        if(listItems.get(position).getCoupon_type().intValue()==1){
        	listItemView.min_amount.setText(String.valueOf(listItems.get(position).getMin_amount().intValue()));
        }

        return convertView;
    }

}
