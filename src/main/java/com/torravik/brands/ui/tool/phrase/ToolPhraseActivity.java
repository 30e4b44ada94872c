/*
 * Lists the user's phrases kept in the local HuaShu DAO and offers add, download, modify and
 * delete. onCreate shows the cached rows at once and, if a user is logged in, starts a
 * PhraseListTask to refresh them. onTaskResult and every onResume rebuild the adapter from the
 * DAO. Tapping a row offers delete or modify: delete asks for confirmation, calls the server and,
 * on success, removes the row from the DAO and reloads; modify opens ModifyPhraseActivity with
 * that row. phraseList always backs the current adapter, and click positions index into it.
 */
package com.torravik.brands.ui.tool.phrase;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.tool.ListViewPhraseAdapter;
import com.torravik.brands.model.api.UserApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.HuaShu;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.task.BaseTask;
import com.torravik.brands.task.PhraseListTask;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.dialog.ConfirmDialog;
import com.torravik.brands.ui.dialog.ListDialog;
import com.youxiachai.ajax.ICallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌话术
 */
public class ToolPhraseActivity extends BaseActivity implements BaseTask.TaskRequest, View.OnClickListener {

	/**
	 * Inside this class this constant hides Activity.RESULT_OK.
	 */
	public static final int RESULT_OK = 33;

	private LinearLayout vAddphrase;
	private ListView mPhraseList;
	private ListViewPhraseAdapter lvPhraseAdapter;
	private ProgressDialog dialog;
	private Context context;
	private List<HuaShu> phraseList;
	private User user;
	private int sid;
	private int index;

	/**
	 * Id of the context-menu item for modify; delete is matched as item id 0 in
	 * onContextItemSelected.
	 */
	private static final int CONTEXT_MENU_MODIFY_ID = Menu.FIRST + 1;

	private static final String ITEM_DEL = "删除";
	private static final String ITEM_MODIFY = "修改";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tool_phrase);
		initView();
		setTitleText("话术");
		
		user = UserAuthHandle.getAuthUserInfo(this);
		// With no logged-in user the screen shows a message and closes without starting the
		// refresh task.
		if (user == null){
			toast("未登录");
			finish();
		}else{
			//重新获取话术
			new PhraseListTask(this).startTask();
		}
	}

	public void initView() {
		vAddphrase = (LinearLayout) findViewById(R.id.phraseAdd_ll);
		vAddphrase.setOnClickListener(this);

		context = this;
		dialog = new ProgressDialog(this);
		mPhraseList = (ListView) findViewById(R.id.list_product);
		phraseList = new ArrayList<HuaShu>();
		// The list is filled with the rows already cached in the DAO, so it shows data before any
		// server refresh.
		phraseList.addAll(AppContext.getDaoSession(this).getHuaShuDao().loadAll());
		lvPhraseAdapter = new ListViewPhraseAdapter(context, R.layout.phrase_item, phraseList);// 简单列表
		mPhraseList.setAdapter(lvPhraseAdapter);
		mPhraseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View v, final int index, long id) {
				// Captured for the nested dialog callbacks. It indexes phraseList as it stands
				// when a choice is made, and initData or delete may have replaced that list in the
				// meantime.
				final int idx = index;
				new ListDialog(ToolPhraseActivity.this, "操作", new String[] { ITEM_DEL, ITEM_MODIFY }, "", true) {
					@Override
					public void selectVal(final String val) {
						if (val.equals(ITEM_DEL)) {
							new ConfirmDialog(ToolPhraseActivity.this, "提示", "确定删除此话术？") {
								@Override
								public void click() {
									delete(idx);
								}
							}.show();

						} else { // 对话框点击"修改"中的响应事件
							Intent phraseIntent = new Intent(ToolPhraseActivity.this, ModifyPhraseActivity.class);
							phraseIntent.putExtra("phrase", phraseList.get(idx));
							// ModifyPhraseActivity.RESULT_OK is used as the request code. The
							// edited row becomes visible through the DAO reload in onResume when
							// this screen returns.
							startActivityForResult(phraseIntent, ModifyPhraseActivity.RESULT_OK);
						}
					}
				}.show();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The DAO is reloaded on every resume, so rows added, downloaded or modified on other
		// screens appear on return.
		initData();
	}

	private void delete(final int index) {
		// The server delete is keyed by the surgery id of the row at index, so index must still be
		// valid for the current phraseList.
		UserApi.deleteHuaShu(this, user.getEmployee_id(), phraseList.get(index).getSurgery_id(),
				new ICallback<UserApi.HuaShuDelete>() {
					@Override
					public void onSuccess(UserApi.HuaShuDelete result, Enum<?> extra, AjaxStatus ajaxStatus) {
						// Only a 200 response with status true changes local data. Other outcomes,
						// including onError, leave the list unchanged and show nothing.
						if (ajaxStatus.getCode() == 200) {
							if (result.status) {
								// The row is removed from the DAO before the reload, so the fresh
								// list no longer contains it.
								AppContext.getDaoSession(ToolPhraseActivity.this).getHuaShuDao()
										.delete(phraseList.get(index));
								phraseList = AppContext.getDaoSession(ToolPhraseActivity.this).getHuaShuDao()
										.loadAll();
								// 用新的List替换原来的List
								lvPhraseAdapter = new ListViewPhraseAdapter(context, R.layout.phrase_item,
										phraseList);// 简单列表
								mPhraseList.setAdapter(lvPhraseAdapter);
							}
						}
					}

					@Override
					public void onError(int code, String error) {

					}
				});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The download action is added in code and always shown in the action bar; it is handled
		// in onOptionsItemSelected.
		menu.add(1, R.id.action_download, 1, "下载").setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		Intent i = null;
		switch (id) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_add:
			i = new Intent(this, EditPhraseActivity.class);
			startActivityForResult(i, 0);
			break;
		case R.id.action_download:
			i = new Intent(this, DownloadPhraseActivity.class);
			startActivityForResult(i, 0);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The menu info's item id is used directly as a position into phraseList. This matches
		// only while the adapter's item ids equal row positions.
		int position = (int) info.id;
		index = position;
		switch (item.getItemId()) {
		case 0:
			delete(position);
			break;
		case CONTEXT_MENU_MODIFY_ID :
			Intent phraseIntent = new Intent(ToolPhraseActivity.this, ModifyPhraseActivity.class);
			phraseIntent.putExtra("phrase", phraseList.get(position));
			startActivityForResult(phraseIntent, ModifyPhraseActivity.RESULT_OK);
			break;
		}
		return super.onContextItemSelected(item);
	}

	private void initData() {

		// The DAO session is taken from AppContext.mContext rather than from this activity.
		List<HuaShu> list = AppContext.getDaoSession(AppContext.mContext).getHuaShuDao().loadAll();
		phraseList = list;
		// phraseList and the adapter are replaced together, so positions from later clicks match
		// the displayed rows.
		lvPhraseAdapter = new ListViewPhraseAdapter(context, R.layout.phrase_item, list);// 简单列表
		mPhraseList.setAdapter(lvPhraseAdapter);
	}

	@Override
	public void onTaskResult(Class<? extends BaseTask> task, boolean success, String errorMsg, Object obj) {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (success) {
			// After a successful sync, the rows the task wrote are reloaded from the DAO.
			initData();// 更新
		} else {
			toast(errorMsg);
		}
	}

	public void btnBack(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phraseAdd_ll:
			// The add row opens the same editor as the add menu item; the new phrase appears
			// through the reload in onResume.
			Intent i = new Intent(this, EditPhraseActivity.class);
			startActivityForResult(i,0);
			break;
		}
	}
}
