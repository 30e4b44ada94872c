/*
 * Lists recommended events one page at a time and returns the tapped event to the caller. initView
 * disables pull-down refresh, wires the item and footer listeners, and requests page 1. Each
 * footer pull increments pageNum and requests the next page through GetEventTask. The task reports
 * back in onTaskResult, which ends the footer refresh and closes the loading dialog. It then
 * either appends the page to events or shows the status message and turns off further paging.
 */
package com.torravik.brands.ui.message;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.message.ListViewEventAdapter;
import com.torravik.brands.model.api.json.ChatEvent;
import com.torravik.brands.task.BaseTask;
import com.torravik.brands.task.GetEventTask;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.dialog.LoadingDialog;
import com.torravik.brands.ui.message.chat.ChatActivity;
import com.torravik.brands.util.Utils;
import com.torravik.brands.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 *文件描述:推荐活动行为类<br>
 */
public class EventActivity extends BaseActivity implements BaseTask.TaskRequest {

	/**
	 * Hides Activity.RESULT_OK inside this class, so setResult here sends 0x11, which is 17.
	 */
	public static final int RESULT_OK = 0x11;
	
	/**
	 * Page number sent to GetEventTask; it starts at 1 and only ever increases.
	 */
	private int pageNum = 1;
	
	private String action = "";

	/**
	 * 推荐活动界面上拉加载控件
	 */
	private PullToRefreshView vPullRefreshView;
	private ProgressDialog dialog;
	/**
	 * 推荐活动界面listview
	 */
	private ListView eventListView;
	private ListViewEventAdapter eventAdapter;

	private List<ChatEvent> events;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_list);
		action = getIntent().getStringExtra("action");
		initView();
		initTitleBar();
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		events = new ArrayList<ChatEvent>();

		vPullRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		// Only footer load-more is used for paging; pulling down does nothing.
		vPullRefreshView.setEnablePullTorefresh(false);

		eventListView = (ListView) findViewById(R.id.list_product);
		eventAdapter = new ListViewEventAdapter(this);
		eventListView.setAdapter(eventAdapter);
		eventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(EventActivity.this,ChatActivity.class);
				// position indexes events, which holds every page loaded so far in the same order
				// that is passed to the adapter.
				intent.putExtra("value", "活动名称: "+events.get(position).getTitle());
				intent.putExtra("action", action);
				intent.putExtra("codeId", events.get(position).getQrcode_id());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		vPullRefreshView
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(PullToRefreshView view) {
							// The page number is increased before the request is made. After a
							// failed or empty page, load-more is turned off, so that page number
							// is never retried.
							pageNum ++;
						getData(pageNum);
					}
				});
		getData(pageNum);
	}

	public void getData(int pageNum) {
		// Each request opens a new dialog, and onTaskResult dismisses it.
		dialog = LoadingDialog.show(EventActivity.this, "请稍候..");
		new GetEventTask(this, pageNum).startTask();
	}

	private void initData(List<ChatEvent> list) {
		if (list == null) {
			list = new ArrayList<ChatEvent>();
		}
		// An empty page ends paging: if pages 1 and 2 have items and page 3 is empty, the no-data
		// toast shows and no further footer pull is possible.
		if (Utils.listIsNullOrEmpty(list)) {
			toast("无数据");
			vPullRefreshView.setEnablePullLoadMoreData(false);
		} else {
			events.addAll(list);
			vPullRefreshView.setEnablePullLoadMoreData(true);
		}

		// The adapter always receives the whole accumulated list, not just the latest page.
		eventAdapter.setData(events);
	}

	public static Intent createIntent(Context context) {

		return new Intent(context, EventActivity.class);
	}

	private void initTitleBar() {
		setTitleText("推荐活动");
	}

	@Override
	public void onTaskResult(Class<? extends BaseTask> taskClass,
			boolean isUpdateUI, String statusMsg, Object data) {
		vPullRefreshView.onFooterRefreshComplete();
		if (dialog != null) {
			dialog.dismiss();
		}
		if (isUpdateUI) {
			// data is cast to a list of ChatEvent; initData treats null the same as an empty page.
			initData((List<ChatEvent>) data);
		} else {
			toast(statusMsg);
			vPullRefreshView.setEnablePullLoadMoreData(false);
		}
	}

}
