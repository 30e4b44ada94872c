/*
 * Shows the signed-in employee's grab-order records from the local database, 20 at a time, with
 * more loaded on footer pull. orders holds every page loaded so far: onResume fills it when empty,
 * the footer listener appends to it, and updateGrabOrderList replaces it. A receiver registered in
 * onCreate and unregistered in onDestroy delivers intents to receiveOnResult, and a matching
 * grab-order action reloads the list from the first page.
 */
package com.torravik.brands.ui.message;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.message.GrabNewOrderAdapter;
import com.torravik.brands.adapter.message.ListViewMsgdapter;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.GrabOrder;
import com.torravik.brands.model.api.dao.GrabOrderDao;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.message.chat.ChatActivity;
import com.torravik.brands.util.Constant;
import com.torravik.brands.util.Utils;
import com.torravik.brands.widget.PullToRefreshView;
import com.torravik.client.NotifyListener;
import com.torravik.client.NotifyOnReceive;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class GrabListActivity extends BaseActivity implements NotifyListener {
	private PullToRefreshView vPullRefreshView;

	private ListView mListView;
	private GrabNewOrderAdapter mAdapter;
	/**
	 * The first page is 0, and the query offset is limit times this. For example, page 2 starts at
	 * row 40.
	 */
	private int currentPage = 0;
	private int limit = 20;
	private List<GrabOrder> orders; // 抓单列表
	private User loginEmployee;

	private NotifyOnReceive notifyonReceive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginEmployee = UserAuthHandle.getAuthUserInfo(this);
		setContentView(R.layout.activity_grab_list);
		initTitleBar();
		initView();
		registerNotifynReceiver();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears all notifications posted by this app whenever the screen comes to the front.
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
		// The list loads only when it is empty, so coming back to this screen keeps the pages
		// already loaded.
		if (Utils.listIsNullOrEmpty(orders)) {
			orders = getGrabbyPage(currentPage);
			mAdapter.setList(orders);
		}
	}

	@Override
	public void onPause() {
		// Relies on onResume having filled orders first. In memory only, every order with status 1
		// is set to status 0.
		for (int i = 0; i < orders.size(); i++) {
			if (orders.get(i).getStatus() == 1) {
				orders.get(i).setStatus(0);
			}
		}
		super.onPause();
	}

	public void initView() {
		vPullRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		// Pull-down refresh is off; only footer pull can load more rows.
		vPullRefreshView.setEnablePullTorefresh(false);
		vPullRefreshView.setEnablePullLoadMoreData(true);
		vPullRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The page number goes up before the query so the offset moves to the next block
				// of rows.
				currentPage++;
				// 加载更多数据
				orders.addAll(getGrabbyPage(currentPage));
				mAdapter.setList(orders);
			}
		});
		mListView = (ListView) findViewById(R.id.listview);
		mAdapter = new GrabNewOrderAdapter(this);
		mListView.setAdapter(mAdapter);

	}

	private void initTitleBar() {
		setTitleText("抢单记录");
	}

	/**
	 * Matches rows whose ReceiveId is the current employee id, lowest Status first and then newest
	 * Time. It also updates the footer view, so it must not run before initView.
	 */
	public List<GrabOrder> getGrabbyPage(int page) { // 分页取订单
		QueryBuilder<GrabOrder> qb = AppContext.getDaoSession(this).getGrabOrderDao().queryBuilder();
		qb.where(GrabOrderDao.Properties.ReceiveId.eq(UserAuthHandle.getAuthUserInfo(this).getEmployee_id()))
				.orderAsc(GrabOrderDao.Properties.Status).orderDesc(GrabOrderDao.Properties.Time);
		qb.limit(limit);
		qb.offset(limit * page);

		// A page shorter than limit means the end was reached, so pull-to-load is turned off; a
		// page of either length finishes the footer animation. qb.list() runs the query again on each
		// call.
		vPullRefreshView.onFooterRefreshComplete();
		if (qb.list().size() < limit) {
			vPullRefreshView.setEnablePullLoadMoreData(false);
		} else {
			toast("加载成功");
		}
		return qb.list();
	}

	private void registerNotifynReceiver() {
		notifyonReceive = new NotifyOnReceive(this);// 注册广播
		IntentFilter filter = new IntentFilter();
		// receiveOnResult checks for this same action string.
		filter.addAction("com.torravik.brands.client.Nfurniture.dongpengON_GRAB_ORGER");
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

	private void updateGrabOrderList() { // 刷新订单
		// A short page may have turned load-more off earlier, so it is turned back on before
		// reloading from page 0.
		vPullRefreshView.setEnablePullLoadMoreData(true);
		currentPage = 0;
		orders = getGrabbyPage(currentPage);
		mAdapter.setList(orders);
	}

	/**
	 * Builds a chat notification from the order's sender and site fields and the signed-in
	 * employee as receiver, then opens ChatActivity with it.
	 */
	private void startChat(GrabOrder order) {
		toast("抢单成功");
		Intent intent = new Intent(this, ChatActivity.class);
		NotificationIQ notify = new NotificationIQ();
		notify.setSendId(order.getSendId());
		notify.setSendName(order.getSendName());
		notify.setReceiveId(loginEmployee.getEmployee_id() + "");
		notify.setReceiveName(loginEmployee.getEmployee_name());
		notify.setSiteId(order.getSiteId());
		notify.setType(ListViewMsgdapter.NOTI_TYPE_WEIXIN_USER);
		notify.setUserType(order.getUserType());
		notify.setOpenID(order.getOpenID());
		notify.setTopStatus(0);
		notify.setFromUserName(Constant.PC_CLIENT + "@im.chat-host.example/smack");
		intent.putExtra("notify", notify);
		startActivity(intent);
	}

	@Override
	public void receiveOnResult(Intent iResult) {
		
		String action = iResult.getAction();
        // Any other action is ignored.
        if ("com.torravik.brands.client.Nfurniture.dongpengON_GRAB_ORGER".equals(action)) {
        	updateGrabOrderList();
        }
	}

}
