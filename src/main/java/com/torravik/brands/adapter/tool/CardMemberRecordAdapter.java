/*
 * Lists a member card's records, showing time, store and employee, order number, order amount,
 * deducted amount and remark for each Card. Empty amount and remark strings are replaced with a
 * dashed placeholder so those cells never appear blank. Views come from the row layout through
 * ViewHolder.get after the layout is inflated once for each new row.
 */
package com.torravik.brands.adapter.tool;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.BaseListAdapter;
import com.torravik.brands.adapter.ViewHolder;
import com.torravik.brands.model.api.json.Card;

import java.util.List;

public class CardMemberRecordAdapter extends BaseListAdapter<Card> {

	private Context context;
	private String type;

	public CardMemberRecordAdapter(Context context, List<Card> list) {
		super(context, list);
		this.context = context;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_card_member_record, null);
		}

		Card vItem = getList().get(position);

		TextView vcardtime = ViewHolder.get(convertView, R.id.cardtime_tv);
		TextView vcarduser = ViewHolder.get(convertView, R.id.carduser_tv);
		TextView vorderno = ViewHolder.get(convertView, R.id.orderno_tv);
		TextView vordermoney = ViewHolder.get(convertView, R.id.ordermoney_tv);
		TextView vmoney = ViewHolder.get(convertView, R.id.money_tv);
		TextView vremark = ViewHolder.get(convertView, R.id.remark_tv);

		vcardtime.setText(vItem.getDatetime());
		vcarduser.setText(vItem.getStore_name() + " "
				+ vItem.getEmployee_nick());

		vorderno.setText(vItem.getOrder_no());
		// An empty amount shows "-----"; otherwise a value of "30" becomes "￥ 30".
		vordermoney.setText(vItem.getReal_amount().equals("") ? "-----" : "￥ "
				+ vItem.getReal_amount());
		// The action value is the deducted amount, so "5" is shown behind the deduction label as
		// "扣除 ￥ 5".
		vmoney.setText(vItem.getAction_value().equals("") ? "-----" : "扣除 ￥ "
				+ vItem.getAction_value());
		vremark.setText(vItem.getIntro().equals("") ? "-----" : vItem.getIntro());

		return convertView;
	}

}
