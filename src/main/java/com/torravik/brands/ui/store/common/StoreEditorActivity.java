package com.torravik.brands.ui.store.common;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.WeidianStoreApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.json.WeidianStore;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.dialog.LoadingDialog;
import com.torravik.brands.util.StringUtil;
import com.youxiachai.ajax.ICallback;

/**
 * 店铺名称、店铺公告编辑 ("type": WeidianStoreApi.FLAG_STORE_NAME 或 FLAG_STORE_NOTICE)
 */
public class StoreEditorActivity extends BaseActivity {

	private int type;
	private EditText vContent;
	private WeidianStore mStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_editor);
		type = getIntent().getIntExtra("type", WeidianStoreApi.FLAG_STORE_NAME);
		vContent = (EditText) findViewById(R.id.store_editor_et);
		mStore = UserAuthHandle.getStoreInfo(this);
		if (type == WeidianStoreApi.FLAG_STORE_NAME) {
			setTitleText("店铺名称");
			vContent.setHint("输入店铺名称");
			if (mStore != null) vContent.setText(mStore.getStore_name());
		} else {
			setTitleText("店铺公告");
			vContent.setHint("输入店铺公告");
			if (mStore != null) vContent.setText(mStore.getNotice());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_save_text, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_save) {
			save();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void save() {
		final String content = vContent.getText().toString().trim();
		if (StringUtil.isEmpty(content)) {
			toast("修改信息不能为空");
			return;
		}
		final ProgressDialog dialog = LoadingDialog.show(this, "正在提交");
		WeidianStoreApi.updateStoreInfo(this, UserAuthHandle.getAuthUserInfo(this).getEmployee_id(), type, content,
				new ICallback<WeidianStoreApi.WeidianStoreInfo>() {
					@Override
					public void onSuccess(WeidianStoreApi.WeidianStoreInfo result, Enum<?> source, AjaxStatus status) {
						dialog.dismiss();
						if (status.getCode() == 200 && result.status) {
							if (mStore != null) {
								if (type == WeidianStoreApi.FLAG_STORE_NAME) mStore.setStore_name(content);
								else mStore.setNotice(content);
								UserAuthHandle.setStoreInfo(StoreEditorActivity.this, mStore);
							}
							toast("保存成功");
							setResult(RESULT_OK);
							finish();
						} else {
							toast(result.statusMsg);
						}
					}

					@Override
					public void onError(int code, String msg) {
						dialog.dismiss();
						toast("请检查网络连接");
					}
				});
	}
}
