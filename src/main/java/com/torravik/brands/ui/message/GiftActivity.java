/*
 * Shows the signed-in employee's gifts in a paged list with pull-to-refresh, and hands the tapped
 * gift back to the activity that opened this screen. A load starts in one of three ways: refresh
 * or the error-layout retry (page 1), loadMore (next page), or the first load in initViews. Each
 * sets mCurrentPage and mState, then calls requestData. Its callback goes to
 * executeOnLoadDataSuccess or executeOnLoadDataError and then to executeOnLoadFinish, which puts
 * mState back to STATE_NONE. Because loadMore and the scroll listener only act in STATE_NONE, a
 * second request cannot start while one is running.
 */
package com.torravik.brands.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.message.GiftAdapter;
import com.torravik.brands.common.RecycleBaseAdapter;
import com.torravik.brands.model.api.GiftApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.json.Gift;
import com.torravik.brands.model.api.json.GiftList;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.message.chat.ChatActivity;
import com.torravik.brands.util.IntentUtil;
import com.torravik.brands.util.RecyclerItemClickListener;
import com.torravik.brands.widget.EmptyLayout;
import com.umeng.analytics.MobclickAgent;
import com.youxiachai.ajax.ICallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GiftActivity extends BaseActivity {
	protected static final int STATE_NONE = 0;
	protected static final int STATE_REFRESH = 1;
	protected static final int STATE_LOADMORE = 2;
	/**
	 * Set before each requestData and reset by executeOnLoadFinish. executeOnLoadDataSuccess reads
	 * it to decide whether to clear the list and which footer state to use.
	 */
	protected int mState = STATE_NONE;
	/**
	 * Taken from the launching intent and returned unchanged with the chosen gift.
	 */
	private String action;
	/**
	 * The first page is 1. Refresh and retry reset it to 1, and loadMore adds one before
	 * requesting.
	 */
	protected int mCurrentPage = 1;

	private RecyclerView vGiftView;
	private GiftAdapter giftAdapter;
	protected LinearLayoutManager mLayoutManager;
	protected SwipeRefreshLayout mSwipeRefresh;

	protected EmptyLayout mErrorLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift);
		initViews();
	}

	private void initViews() {
		action = getIntent().getStringExtra("action");

		mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);

		mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
		// Tapping the error or empty layout reloads from page 1 as a refresh, so a successful
		// reply replaces whatever is in the adapter.
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCurrentPage = 1;
				mState = STATE_REFRESH;
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				requestData(true);
			}
		});

		vGiftView = (RecyclerView) findViewById(R.id.gift_recyclerview);
		mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		vGiftView.setLayoutManager(mLayoutManager);
		vGiftView.setItemAnimator(new DefaultItemAnimator());

		List<Gift> gifts = new ArrayList<Gift>();
		// mock gift obj
		Gift gift = new Gift();
		gifts.add(gift);
		gifts.add(gift);
		gifts.add(gift);
		gifts.add(gift);

		giftAdapter = new GiftAdapter();
		vGiftView.setAdapter(giftAdapter);
		vGiftView.addOnScrollListener(mScrollListener);

		// The tapped gift and the original action go back to the caller with result code 101, and
		// this screen closes.
		vGiftView.addOnItemTouchListener(new RecyclerItemClickListener(this,
				new RecyclerItemClickListener.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						Gift gift = (Gift) giftAdapter.getData().get(position);
						Intent intent = new Intent(GiftActivity.this,
								ChatActivity.class);
						intent.putExtra("gift", gift);
						intent.putExtra("action", action);
						setResult(101, intent);
						finish();
					}
				}));

		vGiftView.setHasFixedSize(true);

		mSwipeRefresh
				.setColorSchemeColors(getResources().getColor(R.color.red));
		mSwipeRefresh.setProgressBackgroundColorSchemeColor(getResources()
				.getColor(R.color.background_material_light));
		mSwipeRefresh
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						refresh();
					}
				});

		// The first load runs with mState still STATE_NONE. The adapter is therefore not cleared,
		// and a short first page gets STATE_OTHER rather than STATE_LESS_ONE_PAGE.
		requestData(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Needs both no load in flight and the adapter footer in STATE_LOAD_MORE. That footer state is
	 * set only after a full page arrives, so paging stops once a short page has been seen.
	 */
	public void loadMore() {
		if (mState == STATE_NONE && giftAdapter.getState() == RecycleBaseAdapter.STATE_LOAD_MORE) {
			mCurrentPage++;
			mState = STATE_LOADMORE;
			requestData(false);
		}
	}

	protected void requestData(boolean isRefresh) {
		// The employee id is read again on every request, so each page is fetched for whoever is
		// signed in at that moment.
		int employeeId = UserAuthHandle.getAuthUserInfo(this).getEmployee_id();
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		GiftApi.getGiftList(this, employeeId, mCurrentPage,
				IntentUtil.PAGE_SIZE,
				new ICallback<GiftApi.GiftListsInfo>() {
					@Override
					public void onSuccess(GiftApi.GiftListsInfo giftListsInfo,
							Enum<?> anEnum, AjaxStatus ajaxStatus) {
						// Only HTTP 200 with status true reaches executeOnLoadDataSuccess. The
						// single result is wrapped in a one-element list and its inner list of
						// gifts is passed on. Every other branch reports the same message, and
						// every branch ends in executeOnLoadFinish.
						if (ajaxStatus.getCode() == 200) {
							if (giftListsInfo.status) {

								GiftList[] gifts = { giftListsInfo.result };
								List<GiftList> giftList = new ArrayList<>(
										Arrays.asList(gifts));

								if (giftList != null && giftList.size() > 0) {
									List<Gift> lists = giftList.get(0).getList();
									executeOnLoadDataSuccess(lists);
								} else {
									executeOnLoadDataError("没有可用的礼品");
									mErrorLayout.setErrorMessage("没有可用的礼品");
								}
							} else {
								executeOnLoadDataError("没有可用的礼品");
								mErrorLayout.setErrorMessage("没有可用的礼品");
							}
							executeOnLoadFinish();
						} else {
							executeOnLoadDataError("没有可用的礼品");
							mErrorLayout.setErrorMessage("没有可用的礼品");
							executeOnLoadFinish();
						}
					}

					@Override
					public void onError(int code, String message) {
						executeOnLoadDataError(message);
						executeOnLoadFinish();
					}
				});
	}

	public void refresh() {
		mCurrentPage = 1;
		mState = STATE_REFRESH;
		requestData(true);
	}

	/**
	 * With a page size of 10: a refresh returning 10 items sets STATE_LOAD_MORE, one returning 3
	 * sets STATE_LESS_ONE_PAGE, and a load-more returning 3 sets STATE_OTHER. An empty refresh
	 * shows the no-data layout instead.
	 */
	protected void executeOnLoadDataSuccess(List data) {
		if (mState == STATE_REFRESH) {
			giftAdapter.clear();
		}
		giftAdapter.addData(data);
		// The layout is hidden first, so only the empty-refresh branch below shows it again.
		mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		if (data.size() == 0 && (mState == STATE_REFRESH)) {// 刷新时
			mErrorLayout.setErrorType(EmptyLayout.NODATA);
		} else if (data.size() < IntentUtil.getPageSize()) {
			if (mState == STATE_REFRESH)
				giftAdapter.setState(RecycleBaseAdapter.STATE_LESS_ONE_PAGE);
			else
				giftAdapter.setState(RecycleBaseAdapter.STATE_OTHER);

		} else {
			giftAdapter.setState(RecycleBaseAdapter.STATE_LOAD_MORE);
		}
	}

	/**
	 * On page 1 with nothing loaded, the full-screen network error is shown. On page 1 with items
	 * already listed, the list stays and a toast appears; an empty message becomes a generic one
	 * chosen by connectivity. On later pages, the list stays and only the adapter footer switches
	 * to its network-error state.
	 */
	protected void executeOnLoadDataError(String error) {
		if (mCurrentPage == 1) {
			if (giftAdapter.getDataSize() == 0) {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			} else {
				mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

				if (TextUtils.isEmpty(error)) {
					if (IntentUtil.hasInternet())
						error = getString(R.string.tip_load_data_error);
					else
						error = getString(R.string.tip_network_error);
				}
				toast(error);
			}
		} else {
			mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			giftAdapter
					.setState(RecycleBaseAdapter.STATE_NETWORK_ERROR);
		}
		giftAdapter.notifyDataSetChanged();
	}

	/**
	 * Must run after every result. Otherwise mState stays non-NONE, and refresh spinners and
	 * further loadMore calls are blocked.
	 */
	protected void executeOnLoadFinish() {
		mSwipeRefresh.setRefreshing(false);
		mState = STATE_NONE;
	}

	/**
	 * Attached to vGiftView in initViews: scrolling near the end of a full page loads the next one.
	 */
	private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			int lastVisibleItem = mLayoutManager
					.findLastVisibleItemPosition();
			int totalItemCount = mLayoutManager.getItemCount();
			// Fires when scrolling down and the last visible position is within four of the end.
			// For example, with 20 items, position 16 or later qualifies.
			if (lastVisibleItem >= totalItemCount - 4  && dy > 0) {// dy>0为上滑操作
				System.out.println("scroll_state=" + mState);
				if (mState == STATE_NONE
						&& giftAdapter != null
						&& giftAdapter.getDataSize() > 0) {
					loadMore();
				}
			}
		}
	};
}
