/*
 * Shows the profile of one employee passed as a Serializable extra under EMPLOYEE_KEY, and
 * finishes at once if the extra is absent. initContent fills the text fields and picks click
 * handlers by isMyFriend and by the employee's addFlag. For a non-friend, the button shows a
 * waiting state or sends a friend request over the NotificationService XMPP connection. The chat
 * path builds an Intent for ChatActivity around a NotificationIQ, reusing a stored conversation
 * from the local greenDAO store or building a new one.
 */
package com.torravik.brands.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.message.ListViewMsgdapter;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.EmployeeFriend;
import com.torravik.brands.model.api.dao.NewFriend;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.model.api.dao.NotificationIQDao;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.message.chat.ChatActivity;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.StringUtil;
import com.torravik.brands.widget.CircleImageView;
import com.torravik.brands.widget.RoundButton;
import com.torravik.client.NotificationService;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.dao.query.QueryBuilder;

public class AddFriendDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Extra key that AddFriendActivity uses to pass the tapped EmployeeFriend.
	 */
	public static final String EMPLOYEE_KEY = "EMPLOYEE";
	private EmployeeFriend current_employee;
	private TextView userName;
	private TextView tel;
	private TextView expName;
	private TextView qq;
	private RoundButton sendMessage;
	private CircleImageView avator;
	private TextView shareNum;
	private TextView accNum;
	private TextView praise;
	private TextView bad;
	private LinearLayout vPraise;
	private LinearLayout vBad;
	private TextView email;
	private TextView weixin;
	private User myself;
	/**
	 * Read only in initContent to choose between the friend and non-friend click handlers.
	 */
	private boolean isMyFriend = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_detail);
		initTitleBar();
		myself = UserAuthHandle.getAuthUserInfo(this);
		current_employee = (EmployeeFriend) getIntent().getSerializableExtra(EMPLOYEE_KEY);
		if (current_employee == null) {
			// onCreate ends here without binding any views.
			finish();
		}
		else {
			initView();
		}
	}

	public void initView() {
		userName = (TextView) findViewById(R.id.userName);
		tel = (TextView) findViewById(R.id.tel);
		expName = (TextView) findViewById(R.id.exp_name);
		qq = (TextView) findViewById(R.id.qq);
		shareNum = (TextView) findViewById(R.id.share_num);
		accNum = (TextView) findViewById(R.id.acc_num);
		praise = (TextView) findViewById(R.id.praise);
		bad = (TextView) findViewById(R.id.bad);
		email = (TextView) findViewById(R.id.email);
		weixin = (TextView) findViewById(R.id.weixin);
		sendMessage = (RoundButton) findViewById(R.id.sendMessage_btn);
		avator = (CircleImageView) findViewById(R.id.avator);
		vPraise = (LinearLayout) findViewById(R.id.praise_ll);
		vBad = (LinearLayout) findViewById(R.id.bad_ll);
		if (current_employee == null) {
			initEmptyView();
		} else {
			initContent();
		}
		
	}
	
	private void initEmptyView() {
		String val = " - ";
		userName.setText(val);
		tel.setText(val);
		expName.setText(val);
		qq.setText(val);
		shareNum.setText(val);
		accNum.setText(val);
		praise.setText("赞一个："+ val);
		bad.setText("踩一下："+ val);
		email.setText(val);
		weixin.setText(val);
		sendMessage.setVisibility(View.GONE);
	}

	public void itemTelClick(View view) {
		

	}

	private void initContent() {
		userName.setText(current_employee.getEmployee_nick());
		tel.setText(current_employee.getEmployee_tel());
		expName.setText(current_employee.getStore_name());
		qq.setText(current_employee.getQq());
		// Share and receive counts can be null and then show "-"; otherwise they get a "+" prefix,
		// e.g. 5 becomes "+5".
		if (current_employee.getShare_count() != null)
			shareNum.setText("+" + current_employee.getShare_count());
		else
			shareNum.setText("-");
		if (current_employee.getReceive_count() != null)
			accNum.setText("+" + current_employee.getReceive_count());
		else
			accNum.setText("-");
		int fav = current_employee.getFavour_num();
		int tram = current_employee.getTrample_num();
		praise.setText("赞一个："+ fav);
		bad.setText("踩一下："+ tram);
		email.setText(current_employee.getEmail());
		weixin.setText(current_employee.getWeixin());
		if (isMyFriend) { 
			vPraise.setOnClickListener(this);
			vBad.setOnClickListener(this);
			sendMessage.setOnClickListener(this);
		} else {
			View.OnClickListener listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					toast("成为好友才能互相赞/踩哦");
				}
			};
			vPraise.setOnClickListener(listener);
			vBad.setOnClickListener(listener);
				// The text is cleared, so the background drawable chosen below is what shows the
				// request state.
				sendMessage.setText("");
			// addFlag 1 means a request is already pending and 0 means none; any other value
			// leaves the button with no listener and no background set here.
			if (current_employee.getAddFlag() == 1) {
				sendMessage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						toast("等待对方同意");
					}
				});
				sendMessage.setBackgroundResource(R.drawable.btn_friend_wait);
				
			} else if (current_employee.getAddFlag() == 0){
				sendMessage.setBackgroundResource(R.drawable.btn_selector_add_friend);
				sendMessage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The request needs a non-null, connected XMPP client; otherwise a toast
						// is shown and addFlag stays 0, so the user can tap again.
						if (NotificationService.getXMPP() != null && NotificationService.getXMPP().isConnected()) {
							// The flag, background and clickable state change before the request
							// is submitted, so repeated taps cannot send it twice.
							current_employee.setAddFlag(1);
							sendMessage.setBackgroundResource(R.drawable.btn_friend_wait);
							sendMessage.setClickable(false);
							NewFriend newFriend = new NewFriend();
							// The signed-in user is the sender and this employee the receiver;
							// both ids are sent as strings.
							newFriend.setSendId(myself.getEmployee_id()+"");
							newFriend.setSendName(myself.getEmployee_nick());
							newFriend.setReceiveName(current_employee.getEmployee_nick());
							newFriend.setReceiveId(""+current_employee.getEmployee_id());
							newFriend.setType(7);
							newFriend.setSubType(1);
							NotificationService.getXMPP().submitRequset(newFriend, "PCClient", "抢单");
						} else {
							toast("请检查您的网络");
						}
					}
				});
			}
		}
		String logo_uri = current_employee.getLogo();
		// The avatar is loaded only for a non-empty logo; otherwise the layout's default image
		// stays.
		if (!StringUtil.isEmpty(logo_uri)) {
			ImageLoader.getInstance().displayImage( GetImageTask.getURL(logo_uri), avator, ImageTools.getImageOption());
		}
	}

	private void initTitleBar() {
		setTitleText("详细资料");
	}

	private void sendMessage() {
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("notify", getNotificationIQ());
		startActivity(intent);
	}
	
	private NotificationIQ getNotificationIQ() {
		NotificationIQ notify = new NotificationIQ();
		QueryBuilder<NotificationIQ> qb = AppContext.getDaoSession(this).getNotificationIQDao().queryBuilder();
		// Looks for a stored "friend" conversation from this employee to the current user, and
		// reuses the first match.
		qb.where(qb.and(NotificationIQDao.Properties.SendId.eq(current_employee.getEmployee_id()), NotificationIQDao.Properties.ReceiveId.eq(myself.getEmployee_id())), NotificationIQDao.Properties.UserType.eq("friend"));
		// Each qb.list() call runs the query again, so a match costs two queries.
		if (qb.list().size() > 0) {
			notify = qb.list().get(0);
		} else {
			// A new record makes this employee the sender and the current user the receiver, the
			// same direction the query above searched for, so a later visit finds it if it has
			// been saved.
			notify.setSendId(current_employee.getEmployee_id()+"");
			notify.setSendName(current_employee.getEmployee_nick());
			notify.setReceiveId(myself.getEmployee_id()+"");
			notify.setReceiveName(myself.getEmployee_nick());
			notify.setSiteId(0);
			notify.setType(ListViewMsgdapter.NOTI_TYPE_MOBILE_FRIEND);
			notify.setTopStatus(0);
			notify.setUserType("friend");
			notify.setFromUserName(current_employee.getEmployee_name()+"@im.messaging.example/smack");
			notify.setAvatar(current_employee.getLogo());
		}
		return notify;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sendMessage:
				sendMessage();
				break;
			case 100:
				finish();
				break;
		}
		
	}
}
