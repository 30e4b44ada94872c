/*
 * Shows the stored messages exchanged between the current user and the sender of the
 * NotificationIQ passed in as the "notify" extra, and offers a button that starts a new group
 * send. onCreate reads the extra before initView. onResume reloads the list from the local
 * OtherNotificationIQ table each time the screen returns, so messages saved while it was hidden
 * appear. The button hands the cached sites to GroupChatSelectActivity, or shows a toast when
 * there are none.
 */
package com.torravik.brands.ui.message.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.message.ChatGroupListAdapter;
import com.torravik.brands.model.api.CustomerApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.model.api.dao.OtherNotificationIQ;
import com.torravik.brands.model.api.dao.OtherNotificationIQDao;
import com.torravik.brands.model.api.dao.Site;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.message.GroupChatSelectActivity;
import com.torravik.brands.util.Utils;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 群发列表页面
 * 
 */
public class ChatGroupSendListActivity extends BaseActivity {

	public static String TAG = "ChatGroupSendActivity";
	private ListView vListView;
	private ChatGroupListAdapter mAdapter;
	private TextView vCreateChat;
	private NotificationIQ notify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_group_send);
		// The extra must be present, because getMessageList dereferences notify on every resume.
		notify = (NotificationIQ) getIntent().getSerializableExtra("notify");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Safe to use mAdapter here because onResume always follows onCreate, where initView
		// creates it.
		mAdapter.setData(getMessageList());
	}

	public void initView() {
		setTitleText("群发");
		vListView = (ListView) findViewById(R.id.group_chat_list);
		mAdapter = new ChatGroupListAdapter(this);
		vListView.setAdapter(mAdapter);

		vCreateChat = (TextView) findViewById(R.id.create_group_chat_tv);
		vCreateChat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses contact sites already stored; a null or empty list leads to the toast
				// asking for a contact refresh instead of opening the picker.
				List<Site> sites = CustomerApi.getSites(ChatGroupSendListActivity.this);
				if (!Utils.listIsNullOrEmpty(sites)) {
					Intent intent = new Intent(ChatGroupSendListActivity.this, GroupChatSelectActivity.class);
					// The cast only succeeds if the returned list implementation is Serializable,
					// which the intent extra requires.
					intent.putExtra("sites", (Serializable) sites);
					startActivity(intent);
				} else {
					toast("暂无联系人数据,请先刷新联系人");
				}
			}
		});
	}

	private List<OtherNotificationIQ> getMessageList() {
		QueryBuilder<OtherNotificationIQ> qb = AppContext.getDaoSession(this).getOtherNotificationIQDao()
				.queryBuilder();
		// Below, a is the notification's sender and b is the logged-in employee, so the query
		// matches messages in both directions.
		WhereCondition con1 = OtherNotificationIQDao.Properties.SendId.eq(notify.getSendId());
		WhereCondition con2 = OtherNotificationIQDao.Properties.ReceiveId.eq(UserAuthHandle.getAuthUserInfo(this)
				.getEmployee_id());
		WhereCondition con3 = OtherNotificationIQDao.Properties.SendId.eq(UserAuthHandle.getAuthUserInfo(this)
				.getEmployee_id());
		WhereCondition con4 = OtherNotificationIQDao.Properties.ReceiveId.eq(notify.getSendId());
		// where (sendId = a && ReceiveId = b) || (SendId = b && ReceiveId = a)
		qb.where(qb.or(qb.and(con1, con2), qb.and(con3, con4)));
		qb.orderAsc(OtherNotificationIQDao.Properties.Time);
		List<OtherNotificationIQ> list = new ArrayList<OtherNotificationIQ>();
		// Reverses the ascending-by-time result so the newest message comes first, e.g. times 1,
		// 2, 3 become 3, 2, 1.
		for (int i = qb.list().size() - 1; i >= 0; i--) {
			list.add(qb.list().get(i));
		}
		return list;
	}
}
