/*
 * Shows people the signed-in employee can add as friends: it loads a recommended list on start,
 * and a keyword typed with the keyboard's search action switches to paged search results. The
 * searchKey field tells the two modes apart and gates paging, so only search results load more
 * pages when scrolling stops on the last row. Each load replaces the list given to the adapter,
 * and later search pages are appended to it. Tapping a row opens AddFriendDetailActivity for a
 * result, and any return reloads the recommendations, which drops the current search.
 */
package com.torravik.brands.ui.friend;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.friend.AddFriendsListAdapter;
import com.torravik.brands.model.api.EmployeeFriendApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.EmployeeFriend;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.dialog.LoadingDialog;
import com.youxiachai.ajax.ICallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class AddFriendActivity extends BaseActivity {

	private ListView mListView;
	private AddFriendsListAdapter mAdapter;
	private EditText mSearchBar;
	private ProgressBar mProgressBar;
	/**
	 * Backing list for the adapter; page-1 loads swap in a fixed-size Arrays.asList view, which is
	 * why appending later pages first copies it into an ArrayList.
	 */
	private List<EmployeeFriend> mListItems;
	/**
	 * Last search page requested: set to 1 for each new search and raised by one before each
	 * scroll-triggered fetch.
	 */
	private int page = 1;
	private String searchKey;// 已搜索的关键字，推荐列表时为null
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend);
		initTitleBar();
		initView();
		// Only installs the search listener, so it must run after initView has bound mSearchBar.
		startSearch();
		getRecommendEmployeeList();
	}

	public void initView() {
		mSearchBar = (EditText) findViewById(R.id.et_search_keyword);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mListItems = new ArrayList<EmployeeFriend>();
		mListView = (ListView) findViewById(R.id.listview);
		mAdapter = new AddFriendsListAdapter(this, mListItems);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Load the next page of a search once scrolling stops at the last item
					if (searchKey != null && view.getLastVisiblePosition() == (view.getCount() - 1)) {
						// Paging uses the keyword that loaded page 1.
						searchEmployee(searchKey,
								++page);
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adpter, View view,
					int index, long id) {
				// The index matches mListItems because the adapter is always handed this same list
				// through setListItems.
				EmployeeFriend employee = mListItems.get(index);
				Intent intent = new Intent(getAct(),
						AddFriendDetailActivity.class);
				intent.putExtra(AddFriendDetailActivity.EMPLOYEE_KEY, employee);
				// The request code is not checked on return; any result triggers a reload.
				startActivityForResult(intent, 1);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloading sets searchKey to null, so coming back from the detail screen shows
		// recommendations again instead of earlier search results.
		getRecommendEmployeeList();
	}

	private void initTitleBar() {
		setTitleText("添加好友");
	}

	private void getRecommendEmployeeList() {
		// Cleared before the request goes out, so scroll paging stops at once, even before the
		// response arrives.
		searchKey = null;
		EmployeeFriendApi.getRecommendEmpListByEmplId(this, 
				UserAuthHandle.getAuthUserInfo(this).getEmployee_id(), new ICallback<EmployeeFriendApi.EmployeeListResult>() {

					@Override
					public void onSuccess(EmployeeFriendApi.EmployeeListResult result, Enum<?> type, AjaxStatus status) {
						mProgressBar.setVisibility(View.GONE);
						// Both HTTP 200 and the body's status flag must hold; otherwise the
						// current list stays and nothing is shown.
						if (status.getCode() == HttpsURLConnection.HTTP_OK
								&& result.status) {
							mListItems = Arrays.asList(result.result);
							mAdapter.setListItems(mListItems);
							mAdapter.notifyDataSetChanged();
						} 
					}

					@Override
					public void onError(int errorCode, String message) {
						mProgressBar.setVisibility(View.GONE);
					}

					
		});
	}
	
	public void startSearch() {
		// Created here so searchEmployee always has a dialog to cancel.
		progressDialog = new ProgressDialog(this);
		mSearchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) mSearchBar.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					// An empty keyword shows a hint toast and consumes the action without a
					// request, so earlier results stay on screen.
					if (TextUtils.isEmpty(mSearchBar.getText().toString())) {
						Toast.makeText(AddFriendActivity.this,
								"请输入您要搜索的关键字", Toast.LENGTH_SHORT).show();
						return true;
					}
					// Replaces the dialog from startSearch; later scroll fetches cancel this
					// stored dialog when they finish.
					progressDialog = LoadingDialog.show(AddFriendActivity.this, "");
					page = 1;
					// Kept so that scroll paging repeats the same keyword.
					searchKey = mSearchBar.getText().toString();
					searchEmployee(
							searchKey, page);
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * The final page parameter hides the field, so the callback sees the page this request was
	 * made for, even if the field changes before the response comes back.
	 */
	private void searchEmployee(String key, final int page) {
		EmployeeFriendApi.getSearchEmployeeList(this, 
				UserAuthHandle.getAuthUserInfo(this).getEmployee_id(),
				page, key, new ICallback<EmployeeFriendApi.EmployeeListResult>() {

					@Override
					public void onSuccess(EmployeeFriendApi.EmployeeListResult result, Enum<?> type, AjaxStatus status) {
						progressDialog.cancel();
						if (status.getCode() == HttpsURLConnection.HTTP_OK
								&& result.status) {
							// Page 1 replaces the list; later pages copy it and append, e.g. 10
							// shown plus 10 returned gives a 20-item list.
							if (page == 1)
								mListItems = Arrays.asList(result.result);
							else {
								mListItems = new ArrayList<EmployeeFriend>(
										mListItems);
								for (int i = 0; i < result.result.length; i++) {
									mListItems.add(result.result[i]);
								}
							}
							mAdapter.setListItems(mListItems);
							mAdapter.notifyDataSetChanged();
						} 
					}

					@Override
					public void onError(int errorCode, String message) {
						progressDialog.cancel();
						// Only a transport error shows the network toast; a reply that is not OK
						// is ignored without a message.
						Toast.makeText(AddFriendActivity.this, "请检查您的网络", Toast.LENGTH_SHORT).show();
					}

				});
	}
}
