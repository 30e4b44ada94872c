/*
 * Shows the messages tab: a list of notification conversations obtained from MainActivity, topped
 * by a fixed header row that summarizes grab orders stored in the local greenDAO database for the
 * logged-in employee. onCreate registers a broadcast receiver, and its callback receiveOnResult
 * makes sure MainService is running, then queues a Task (type 0 for messages, 1 for grab orders);
 * refreshMsgList and refreshGrabOrderList are public methods that apply new data on MainActivity's
 * UI thread. init runs on resume while tab 0 is current and whenever the fragment is shown again;
 * it clears system notifications, asks XMPP to reconnect when the network is up, and reloads the
 * header and the list. Long presses offer delete and pin/unpin actions, which write straight to
 * the DAOs and then reload.
 */
package com.torravik.brands.ui.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.message.ListViewMsgdapter;
import com.torravik.brands.common.Const;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.GrabOrder;
import com.torravik.brands.model.api.dao.GrabOrderDao;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.model.api.dao.OtherNotificationIQ;
import com.torravik.brands.model.api.dao.OtherNotificationIQDao;
import com.torravik.brands.model.api.json.GrabInfo;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.MainActivity;
import com.torravik.brands.ui.dialog.ConfirmDialog;
import com.torravik.brands.ui.dialog.ListDialog;
import com.torravik.brands.ui.message.chat.ChatActivity;
import com.torravik.brands.ui.message.chat.ChatGroupSendListActivity;
import com.torravik.brands.util.AppManager;
import com.torravik.brands.util.LogUtil;
import com.torravik.brands.util.NetworkUtil;
import com.torravik.brands.util.Utils;
import com.torravik.brands.util.task.MainService;
import com.torravik.brands.util.task.Task;
import com.torravik.client.NotificationService;
import com.torravik.client.NotifyListener;
import com.torravik.client.NotifyOnReceive;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.HashMap;
import java.util.List;

