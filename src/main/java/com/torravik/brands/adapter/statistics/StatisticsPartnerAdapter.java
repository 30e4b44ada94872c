/*
 * Feeds a ranked list of StatisticsPartner entries to a list widget: setList swaps the backing
 * list and triggers a redraw, getCount reports zero for a null or empty list, and getView fills
 * one recycled row per position. Each row shows a 1-based rank, colored by whether it is among the
 * first three, an avatar loaded from the partner's head icon or a fallback drawable, the partner's
 * name and their bring count.
 */
package com.torravik.brands.adapter.statistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.json.StatisticsPartner;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.Utils;
import com.torravik.brands.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StatisticsPartnerAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Reassigned on every getView call to the item being bound, so it carries no meaning between
	 * rows.
	 */
	private StatisticsPartner mPartner;

	public List<StatisticsPartner> mPartnerList;

	public StatisticsPartnerAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<StatisticsPartner> partnerList) {
		this.mPartnerList = partnerList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return Utils.listIsNullOrEmpty(mPartnerList) ? 0 : mPartnerList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPartnerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolde holder = null;
		mPartner = mPartnerList.get(position);
		// A row is inflated and its subviews cached in a ViewHolde tag only when convertView is
		// null; otherwise the cached holder is read back, so every field below must be set on each
		// call to overwrite the previous item's values.
		if (convertView == null) {
			holder = new ViewHolde();
			convertView = inflater.inflate(R.layout.item_statistics_partner,
					null);
			holder.vRank = (TextView) convertView.findViewById(R.id.rank_tv);
			holder.vIcon = (CircleImageView) convertView
					.findViewById(R.id.icon_img);
			holder.vName = (TextView) convertView.findViewById(R.id.name_tv);
			holder.vCount = (TextView) convertView.findViewById(R.id.count_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolde) convertView.getTag();
		}
		// 设置排名
		holder.vRank.setText(String.valueOf((position + 1)));
		// Position 0 shows rank 1 and positions up to 2 (rank 3) are blue, while position 3 shows
		// rank 4 in gray; both branches set a color so a recycled row never keeps the wrong one.
		if (position < 3) {
			holder.vRank.setTextColor(inflater.getContext().getResources()
					.getColor(R.color.blue_common));
		} else {
			holder.vRank.setTextColor(inflater.getContext().getResources()
					.getColor(R.color.gray));
		}
		// 设置头像
		if (!Utils.isEmpty(mPartner.getHead_ico())) {
			ImageLoader.getInstance().displayImage(
					GetImageTask.getURL(mPartner.getHead_ico()), holder.vIcon,
					ImageTools.getImageOption());
		} else {
			holder.vIcon.setImageResource(R.drawable.setting_user_img);
		}

		// 设置姓名
		holder.vName.setText(mPartner.getJx_username());
		// 设置带来的客户数
		holder.vCount.setText(String.valueOf(mPartner.getBring_count()));

		return convertView;
	}

	public class ViewHolde {
		TextView vRank;
		CircleImageView vIcon;
		TextView vName;
		TextView vCount;
	}

}
