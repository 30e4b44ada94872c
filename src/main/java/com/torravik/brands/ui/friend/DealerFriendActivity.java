/*
 * Lists the dealer friends for the signed-in employee's dealer, fetched once when the screen
 * opens. When opened with isRecommend true and a NotificationIQ "notify" extra, it works as a
 * picker. Tapping a dealer checks connectivity and asks for confirmation, then sends a
 * recommendation request over XMPP and finishes with result code 8738. The request is built from
 * the notification with sender and receiver swapped. Without that extra, taps on rows do nothing.
 */
package com.torravik.brands.ui.friend;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.friend.DealerFriendsListAdapter;
import com.torravik.brands.model.api.EmployeeFriendApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.model.api.json.DealerInfo;
import com.torravik.brands.model.api.json.RecommendRequest;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.message.transfer.TransferOrderActivity;
import com.torravik.brands.util.NetworkUtil;
import com.torravik.client.NotificationService;
import com.youxiachai.ajax.ICallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class DealerFriendActivity extends BaseActivity {
	private ListView mListView;
	private DealerFriendsListAdapter mAdapter;
	private ProgressBar mProgressBar;
	private List<DealerInfo> mListItem;
	/**
	 * Non-null only in recommend mode, and it gates every item click.
	 */
	private NotificationIQ notify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dealer_friend);
		initTitleBar();
		initView();
		getDealerInfoList();
	}

	public void initView() {
		// The notify extra is read only when the isRecommend flag is also set.
		if (getIntent().getBooleanExtra("isRecommend", false)) {
			notify = (NotificationIQ) this.getIntent().getSerializableExtra("notify");
		}
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mListItem = new ArrayList<DealerInfo>();
		mAdapter = new DealerFriendsListAdapter(this, mListItem);
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				if (notify != null) {
					// The dialog opens only when the network check passes and the XMPP client
					// exists and is connected; otherwise an error toast is shown.
					if (NetworkUtil.detect(DealerFriendActivity.this)
							&& NotificationService.getXMPP() != null
							&& NotificationService.getXMPP().isConnected()) {
						new AlertDialog.Builder(DealerFriendActivity.this)
								.setTitle("推荐提示")
								.setMessage(
										"确定推荐用户给"
												+ mListItem.get(position)
														.getDealer_name_cn())
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												dialog.dismiss();
												RecommendRequest recomRequest = new RecommendRequest();
												// The notification's receiver becomes the sender and
												// its sender the receiver, so the request goes back
												// to whoever sent the original notification.
												recomRequest.setSendId(notify
														.getReceiveId());
												recomRequest.setSendName(notify
														.getReceiveName());
												recomRequest
														.setReceiveName(notify
																.getSendName());
												recomRequest
														.setReceiveId(notify
																.getSendId());
												recomRequest
														.setType(8);
												recomRequest
														.setDealerId(notify
																.getDealerId());
												recomRequest.setDomain(notify
														.getDomain());
												recomRequest.setSiteId(notify
														.getSiteId());
												// Dealer, domain, site, OpenID and user type are
												// copied unchanged from the notification.
												recomRequest
														.setOpenID(notify
																.getOpenID());
												recomRequest
														.setUserType(notify
																.getUserType());
												// The recommended dealer is the row tapped, read
												// through the final position captured when the click
												// happened.
												recomRequest
														.setRecommendId(mListItem
																.get(position)
																.getDealer_id());
												recomRequest
														.setSubType(2);
												NotificationService
														.getXMPP()
														.submitRequset(
																recomRequest,
																"PCClient",
																"推荐");
												 // The Intent carries no extras, so the caller gets
												 // only the result code.
												 Intent intent=new
												 Intent(DealerFriendActivity.this,
												 TransferOrderActivity.class);
												 setResult(8738,
												 intent);
												 // Finishes right after submitting, without waiting
												 // for any reply over XMPP.
												 DealerFriendActivity.this.finish();
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												// Cancel only closes the dialog; the list stays open
												// for another choice.
												dialog.dismiss();
											}
										}).show();
					} else {
						Toast.makeText(DealerFriendActivity.this,
								"网络连接错误，请检查你的网络设置", Toast.LENGTH_SHORT).show();
					}

				}
			}
		});
	}

	private void initTitleBar() {
		setTitleText("经销商好友");
	}

	private void getDealerInfoList() {
		EmployeeFriendApi
				.getDealerInfoList(
						this,
						UserAuthHandle.getAuthUserInfo(this).getEmployee_id(),
						UserAuthHandle.getAuthUserInfo(this).getDealer_id(),
						new ICallback<EmployeeFriendApi.DealerFriendResult>() {

							@Override
							public void onSuccess(
									EmployeeFriendApi.DealerFriendResult result,
									Enum<?> type,
									AjaxStatus status) {
								mProgressBar.setVisibility(View.GONE);
								if (status.getCode() == HttpsURLConnection.HTTP_OK
										&& result.status) {
									// The adapter receives the same list instance, so click
									// positions index into the rows on screen.
									mListItem = Arrays.asList(result.result);
									mAdapter.setListItems(mListItem);
									mAdapter.notifyDataSetChanged();
									// An empty result still replaces the list and adds a "no data"
									// toast.
									if (mListItem.size() < 1) {
										toast("无数据");
									}
								}
							}

							@Override
							public void onError(int errorCode, String message) {
								// Errors only hide the progress bar; the list stays empty and no
								// message appears.
								mProgressBar.setVisibility(View.GONE);
							}
						});
	}

}
