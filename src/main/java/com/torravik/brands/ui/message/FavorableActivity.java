/*
 * Shows the store's coupons and returns the chosen one to chat. initView first fills the list from
 * coupons cached in the local DAO, so saved entries appear before any network reply. getCouponList
 * then fetches the store's coupons. A non-empty response replaces the adapter's list and is
 * written back to the DAO, ready for the next visit. A tap builds a short HTML description of the
 * coupon and returns it with the coupon id under this class's result code.
 */
package com.torravik.brands.ui.message;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.message.ListViewFavorableAdapter;
import com.torravik.brands.model.api.CouponApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.Coupon;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.dialog.LoadingDialog;
import com.torravik.brands.ui.message.chat.ChatActivity;
import com.youxiachai.ajax.ICallback;

import java.util.Arrays;
import java.util.List;

/**
 * 文件描述:优惠券列表行为类<br>
 */
@SuppressLint("UseValueOf")
public class FavorableActivity extends BaseActivity {

	/**
	 * Hides Activity.RESULT_OK inside this class; the value 0x82 is 130.
	 */
	public static final int RESULT_OK = 0x82;
	
	/**
	 * Controls the loading dialog in getCouponList: it is shown and dismissed only when count is
	 * 0, and initView sets count to 1.
	 */
	private int count;
	
	/**
	 * 优惠券列表适配器
	 */
	private ListViewFavorableAdapter couponAdapter;
	/**
	 * 优惠券集合
	 */
	private List<Coupon> couponList;
	private ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorable_list);

		initData();
		initTitleBar();
		initView();
		getCouponList();
	}

	private void initData() {
		dialog = new ProgressDialog(FavorableActivity.this);
	}

	private void initView() {
		count = 1;
		// Loads every coupon row saved by earlier fetches, so the list shows before the request
		// completes.
		couponList = AppContext.getDaoSession(this).getCouponDao().loadAll();
		if(couponList.size()>0){
			count = 1;
		}
		couponAdapter = new ListViewFavorableAdapter(couponList, this,
				R.layout.favorable_listitem_1);
		ListView couponListView = (ListView) findViewById(R.id.favorable_list);
		couponListView.setAdapter(couponAdapter);
		couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Type 1 adds a minimum-spend line from getMin_amount; every other type gets the
				// direct-use wording. For example, a type 1 coupon worth 50 with a minimum of 200
				// gives 50 in red, a br tag, then the line with 200 in red.
				int type = couponList.get(position).getCoupon_type();
				StringBuilder buff = new StringBuilder();
				buff.append("<font color=\"#ff0000\">")
					.append(String.valueOf(couponList.get(position).getCoupon_value()))
					.append("</font>")
					.append("元优惠券")
					.append("<br/>");
				if(type == 1){
					buff.append("消费满<font color=\"#ff0000\">")
					.append(couponList.get(position).getMin_amount())
					.append("</font>元抵用一张");
				}else{
					buff.append("消费则直接抵用一张");
				}
				Intent intent = new Intent(FavorableActivity.this,
						ChatActivity.class);
				intent.putExtra("value", buff.toString());
				// The id is sent as a string built from getId.
				intent.putExtra("codeId", ""+couponList.get(position).getId());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void initTitleBar() {
		setTitleText("优惠券");
	}

	private void getCouponList() {
		if(count==0){
		dialog =LoadingDialog.show(FavorableActivity.this, "正在查询");
		}
		CouponApi.getCouponList(FavorableActivity.this,
				UserAuthHandle.getAuthUserInfo(this).getStore_id(),
				new ICallback<CouponApi.CouponList>() {

					@Override
					public void onSuccess(CouponApi.CouponList result,
							Enum<?> type, AjaxStatus status) {
						if(count==0){
							dialog.dismiss();
						}
						if (status.getCode() == 200) {
							if (result.status) {
								// An empty response array leaves the cached list on screen and
								// writes nothing to the DAO.
								if (Arrays.asList(result.result).size() > 0) {
									couponList = Arrays.asList(result.result);
									couponAdapter.setListItems(couponList);
									couponAdapter.notifyDataSetChanged();
									// insertOrReplace writes over a row with the same key, so
									// fetching the same coupon again updates it instead of adding
									// a copy.
									for (int i = 0; i < result.result.length; i++) {
										AppContext
												.getDaoSession(
														FavorableActivity.this)
												.getCouponDao()
												.insertOrReplace(result.result[i]);
									}
								}
							} else {
								// A false status shows the server's statusMsg; a non-200 HTTP code
								// shows nothing at all.
								Toast.makeText(FavorableActivity.this,
										result.statusMsg, Toast.LENGTH_SHORT)
										.show();
							}

						}

					}

					@Override
					public void onError(int errType, String errMsg) {
						if(count==0){
							dialog.dismiss();
						}
						
						// After a failed connection the cached list stays visible and only a toast
						// is shown.
						Toast.makeText(FavorableActivity.this, "服务器连接失败",
								Toast.LENGTH_SHORT).show();
					}

				});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
