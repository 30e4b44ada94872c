/*
 * Shows a list of canned phrases, first from the local DAO cache and then refreshed from the
 * server, and returns the tapped phrase to the caller. onCreate runs initView, which loads cached
 * rows and sets count to 1 if any exist, and then getPhrase. getPhrase shows a loading dialog only
 * when the cache was empty and dismisses it under the same test on each exit path. A successful
 * response replaces the adapter's list and writes every row back to the cache, and picking an item
 * finishes with result code 33 and the phrase under "content".
 */
package com.torravik.brands.ui.message;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.tool.ListViewPhraseAdapter;
import com.torravik.brands.model.api.UserApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.HuaShu;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.dialog.LoadingDialog;
import com.torravik.brands.ui.message.chat.ChatActivity;
import com.youxiachai.ajax.ICallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhraseActivity extends BaseActivity {

	private ListView mPhraseList;
	private ListViewPhraseAdapter lvPhraseAdapter;
	private List<HuaShu> phraseList;
	private ProgressDialog dialog;
	/**
	 * Stays 0 unless initView finds cached phrases, then 1; it decides whether the blocking
	 * loading dialog is shown and dismissed, so the dialog only appears when there is nothing to
	 * display yet.
	 */
	private int count;
	private Context context;
	private int sid;
	/**
	 * Hides the inherited Activity.RESULT_OK inside this class, so callers must compare the result
	 * code against 33, not the framework value.
	 */
	public static final int RESULT_OK = 33;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phrase_list);
		context = this;

		initTitleBar();
		initView();
		// Must come after initView, because getPhrase reads count and lvPhraseAdapter, which
		// initView sets.
		getPhrase();
		initData();
	}

	public void initView() {
		// This instance is only replaced by LoadingDialog.show when count is 0; with cached data
		// it is never shown or dismissed.
		dialog = new ProgressDialog(this);
		mPhraseList = (ListView) findViewById(R.id.list_product);
		phraseList = new ArrayList<HuaShu>();
		List<HuaShu> phrases = AppContext.getDaoSession(this).getHuaShuDao().loadAll();
		if (phrases.size() > 0) {
			phraseList = phrases;
			count = 1;
		}
		lvPhraseAdapter = new ListViewPhraseAdapter(PhraseActivity.this, R.layout.phrase_item, phraseList);
		mPhraseList.setAdapter(lvPhraseAdapter);
	}

	private void initData() {
		mPhraseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PhraseActivity.this, ChatActivity.class);
				// Reads phraseList, which the success callback reassigns together with the
				// adapter's list, so the tapped position lines up with the row shown.
				intent.putExtra("content", phraseList.get(position).getContent());
				setResult(PhraseActivity.RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * 从服务器获取话术并缓存到本地
	 */
	private void getPhrase() {
		if (count == 0) {
			dialog = LoadingDialog.show(this, "正在查询");
		}

		User user = UserAuthHandle.getAuthUserInfo(this);
		if (user == null) {
			if (count == 0) {
				dialog.dismiss();
			}
			return;
		}
		sid = user.getEmployee_id();
		UserApi.getHuaShu(this, sid, new ICallback<UserApi.HuaShuList>() {

			@Override
			public void onSuccess(UserApi.HuaShuList result, Enum<?> type, AjaxStatus status) {
				if (count == 0) {
					dialog.dismiss();
				}

				if (status.getCode() == 200) {
					// Arrays.asList returns a fixed-size view backed by result.result, so adding
					// to or removing from phraseList afterwards would throw.
					phraseList = Arrays.asList(result.result);
					lvPhraseAdapter.setPhrases(phraseList);
					lvPhraseAdapter.notifyDataSetChanged();
					// insertOrReplace overwrites rows whose key already exists; rows cached
					// earlier but missing from this response stay in the table and reappear on the
					// next open.
					for (int i = 0; i < result.result.length; i++) {
						AppContext.getDaoSession(PhraseActivity.this).getHuaShuDao().insertOrReplace(result.result[i]);
					}
				} else {
					// Responses with a status other than 200 arrive in onSuccess, not onError, so
					// both paths show the same toast.
					Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(int code, String msg) {
				Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
				if (count == 0) {
					dialog.dismiss();
				}
			}
		});
	}

	private void initTitleBar() {
		setTitleText("话术");
	}
}
