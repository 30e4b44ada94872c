/*
 * Shows the users attached to a StatisticsGrab as rows of avatar and name. setData replaces the
 * data and triggers a redraw. getCount returns zero while the data or its user list is null or
 * empty. getView binds each user into a reused holder.
 */
package com.torravik.brands.adapter.statistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.json.StatisticsGrab;
import com.torravik.brands.model.api.json.StatisticsUser;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.Utils;
import com.torravik.brands.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class StatisticsGrabOrderAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private StatisticsGrab mGrab;
	
	public StatisticsGrabOrderAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}
	
	public void setData(StatisticsGrab grab) {
		mGrab = grab;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if (mGrab == null || Utils.listIsNullOrEmpty(mGrab.getUser())) {
			return 0;
		}
		return mGrab.getUser().size();
	}

	@Override
	public Object getItem(int position) {
		// Unguarded; only valid for positions below getCount.
		return mGrab.getUser().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolde holder = null;
		// The user is read before the holder branch, so every bind, fresh or recycled, shows the
		// user at this position.
		StatisticsUser user = mGrab.getUser().get(position);
		if (convertView == null) {
			holder = new ViewHolde();
			convertView = inflater.inflate(
					R.layout.item_statistics_grab, null);
			
			holder.vIcon = (CircleImageView) convertView
					.findViewById(R.id.icon_img);
			holder.vName = (TextView) convertView.findViewById(R.id.name_tv);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolde) convertView.getTag();
		}
		
		// An empty avatar path sets the default drawable instead of loading, which also clears an
		// avatar left in a recycled row.
		if (!Utils.isEmpty(user.getHead_ico())) {
			ImageLoader.getInstance().displayImage(GetImageTask.getURL(user.getHead_ico()),
		    		holder.vIcon, ImageTools.getImageOption());
		} else {
			holder.vIcon.setImageResource(R.drawable.setting_user_img);
		}
		
		holder.vName.setText(user.getJx_username());
		return convertView;
	}
	
	public class ViewHolde{
		/**
		 * Typed as CircleImageView to match icon_img in item_statistics_grab; the cast in getView
		 * fails if that layout uses another view type.
		 */
		CircleImageView vIcon;
		TextView vName;
	}
}
