package com.torravik.brands.ui.recommend;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.friend.FriendListAdapter;
import com.torravik.brands.model.api.dao.EmployeeFriend;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.model.api.json.RecommendRequest;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.util.NetworkUtil;
import com.torravik.client.NotificationService;

import java.util.List;

/**
 * 推荐顾客给导购员好友：列出本地好友，确认后把顾客（extra "notify"）推荐给所选好友。
 */
public class RecommendListActivity extends BaseActivity {

	private NotificationIQ notify;
	private List<EmployeeFriend> friends;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_ranking);
		setTitleText("推荐给好友");
		notify = (NotificationIQ) getIntent().getSerializableExtra("notify");
		friends = AppContext.getDaoSession(this).getEmployeeFriendDao().loadAll();
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(new FriendListAdapter(this, friends));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				if (!NetworkUtil.detect(RecommendListActivity.this) || NotificationService.getXMPP() == null
						|| !NotificationService.getXMPP().isConnected()) {
					toast("网络连接错误，请检查你的网络设置");
					return;
				}
				new AlertDialog.Builder(RecommendListActivity.this).setTitle("推荐提示")
						.setMessage("确定推荐用户给" + friends.get(position).getEmployee_nick())
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
								recommend(friends.get(position));
							}
						}).setNegativeButton("取消", null).show();
			}
		});
	}

	private void recommend(EmployeeFriend friend) {
		RecommendRequest recomRequest = new RecommendRequest();
		recomRequest.setSendId(notify.getReceiveId());
		recomRequest.setSendName(notify.getReceiveName());
		recomRequest.setReceiveName(notify.getSendName());
		recomRequest.setReceiveId(notify.getSendId());
		recomRequest.setType(8);
		recomRequest.setDealerId(notify.getDealerId());
		recomRequest.setDomain(notify.getDomain());
		recomRequest.setSiteId(notify.getSiteId());
		recomRequest.setOpenID(notify.getOpenID());
		recomRequest.setUserType(notify.getUserType());
		recomRequest.setRecommendId(friend.getEmployee_id());
		recomRequest.setSubType(1);
		NotificationService.getXMPP().submitRequset(recomRequest, "PCClient", "推荐");
		setResult(8738);
		finish();
	}
}
