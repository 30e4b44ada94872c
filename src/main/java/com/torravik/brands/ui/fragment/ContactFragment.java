/*
 * Shows the contacts tab as an expandable list of sites (groups) and their users, with a
 * server-driven menu header and a search bar above it. initUserData first reads sites from the
 * local store through CustomerApi.getSites. getGroupList fetches every group from the server,
 * replaces the stored sites and users, and reloads the list; it runs when the store is empty, on
 * pull-to-refresh, or when the "load_user" preference is set. The handler passed to
 * CustomerGroupAdapter turns LOAD_USER messages into getUserByIds calls, which append a page of
 * users to the matching site in the shared sites list. initView must run before initUserData,
 * because initUserData needs mAdapter and mCustomExpListView.
 */
package com.torravik.brands.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.customer.CustomerGroupAdapter;
import com.torravik.brands.adapter.friend.ContactMenuAdapter;
import com.torravik.brands.model.api.AppPanelApi;
import com.torravik.brands.model.api.CustomerApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.Site;
import com.torravik.brands.model.api.dao.TabMenu;
import com.torravik.brands.model.api.dao.User;
import com.torravik.brands.panel.PanelManager;
import com.torravik.brands.ui.MainActivity;
import com.torravik.brands.ui.customer.CustomerDetailActivity;
import com.torravik.brands.ui.customer.CustomerListActivity;
import com.torravik.brands.ui.friend.DealerFriendActivity;
import com.torravik.brands.ui.friend.FriendRankingActivity;
import com.torravik.brands.ui.friend.LocalFriendSearchActivity;
import com.torravik.brands.ui.friend.SearchFriendActivity;
import com.torravik.brands.ui.friend.StoreFriendActivity;
import com.torravik.brands.ui.message.GroupChatSelectActivity;
import com.torravik.brands.util.LogUtil;
import com.torravik.brands.util.SharedPreferencesUtil;
import com.torravik.brands.util.Utils;
import com.youxiachai.ajax.ICallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 通讯录
 */
@SuppressLint("NewApi")
public class ContactFragment extends Fragment {

	private static final String TAG = "MainFragment02";

	private LayoutInflater mInflater;
	/**
	 * Root view from onCreateView; initView and initSearchBar find their children in it, so they
	 * can only run after onCreateView.
	 */
	private View view;
	private CustomerGroupAdapter mAdapter;
	private ExpandableListView mCustomExpListView;
	private SwipeRefreshLayout vSwipeRefreshLayout;

	/**
	 * While true, getGroupList returns at once, so at most one group-list request is in flight;
	 * both callbacks reset it.
	 */
	private boolean loading = false;// 是否正在加载
	/**
	 * Same guard for getUserByIds: a page request for another group is dropped, not queued, while
	 * one is pending.
	 */
	private boolean loadingUser = false;// 是否正在加载用户
	/**
	 * Shared by every path: initUserData and getSiteList reassign it, getGroupList clears it, and
	 * getUserByIds appends to its sites' user lists. It is also sent as an extra to the group chat
	 * and search screens.
	 */
	private List<Site> sites = new ArrayList<Site>();

