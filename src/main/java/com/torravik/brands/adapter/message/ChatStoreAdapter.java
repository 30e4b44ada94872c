/*
 * Shows each StoreBean with its name, telephone and address. A recycled row is reused when given,
 * otherwise adapter_chat_store is inflated, and the three text views are looked up again on every
 * call since no holder is kept.
 */
package com.torravik.brands.adapter.message;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.AppBaseAdapter;
import com.torravik.brands.task.StoreBean;

import java.util.List;

public class ChatStoreAdapter extends AppBaseAdapter<StoreBean> {

	public ChatStoreAdapter(Activity act, List<StoreBean> data) {
		super(act, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createView(R.layout.adapter_chat_store);
		}

		TextView nameTv = (TextView) convertView.findViewById(R.id.chat_store_name_tv);
		TextView telTv = (TextView) convertView.findViewById(R.id.chat_store_tel_tv);
		TextView addrTv = (TextView) convertView.findViewById(R.id.chat_store_addr_tv);
		
		// getItem comes from AppBaseAdapter and already returns a StoreBean, so no cast is needed.
		StoreBean bean = getItem(position);
		nameTv.setText(bean.getStore_name());
		telTv.setText(bean.getTelephone());
		addrTv.setText(bean.getAddress());
		
		return convertView;
	}

}
