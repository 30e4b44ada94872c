/*
 * Shows one flat list of search results drawn from five sources in a fixed order: employee
 * friends, stores grouped by region in a CityStore, dealers, partner users, and the users inside
 * each Site. getCount sums the source sizes. getItem and getView walk the same order with a
 * running offset to map a flat position back to one source and an index within it. Each row shows
 * a name and a fixed category label for its source.
 */
package com.torravik.brands.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.dao.EmployeeFriend;
import com.torravik.brands.model.api.dao.Site;
import com.torravik.brands.model.api.dao.User;
import com.torravik.brands.model.api.json.CityStore;
import com.torravik.brands.model.api.json.DealerInfo;
import com.torravik.brands.model.api.json.RegionStore;
import com.torravik.brands.model.api.json.Store;
import com.torravik.brands.util.StringUtil;

import java.util.List;

/**
 * 
  * Description：搜索好友结果列表适配器
  *
 */
public class SearchFriendResultAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private List<EmployeeFriend> mEmployeeFriends;// 导购员
	/**
	 * Nested source: each RegionStore in its area list holds a Store array; a null list or array
	 * counts as zero rows.
	 */
	private CityStore mCity_stores;// 体验店
	private List<DealerInfo> mListItem;// 经销商
	private List<User> mPartnerUsers;// 合伙人
	/**
	 * Each Site contributes the users in its getList(); the Site itself never becomes a row.
	 */
	private List<Site> mNewSite; // 客户
	
	
	
	/**
	 * Stores the references as given; any source may be null and is then skipped.
	 */
	public SearchFriendResultAdapter(Context mContext, List<EmployeeFriend> employeeFriends,
			CityStore mCity_stores, List<DealerInfo> mListItem,
			List<User> partnerUsers, List<Site> mNewSite) {
		super();
		this.mInflater = LayoutInflater.from(mContext);
		this.mEmployeeFriends = employeeFriends;
		this.mCity_stores = mCity_stores;
		this.mListItem = mListItem;
		this.mPartnerUsers = partnerUsers;
		this.mNewSite = mNewSite;
	}

	@Override
	public int getCount() {
		// Example: 2 employees, regions with 3 and 0 stores, 1 dealer, no partners and one site
		// with 2 users give 2+3+1+2 = 8 rows.
		int size = 0;
		
		if (mEmployeeFriends != null)
			size += mEmployeeFriends.size();
		
		if (mCity_stores != null && mCity_stores.getArea_list() != null) {
			for (RegionStore rStore : mCity_stores.getArea_list()) {
				if (rStore.getStore_list() != null) {
					size += rStore.getStore_list().length;
				}
			}
		} 
		
		if (mListItem != null)
			size += mListItem.size();
		if (mPartnerUsers != null)
			size += mPartnerUsers.size();
		if (mNewSite != null) {
			for (Site ns : mNewSite) {
				if (ns.getList() != null) {
					size += ns.getList().size();
				}
			}
		}
		
		return size;
	}

	@Override
	public Object getItem(int position) {
		// Positions below the employee count map straight to employees; position - size <= -1 is
		// the same as position < size.
		if (mEmployeeFriends != null && !mEmployeeFriends.isEmpty()
				&& position - mEmployeeFriends.size() <= -1) {
			return mEmployeeFriends.get(position);
		}
		
		// count holds the total size of the sections already passed, so position - count is the
		// index within the current section.
		int count = 0;
		if (mEmployeeFriends != null && !mEmployeeFriends.isEmpty()) {
			count += mEmployeeFriends.size();
		}
		
		if (mCity_stores != null && mCity_stores.getArea_list() != null 
				&& mCity_stores.getArea_list().length != 0) {
			for (RegionStore rStore : mCity_stores.getArea_list()) {
				Store[] store = rStore.getStore_list();
				if (store != null && store.length != 0) {
					// Example: with 2 employees and regions of 3 and 4 stores, position 6 first
					// gives 6-3-2 = 1, so count becomes 5. It then gives 6-4-5 = -3, so it returns
					// store[1] of the second region.
					if (position - store.length - count <= -1) {
						return store[position - count];
					} else {
						count += store.length;
					}
				}
			}
		}
		
		if (mListItem != null && !mListItem.isEmpty() 
				&& position - mListItem.size() - count <= -1) {
			return mListItem.get(position - count);
		} 
		
		if (mListItem != null && !mListItem.isEmpty()) {
			count += mListItem.size();
		}
		
		if (mPartnerUsers != null && !mPartnerUsers.isEmpty()
				&& position - mPartnerUsers.size() - count <= -1) {
			return mPartnerUsers.get(position - count);
		} 
		
		if (mPartnerUsers != null && !mPartnerUsers.isEmpty()) {
			count += mPartnerUsers.size();
		}
		
		if (mNewSite != null && mNewSite.size() > 0) {
			for (Site ns : mNewSite) {
				// Walks each site's user list the same way and returns the User at the local
				// index.
				if (ns.getList() != null && ns.getList().size() > 0 && position - ns.getList().size() - count <= -1) {
					return ns.getList().get(position - count);
				} else {
					if (ns.getList() != null && ns.getList().size() > 0) {
						count += ns.getList().size();
					}
				}
			}
		}
		
		// Reached when position is at or past the total, for example position == getCount().
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = mInflater.inflate(R.layout.view_searchfriend_result,null);
			holder.friendNameTxt = (TextView) convertView.findViewById(R.id.friend_name_txt);
			holder.friendClassTxt = (TextView) convertView.findViewById(R.id.friend_class_txt);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		
		// This walk must keep the same order and arithmetic as getItem and getCount, or rows would
		// show a different item than getItem returns.
		int count = 0;
		if (mEmployeeFriends != null && !mEmployeeFriends.isEmpty()
				&& position - mEmployeeFriends.size() <= -1) {
			// count is still 0 here. Names come from the employee nick, the store name, the
			// Chinese dealer name, the partner username, or createShowName for customers.
			holder.friendNameTxt.setText(mEmployeeFriends.get(position - count).getEmployee_nick());
			holder.friendClassTxt.setText("导购员");
			return convertView;
		}
		
		if (mEmployeeFriends != null && !mEmployeeFriends.isEmpty()) {
			count += mEmployeeFriends.size();
		}
		
		if (mCity_stores != null && mCity_stores.getArea_list() != null 
				&& mCity_stores.getArea_list().length != 0) {
			for (RegionStore rStore : mCity_stores.getArea_list()) {
				Store[] store = rStore.getStore_list();
				if (store != null && store.length != 0) {
					if (position - store.length - count <= -1) {
						holder.friendNameTxt.setText(store[position - count].getStore_name());
						holder.friendClassTxt.setText("体验店");
						return convertView;
					} else {
						count += store.length;
					}
				}
			}
		}

		if (mListItem != null && !mListItem.isEmpty() 
				&& position - mListItem.size() - count <= -1) {
			holder.friendNameTxt.setText(mListItem.get(position - count).getDealer_name_cn());
			holder.friendClassTxt.setText("经销商");
			return convertView;
		} 
		
		if (mListItem != null && !mListItem.isEmpty()) {
			count += mListItem.size();
		}
		
		if (mPartnerUsers != null 
				&& !mPartnerUsers.isEmpty()
				&& position - mPartnerUsers.size() - count <= -1) {
			holder.friendNameTxt.setText(mPartnerUsers.get(position - count).getJx_username());
			holder.friendClassTxt.setText("合伙人");
			return convertView;
		} 
		
		if (mPartnerUsers != null && !mPartnerUsers.isEmpty()) {
			count += mPartnerUsers.size();
		}
		
		if (mNewSite != null && mNewSite.size() > 0) {
			for (Site ns : mNewSite) {
				if (ns.getList() != null && ns.getList().size() > 0 && position - ns.getList().size() - count <= -1) {
					holder.friendNameTxt.setText(createShowName(ns.getList().get(position - count)));
					holder.friendClassTxt.setText("客户");
					return convertView;
				} else {
					if (ns.getList() != null && ns.getList().size() > 0) {
						count += ns.getList().size();
					}
				}
			}
		}
		// Reached only for a position past the last row; a recycled view then keeps the text it
		// already had.
		return convertView;
	}
	
	public class ItemViewHolder {
		TextView friendNameTxt;
		TextView friendClassTxt;
	}
	
	/**
	 * 设置客户名字显示
	 * 设置方式：昵称(为空时用用户名，去掉"WX_"前缀) + (re_username不为空时追加"("+re_username+")")
	 */
	public static String createShowName(User user) {
		// 优先获取用户昵称（微信的用户名称），昵称为空时使用用户名
		// A null or empty nickname falls back to the username; if that is null too, startsWith
		// throws. Only the first "WX_" is removed, and only when it is a prefix.
		String username = user.getJx_username();
		String usernick = user.getUser_nickname();

		if (StringUtil.isEmpty(usernick)) {
			usernick = username;
		}
		if (usernick.startsWith("WX_")) {
			usernick = usernick.replaceFirst("WX_", "");
		}
		// Example: empty nickname, username "WX_Li" and re_username "Wang" give "Li(Wang)".
		if (!StringUtil.isEmpty(user.getRe_username())) {
			usernick = usernick + "(" + user.getRe_username() + ")";
		}
		
		return usernick;
	}
}