	/**
	 * When group chat selection returns with this code, onActivityResult re-applies this tab's
	 * title bar.
	 */
	private static final int REQUEST_Code = 1638;
	/**
	 * The only message code the handler acts on; other codes are ignored.
	 */
	public static final int LOAD_USER = 0x01;
	/**
	 * Passed to the activity's startActivityForResult, so the search result goes to the activity,
	 * not to this fragment's onActivityResult.
	 */
	public static int SEARCH_REQUESTCODE = 0x01;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.debug(TAG, "onCreateView");
		view = inflater.inflate(R.layout.fragment_main_02, container, false);
		mInflater = inflater;
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.debug(TAG, "onActivityCreated");
		// initView creates mAdapter and the list before initUserData fills them.
		initView();
		initUserData();
	}

	@Override
	public void onResume() {
		super.onResume();

		LogUtil.debug(TAG, "onResume");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The title bar is a set of static views on MainActivity, so this tab sets its own title
		// and right button each time it is shown. It also reloads if no sites are held yet.
		if (!hidden) {// 重新初始化标题
			LogUtil.debug(TAG, "onHiddenChanged");
			initTitleBar();
			if (Utils.listIsNullOrEmpty(sites))
				initUserData();
			
		}

	}

	private void initTitleBar() {
		MainActivity.vTitleBar.setVisibility(View.VISIBLE);

		MainActivity.vRightTitle.setVisibility(View.VISIBLE);
		MainActivity.setTitleText("联系人");
		MainActivity.vRightTitle.setText("群发");
		// Replaces any earlier listener on the shared right button, so the button acts for
		// whichever tab set it last.
		MainActivity.vRightTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 群消息
				Intent intent = new Intent(getActivity(), GroupChatSelectActivity.class);
				intent.putExtra("sites",(Serializable)sites);
				// Starting from the fragment with REQUEST_Code sends the result to this fragment's
				// onActivityResult.
				getActivity().startActivityFromFragment(ContactFragment.this, intent, REQUEST_Code);
			}
		});
	}

	private void initView() {
		initSearchBar();
		vSwipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.refreshLayout);
		vSwipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A pull always asks for a full reload; if a request is already pending,
						// getGroupList returns and the spinner is stopped when that request's
						// callback runs.
						getGroupList();
					}
				});
		vSwipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.blue_common));
		mCustomExpListView = (ExpandableListView) view
				.findViewById(R.id.contact_custom_explist);
		initContactMenu();
		mAdapter = new CustomerGroupAdapter(getActivity(), hanlder);
		mCustomExpListView.setAdapter(mAdapter);

		mCustomExpListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Refresh is enabled only when the list is at its very top, so a downward swipe
				// lower down scrolls the list instead. Position 0 is the menu header; at position
				// 0 with child top 0 refresh is enabled, but with top -12 it is not. With no
				// children at all it stays disabled.
				boolean enable = false;
				if (mCustomExpListView != null
						&& mCustomExpListView.getChildCount() > 0) {
					// 检查ListView的第一个item是否可见
					boolean firstItemVisible = mCustomExpListView
							.getFirstVisiblePosition() == 0;
					// 检查第一个item的顶部是否可见
					boolean topOfFirstItemVisible = mCustomExpListView
							.getChildAt(0).getTop() == 0;
					enable = firstItemVisible && topOfFirstItemVisible;
				}
				vSwipeRefreshLayout.setEnabled(enable);
			}
		});
		// 点击子项目跳转
		mCustomExpListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Intent intent = new Intent(getActivity(),
						CustomerDetailActivity.class);
				// Children are assumed to be User objects; the site and user ids are all the
				// detail screen receives.
				User user = (User) mAdapter.getChild(groupPosition,
						childPosition);
				intent.putExtra("site_id", user.getSite_id());
				intent.putExtra("user_id", user.getUser_id());
				startActivity(intent);
				// Returning false leaves the click unconsumed.
				return false;
			}
		});
	}

	private void initSearchBar() {
		LinearLayout searchBar = (LinearLayout) view
				.findViewById(R.id.search_lay);
		searchBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 搜索好友，添加好友
				Intent intent = new Intent(getActivity(),
						LocalFriendSearchActivity.class);
				getActivity().startActivityForResult(intent, SEARCH_REQUESTCODE);
			}
		});
		searchBar.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				// 长按：搜索全部联系人（好友、门店、经销商、合作者、顾客）
				Intent intent = new Intent(getActivity(), SearchFriendActivity.class);
				intent.putExtra("newSite", (Serializable) sites);
				startActivity(intent);
				// Returning true consumes the long press, so the plain click search does not also
				// open.
				return true;
			}
		});
	}

	/**
	 * 通讯录菜单（导购 2.1、门店 2.2、经销商 2.3、合作者 2.4），放在联系人列表头部
	 */
	private void initContactMenu() {
		// The header container is added before setAdapter, because older Android versions reject
		// addHeaderView after an adapter is set. It starts empty and fills when the menu request
		// returns.
		final LinearLayout menuLay = new LinearLayout(getActivity());
		menuLay.setOrientation(LinearLayout.VERTICAL);
		mCustomExpListView.addHeaderView(menuLay);
		final ContactMenuAdapter menuAdapter = new ContactMenuAdapter(getActivity());
		// The request needs the contact tab's menu id, the app's style id and the signed-in
		// employee id.
		long menuId = PanelManager.getInstance().getMainTab(getActivity(), PanelManager.IMainTabType.CONTACT).getMenu_id();
		AppPanelApi.getTabMenuGroup(getActivity(), PanelManager.getInstance().getAppInfo(getActivity()).getStyle_id(), menuId,
				UserAuthHandle.getAuthUserInfo(getActivity()).getEmployee_id(), new ICallback<AppPanelApi.TabMenuResult>() {

					@Override
					public void onSuccess(AppPanelApi.TabMenuResult result, Enum<?> type, AjaxStatus status) {
						// On a non-200 code, a failed status or an empty result, the header stays
						// empty. Only the first group's sub-menu is used.
						if (status.getCode() != 200 || !result.status || result.result.length == 0)
							return;
						menuAdapter.setList(result.result[0].getSub_menu());
						for (int i = 0; i < menuAdapter.getCount(); i++) {
							// The type is captured per item, so each click listener opens its own
							// target.
							final String menuType = ((TabMenu) menuAdapter.getItem(i)).getType();
							// Item views come straight from the adapter's getView and are added to
							// the LinearLayout, so all menu rows are laid out at once inside the
							// list header.
							View item = menuAdapter.getView(i, null, menuLay);
							item.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									openContactMenu(menuType);
								}
							});
							menuLay.addView(item);
						}
					}

					@Override
					public void onError(int code, String message) {
					}
				});
	}

	private void openContactMenu(String type) {
		// An unknown type leaves target null and nothing is started.
		Class<?> target = null;
		if (PanelManager.IContactMenuType.GUIDE.equals(type))
			target = FriendRankingActivity.class;
		else if (PanelManager.IContactMenuType.SOTRE.equals(type))
			target = StoreFriendActivity.class;
		else if (PanelManager.IContactMenuType.DEALER.equals(type))
			target = DealerFriendActivity.class;
		else if (PanelManager.IContactMenuType.PARTNER.equals(type))
			target = CustomerListActivity.class;
		if (target != null)
			startActivity(new Intent(getActivity(), target));
	}

	/**
	 * 初始化通讯录数据
	 */
	public void initUserData() {
		LogUtil.debug(TAG, "initUserData");
		// Stored data is shown first; the server is only asked when the store returns nothing.
		sites = CustomerApi.getSites(getActivity());
		if (!Utils.listIsNullOrEmpty(sites)) {
			updateCustomerViewDate(sites, false);
		} else {
			// 获取分组数据
			getGroupList();
		}

		// The "load_user" flag forces one server reload and is then cleared. If the store was
		// empty, the first getGroupList is still pending, so this second call returns at once.
		boolean userState = SharedPreferencesUtil.getInstance(getActivity())
				.getBoolean("load_user", false);
		if (userState) {
			getGroupList();
			SharedPreferencesUtil.getInstance(getActivity()).setBoolean(
					"load_user", false);
		}
	}

	/**
	 * 更新通讯录视图 刷新数据时全部关闭，普通点击时只加载组0
	 */
	private void updateCustomerViewDate(List<Site> newSites, boolean close) {
		// A null or empty list changes nothing, so the adapter keeps its old data.
		if (!Utils.listIsNullOrEmpty(newSites)) {
			mAdapter.setData(newSites);
			mAdapter.notifyDataSetChanged();
			if (close) {
				// On a refresh every group is collapsed before group 0 is expanded: with 3 sites,
				// groups 0, 1 and 2 collapse and only 0 reopens.
				for (int i = 0; i < newSites.size(); i++) {
					mCustomExpListView.collapseGroup(i);
				}
			}
			// 展开第一组
			mCustomExpListView.expandGroup(0);
		}

	}

	private List<Site> getSiteList() {
		// Replaces the shared field, so later getUserByIds calls append to these freshly loaded
		// Site objects.
		sites = CustomerApi.getSites(getActivity());
		return sites;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_Code:
			initTitleBar();
			break;

		default:
			break;
		}
	}

	// ================================================================
	// network request
	/**
	 * 获取分组列表和各组的用户列表
	 */
	public void getGroupList() {
		if (loading)
			return;
		loading = true;
		int employeeId = UserAuthHandle.getAuthUserInfo(getActivity())
				.getEmployee_id();
		CustomerApi.getUserGroupList(getActivity(), employeeId,
				new ICallback<CustomerApi.UserGroupList>() {

					@Override
					public void onSuccess(CustomerApi.UserGroupList response, Enum<?> type,
							AjaxStatus status) {
						loading = false;
						// The spinner and the flag are reset before the status check, so they
						// reset on every response.
						vSwipeRefreshLayout.setRefreshing(false);
						if (status.getCode() != 200)
							return;
						if (response.status) {
							// Stored users and sites are wiped before the new ones are saved, so
							// groups the server no longer returns disappear.
							CustomerApi.clearUsers(getActivity());
							CustomerApi.clearSites(getActivity());
							if (response.result.length == 0) {
								sites.clear();
								mAdapter.setData(null);
								return;
							}
							for (int i = 0; i < response.result.length; i++) {
								Site s = response.result[i];
								// Each site and user is saved with checked set to false, so no
								// earlier selection survives a reload.
								s.setChecked(false);
								CustomerApi.saveSite(getActivity(), s);
								for (int j = 0; j < response.result[i].getList()
										.size(); j++) {
									User u = response.result[i].getList()
											.get(j);
									u.setChecked(false);
									CustomerApi.saveUser(getActivity(), u);
								}
							}
							// The list is re-read from the store rather than taken from the
							// response, so it shows what was saved.
							updateCustomerViewDate(getSiteList(), true);
						} else {
							CustomerApi.clearUsers(getActivity());
							CustomerApi.clearSites(getActivity());
							sites.clear();
							mAdapter.setData(null);
						}

					}

					@Override
					public void onError(int code, String message) {
						vSwipeRefreshLayout.setRefreshing(false);
						loading = false;
					}
				});
	}

	/**
	 * 点击分组，加载对应的用户列表
	 */
	public void getUserByIds(long site_id, int order_id, int size) {
		if (loadingUser)
			return;
		loadingUser = true;
		int employeeId = UserAuthHandle.getAuthUserInfo(getActivity())
				.getEmployee_id();
		CustomerApi.getUserByGroupId(getActivity(), employeeId, site_id,
				order_id, size, new ICallback<CustomerApi.UserByGroupList>() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(CustomerApi.UserByGroupList response, Enum<?> type,
							AjaxStatus status) {
						loadingUser = false;
						if (status.getCode() != 200)
							return;
						if (response.status) {
							// The page is saved to the store and also appended in memory, so the
							// group grows without a full reload.
							List<User> users = Arrays.asList(response.result);
							for (int j = 0; j < users.size(); j++) {
								User u = users.get(j);
								u.setChecked(false);
								CustomerApi.saveUser(getActivity(), u);
							}
							// 刷新数据，直接修改已有分组的数据
							for (int j = 0; j < sites.size(); j++) {
								// Only the first site with a matching id is updated. If none
								// matches, the users are saved but not shown until the next
								// reload.
								if (sites.get(j).getSite_id() == site_id) {
									sites.get(j).getList().addAll(users);
									mAdapter.notifyDataSetChanged();
									break;
								}
							}
						}
					}

					@Override
					public void onError(int code, String message) {
						loadingUser = false;
					}
				});
	}

	/**
	 * CustomerGroupAdapter receives this handler; a LOAD_USER message must carry a User whose site
	 * id and order id choose the group and where the next CustomerApi.LOAD_USER_SIZE users start.
	 */
	Handler hanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 获取该组的数据
			case LOAD_USER:
				User user = (User) msg.obj;
				getUserByIds(user.getSite_id(), user.getOrder_id(),
						CustomerApi.LOAD_USER_SIZE);
				break;
			}
		}
	};
}
