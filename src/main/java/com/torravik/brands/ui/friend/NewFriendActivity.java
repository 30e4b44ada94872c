/*
 * Shows the friend requests addressed to the signed-in employee, newest first, read from the local
 * greenDAO NewFriend table. A receiver registered in onCreate and unregistered in onDestroy
 * reloads the list when a new-friend broadcast arrives. Tapping a row opens the sender's employee
 * details.
 */
package com.torravik.brands.ui.friend;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.friend.NewFriendsListAdapter;
import com.torravik.brands.model.api.EmployeeFriendApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.NewFriend;
import com.torravik.brands.model.api.dao.NewFriendDao;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.common.EmployeeDetailActivity;
import com.torravik.client.NotifyListener;
import com.torravik.client.NotifyOnReceive;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class NewFriendActivity extends BaseActivity implements
		NotifyListener {
	private NotifyOnReceive notifyonReceive;// 监听加好友通知广播
	private List<NewFriend> mListItems;// 列表内容
	private NewFriendsListAdapter mAdapter;// 适配器
	private ListView mListView;// 好友列表
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friend);
		initTitleBar();
		initView();
		// Runs after initView because the receiver it registers is created there; registering
		// first would pass a null receiver.
		registerNotifynReceiver();

	}

	public void initView() {
		notifyonReceive = new NotifyOnReceive(this);
		mListItems = queryNotifiyList();
		mListView = (ListView) findViewById(R.id.listview);
		mAdapter = new NewFriendsListAdapter(this, mListItems);
		mListView.setAdapter(mAdapter);
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Reads the activity's own list, which receiveOnResult replaces together
						// with the adapter's items, so positions match the rows.
						NewFriend newFriend = mListItems.get(position);
						Intent intent = new Intent(NewFriendActivity.this,EmployeeDetailActivity.class);
						// The sender id is stored as text and must parse as a long, otherwise the
						// tap throws NumberFormatException.
						intent.putExtra("EMPLOYEE_ID_KEY", Long.parseLong(newFriend.getSendId()));
						startActivity(intent);
					}
				});
	}
	private void initTitleBar() {
		setTitleText("新的好友");
	}
	/*
	 * 查询当前用户的好友请求
	 */
	private List<NewFriend> queryNotifiyList() {
		QueryBuilder<NewFriend> qb = AppContext.getDaoSession(this).getNewFriendDao().queryBuilder();
		// Keeps only rows whose ReceiveId equals the signed-in employee id and sorts by Time
		// descending, so the newest request is the first row.
		qb.where(NewFriendDao.Properties.ReceiveId.eq(UserAuthHandle.getAuthUserInfo(this).getEmployee_id())).orderDesc(NewFriendDao.Properties.Time);
		return qb.list();
	}

	private void registerNotifynReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.torravik.brands.client.NEW_FRIEND");
		registerReceiver(notifyonReceive, filter);
	}

	private void unregisterNotifyReceiver() {
		unregisterReceiver(notifyonReceive);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterNotifyReceiver();
	}	

	@Override
	public void receiveOnResult(Intent iResult) {
		String action = iResult.getAction();
		if("com.torravik.brands.client.NEW_FRIEND".equals(action)){
			NewFriend friend  = (NewFriend)iResult.getSerializableExtra("NEW_FRIEND_ENTITY");
			// A subtype of 0 also resyncs the colleague list; any other subtype, or a missing
			// entity, only refreshes this screen.
			if(friend != null && friend.getSubType().intValue() == 0){
				updateEmployeeFriend();
			}
			// The list is re-queried rather than patched, so rows stay in time order; the pending
			// new-friend flag is then cleared because the user is viewing the requests.
			mListItems = queryNotifiyList();
			mAdapter.setListItems(mListItems);
			mAdapter.notifyDataSetChanged();
			UserAuthHandle.setNewFriendNotify(this,false);
		}
			
	}
	//同步同事列表
	private void updateEmployeeFriend() {
		EmployeeFriendApi.syncEmployeeFriends(this, null);
	}

}
