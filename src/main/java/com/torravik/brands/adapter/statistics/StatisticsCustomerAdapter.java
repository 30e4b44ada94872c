/*
 * Feeds a two-level list of customers grouped by site: each group is a site with its name and
 * count, and each child is a user with avatar and name. All data comes from one StatisticsCustomer
 * set through setData, which triggers a redraw. Groups index its site list, and children index
 * that site's user list. Before any data is set the list shows no groups, and ids are not stable,
 * so rows are matched by position only.
 */
package com.torravik.brands.adapter.statistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.json.StatisticsCustomer;
import com.torravik.brands.model.api.json.StatisticsSite;
import com.torravik.brands.model.api.json.StatisticsUser;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.Utils;
import com.torravik.brands.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class StatisticsCustomerAdapter extends BaseExpandableListAdapter {

	public static final String TAG = "StatisticsCustomerAdapter";
	private LayoutInflater mInflater;
	/**
	 * Null until setData; only getGroupCount checks for that, and the other lookups are reached
	 * only after it reports groups.
	 */
	private StatisticsCustomer data;
	private Context mContext;
	
	public StatisticsCustomerAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	
	public void setData(StatisticsCustomer data) {
		this.data = data;
		notifyDataSetChanged();
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Throws if the site's user list is null; children are requested only below
		// getChildrenCount, which returns 0 in that case.
		return data.getSite_list().get(groupPosition).
				getUser_list().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child and group id is 0, which works only because hasStableIds returns false.
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		StatisticsUser user = (StatisticsUser) getChild(groupPosition, childPosition);
		ChildHolder vHolder;
		if (null == convertView) {
			vHolder = new ChildHolder();
			convertView = mInflater.inflate(R.layout.item_statistics_customer_child, null);
			vHolder.vUserAvatar = (CircleImageView) convertView.findViewById(R.id.user_avatar_iv);
			vHolder.vUserName = (TextView) convertView.findViewById(R.id.user_name_tv);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ChildHolder) convertView.getTag();
		}
		// The image loads asynchronously through the shared ImageLoader instance into the holder's
		// view, so a recycled row is pointed at this user's avatar.
		ImageLoader.getInstance().displayImage(GetImageTask.getURL(user.getHead_ico()), vHolder.vUserAvatar, ImageTools.getImageOption());
		vHolder.vUserName.setText(user.getJx_username());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A site with a null or empty user list shows as a group with no children instead of
		// failing.
		if (Utils.listIsNullOrEmpty(data.getSite_list().get(groupPosition).getUser_list())) {
			return 0;
		}
		return data.getSite_list().get(groupPosition).getUser_list().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Groups are not exposed as objects; getGroupView reads the site from data directly.
		return null;
	}

	@Override
	public int getGroupCount() {
		if (data != null) {
			if (!Utils.listIsNullOrEmpty(data.getSite_list())) {
				return data.getSite_list().size();
			}
		}
		return 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		StatisticsSite site = data.getSite_list().get(groupPosition);
		GroupHolder gHolder;
		if (null == convertView) {
			gHolder = new GroupHolder();
			convertView = mInflater.inflate(R.layout.item_statistics_customer_group, null);
			gHolder.vSiteNmae = (TextView) convertView.findViewById(R.id.site_name_tv);
			gHolder.vSiteCnt = (TextView) convertView.findViewById(R.id.site_cnt_tv);
			convertView.setTag(gHolder);
		} else {
			gHolder = (GroupHolder) convertView.getTag();
		}
		gHolder.vSiteNmae.setText(site.getSite_name());
		// The count is shown exactly as getNums returns it, with no formatting.
		gHolder.vSiteCnt.setText(site.getNums());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child rows receive click events from the expandable list.
		return true;
	}
	
	class GroupHolder {
		TextView vSiteNmae;
		TextView vSiteCnt;
	}
	
	class ChildHolder {
		public CircleImageView vUserAvatar;
		public TextView vUserName;
	}
}
