/*
 * Shows one customer passed in the intent as a serialized "user" extra, fills name, phone,
 * address, email and remark fields, and routes taps to nickname or remark editing, chat,
 * recommendation or the order list. onCreate reads the login employee and the customer, then calls
 * initView only when a customer is present. Chat and recommend both carry a NotificationIQ
 * conversation record that getNotificationIQ either finds in the local database or builds from the
 * customer and employee. When an edit screen returns, onActivityResult reloads the customer by id
 * from the local database and calls initView again so the fields show the stored values.
 */
package com.torravik.brands.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.message.ListViewMsgdapter;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.model.api.dao.NotificationIQDao;
import com.torravik.brands.model.api.dao.User;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.message.chat.ChatActivity;
import com.torravik.brands.ui.recommend.RecommendListActivity;
import com.torravik.brands.ui.tool.order.OrderListActivity;
import com.torravik.brands.util.Constant;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.dao.query.QueryBuilder;

public class CustomerDetailActivity_backup extends BaseActivity implements
		View.OnClickListener {

	private ImageView recommend;
	private com.torravik.brands.model.api.json.User loginEmployee;
	private TextView userName, remark, address, community, phone;
	
	private RelativeLayout addressLay, remarkLay, userNameLay,
			communityLay, chatLay, orderLay;// 设置用户信息布局
	private User customer;
	/**
	 * True when opened from the message screen; the two chat actions then close this screen to go
	 * back there instead of opening another ChatActivity.
	 */
	private boolean fromMsg = false;

	private ImageView sendMessage;// 发起聊天

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_detail);
		initTitleBar();
		loginEmployee = UserAuthHandle.getAuthUserInfo(this);
		customer = (User) getIntent().getSerializableExtra("user");
		// Finishing here means initView never runs without a customer, so every later use of
		// customer sees a non-null value.
		if (customer == null) {
			finish();
		} else {
			fromMsg = getIntent().getBooleanExtra("fromMsg", false);
			initView();
		}
	}

	/**
	 * Runs on create and again after each edit returns; every call looks the views up again and
	 * overwrites their text and listeners, so repeated calls do not stack listeners.
	 */
	public void initView() {
		// 判断用户昵称是否为空，如果为空，显示用户名
		 String u_remark = customer.getRemark(); 
		 String u_username =customer.getJx_username();
		 String u_nick= customer.getUser_nickname();
		 if(StringUtil.isEmpty(u_nick)){
		 u_nick = u_username;
		 }
		
		address = (TextView) findViewById(R.id.customer_addr_show);
		address.setText(customer.getContact_addr());
		phone = (TextView) findViewById(R.id.customer_phone_show);
		phone.setText(customer.getMobile());
		userName = (TextView) findViewById(R.id.customer_name_show);
		userName.setText(u_nick);
		remark = (TextView) findViewById(R.id.customer_note_show);
		remark.setText(u_remark);
		community = (TextView) findViewById(R.id.customer_communi_show);
		community.setText(customer.getEmail());
		// 头像
		if (!TextUtils.isEmpty(customer.getHead_ico())) {
			ImageView imgView = (ImageView) findViewById(R.id.user_img);
			ImageLoader.getInstance().displayImage(
					GetImageTask.getURL(customer
							.getHead_ico()), imgView, ImageTools.getImageOption());
		}
		addressLay = (RelativeLayout) findViewById(R.id.customer_addr_modify);
		addressLay.setOnClickListener(this);
		remarkLay = (RelativeLayout) findViewById(R.id.customer_remark_modify);
		remarkLay.setOnClickListener(this);
		userNameLay = (RelativeLayout) findViewById(R.id.customer_name_modify);
		userNameLay.setOnClickListener(this);
		communityLay = (RelativeLayout) findViewById(R.id.customer_commun_modify);
		communityLay.setOnClickListener(this);
		chatLay = (RelativeLayout) findViewById(R.id.lay_chat);
		chatLay.setOnClickListener(this);
		orderLay = (RelativeLayout) findViewById(R.id.lay_order);
		orderLay.setOnClickListener(this);
		sendMessage = (ImageView) findViewById(R.id.sendMessage);
		sendMessage.setOnClickListener(this);
		recommend = (ImageView) findViewById(R.id.recommend);
		recommend.setOnClickListener(this);
	}

	private void initTitleBar() {
	}

	/**
	 * 发起聊天
	 */
	private void sendMessage() {
		Intent intent = new Intent(CustomerDetailActivity_backup.this,
				ChatActivity.class);
		intent.putExtra("notify", getNotificationIQ());
		startActivity(intent);
	}

	/**
	 * 发起推荐
	 */
	private void recommend() {
		Intent intent = new Intent(CustomerDetailActivity_backup.this,
				RecommendListActivity.class);
		intent.putExtra("notify", getNotificationIQ());
		startActivity(intent);
	}

	/**
	 * 获得NotificationIQ
	 */
	private NotificationIQ getNotificationIQ() {
		NotificationIQ notify = new NotificationIQ();
		QueryBuilder<NotificationIQ> qb = AppContext.getDaoSession(
				CustomerDetailActivity_backup.this).getNotificationIQDao()
				.queryBuilder();
		qb.where(qb.and(NotificationIQDao.Properties.SendId.eq(customer.getId()),
				NotificationIQDao.Properties.ReceiveId.eq(loginEmployee
						.getEmployee_id())),NotificationIQDao.Properties.UserType.eq("weixin"));
		if (qb.list().size() > 0) {
			notify = qb.list().get(0);
		} else {
			// No match: fills a new record that is only returned, not inserted; for a customer
			// with id 42 SendId becomes the string "42".
			notify.setSendId(customer.getId() + "");
			notify.setSendName(customer.getJx_username());
			notify.setReceiveId(loginEmployee.getEmployee_id() + "");
			notify.setReceiveName(loginEmployee.getEmployee_name());
			// The site id is narrowed to int, so a value outside the int range would wrap.
			notify.setSiteId((int) customer.getSite_id());
			notify.setType(ListViewMsgdapter.NOTI_TYPE_WEIXIN_USER);
			notify.setUserType("weixin");
			notify.setTopStatus(0);
			notify.setOpenID(customer.getOpen_id());
			notify.setFromUserName(Constant.PC_CLIENT
					+ "@im.example/smack");
			notify.setAvatar(customer.getHead_ico());
		}
		return notify;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode and resultCode are ignored, so a cancelled edit also triggers the reload; it
		// uses the local id of the customer already shown.
		customer = AppContext.getDaoSession(CustomerDetailActivity_backup.this)
				.getUserDao().load(customer.getId());
		initView();
	}

	private void showEditUserNickname() {// 修改用户昵称
		Intent intent = new Intent(CustomerDetailActivity_backup.this,
				EditCustomerProfileActivity.class);
		intent.putExtra("TYPE_KEY", EditCustomerProfileActivity.FLAG_EDIT_NICK);
		intent.putExtra("USER_KEY", customer);
		// Request codes 1 here and 2 for the remark are never told apart, because the result
		// handler treats every return the same way.
		startActivityForResult(intent, 1);
	}

	private void showEditUserRemark() {// 修改用户备注
		Intent intent = new Intent(CustomerDetailActivity_backup.this,
				EditCustomerProfileActivity.class);
		intent.putExtra("TYPE_KEY", EditCustomerProfileActivity.FLAG_EDIT_REMARK);
		intent.putExtra("USER_KEY", customer);
		startActivityForResult(intent, 2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The literal id 100 closes the screen; it is not one of the layout ids found in initView.
		case 100:
			finish();
			break;
		case R.id.customer_name_modify:
			showEditUserNickname();
			break;
		case R.id.customer_remark_modify:
			showEditUserRemark();
			break;
		case R.id.lay_chat:
			if (fromMsg) {
				finish();
			} else {
				sendMessage();
			}
			break;
		case R.id.lay_order:
			// No extras are added, so the order list gets nothing from this screen that names the
			// customer.
			Intent orderIntent = new Intent(CustomerDetailActivity_backup.this,
					OrderListActivity.class);
			startActivity(orderIntent);
			break;
		case R.id.sendMessage:
			if (fromMsg) {
				finish();
			} else {
				sendMessage();
			}
			break;
		case R.id.recommend:
			recommend();
			break;
		}
	}

}
