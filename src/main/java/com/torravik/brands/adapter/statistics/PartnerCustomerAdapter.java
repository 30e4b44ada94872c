/*
 * Shows partner customers as rows of avatar and name, fed by a list given through setList. setList
 * swaps the list and triggers a redraw. getCount treats a null or empty list as zero rows, and
 * getView binds the customer at each position into a reused view holder.
 */
package com.torravik.brands.adapter.statistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.json.StatisticsPartnerCustomer;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PartnerCustomerAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Public and assignable directly, but assigning it that way does not call
	 * notifyDataSetChanged; setList does.
	 */
	public List<StatisticsPartnerCustomer> mCustomerList;
	/**
	 * Holds only the customer from the most recent getView call and is overwritten on every bind.
	 */
	private StatisticsPartnerCustomer mCustomer;
	
	public PartnerCustomerAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		
	}
	
	public void setList(List<StatisticsPartnerCustomer> list) {
		mCustomerList = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if (Utils.listIsNullOrEmpty(mCustomerList)) {
			return 0;
		}
		return mCustomerList.size();
	}

	@Override
	public Object getItem(int position) {
		// Not guarded against a null list; only valid for positions below getCount.
		return mCustomerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolde holder = null;
		mCustomer = mCustomerList.get(position);
		if (convertView == null) {
			holder = new ViewHolde();
			convertView = inflater.inflate(
					R.layout.item_statistics_partner_customer, null);
			
			holder.vIcon = (ImageView) convertView
					.findViewById(R.id.icon_img);
			holder.vName = (TextView) convertView.findViewById(R.id.name_tv);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolde) convertView.getTag();
		}
		
		// With no avatar path the default drawable is set explicitly, which also replaces an image
		// left in a recycled row.
		if (!Utils.isEmpty(mCustomer.getHead_ico())) {
			ImageLoader.getInstance().displayImage(GetImageTask.getURL(mCustomer.getHead_ico()),
		    		holder.vIcon, ImageTools.getImageOption());
		} else {
			holder.vIcon.setImageResource(R.drawable.setting_user_img);
		}
		
		holder.vName.setText(mCustomer.getJx_username());
		return convertView;
	}
	
	public class ViewHolde{
		ImageView vIcon;
		TextView vName;
		
	}
}
