/*
 * Lets the user pick customers, grouped by site, as recipients of a group message and then opens
 * the chat screen for them. The site list arrives in the launching intent and is shown in an
 * expandable list. Typing a query switches to a flat list of users whose names match. Adapters and
 * the paging callback post messages to the shared handler, which keeps each site's checkbox, the
 * select-all menu title, the selected-user list and the next button in step with the users'
 * checked flags. Pressing next with two or more users builds a notification record and starts the
 * chat screen, and this screen closes when the chat returns RESULT_OK.
 */
package com.torravik.brands.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.customer.CustomerGroupAdapter;
import com.torravik.brands.adapter.friend.LocolFriendSearchAdapter;
import com.torravik.brands.common.Const;
import com.torravik.brands.model.api.CustomerApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.model.api.dao.NotificationIQDao;
import com.torravik.brands.model.api.dao.Site;
import com.torravik.brands.model.api.dao.User;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.fragment.ContactFragment;
import com.torravik.brands.ui.message.chat.ChatActivity;
import com.torravik.brands.util.Constant;
import com.torravik.brands.util.Utils;
import com.youxiachai.ajax.ICallback;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupChatSelectActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {
	public static final String TAG = "GroupChatActivity";

	public static int CHAT_GROUP_TYPE = 10;

	/**
	 * Message code posted after any change to checked flags; the handler then recomputes the menu
	 * title, refreshes the group list and rebuilds the selection.
	 */
	public static final int MSG_CHECKED_CHANGE = 2;

	/**
	 * Request code for the chat screen; onActivityResult finishes this screen only for this code
	 * with RESULT_OK.
	 */
	public static final int REQUEST_SEND = 10;
	/**
	 * Message code from the search adapter; msg.obj is the User whose checkbox was toggled in the
	 * search results.
	 */
	public static final int MSG_SEARCH_USER_CHECKED_CHANGE = 3;
	private EditText vEditText;
	private ImageView vClearImg;
	private ExpandableListView vExpandableListView;
	private ListView vResultListView;
	private CustomerGroupAdapter mGroupAdapter;
	private LocolFriendSearchAdapter mResultAdapter;
	private TextView vNext;
	/**
	 * First menu item, set in onCreateOptionsMenu; its title doubles as the select-all toggle
	 * state and its visibility follows the search box.
	 */
	MenuItem item;
	/**
	 * Each Site carries its own user list, and the search results hold those same User objects, so
	 * checking a user in either view changes the same flag.
	 */
	private List<Site> sites;
	/**
	 * Set while a paging request is in flight so that further load requests are dropped until
	 * onSuccess or onError clears it.
	 */
	private boolean loading = false;

	/**
	 * Reused by matchUser on every query and handed to the result adapter as the same list
	 * instance.
	 */
	private List<User> searchList = new ArrayList<User>();
	/**
	 * Rebuilt from the checked flags by updateSelectedUsers; the next button needs at least two
	 * entries here to proceed.
	 */
	private List<User> selectedList = new ArrayList<User>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_group_select);
		// Must be read before initView, because the group adapter is given this list there.
		sites = (List<Site>) getIntent().getSerializableExtra("sites");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void initView() {

		setTitleText("群发");

		vEditText = (EditText) findViewById(R.id.search_edt);
		vEditText.addTextChangedListener(this);

		vClearImg = (ImageView) findViewById(R.id.clear_img);
		vClearImg.setOnClickListener(this);

		vResultListView = (ListView) findViewById(R.id.result_list);
		vResultListView.setOnItemClickListener(this);
		mResultAdapter = new LocolFriendSearchAdapter(this, handler);
		mResultAdapter.setCheckVisiable(true);
		vResultListView.setAdapter(mResultAdapter);

		vExpandableListView = (ExpandableListView) findViewById(R.id.contact_custom_explist);
		vExpandableListView.setGroupIndicator(null);
		mGroupAdapter = new CustomerGroupAdapter(this, handler);
		mGroupAdapter.setCheckVisiable(true);
		vExpandableListView.setAdapter(mGroupAdapter);
		mGroupAdapter.setData(sites);
		
		vNext = (TextView) findViewById(R.id.next_tv);
		vNext.setOnClickListener(this);
		
		// Stays disabled until updateSelectedUsers finds at least one checked user.
		vNext.setClickable(false);
		vNext.setEnabled(false);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_costomer, menu);
		item = menu.getItem(0).setTitle("全选");
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.action_customer:
			// The current title decides the action: the select-all label checks every site and
			// user, any other title clears them all.
			if ("全选".equals(item.getTitle())) {
				item.setTitle("全不选");
				setListChecked(sites, true);
			} else {
				item.setTitle("全选");
				setListChecked(sites, false);
			}
			break;
		}
		return true;
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ContactFragment.LOAD_USER:
				// load the next page of users for the user's site
				User user = (User) msg.obj;
				// Requests the next page for the user's site, passing its order id and the fixed
				// page size.
				getUserByIds(user.getSite_id(), user.getOrder_id(),
						CustomerApi.LOAD_USER_SIZE);
				break;
			case MSG_CHECKED_CHANGE:
				if (isUsersAllCheck(sites)) {
					item.setTitle("全不选");
				} else {
					item.setTitle("全选");
				}
				mGroupAdapter.notifyDataSetChanged();
				updateSelectedUsers();
				break;
			case MSG_SEARCH_USER_CHECKED_CHANGE:
				User u = (User) msg.obj;
				// Finds the toggled user's site by id and marks the site checked only if all its
				// users are checked; for example, with 2 of 3 users checked the site stays
				// unchecked. MSG_CHECKED_CHANGE then refreshes the title, list and selection.
				for (int i = 0; i < sites.size(); i++) {
					if (u.getSite_id() == sites.get(i).getSite_id()) {
						if (isUsersInSiteAllChecked(sites.get(i))) {
							sites.get(i).setChecked(true);
						} else {
							sites.get(i).setChecked(false);
						}
						handler.sendEmptyMessage(MSG_CHECKED_CHANGE);
						break;
					}
				}
				break;
			}
		}
	};

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// A non-empty query swaps the group list for the search results and hides the select-all
		// item, since select-all works on every site and not only on the matches.
		if (!Utils.isEmpty(vEditText.getText().toString())) {
			vClearImg.setVisibility(View.VISIBLE);
			vResultListView.setVisibility(View.VISIBLE);
			vExpandableListView.setVisibility(View.GONE);
			item.setVisible(false);
			mResultAdapter.setList(matchUser(vEditText.getText().toString()));
		} else {
			vClearImg.setVisibility(View.GONE);
			vResultListView.setVisibility(View.GONE);
			vExpandableListView.setVisibility(View.VISIBLE);
			item.setVisible(true);
			mResultAdapter.setList(null);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_img:
			// Clearing the text also triggers afterTextChanged, which makes the select-all item
			// visible again.
			vEditText.setText("");
			vClearImg.setVisibility(View.GONE);
			vResultListView.setVisibility(View.GONE);
			vExpandableListView.setVisibility(View.VISIBLE);
			mResultAdapter.setList(null);
			break;
		case R.id.next_tv:
			// The button is enabled from one selected user, so a single pick reaches this branch
			// and only shows a toast.
			if (selectedList.size()<2) {
				toast("至少群发2人以上哦~");
			}else{
				Intent intent = new Intent(this, ChatActivity.class);
				intent.putExtra("notify", getNotificationIQ(selectedList));
				intent.putExtra("group_chat", Const.CHAT_GROUP_TYPE);
				startActivityForResult(intent, REQUEST_SEND);
			}			
			break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SEND && resultCode == RESULT_OK) {
				finish();
		}
	}

	

	/**
	 * Only one page request can run at a time. On success the new users are marked unchecked,
	 * saved locally and appended to the matching site, and the site is then unchecked because it
	 * now holds unchecked users.
	 */
	public void getUserByIds(final long site_id, int order_id, int size) {

		if (!loading) {
			loading = true;
			int employeeId = UserAuthHandle.getAuthUserInfo(this)
					.getEmployee_id();
			CustomerApi.getUserByGroupId(this, employeeId, site_id, order_id,
					size, new ICallback<CustomerApi.UserByGroupList>() {
						@Override
						public void onSuccess(CustomerApi.UserByGroupList response,
								Enum<?> type, AjaxStatus ajaxStatus) {
							loading = false;
							// Anything other than HTTP 200 with a true status leaves the site
							// lists unchanged.
							if (ajaxStatus.getCode() == 200 && response.status) {
								List<User> users = Arrays
										.asList(response.result);
								for (int i = 0; i < users.size(); i++) {
									User u = users.get(i);
									u.setChecked(false);
									CustomerApi.saveUser(
											GroupChatSelectActivity.this, u);
								}
								for (int j = 0; j < sites.size(); j++) {
									if (sites.get(j).getSite_id() == site_id) {
										sites.get(j).getList().addAll(users);
										sites.get(j).setChecked(false);
										handler.sendEmptyMessage(MSG_CHECKED_CHANGE);
										break;
									}
								}

							}
						}

						@Override
						public void onError(int code, String message) {
							loading = false;
						}
					});
		}
	}

	/**
	 * Sets the same flag on every site and every user it holds, then posts MSG_CHECKED_CHANGE so
	 * the view and the selection follow.
	 */
	public void setListChecked(List<Site> sites, boolean checked) {
		for (int i = 0; i < sites.size(); i++) {
			sites.get(i).setChecked(checked);
			List<User> users = sites.get(i).getList();
			for (int j = 0; j < users.size(); j++) {
				users.get(j).setChecked(checked);
			}
		}
		handler.sendEmptyMessage(MSG_CHECKED_CHANGE);
	}

	/**
	 * Case-sensitive substring match on each user's username across all sites; for example, the
	 * query "li" matches "alice".
	 */
	public List<User> matchUser(String s) {
		searchList.clear();
		for (int i = 0; i < sites.size(); i++) {
			List<User> users = sites.get(i).getList();
			for (int j = 0; j < users.size(); j++) {
				if (users.get(j).getJx_username().contains(s)) {
					searchList.add(users.get(j));
				}
			}
		}
		return searchList;
	}

	/**
	 * Looks only at the site flags, with null counted as unchecked; an empty site list returns
	 * true.
	 */
	public boolean isUsersAllCheck(List<Site> sites) {
		for (int i = 0; i < sites.size(); i++) {
			if (sites.get(i).getChecked() == null || !sites.get(i).getChecked()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A null flag counts as unchecked; a site with no users returns true.
	 */
	public boolean isUsersInSiteAllChecked(Site site) {
		List<User> users = site.getList();
		for (int i = 0; i < users.size(); i++) {
			if (users.get(i).getChecked() == null || !users.get(i).getChecked()) {
				return false;
			}
		}
		return true;
	}

	public void updateSelectedUsers() {
		selectedList.clear();
		for (int i = 0; i < sites.size(); i++) {
			for (int j = 0; j < sites.get(i).getList().size(); j++) {
				// Boolean.TRUE.equals treats a null flag as unchecked.
				if (Boolean.TRUE.equals(sites.get(i).getList().get(j).getChecked())) {
					selectedList.add(sites.get(i).getList().get(j));
				}
			}
		}
		if (selectedList.size() == 0) {
			vNext.setText("下一步");
			vNext.setClickable(false);
			vNext.setEnabled(false);
		} else {
			// The label shows the count; for example, three checked users give a label ending in
			// "3人)".
			vNext.setText("下一步(已选" + selectedList.size() + "人)");
			vNext.setClickable(true);
			vNext.setEnabled(true);
		}
	}

	/**
	 * Joins the user ids with commas, so ids 5, 8 and 13 give "5,8,13"; get(0) needs a non-empty
	 * list, which the next-button check ensures. An existing group-send record for this employee
	 * is reused with the new ids, otherwise a fresh one is filled in.
	 */
	private NotificationIQ getNotificationIQ(List<User> users) {
		StringBuffer sb = new StringBuffer();
		sb.append(users.get(0).getUser_id());
		if (users.size() > 1) {
			for (int i = 1; i < users.size(); i++) {
				sb.append(",");
				sb.append(users.get(i).getUser_id());
			}
		}

		NotificationIQ notify = new NotificationIQ();
		QueryBuilder<NotificationIQ> qb = AppContext.getDaoSession(this)
				.getNotificationIQDao().queryBuilder();
		// greenDAO ANDs the conditions passed to where, so all three must hold: the group sender
		// id, this employee as receiver, and the weixin user type.
		qb.where(
				qb.and(NotificationIQDao.Properties.SendId.eq(Const.CHAT_GROUP_ID),
						NotificationIQDao.Properties.ReceiveId
							.eq(UserAuthHandle.getAuthUserInfo(this)
									.getEmployee_id())),
				NotificationIQDao.Properties.UserType.eq("weixin"));
		if (qb.list().size() > 0) {
			notify = qb.list().get(0);
			notify.setUserIds(sb.toString());
		} else {
			notify.setSendId(Const.CHAT_GROUP_ID);
			notify.setUserIds(sb.toString());
			notify.setSendName("群发消息");
			notify.setReceiveId(String.valueOf(UserAuthHandle.getAuthUserInfo(
					this).getEmployee_id()));
			notify.setReceiveName(UserAuthHandle.getAuthUserInfo(this)
					.getEmployee_name());
			notify.setSiteId(0);
			notify.setType(Const.CHAT_GROUP_TYPE);
			notify.setUserType("weixin");
			notify.setTopStatus(0);
			notify.setFromUserName(Constant.PC_CLIENT+"@im.example/smack");
			notify.setAvatar(null);
			notify.setUnReadCnt(0);
		}

		return notify;
	}
}
