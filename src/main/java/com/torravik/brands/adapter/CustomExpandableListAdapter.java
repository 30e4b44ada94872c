/*
 * Builds a two-level list from a list of Site objects. Each site becomes a group titled by its
 * site name, and the users fetched for that site become its children, each shown with a display
 * name and an avatar. initGroupTitlesAndItemMap fills structures keyed by group position (titles,
 * display names, User lists). The adapter getters, the child-click listener and the pinned-header
 * callbacks all read these structures. setSiteList only rebuilds them; it does not itself notify
 * the list view.
 */
package com.torravik.brands.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.CustomerApi;
import com.torravik.brands.model.api.dao.Site;
import com.torravik.brands.model.api.dao.User;
import com.torravik.brands.ui.customer.CustomerDetailActivity;
import com.torravik.brands.ui.partner.PartnerDetailActivity;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.StringUtil;
import com.torravik.brands.util.Utils;
import com.torravik.brands.widget.CircleImageView;
import com.torravik.brands.widget.CustomExpandableListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
  * Description：重写的扩展列表适配器
  *
  */
@SuppressLint("UseSparseArrays")
public class CustomExpandableListAdapter extends BaseExpandableListAdapter implements CustomExpandableListView.MyTreeHeaderAdapter {
	/**
	 * Site names in input order; an index here is the group position, and the same number is the
	 * key in both maps below.
	 */
	private ArrayList<String> groupTitles;
	// 用一个map作为key/value，key从0开始逐步递增用作ItemTitle的名字和groupTitle关联，用作查询
	private Map<Integer, List<String>> itemTitleMap;
	/**
	 * Per group, the User list returned for that site, or an empty list when it was null; its
	 * order matches itemTitleMap so child positions line up.
	 */
	private Map<Integer, List<User>> itemUserMap;
	
	/**
	 * Header click status per group as reported through onHeadViewClick; a group never reported
	 * reads back as 0.
	 */
	private HashMap<Integer, Integer> groupStatusMap;
	
	private LayoutInflater mInflater;  //动态布局映射
	private Context mContext;
	/**
	 * The list this adapter serves; it is asked for expansion state and is given the child-click
	 * listener.
	 */
	private CustomExpandableListView mCustomExpandableListView;
	
	@SuppressLint("UseSparseArrays")
	public CustomExpandableListAdapter(List<Site> newSites, Context context, CustomExpandableListView customExpandableListView
			, LayoutInflater inflater) {
		mContext = context;
		mInflater = inflater;
		// mContext must already be set because building the data passes it to CustomerApi; the
		// listener is attached after the data exists.
		initGroupTitlesAndItemMap(newSites);
		this.mCustomExpandableListView = customExpandableListView;
		setClickListener();
	}
	
	/**
	 * Description：设置网点数据
	 */
	public void setSiteList(List<Site> newSites) {
		// Replaces all four structures with new instances, so stored header statuses are reset as
		// well.
		initGroupTitlesAndItemMap(newSites);
	}
	
	/**
	 * Description：初始化组和项map
	 */
	private void initGroupTitlesAndItemMap(List<Site> newSites) {
		// Group key for the current site, incremented once per site so the keys run 0..n-1 and
		// match groupTitles indices.
		int count = 0;
		groupTitles = new ArrayList<String>();
		itemTitleMap = new HashMap<Integer, List<String>>();
		itemUserMap = new HashMap<Integer, List<User>>();
		groupStatusMap = new HashMap<Integer, Integer>();
		for (Site site : newSites) {
			groupTitles.add(site.getSite_name());
			
			List<String> itemTitleList = new ArrayList<String>();
			// Users are fetched here on the calling thread, once per site, each time the data is
			// rebuilt.
			List<User> users = CustomerApi.getUsersBySiteIdAndType(mContext, site.getSite_id(), 0);
			if (users != null) {
				for (User user : users) {
					String username = user.getJx_username();
					String usernick = user.getUser_nickname();
					
					// Display name rule, same as createShowName: nickname "WX_Amy" with
					// re_username "Bob" gives "Amy(Bob)"; an empty nickname falls back to the
					// username.
					if (StringUtil.isEmpty(usernick)) {
						usernick = username;
					}
					if (usernick.startsWith("WX_")) {
						usernick = usernick.replaceFirst("WX_", "");
					}
					if (!StringUtil.isEmpty(user.getRe_username())) {
						usernick = usernick + "(" + user.getRe_username() + ")";
					}
					
					itemTitleList.add(usernick);
				}
				itemUserMap.put(count, users);
			} else {
				itemUserMap.put(count, new ArrayList<User>());
			}
			// A title list is stored even when empty, so every group key has an entry;
			// getGroupView and configureTreeHeader read its size without a null check.
			itemTitleMap.put(count, itemTitleList);
			
			count++;
		}
	}
	
