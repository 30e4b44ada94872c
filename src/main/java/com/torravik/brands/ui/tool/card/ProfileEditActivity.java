package com.torravik.brands.ui.tool.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.CardApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.customer.CustomerOrderInputActivity;
import com.torravik.brands.util.StringUtil;
import com.youxiachai.ajax.ICallback;

/**
 * 会员卡录入订单前确认持卡人姓名和手机 (CardApi.modifyUserInfo), 然后进入会员卡订单录入 (CustomerOrderInputActivity, type "memberCard"),
 * 保存后的结果经 onNewIntent 回到 MemberInfoActivity
 */
public class ProfileEditActivity extends BaseActivity implements View.OnClickListener {

	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_TYPE = "type";
	private static final String KEY_NAME = "re_username";
	private static final String KEY_MOBILE = "re_mobile";
	private static final String KEY_CODE = "card_code";

	private long userId;
	private String cardCode;
	private EditText vName, vMobile;

	public static void showMe(Activity act, Long userId, int type, String name, String mobile, String cardCode) {
		Intent intent = new Intent(act, ProfileEditActivity.class);
		intent.putExtra(KEY_USER_ID, userId);
		intent.putExtra(KEY_TYPE, type);
		intent.putExtra(KEY_NAME, name);
		intent.putExtra(KEY_MOBILE, mobile);
		intent.putExtra(KEY_CODE, cardCode);
		act.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_edit);
		setTitleText("持卡人信息");
		userId = getIntent().getLongExtra(KEY_USER_ID, -1L);
		vName = (EditText) findViewById(R.id.profile_name_et);
		vName.setText(getIntent().getStringExtra(KEY_NAME));
		vMobile = (EditText) findViewById(R.id.profile_mobile_et);
		vMobile.setText(getIntent().getStringExtra(KEY_MOBILE));
		cardCode = getIntent().getStringExtra(KEY_CODE);
		((TextView) findViewById(R.id.profile_card_tv)).setText(cardCode);
		findViewById(R.id.profile_next_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final String name = vName.getText().toString().trim();
		final String mobile = vMobile.getText().toString().trim();
		if (StringUtil.isEmpty(name) || StringUtil.isEmpty(mobile)) {
			toast("请填写姓名和手机");
			return;
		}
		// 先保存持卡人姓名和手机, 再进入订单录入
		CardApi.modifyUserInfo(this, UserAuthHandle.getAuthUserInfo(this).getEmployee_id(), cardCode, name, mobile,
				new ICallback<String>() {
					@Override
					public void onSuccess(String result, Enum<?> source, AjaxStatus status) {
						JSONObject json = StringUtil.isEmpty(result) ? null : JSON.parseObject(result);
						if (json != null && json.getBooleanValue("status")) {
							CustomerOrderInputActivity.showMe(ProfileEditActivity.this, userId, "memberCard", name, mobile);
							finish();
						} else {
							toast(json == null ? "网络不给力" : json.getString("statusMsg"));
						}
					}

					@Override
					public void onError(int code, String message) {
						toast("网络不给力");
					}
				});
	}
}
