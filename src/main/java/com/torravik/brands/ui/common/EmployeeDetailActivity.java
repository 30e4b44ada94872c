/*
 * Shows an employee's profile: onCreate reads the ID from the intent, getEmployeeInfo asks the
 * server for it, and a good reply is passed to showEmployee, which fills the shared friend-detail
 * layout. An empty reply, a reply whose status is false, or an error in the request ends in a
 * toast, and the fields are left unfilled.
 */
package com.torravik.brands.ui.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.EmployeeFriendApi;
import com.torravik.brands.model.api.dao.EmployeeFriend;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.StringUtil;
import com.torravik.brands.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youxiachai.ajax.ICallback;

/**
 * 导购员资料：新的好友列表里点开的请求人，按 EMPLOYEE_ID_KEY 从服务器取其资料。
 */
public class EmployeeDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_detail);
		setTitleText("详细资料");
		// Hides the send-message button in the shared layout.
		findViewById(R.id.sendMessage_btn).setVisibility(View.GONE);
		// 共用好友详情的布局，这里不拨号
		((View) findViewById(R.id.tel).getParent()).setOnClickListener(null);
		// A missing extra yields 0, and that 0 is still sent as the employee ID.
		getEmployeeInfo(getIntent().getLongExtra("EMPLOYEE_ID_KEY", 0L));
	}

	private void getEmployeeInfo(long employeeId) {
		EmployeeFriendApi.getEmployeeInfo(this, employeeId, new ICallback<String>() {

			@Override
			public void onSuccess(String result, Enum<?> type, AjaxStatus status) {
				// An empty body gets the same toast as a network error.
				if (StringUtil.isEmpty(result)) {
					toast("网络不给力");
					return;
				}
				JSONObject map = JSON.parseObject(result);
				// getBooleanValue reads a missing status as false, so such a reply shows statusMsg
				// as the toast text.
				if (!map.getBooleanValue("status")) {
					toast(map.getString("statusMsg"));
					return;
				}
				// Converts the result object into an EmployeeFriend before filling the views.
				showEmployee(map.getObject("result", EmployeeFriend.class));
			}

			@Override
			public void onError(int code, String message) {
				toast("网络不给力");
			}
		});
	}

	private void showEmployee(EmployeeFriend employee) {
		((TextView) findViewById(R.id.userName)).setText(employee.getEmployee_nick());
		((TextView) findViewById(R.id.tel)).setText(employee.getEmployee_tel());
		((TextView) findViewById(R.id.exp_name)).setText(employee.getStore_name());
		((TextView) findViewById(R.id.qq)).setText(employee.getQq());
		((TextView) findViewById(R.id.email)).setText(employee.getEmail());
		((TextView) findViewById(R.id.weixin)).setText(employee.getWeixin());
		((TextView) findViewById(R.id.share_num)).setText(employee.getShare_count() + "");
		((TextView) findViewById(R.id.acc_num)).setText(employee.getReceive_count() + "");
		((TextView) findViewById(R.id.praise)).setText(employee.getFavour_num() + "");
		((TextView) findViewById(R.id.bad)).setText(employee.getTrample_num() + "");
		// The counts above become text by appending an empty string. The avatar is requested only
		// when a logo path is present; otherwise the avatar view is left untouched.
		if (!StringUtil.isEmpty(employee.getLogo())) {
			ImageLoader.getInstance().displayImage(GetImageTask.getURL(employee.getLogo()),
					(CircleImageView) findViewById(R.id.avator), ImageTools.getImageOption());
		}
	}
}
