package com.torravik.brands.ui.message.product;

import android.os.Bundle;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.message.GroupComboAdapter;
import com.torravik.brands.model.api.PackageComboApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.ui.BaseActivity;
import com.youxiachai.ajax.ICallback;

import java.util.Arrays;

/**
 * 搭配套餐列表，发送套餐由GroupComboAdapter交回聊天页
 */
public class ComboActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_pick_list);
		setTitleText("搭配套餐");
		final ListView listView = (ListView) findViewById(R.id.listview);
		User user = UserAuthHandle.getAuthUserInfo(this);
		PackageComboApi.getPackageList(this, user.getEmployee_id(), user.getStore_id(), new ICallback<PackageComboApi.PackageList>() {
			@Override
			public void onSuccess(PackageComboApi.PackageList result, Enum<?> type, AjaxStatus status) {
				if (status.getCode() == 200 && result.status) {
					new GroupComboAdapter(ComboActivity.this, listView, Arrays.asList(result.result),
							getIntent().getStringExtra("action"));
				} else {
					toast("没有套餐");
				}
			}

			@Override
			public void onError(int code, String msg) {
				toast("请检查网络连接");
			}
		});
	}
}