	/**
	 * Description：点击子item事件
	 */
	private void setClickListener() {
		mCustomExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				List<User> users = itemUserMap.get(groupPosition);
				if (!users.isEmpty()) {
					// Is_partner equal to 1 opens the partner screen; null or any other value
					// opens the customer screen. The User is passed as the "user" extra.
					if (users.get(childPosition).getIs_partner() != null && users.get(childPosition).getIs_partner() ==1) {
						Intent intent = new Intent(mContext, PartnerDetailActivity.class);
						intent.putExtra("user", users.get(childPosition));
						mContext.startActivity(intent);
					} else {
						Intent intent = new Intent(mContext, CustomerDetailActivity.class);
						intent.putExtra("user", users.get(childPosition));
						mContext.startActivity(intent);
					}
				}
				// Returning false reports the click as not consumed.
				return false;
			}
		});
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the display name string, not the User; null when there are no groups or this
		// group has no children.
		return itemTitleMap!=null && itemTitleMap.size() != 0 ? (itemTitleMap.get(groupPosition) != null && itemTitleMap.get(groupPosition).size() != 0 ? itemTitleMap.get(groupPosition).get(childPosition) : null) : null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are child positions, so ids repeat across groups; 0 when the group is empty.
		return itemTitleMap!=null && itemTitleMap.size() != 0 ? (itemTitleMap.get(groupPosition) != null && itemTitleMap.get(groupPosition).size() != 0 ? childPosition : 0) : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return itemTitleMap!=null && itemTitleMap.get(groupPosition) != null ? itemTitleMap.get(groupPosition).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupTitles.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupTitles.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@SuppressLint("NewApi")
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// A recycled row carries its holder in the view tag, which avoids repeated findViewById
		// calls.
		ChildViewHolder holder = null;  
		if (convertView == null) {  
			holder = new ChildViewHolder();
            convertView = mInflater.inflate(R.layout.view_custom_expandablelist_item, null);  
            holder.contactAvatarImg = (CircleImageView) convertView.findViewById(R.id.contact_avatar_img);
           	holder.contactNameTxt = (TextView) convertView.findViewById(R.id.contact_name_txt);
           	holder.contactLay = (RelativeLayout) convertView.findViewById(R.id.contact_name_lay);
            convertView.setTag(holder);  
        } else{  
            holder = (ChildViewHolder) convertView.getTag();  
        }
		
		// Every child except the last in its group gets a bottom divider background; a recycled
		// row in the last place loses it.
		if (childPosition != getChildrenCount(groupPosition) - 1)
			holder.contactLay.setBackgroundResource(R.drawable.bg_divider_bottom);
		else
			holder.contactLay.setBackgroundResource(0);
		
		// 名字
		if (itemTitleMap.get(groupPosition) != null) {
			String contactName = itemTitleMap.get(groupPosition).get(childPosition);
			holder.contactNameTxt.setText(contactName);
		}
		
		// 头像
		User user = itemUserMap.get(groupPosition).get(childPosition);
		if (user != null && !Utils.isEmpty(user.getHead_ico())) {
			ImageLoader.getInstance().displayImage(GetImageTask.getURL(user.getHead_ico()), holder.contactAvatarImg, ImageTools.getImageOption());
		} else {
			holder.contactAvatarImg.setImageResource(R.drawable.setting_user_img);
		}
		return convertView;
	}
	
	public class ChildViewHolder {
		CircleImageView contactAvatarImg;
		TextView contactNameTxt;
		RelativeLayout contactLay;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		// The group row uses no holder; its views are looked up on every bind.
		if (convertView == null) { 
            convertView = mInflater.inflate(R.layout.view_custom_expandablelist_group, null);  
        }
		
		ImageView contactIcImg = (ImageView) convertView.findViewById(R.id.contact_packed_ic_img);
		TextView contactTitleTxt = (TextView) convertView.findViewById(R.id.contact_packed_title_txt);
		TextView contactSumTxt = (TextView) convertView.findViewById(R.id.contact_packed_sum_txt);
		
		// 标题
		contactTitleTxt.setText(groupTitles.get(groupPosition));
		
		// 数量
		contactSumTxt.setText(itemTitleMap.get(groupPosition).size() + "");
		
		// icon
		if (mCustomExpandableListView.isGroupExpanded(groupPosition)) {
			// Expanded groups show the packedon icon and collapsed ones the packedup icon; the
			// state is read from the list view, not from the isExpanded argument.
			contactIcImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_contact_packedon));
		} else {
			contactIcImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_contact_packedup));
		}
		return convertView;
	}

	/**
	 * 0：不显示悬浮头，1：显示，2：被下一组顶起
	 */
	@Override
	public int getTreeHeaderState(int groupPosition, int childPosition) {
		// Example with 3 children: childPosition 2 returns 2 (pushed up by the next group), -1 on
		// a collapsed group returns 0, and anything else returns 1. For a group with no children,
		// childCount - 1 is -1, so childPosition -1 returns 2. With no groups at all the result is
		// 0.
		if (itemTitleMap!=null && itemTitleMap.size() != 0) {
			final int childCount = this.getChildrenCount(groupPosition);
			if (childPosition == childCount - 1) {
				return 2;
			} else if (childPosition == -1 && !mCustomExpandableListView.isGroupExpanded(groupPosition)) {
				return 0;
			} else {
				return 1;
			}
		}
		return 0;
	}

	@Override
	public void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha) {
		// Fills the pinned header with the same title and count as getGroupView; alpha is not
		// applied here.
		TextView contactTitleTxt = (TextView) header.findViewById(R.id.contact_packed_title_txt);
		TextView contactSumTxt = (TextView) header.findViewById(R.id.contact_packed_sum_txt);
		contactTitleTxt.setText(groupTitles.get(groupPosition));
		contactSumTxt.setText(itemTitleMap.get(groupPosition).size() + "");
	}

	@Override
	public void onHeadViewClick(int groupPosition, int status) {
		// Overwrites any earlier status for the group.
		groupStatusMap.put(groupPosition, status);
	}

	@Override
	public int getHeadViewClickStatus(int groupPosition) {
		if (groupStatusMap.containsKey(groupPosition)) {
			return groupStatusMap.get(groupPosition);
		} else {
			return 0;
		}
	}
}
