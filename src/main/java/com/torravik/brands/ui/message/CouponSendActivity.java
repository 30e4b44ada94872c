/*
 * Lets the user pick one of the employee's coupons to send in chat. onResume loads the coupons
 * only while the list is still empty, and a successful response replaces the list and hands it to
 * the adapter. A tap builds a text with the coupon description and its validity range. It returns
 * that text, the coupon id and the incoming action extra to the calling activity under result code
 * 100, then finishes.
 */
package com.torravik.brands.ui.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.message.CouponSendAdapter;
import com.torravik.brands.model.api.UserApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.json.ChatCoupon;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.message.chat.ChatActivity;
import com.torravik.brands.util.DateStyle;
import com.torravik.brands.util.DateUtil;
import com.torravik.brands.util.Utils;
import com.youxiachai.ajax.ICallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 聊天优惠券   点击后返回优惠券内容、有效期和优惠券id
 */
@SuppressLint("NewApi")
public class CouponSendActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private String action;
	private ListView vcoupon;
	/**
	 * Starts empty so the first onResume triggers loading; once a response has filled it, later
	 * resumes make no request.
	 */
	private List<ChatCoupon> couponList=new ArrayList<ChatCoupon>();
	private CouponSendAdapter couponItemAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_send);
		action = getIntent().getStringExtra("action");
		initView();
		initTitleBar();
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (Utils.listIsNullOrEmpty(couponList)) {
			loadData();
		}

	}
	
	private void initView(){
		vcoupon=(ListView) findViewById(R.id.coupon_lv);
		vcoupon.setOnItemClickListener(this);
		couponItemAdapter = new CouponSendAdapter(this, couponList);
		vcoupon.setAdapter(couponItemAdapter);
		
	}
	
	private void initTitleBar() {
		setTitleText("优惠券");
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Start and end times are converted from the full timestamp style to the short date style,
		// then joined with a hyphen to form the validity range.
		String startdate=DateUtil.StringToString(couponList.get(position).getStart_time(), DateStyle.YYYY_MM_DD_HH_MM_SS, DateStyle.YYYY_M_D_EN);
		String enddate=DateUtil.StringToString(couponList.get(position).getEnd_time(), DateStyle.YYYY_MM_DD_HH_MM_SS, DateStyle.YYYY_M_D_EN);
		Intent intent = new Intent(CouponSendActivity.this, ChatActivity.class);
		// A br tag separates the description from the validity line inside the single value extra.
		intent.putExtra("value","优惠券: "+couponList.get(position).getDesc()+"<br/>有效期:"+startdate+"-"+enddate);
		intent.putExtra("codeId", couponList.get(position).getId());
		intent.putExtra("action", action);
		// Result code 100 and these extras go back to the activity that started this one for a
		// result.
		setResult(100, intent);
		finish();
		
		
		
	}
	
	/**
	 * 加载数据
	 */
	private void loadData(){

		UserApi.getCoupon(this, UserAuthHandle.getAuthUserInfo(this).getEmployee_id(),
				new ICallback<UserApi.CouponList>() {

					// Errors are ignored, so the list stays empty and the next onResume requests
					// it again.
					@Override
					public void onError(int errType, String errMsg) {
					}

					@Override
					public void onSuccess(UserApi.CouponList result, Enum<?> type, AjaxStatus status) {
						if (status.getCode() == 200) {
							if (result.status) {
								// Arrays.asList wraps the response array; couponList and the
								// adapter now share this list, so onItemClick indexes the same
								// rows the user sees.
								couponList=Arrays.asList(result.result);
								couponItemAdapter.setList(couponList);
							}
						}
					}
				});

	
	}

}
