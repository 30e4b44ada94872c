/*
 * Binds Card records into a reusable row layout for a list, switching which fields are shown
 * according to the type string given at construction. With the two-argument constructor type stays
 * null, so every row takes the non-member layout. Each call inflates the row only when there is no
 * recycled view, then fills the same four text views and toggles the name row.
 */
package com.torravik.brands.adapter.tool;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.BaseListAdapter;
import com.torravik.brands.adapter.ViewHolder;
import com.torravik.brands.model.api.json.Card;

import java.util.List;

public class CardCheckListAdapter extends BaseListAdapter<Card> {

	private Context context;
	private String type;

	public CardCheckListAdapter(Context context, List<Card> list) {
		super(context, list);
		this.context = context;
	}

	public CardCheckListAdapter(Context context, List<Card> list, String type) {
		super(context, list);
		this.type = type;
		this.context = context;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_card_check, null);
		}

		// The position indexes the list held by the base adapter, so it must stay below that
		// list's size.
		Card vItem = getList().get(position);

		TextView vcardname = ViewHolder.get(convertView, R.id.cardname_tv);
		TextView vcardnum = ViewHolder.get(convertView, R.id.cardnum_tv);
		TextView vcardtime = ViewHolder.get(convertView, R.id.cardtime_tv);
		TextView vcarduser = ViewHolder.get(convertView, R.id.carduser_tv);
		LinearLayout vcardnamell = ViewHolder.get(convertView, R.id.cardname_ll);

		// The constant is compared first so a null type falls through to the else branch rather
		// than failing.
		if ("memberCard".equals(type)) {

			vcardnamell.setVisibility(View.VISIBLE);

			vcardname.setText(vItem.getAction_type());
			vcardnum.setText(vItem.getAction_value());
			vcardtime.setText(vItem.getDatetime());
			// Store name and employee nick are joined with a single space, for example "North
			// Employee1".
			vcarduser.setText(vItem.getStore_name() + " "
					+ vItem.getEmployee_nick());
		} else {
			// GONE also frees the name row's space, unlike INVISIBLE.
			vcardnamell.setVisibility(View.GONE);

			vcardname.setText(vItem.getTitle());
			vcardnum.setText(vItem.getCode());
			vcardtime.setText(vItem.getCreate_time());
		}

		return convertView;
	}

}
