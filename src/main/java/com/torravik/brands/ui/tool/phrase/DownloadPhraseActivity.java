/*
 * Lets the user pick the brand phrases offered for their dealer and add them to their own set. On
 * resume, while nothing is loaded, it fetches the phrases from the server through UserApi and
 * hands them to the adapter, and the "check all" box toggles every row. Pressing download joins
 * the chosen ids into a comma list and sends it with the employee id. On success it starts a
 * PhraseListTask, and the task's result comes back through onTaskResult, which closes the loading
 * dialog, toasts and finishes. The dialog field is shared by the fetch, the upload and the task
 * callback.
 */
package com.torravik.brands.ui.tool.phrase;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.tool.PhraseDownloadAdapter;
import com.torravik.brands.model.api.BasicApi;
import com.torravik.brands.model.api.UserApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.json.CommonHuaShu;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.task.BaseTask;
import com.torravik.brands.task.PhraseListTask;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.dialog.LoadingDialog;
import com.torravik.brands.util.Utils;
import com.youxiachai.ajax.ICallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 品牌话术
 */
public class DownloadPhraseActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, BaseTask.TaskRequest {
	public static final String TAG = DownloadPhraseActivity.class
			.getSimpleName();

	private CheckBox vCheckAll;
	private Button vDownload;
	private ListView vBrandPhraseLv;
	private PhraseDownloadAdapter mAdapter;
	/**
	 * Holds the server result; it is null until the first fetch succeeds, which is what onResume
	 * tests.
	 */
	private List<CommonHuaShu> mPhraseList;
	/**
	 * Replaced by the adapter's current selection each time download is pressed.
	 */
	private List<CommonHuaShu> mDownloadList;

	private int dealerID;
	private ProgressDialog dialog;
	private int employeeID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tool_pharse_download);
		initTitleBar();
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The fetch runs only while the list is null or empty. Returning here after a successful
		// load does not query again, but an empty server result leads to a new query on every
		// resume.
		if (Utils.listIsNullOrEmpty(mPhraseList)) {
			getPhrase();
		}
	}
	private void initTitleBar() {
		setTitleText("话术下载");
	}

	public void initView() {
		vCheckAll = (CheckBox) findViewById(R.id.phrase_download_all_checkbox);
		vCheckAll.setOnCheckedChangeListener(this);

		vDownload = (Button) findViewById(R.id.phrase_download_btn);
		vDownload.setOnClickListener(this);

		vBrandPhraseLv = (ListView) findViewById(R.id.brand_phrase_lv);
		mAdapter = new PhraseDownloadAdapter(this);
		vBrandPhraseLv.setAdapter(mAdapter);
		mDownloadList = new ArrayList<CommonHuaShu>();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phrase_download_btn:
			addBrandPhrase();
			break;
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The adapter applies the state to every row; per-row checked state lives in the adapter.
		mAdapter.setAllChecked(isChecked);
	}
	@Override
	public void onTaskResult(Class<? extends BaseTask> task, boolean success,
			String errorMsg, Object obj) {
		if (dialog != null) {
			dialog.dismiss();
		}
		toast("下载成功");
		finish();
	}
	private void getPhrase() {
		dialog = LoadingDialog.show(this, "正在查询");
		User user = UserAuthHandle.getAuthUserInfo(this);
		// With no logged-in user the dialog is closed and no request is sent, and no message is
		// shown.
		if (user == null) {
			dialog.dismiss();
		} else {
			dealerID = user.getDealer_id();
			UserApi.getBrandHuaShu(this, user.getEmployee_id(), dealerID,
					new ICallback<UserApi.CommonHuaShuList>() {
						@Override
						public void onSuccess(UserApi.CommonHuaShuList result,
								Enum<?> extra, AjaxStatus ajaxStatus) {
							dialog.dismiss();
							// Only HTTP 200 counts as success here; any other code delivered to
							// onSuccess is reported as a network problem.
							if (ajaxStatus.getCode() == 200) {
								// Arrays.asList gives a fixed-size list backed by the response
								// array.
								mPhraseList = Arrays.asList(result.result);
								mAdapter.setList(mPhraseList);
								// The empty check comes after setList, so the adapter is still
								// given the empty list and clears its rows.
								if (Utils.listIsNullOrEmpty(mPhraseList)) {
									Toast.makeText(getApplicationContext(),
											"暂无相关话术", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(getApplicationContext(),
										"请检查网络连接", Toast.LENGTH_SHORT)
										.show();
							}
						}

						@Override
						public void onError(int code, String error) {
							Toast.makeText(getApplicationContext(), "请检查网络连接",
									Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
					});
		}
	}
	private void addBrandPhrase() {
		mDownloadList = mAdapter.getChoosePhraseList();
		if (Utils.listIsNullOrEmpty(mDownloadList)) {
			Toast.makeText(this, "话术不能为空", Toast.LENGTH_SHORT).show();
		} else {
			dialog = LoadingDialog.show(this, "正在下载");
			User user = UserAuthHandle.getAuthUserInfo(this);
			if (user != null) {
				employeeID = user.getEmployee_id();
				// The ids are joined with a comma after every element but the last. For example,
				// ids 3, 7 and 9 give "3,7,9".
				String surgeryIds = "";
				for (int i = 0; i < mDownloadList.size(); i++) {
					if (i == mDownloadList.size() - 1) {
						surgeryIds += mDownloadList.get(i).getId();
					} else {
						surgeryIds += mDownloadList.get(i).getId() + ",";
					}
				}
				UserApi.addBrandHuaShu(this, employeeID, surgeryIds,
						new ICallback<BasicApi>() {
							@Override
							public void onSuccess(BasicApi result, Enum<?> extra,
									AjaxStatus ajaxStatus) {
								if (ajaxStatus.getCode() == 200) {
									// If status is false, the server's statusMsg is shown and the
									// dialog closed here. If true, the dialog stays open until
									// onTaskResult.
									if (result.status) {
										// This activity is passed as the task's callback, so its
										// onTaskResult runs when the list task ends.
										new PhraseListTask(DownloadPhraseActivity.this).startTask();
									} else {
										dialog.dismiss();
										toast(result.statusMsg);
									}
								} else {
									dialog.dismiss();
									Toast.makeText(getApplicationContext(), "请检查网络连接", Toast.LENGTH_SHORT).show();
								}
							}
							
							@Override
							public void onError(int code, String error) {
								Toast.makeText(getApplicationContext(), "请检查网络连接", Toast.LENGTH_SHORT).show();
								dialog.dismiss();
							}
						});
			} else {
				dialog.dismiss();
			}
		}
	}

}
