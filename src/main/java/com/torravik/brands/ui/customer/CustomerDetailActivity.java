/*
 * Shows one customer's profile and offers calls, orders, an activity record, chat, recommendation
 * and order transfer. The customer comes either as a serialized User in the intent or from a
 * server lookup by site and user id. Each resume renders whatever customer is held, then fetches
 * fresh details. A successful fetch replaces the customer, saves it to the local database and
 * renders again. Static helpers choose between a customer's override fields and the base fields,
 * so other screens can resolve the same values.
 */
package com.torravik.brands.ui.customer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.message.ListViewMsgdapter;
import com.torravik.brands.model.api.CustomerApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.AppInfo;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.model.api.dao.NotificationIQDao;
import com.torravik.brands.model.api.dao.User;
import com.torravik.brands.panel.PanelManager;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.common.BrowserActivity;
import com.torravik.brands.ui.dialog.LoadingDialog;
import com.torravik.brands.ui.message.chat.ChatActivity;
import com.torravik.brands.ui.message.transfer.EmployeeListActivity;
import com.torravik.brands.ui.message.transfer.TransferOrderActivity;
import com.torravik.brands.util.Constant;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.LogUtil;
import com.torravik.brands.util.StringUtil;
import com.torravik.brands.util.Utils;
import com.torravik.brands.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youxiachai.ajax.ICallback;

import de.greenrobot.dao.query.QueryBuilder;

@SuppressLint("UseValueOf")
public class CustomerDetailActivity extends BaseActivity {
	public static final String KEY_FROM_MSG = "fromMsg";

	/**
	 * Stays null until the intent supplies it or the detail request succeeds, so every action
	 * checks it first.
	 */
	private User customer;
	private Button vBtnSend;
	private Button vBtnInvite;
	private boolean fromMsg = false;
	private AppInfo appInfo;
	private ProgressDialog dialog;

