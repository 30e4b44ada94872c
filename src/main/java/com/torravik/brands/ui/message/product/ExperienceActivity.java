package com.torravik.brands.ui.message.product;

import android.os.Bundle;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.message.ListViewExperienceAdapter;
import com.torravik.brands.model.api.ExperienceApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.ui.BaseActivity;
import com.youxiachai.ajax.ICallback;

import java.util.Arrays;

/**
 * 体验店列表，点发送把体验店信息以短信发给销售
 */
public class ExperienceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_pick_list);
		setTitleText("体验店");
		final ListView listView = (ListView) findViewById(R.id.listview);
		User user = UserAuthHandle.getAuthUserInfo(this);
		ExperienceApi.getExperienceList(this, user.getEmployee_id(), user.getStore_id(), new ICallback<ExperienceApi.ExperienceList>() {
			@Override
			public void onSuccess(ExperienceApi.ExperienceList result, Enum<?> type, AjaxStatus status) {
				if (status.getCode() == 200 && result.status) {
					listView.setAdapter(new ListViewExperienceAdapter(Arrays.asList(result.result), ExperienceActivity.this,
							R.layout.item_experience));
				} else {
					toast("没有体验店");
				}
			}

			@Override
			public void onError(int code, String msg) {
				toast("请检查网络连接");
			}
		});
	}
}
