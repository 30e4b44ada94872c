package com.torravik.brands.ui.message.transfer;

import android.os.Bundle;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.message.transfer.EmployeeListAdapter;
import com.torravik.brands.model.api.TransferOrderApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.ui.BaseActivity;
import com.youxiachai.ajax.ICallback;

import java.util.Arrays;

/**
 * 推荐客户给同事：列出本店同事，选中后由EmployeeListAdapter把客户转给该同事
 */
public class EmployeeListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_pick_list);
		setTitleText("推荐给同事");
		NotificationIQ notify = (NotificationIQ) getIntent().getSerializableExtra("notify");
		final EmployeeListAdapter adapter = new EmployeeListAdapter(this, notify);
		((ListView) findViewById(R.id.listview)).setAdapter(adapter);
		User user = UserAuthHandle.getAuthUserInfo(this);
		TransferOrderApi.getEmployeeListByStoreId(this, user.getStore_id(), user.getEmployee_id(),
				new ICallback<TransferOrderApi.EmployeeListResult>() {
					@Override
					public void onSuccess(TransferOrderApi.EmployeeListResult result, Enum<?> type, AjaxStatus status) {
						if (status.getCode() == 200 && result.status) {
							adapter.setDatas(Arrays.asList(result.result));
						} else {
							toast("没有同事");
						}
					}

					@Override
					public void onError(int code, String msg) {
						toast("请检查网络连接");
					}
				});
	}
}
