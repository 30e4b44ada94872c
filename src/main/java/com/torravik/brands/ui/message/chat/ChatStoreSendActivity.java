/*
 * Lets the user pick a store and returns its details to the caller. onCreate saves the incoming
 * "action" extra, then GetStoresTask loads the stores and reports back through onTaskResult, which
 * either fills the list or shows the failure message. Picking a row returns result code 2383
 * carrying the store's id, address, name and telephone, the original action, and the id again
 * under "codeId", then finishes.
 */
package com.torravik.brands.ui.message.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.message.ChatStoreAdapter;
import com.torravik.brands.task.BaseTask;
import com.torravik.brands.task.GetStoresTask;
import com.torravik.brands.task.StoreBean;
import com.torravik.brands.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺列表页面
 * 
 */
public class ChatStoreSendActivity extends BaseActivity implements BaseTask.TaskRequest {
	private ListView listview;
	/**
	 * Passed back unchanged in the result so the caller knows which request the chosen store
	 * answers.
	 */
	private String action;
	public static final String KEY_STORE_ID = "store_id";
	public static final String KEY_STORE_ADDR = "store_addr";
	public static final String KEY_STORE_NAME = "store_name";
	public static final String KEY_STORE_TEL = "store_tel";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_store);
		action = getIntent().getStringExtra("action");

		initView();
	}

	private void initView() {
		initTitleBar();
		listview = (ListView) findViewById(R.id.activity_store_listview);
		new GetStoresTask(this).startTask();
	}

	private void initTitleBar() {
		setTitleText("店铺列表");
	}

	private void initList(List<StoreBean> beans) {
		// Treats a null result like an empty one: a toast is shown and the list gets no adapter or
		// click listener.
		if (beans == null) {
			beans = new ArrayList<StoreBean>();
		}
		if (beans.size() < 1) {
			toast("没有店铺");
			return;
		}
		// Final copy for the anonymous listener; it is the same list the adapter shows, so the
		// clicked position maps straight to a store.
		final List<StoreBean> stores = beans;
		listview.setAdapter(new ChatStoreAdapter(this, beans));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				StoreBean bean = stores.get(position);
				selectBean(bean);
			}
		});
	}

	private void selectBean(StoreBean bean) {
		Intent it = new Intent(ChatStoreSendActivity.this, ChatActivity.class);
		it.putExtra(KEY_STORE_ID, bean.getStore_id());
		it.putExtra(KEY_STORE_ADDR, bean.getAddress());
		it.putExtra(KEY_STORE_NAME, bean.getStore_name());
		it.putExtra(KEY_STORE_TEL, bean.getTelephone());
		it.putExtra("action", action);
		it.putExtra("codeId", bean.getStore_id());
		// The caller tells this result apart by code 2383.
		setResult(2383, it);
		finish();
	}

	@Override
	public void onTaskResult(Class<? extends BaseTask> clazz, boolean status, String statusMsg, Object data) {
		if (status) {
			// Unchecked cast: on success the task must deliver a List of StoreBean, or the list
			// code fails later.
			initList((List<StoreBean>) data);
		} else {
			toast(statusMsg);
		}
	}
}