@SuppressLint("UseValueOf")
public class MessageFragment extends Fragment implements
		NotifyListener, View.OnClickListener,
		ListViewMsgdapter.OnResponseScrollListener {

	public static final String TAG = "MessageFragment";

	private View view;
	/**
	 * Assigned in onCreate and not cleared anywhere in this class, so it refers to the most
	 * recently created fragment.
	 */
	public static  MessageFragment instance;

	public static final int RESULT_OK = 44444;

	/**
	 * 简单通知消息监听
	 */
	private NotifyOnReceive notifyonReceive;

	/**
	 * Backs the adapter; ListView positions are one higher than indexes in this list because the
	 * header occupies position 0.
	 */
	private List<NotificationIQ> msgList;

	private ListView mListView;
	private ListViewMsgdapter mMsgListAdapter;

	private User current_user;

	/**
	 * Shared between the background step of initHeadView and its UI runnable; onPreExecute resets
	 * it to null before each run.
	 */
	List<GrabOrder> orders=null;

	/**
	 * 抢单
	 */
	private View headView;
	private TextView grabNoread, grabBody, grabDate;
	/**
	 * Stored grab summary; its unread count is zeroed when the header is tapped, and the whole
	 * object is replaced when all grab orders are cleared.
	 */
	private GrabInfo grabInfo;

	/**
	 * Request code for GrabListActivity; onActivityResult only forwards to the superclass, so the
	 * result is not acted on here.
	 */
	private static final int GRAB_REQUEST = 546;

	/**
	 * Set by the adapter through getScrollState.
	 */
	protected boolean isScrolling;

	private LayoutInflater layoutInflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		grabInfo = UserAuthHandle.getGrabInfo(getActivity());

		notifyonReceive = new NotifyOnReceive(this);

		// onCreate runs after the fragment is attached, so getActivity is non-null here; onDestroy
		// must unregister this receiver from the same activity.
		registerNotifynReceiver();

		// Kept for initView, which inflates the header row with it.
		layoutInflater = LayoutInflater.from(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LogUtil.debug(TAG, "onCreateView");
		view = inflater.inflate(R.layout.fragment_main_01, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		LogUtil.debug(TAG, "onActivityCreated");

		// Must be loaded before init runs, because queryAllGrabNotifiyList and queryHistoryRecord
		// read its employee id; onResume always follows onActivityCreated.
		current_user = UserAuthHandle.getAuthUserInfo(this.getActivity());

		initView();
	}

	@Override
	public void onResume() {
		super.onResume();

		// 仅在消息页为当前页时刷新
		if (MainActivity.getInstance().getCurrentTabIndex() == 0) {
			init();
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Switching tabs with show/hide does not call onResume, so the data is reloaded here
		// whenever the fragment becomes visible again.
		if (!hidden) {
			LogUtil.debug(TAG, "onHiddenChanged");
			init();
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	private static final String DIALOG_TITLE = "操作";
	private static final String ITEM_DEL = "删除";

	// 设置置顶与取消置顶
	private static final String TOP_SET = "置顶";
	private static final String TOP_CANCEL = "取消置顶";

	/**
	 * 查询抢单信息
	 */
	private List<GrabOrder> queryGrabOrderNotifiyList() {
		QueryBuilder<GrabOrder> qb = AppContext
				.getDaoSession(getActivity()).getGrabOrderDao().queryBuilder();
		// The employee id comes from the stored auth user, not from current_user.
		qb.where(
				GrabOrderDao.Properties.ReceiveId.eq(UserAuthHandle
						.getAuthUserInfo(getActivity()).getEmployee_id()))
				.orderDesc(GrabOrderDao.Properties.Time);
		return qb.list();
	}

	/**
	 * 未读抢单数量
	 */
	public int getUnreadGrabOrder() {
		// Counts orders whose status is 0; statuses [0, 1, 0] give 2.
		List<GrabOrder> orders = queryGrabOrderNotifiyList();
		int unread = 0;
		for (GrabOrder o : orders) {
			if (o.getStatus() == 0) {
				unread++;
			}
		}
		return unread;
	}


	private void initHeadView() {
		grabInfo = UserAuthHandle.getGrabInfo(getActivity());

		// Both database queries run off the UI thread; only the view updates happen on it.
		new AsyncTask<Void, Void, Integer>() {


			@Override
			protected void onPreExecute() {
				orders=null;
			}

			@Override
			protected Integer doInBackground(Void... params) {
				int noread = getUnreadGrabOrder();
				orders = queryAllGrabNotifiyList();

				return noread;
			}

			@Override
			protected void onPostExecute(final Integer result) {
				// The page was left while the query ran; init runs it again when the page returns.
				if (getActivity() == null)
					return;
				// onPostExecute already runs on the main thread, so this only queues the update
				// behind the current message.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (result > 0) {
							grabNoread.setVisibility(View.VISIBLE);
							grabNoread.setText(result + "" + "");
						} else {
							grabNoread.setVisibility(View.GONE);
						}
						// The list is sorted by Time descending, so index 0 is the newest order.
						if (orders!=null&&orders.size()>0) {
							GrabOrder order = orders.get(0);
							// An empty body or time leaves the previous text in place instead of
							// clearing it.
							if (!TextUtils.isEmpty(order.getBody())) {
								grabBody.setText(order.getBody());
							}
							if (!TextUtils.isEmpty(order.getTime())) {
								grabDate.setText(Utils.change_time(order
										.getTime()));
							}
						}else {
							grabBody.setText("");
							grabDate.setText("");
						}
						MainActivity.getInstance().updateMainTabRedCircle();
					}
				});
			}

		}.execute();
		
	}

	/**
	 * 查询所有抢单列表
	 */
	public List<GrabOrder> queryAllGrabNotifiyList() {
		QueryBuilder<GrabOrder> qb = AppContext
				.getDaoSession(getActivity()).getGrabOrderDao().queryBuilder();
		qb.where(GrabOrderDao.Properties.ReceiveId
				.eq(current_user.getEmployee_id())).orderDesc(
				GrabOrderDao.Properties.Time);
		return qb.list();
	}

	/**
	 * 获取通知消息列表
	 */
	private void initListContent() {
		// Runs synchronously on the calling thread, unlike updateMsgList, which runs the same
		// query in the background.
		msgList = ((MainActivity) getActivity()).queryNotifiyList();

		mMsgListAdapter.setDatas(msgList);

		MainActivity.getInstance().updateMainTabRedCircle();
	}

	private void initView() {

		// 抢单
		headView = layoutInflater.inflate(R.layout.user_list_head, null);
		grabNoread = (TextView) headView.findViewById(R.id.unread_tv);
		grabBody = (TextView) headView.findViewById(R.id.message_content_tv);
		grabDate = (TextView) headView.findViewById(R.id.sendtime_tv);

		mListView = (ListView) view.findViewById(R.id.user_list);

		// The header is added before setAdapter, which older platform versions require for header
		// views.
		mListView.addHeaderView(headView);// 把headerview加到listview中
		mMsgListAdapter = new ListViewMsgdapter(mListView,
				(MainActivity) getActivity(), this);
		mListView.setAdapter(mMsgListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Position 0 is the header; any other position p maps to msgList.get(p - 1), so
				// tapping position 3 opens the third notification.
				if (position == 0) {
					// The unread count is zeroed and saved before GrabListActivity opens.
					grabInfo.setNoread(0);
					UserAuthHandle.setGrabInfo(getActivity(), grabInfo);
					Intent intent = new Intent(getActivity(), GrabListActivity.class);
					// Started through the activity on behalf of this fragment, so the result comes
					// back to this fragment's onActivityResult with GRAB_REQUEST.
					getActivity().startActivityFromFragment(MessageFragment.this, intent,
							GRAB_REQUEST);
				} else {
					// The notification is passed whole as the "notify" extra, so NotificationIQ
					// must be Serializable or Parcelable for putExtra to accept it.
					if (msgList.get(position - 1).getType() == (Const.CHAT_GROUP_TYPE)) {
						Intent intent = new Intent(getActivity(),
								ChatGroupSendListActivity.class);
						intent.putExtra("notify",
								msgList.get(position - 1));
						startActivity(intent);
					} else if (msgList.get(position - 1).getType() == ListViewMsgdapter.NOTI_TYPE_NEW_FRIEND) {
						// 新好友请求
						startActivity(new Intent(getActivity(), com.torravik.brands.ui.friend.NewFriendActivity.class));
					} else {
						Intent intent = new Intent(getActivity(),
								ChatActivity.class);
						intent.putExtra("notify",
								msgList.get(position - 1));
						getActivity().startActivity(intent);
					}
				}
			}
		
	});

	setLongClickListener();
}


	/**
	 * The unread badge is set synchronously first, then initHeadView recomputes it in the
	 * background and overwrites it together with the latest order text.
	 */
	public void init() {
		initTitleBar();

		final NotificationManager notificationManager = (NotificationManager) getActivity()
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Clears every notification this app has posted, since the user is now looking at the
		// list.
		notificationManager.cancelAll();

		if (!NetworkUtil.detect(getActivity())) {
			Toast.makeText(getActivity(), "网络连接不可用，请稍后重试", Toast.LENGTH_SHORT)
					.show();

		} else {
			// A reconnect is attempted only when the network is detected and an XMPP connection
			// object exists.
			if (null != NotificationService.getXMPP()) {
				NotificationService.getXMPP().startReconnectionThread();
			}
		}

		int noread = getUnreadGrabOrder();
		if (noread > 0) {
			grabNoread.setVisibility(View.VISIBLE);
			grabNoread.setText(noread + "");
		} else {
			grabNoread.setVisibility(View.GONE);
		}

		initHeadView();

		initListContent();

	}

	private void setLongClickListener() {
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View itemView,
					final int position, long id) {

				String[] items = null;
				// On the header, a delete-all menu is offered only when the stored user has grab
				// orders; otherwise a toast is shown.
				if (position == 0) {
					List<GrabOrder> orderList = queryGrabOrderNotifiyList();
					if (orderList.size() > 0) {
						items = new String[] { ITEM_DEL };
						new ListDialog(getActivity(), DIALOG_TITLE, items, "",
								true) {
							@Override
							public void selectVal(String val) {
								if (val.equals(ITEM_DEL)) {
									delAllGrab();
								}
							}
						}.show();
					} else {
						Toast.makeText(getActivity(), "无抢单", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					final NotificationIQ iq = msgList.get(position - 1);

					// Rows default to delete only; the two types below also get a pin or unpin
					// option, chosen by topStatus.
					items = new String[] { ITEM_DEL };
					if (iq.getType() == ListViewMsgdapter.NOTI_TYPE_WEIXIN_USER || iq.getType() == ListViewMsgdapter.NOTI_TYPE_GROUP) {
						// A null topStatus is set to 0 in memory only; it is stored only if a
						// later update writes iq.
						if (iq.getTopStatus() == null)
							iq.setTopStatus(0);
						if (iq.getIsPartner() == null || iq.getIsPartner() == false)
							if (iq.getTopStatus() == 0) {
								items = new String[] { TOP_SET, ITEM_DEL };
							} else {
								items = new String[] { TOP_CANCEL, ITEM_DEL };
							}
						else {
							if (iq.getTopStatus() == 0) {
								items = new String[] { TOP_SET, ITEM_DEL };
							} else {
								items = new String[] { TOP_CANCEL, ITEM_DEL };
							}
						}
					}
					// The chosen label is matched against the same constants that built the menu,
					// so each constant acts as both display text and action key.
					new ListDialog(getActivity(), DIALOG_TITLE, items, "", true) {
						@Override
						public void selectVal(String val) {
							if (val.equals(ITEM_DEL)) {
								delNotification(iq);
							}
							if (val.equals(TOP_SET)) {
								// A topStatus of 1 marks the row as pinned; after the row is
								// updated, updateMsgList reloads the list from MainActivity in the
								// background.
								iq.setTopStatus(1);
								AppContext
										.getDaoSession(getActivity())
										.getNotificationIQDao().update(iq);
								updateMsgList();
							}
							if (val.equals(TOP_CANCEL)) {
								iq.setTopStatus(0);
								AppContext
										.getDaoSession(getActivity())
										.getNotificationIQDao().update(iq);
								updateMsgList();
							}
						}
					}.show();
				}
				// Returning true consumes the long press, so the item click listener does not also
				// fire.
				return true;
			}
		});

	}

	/**
	 * 删除所有抢单
	 */
	private void delAllGrab() {
		new ConfirmDialog(getActivity(), "提示", "确定清空所有抢单？") {
			@Override
			public void click() {
				// Only orders whose ReceiveId matches the stored user's employee id are deleted,
				// in one transaction.
				List<GrabOrder> orders = queryGrabOrderNotifiyList();
				AppContext.getDaoSession(getActivity()).getGrabOrderDao()
						.deleteInTx(orders);
				// 重置抢单信息记录
				grabInfo = new GrabInfo();
				grabInfo.setContent("");
				grabInfo.setDate("");
				grabInfo.setNoread(0);
				UserAuthHandle.setGrabInfo(getActivity(), grabInfo);

				// 更新页面
				initHeadView();
				updateMsgList();
			}
		}.show();
	}

	/**
	 * 删除该消息及相关联的消息记录
	 * 
	 * @param iq
	 */
	private void delNotification(final NotificationIQ iq) {
		new ConfirmDialog(getActivity(), "提示", "确定清空此消息？") {
			@Override
			public void click() {
				// The notification row is deleted first, then the chat history in both directions
				// between its sender and the current user, and finally the list is reloaded.
				AppContext.getDaoSession(getActivity())
						.getNotificationIQDao().delete(iq);
				List<OtherNotificationIQ> iqs = queryHistoryRecord(iq
						.getSendId());
				AppContext.getDaoSession(getActivity())
						.getOtherNotificationIQDao().deleteInTx(iqs);
				initListContent();

			}
		}.show();

	}

	/**
	 * 查询历史消息
	 * 
	 * @param sendUser
	 * @return
	 */
	private List<OtherNotificationIQ> queryHistoryRecord(String sendUser) {
		QueryBuilder<OtherNotificationIQ> qb = AppContext
				.getDaoSession(getActivity())
				.getOtherNotificationIQDao().queryBuilder();

		WhereCondition con1 = OtherNotificationIQDao.Properties.SendId
				.eq(sendUser);
		WhereCondition con2 = OtherNotificationIQDao.Properties.ReceiveId
				.eq(current_user.getEmployee_id());

		WhereCondition con3 = OtherNotificationIQDao.Properties.SendId
				.eq(current_user.getEmployee_id());
		WhereCondition con4 = OtherNotificationIQDao.Properties.ReceiveId
				.eq(sendUser);

		// Matches (SendId = sendUser and ReceiveId = me) or (SendId = me and ReceiveId =
		// sendUser), oldest first; for sendUser A and employee B, it returns both A→B and B→A
		// messages.
		qb.where(qb.or(qb.and(con1, con2), qb.and(con3, con4)));
		qb.orderAsc(OtherNotificationIQDao.Properties.Time);
		return qb.list();
	}

	/**
	 * 广播监听
	 */
	private void registerNotifynReceiver() {
		// Three actions are registered, but receiveOnResult queues tasks only for the message-list
		// and grab-order actions.
		IntentFilter mFilter = new IntentFilter();
		// 通知消息
		mFilter.addAction("com.torravik.brands.client.NOTIFICATION_MES_LIST");
		// 通知抢单
		mFilter.addAction("com.torravik.brands.client.Nfurniture.dongpengON_GRAB_ORGER");
		// 通知咨询转让账号
		mFilter.addAction("com.torravik.brands.client.NOTIFICATION_TRANSFER");

		getActivity().registerReceiver(notifyonReceive, mFilter);

	}

	private void initTitleBar() {

		// Uses MainActivity's static title views, so MainActivity must already have set them up.
		MainActivity.vTitleBar.setVisibility(View.VISIBLE);
		MainActivity.vRightTitle.setVisibility(View.GONE);

	}

	private void updateMsgList() {
		new AsyncTask<Void, Void, Integer>() {

			@Override
			protected Integer doInBackground(Void... params) {
				// msgList is replaced on the background thread; the adapter receives it only in
				// the UI runnable below.
				msgList = ((MainActivity) getActivity())
						.queryNotifiyList();

				return 1;
			}

			@Override
			protected void onPostExecute(Integer result) {
				if (getActivity() == null)
					return;
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mMsgListAdapter.setDatas(msgList);
						MainActivity.getInstance().updateMainTabRedCircle();
					}
				});
			}

		}.execute();

	}

	private void updateGrabOrderList() {
		initHeadView();
	}

	@Override
	public void onDestroy() {

		// The flag is cleared so that the next receiveOnResult starts the service again;
		// getActivity is still non-null here because detach comes after onDestroy.
		MainService.isrun = false;

		Intent it = new Intent(getActivity(), MainService.class);
		getActivity().stopService(it);

		getActivity().unregisterReceiver(notifyonReceive);

		super.onDestroy();
	}

	@Override
	public void receiveOnResult(Intent iResult) {

		// startService is asynchronous, so the task below is queued before the service has
		// necessarily started.
		if (MainService.isrun == false) {
			Intent it = new Intent(getActivity(), MainService.class);
			getActivity().startService(it);
		}

		// The broadcast intent is handed to the task under the "param" key.
		HashMap<String, Intent> map = new HashMap<String, Intent>();
		map.put("param", iResult);
		Task task;
		String action = iResult.getAction();
		if ("com.torravik.brands.client.NOTIFICATION_MES_LIST".equals(action)) {
			// Task type 0 handles the message list and type 1 handles grab orders; other actions
			// queue nothing.
			task = new Task(0);
			task.setTaskParam(map);
			MainService.newTask(task);
		} else if ("com.torravik.brands.client.Nfurniture.dongpengON_GRAB_ORGER"
				.equals(action)) {
			task = new Task(1);
			task.setTaskParam(map);
			MainService.newTask(task);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void getScrollState(boolean isscroll) {
		this.isScrolling = isscroll;

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void refreshMsgList(final List<NotificationIQ> list) {
		// Takes MainActivity from AppManager instead of getActivity, and runOnUiThread makes this
		// callable from any thread; the list given replaces msgList entirely.
		Activity activity = AppManager.getAppManager().getActivity(MainActivity.class);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				msgList = list;

				mMsgListAdapter.setDatas(msgList);

				MainActivity.getInstance().updateMainTabRedCircle();
			}
		});
	}

	/**
	 * Repeats the UI step of initHeadView with data supplied by the caller; orders must be newest
	 * first, since index 0 fills the header.
	 */
	public void refreshGrabOrderList(final List<GrabOrder> orders, final int noread) {
		Activity activity = AppManager.getAppManager().getActivity(MainActivity.class);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (noread > 0) {
					grabNoread.setVisibility(View.VISIBLE);
					grabNoread.setText(noread + "");
				} else {
					grabNoread.setVisibility(View.GONE);
				}
				if (orders!=null&&orders.size()>0) {
					GrabOrder order = orders.get(0);
					if (!TextUtils.isEmpty(order.getBody())) {
						grabBody.setText(order.getBody());
					}
					if (!TextUtils.isEmpty(order.getTime())) {
						grabDate.setText(Utils.change_time(order
								.getTime()));
					}
				}else {
					grabBody.setText("");
					grabDate.setText("");
				}
				MainActivity.getInstance().updateMainTabRedCircle();
			}
		});
	}

}