	private long user_id;
	private long site_id;
	private com.torravik.brands.model.api.json.User loginEmployee;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.loginEmployee = UserAuthHandle.getAuthUserInfo(this);
		customer = (User) getIntent().getSerializableExtra("user");
		user_id = getIntent().getLongExtra("user_id", 0L);
		site_id = getIntent().getLongExtra("site_id", 0L);
		// Either a serialized customer or both non-zero ids are needed; without them there is
		// nothing to display or fetch.
		if(customer == null && (user_id == 0L || site_id == 0L)){
			finish();
			toast("用户为空");
			return;
		}
		fromMsg = getIntent().getBooleanExtra(KEY_FROM_MSG, false);
		setContentView(R.layout.activity_customer_detail_new);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initView();
		getUserDetail(this.site_id, this.user_id);
	}

	public void itemTelClick(View view) {
		if(this.customer == null){
			toast("用户异常");
			return;
		}
		makeCall(getTel(this.customer));
	}

	public void itemOrderClick(View view) {
		if(this.customer == null){
			toast("用户异常");
			return;
		}
		Intent intent = new Intent(this, CustomerOrdersActivity.class);
		intent.putExtra("user_id", new Long(this.customer.getUser_id()));
		startActivity(intent);
	}

	public void itemRecordClick(View view){
		if(this.customer == null){
			toast("用户异常");
			return;
		}
		String url = CustomerApi.CUSTOMER_ACTION_RECORD + this.customer.getUser_id();
		BrowserActivity.showMe(this, url);
	}

	public void btnBehaviorClick(View view) {
		toast("ccc");
	}

	/**
	 * Loads the conversation record whose sender is this customer, whose receiver is the logged-in
	 * employee and whose user type is "weixin". The extra condition passed to where is ANDed with
	 * the first two. If no row matches, a new unsaved record is filled with defaults. Ids are
	 * stored as strings, so user id 42 becomes "42".
	 */
	private NotificationIQ getNotificationIQ(){
		NotificationIQ notify = new NotificationIQ();
		QueryBuilder<NotificationIQ> qb = AppContext.getDaoSession(CustomerDetailActivity.this).getNotificationIQDao().queryBuilder();
		qb.where(qb.and(NotificationIQDao.Properties.SendId.eq(this.customer.getUser_id()),
		NotificationIQDao.Properties.ReceiveId.eq(loginEmployee.getEmployee_id())), NotificationIQDao.Properties.UserType.eq("weixin"));
		// list() runs the query again here, so the first row is read from a second result.
		if (qb.list().size() > 0) {
			notify = qb.list().get(0);
        } else {
        	notify.setSendId( "" + this.customer.getUser_id());
        	notify.setSendName(this.customer.getJx_username());
        	notify.setReceiveId("" + loginEmployee.getEmployee_id());
        	notify.setReceiveName(loginEmployee.getEmployee_name());
        	notify.setSiteId((int)this.customer.getSite_id());
        	notify.setType(ListViewMsgdapter.NOTI_TYPE_WEIXIN_USER);
        	notify.setUserType("weixin");
        	notify.setTopStatus(0);
        	notify.setOpenID(this.customer.getOpen_id());
            notify.setFromUserName(Constant.PC_CLIENT + "@im.chat.example/smack");
            notify.setAvatar(this.customer.getHead_ico());
            notify.setUnReadCnt(0);
        }
		return notify;
	}

	public void btnRecommendClick(View view) {
		if(this.customer == null){
			toast("用户异常");
			return;
		}
		Intent intent = new Intent(this, EmployeeListActivity.class);
		intent.putExtra("notify", getNotificationIQ());
		startActivity(intent);
	}

	/**
	 * When opened with KEY_FROM_MSG set, this button only closes the screen and starts no new chat
	 * screen.
	 */
	public void btnSendMsgClick(View view) {
		if (fromMsg) {
			finish();
			return;
		}
		if(this.customer == null){
			toast("用户异常");
			return;
		}
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("notify", getNotificationIQ());
		startActivity(intent);
	}

	public void btnTransferOrderClick(View view) {
		if(this.customer == null){
			toast("用户异常");
			return;
		}
		Intent intent = new Intent(this, TransferOrderActivity.class);
		intent.putExtra("notify", getNotificationIQ());
		startActivity(intent);
	}

	/**
	 * Does nothing while the customer is null. appInfo must be loaded before setTel, which colors
	 * the phone text from it.
	 */
	public void initView() {
		if(this.customer != null){
			appInfo = PanelManager.getInstance().getAppInfo(this);
		initTitleBar();
		if (!StringUtil.isEmpty(customer.getHead_ico())) {
			CircleImageView cimg = (CircleImageView) findViewById(R.id.user_img);
			ImageLoader.getInstance().displayImage(GetImageTask.getURL(customer.getHead_ico()), cimg, ImageTools.getImageOption()); 
		}
		setWXName();
		setMarkName();
		setTel();
		setLoupan();
		setAddr();
		vBtnSend = (Button) findViewById(R.id.send_btn);
		vBtnInvite = (Button) findViewById(R.id.invite_btn);
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_save_text, menu);
		MenuItem edit = menu.getItem(0);
		edit.setTitle("编辑");
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.action_save: {

			if(this.customer == null){
				toast("用户异常");
				break;
			}
			// Passes the resolved values, the override field or its fallback, so the editor starts
			// from what the screen showed.
			Intent i = new Intent(this, CustomerEditActivity.class);
			i.putExtra("name", getMarkName(this.customer));
			i.putExtra("phone", getTel(this.customer));
			i.putExtra("loupan", getLoupan(this.customer));
			i.putExtra("address", getAddr(this.customer));
			i.putExtra("user_id", this.customer.getUser_id());
			i.putExtra("is_partner", false);
			startActivity(i);

			break;
		}
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Prefers the override address and falls back to the contact address; null becomes "", so
	 * callers never get null.
	 */
	public static String getAddr(User customer){
		String temp = customer.getRe_address();
		if (StringUtil.isEmpty(temp)) {
			temp = customer.getContact_addr();
		}
		if (temp == null) {
			temp = "";
		}
		return temp;
	}

	private void setAddr() {
		String temp = getAddr(customer);
		if (StringUtil.isEmpty(temp)) {
			temp = " - ";
		}
		TextView vAddr = (TextView) findViewById(R.id.activity_customer_addr_tv);
		vAddr.setText(temp);
	}

	/**
	 * Uses the same fallback rule as getAddr: the override field if it is non-empty, otherwise the
	 * base field, otherwise "".
	 */
	public static String getLoupan(User customer){
		String lp = customer.getRe_loupan();
		if (StringUtil.isEmpty(lp)) {
			lp = customer.getLoupan();
		}
		if (lp == null){
			lp = "";
		}
		return lp;
	}

	private void setLoupan() {
		String lp = getLoupan(customer);
		if (StringUtil.isEmpty(lp)) {
			lp = " - ";
		}

		TextView vLoupan = (TextView) findViewById(R.id.activity_customer_loupan_tv);
		vLoupan.setText(lp);
	}

	/**
	 * Example: an empty override mobile and a null base mobile give "", which setTel shows as " -
	 * " and makeCall ignores.
	 */
	public static String getTel(User customer){
		String tel = customer.getRe_mobile();
		if (StringUtil.isEmpty(tel)) {
			tel = customer.getMobile();
		}
		if (tel == null) {
			tel = "";
		}
		return tel;
	}

	private void setTel() {
		String tel = getTel(customer);
		if (StringUtil.isEmpty(tel)) {
			tel = " - ";
		}

		TextView vTel = (TextView) findViewById(R.id.activity_customer_tel_tv);
		vTel.setText(tel);
		vTel.setTextColor(Color.parseColor(appInfo.getButton_color()));
	}

	public static String getMarkName(User customer){
		String mark = customer.getRe_username();
		if (StringUtil.isEmpty(mark)) {
			mark = customer.getTrue_name();
		}
		if (mark == null){
			mark = "";
		}
		return mark;
	}

	private void setMarkName() {
		String mark = getMarkName(customer);
		// A plain equals check is enough because getMarkName never returns null.
		if (mark.equals("")) {
			mark = " - ";
		}
		TextView vName = (TextView) findViewById(R.id.activity_customer_mark_tv);
		vName.setText(mark);
	}

	private void setWXName() {
		String name = customer.getJx_username();
		if (name == null) {
			name = "";
		}
		// Drops only the first prefix, so "WX_abc" displays as "abc".
		name = name.replaceFirst("WX_", "");
		((TextView) findViewById(R.id.activity_customer_detail_wx_name_tv))
				.setText(name);
		((TextView) findViewById(R.id.activity_customer_detail_from_tv))
				.setText(" - ");
	}

	private void initTitleBar() {
		setTitleText("顾客详情");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(this.customer == null){
			finish();
		}else{
			initView();
		}

	}

	/**
	 * An empty number returns silently. Otherwise the user must confirm in a dialog, and
	 * ACTION_CALL then dials at once rather than opening the dialer, which requires the CALL_PHONE
	 * permission.
	 */
	private void makeCall(final String tel) {
		// call tel
		if (Utils.isEmpty(tel)) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("拨打电话");
		builder.setMessage("确定拨打: " + tel + " 吗?");
		builder.setPositiveButton("是",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						dialog.dismiss();
						Uri uri = Uri.parse("tel:" + tel);
						Intent intent = new Intent();
						intent.setAction("android.intent.action.CALL");
						intent.setData(uri);
						startActivity(intent);
					}
				});
		builder.setNegativeButton("否",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	public void getUserDetail(long site_id, long user_id) {
		// The dialog is kept in a field so both callbacks can dismiss it.
		dialog = LoadingDialog.show(this, "请稍后..");
		int employeeId = UserAuthHandle.getAuthUserInfo(this).getEmployee_id();
		CustomerApi.getUserDetail(CustomerDetailActivity.this, employeeId,
				site_id, user_id, new ICallback<CustomerApi.UserDetail>() {

					@Override
					public void onSuccess(CustomerApi.UserDetail detail, Enum<?> type, AjaxStatus status) {
						if(dialog != null && dialog.isShowing()){
							dialog.dismiss();
						}

						// Both HTTP 200 and the body's own status flag must hold. Any other reply
						// only closes the dialog and leaves the current view as it is.
						if (status.getCode() == 200 && detail.status) {
							customer = detail.result;
							// Saving the fetched customer to the local database lets later lookups
							// read the refreshed record.
							AppContext.getDaoSession(AppContext.mContext).getUserDao().insertOrReplace(customer);
							initView();
						}
					}

					@Override
					public void onError(int code, String message) {
						LogUtil.debug("BaseActivity", "获取联系人异常:");
						if(dialog != null && dialog.isShowing()){
							dialog.dismiss();
						}
					}
				});
	}

}
