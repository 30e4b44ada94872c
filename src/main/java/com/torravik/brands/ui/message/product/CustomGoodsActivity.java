package com.torravik.brands.ui.message.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.message.custom.CustomDetailAdapter;
import com.torravik.brands.model.api.ApiBase;
import com.torravik.brands.model.api.CustomGoodsApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.ui.BaseActivity;
import com.youxiachai.ajax.ICallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * 手机精品店 - 自定义商品：选中后发送，返回商品内容和商品id
 */
public class CustomGoodsActivity extends BaseActivity {

	private CustomDetailAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_pick_list);
		setTitleText("精品店");
		ListView listView = (ListView) findViewById(R.id.listview);
		mAdapter = new CustomDetailAdapter(this);
		listView.setAdapter(mAdapter);
		String eid = String.valueOf(UserAuthHandle.getAuthUserInfo(this).getEmployee_id());
		CustomGoodsApi.getCustomListInfo(this, ApiBase.CUSTOM_HOST + "a=getCustomGoods&employee_id=" + eid + "&page=", "1", eid,
				new ICallback<CustomGoodsApi.CustomList>() {
					@Override
					public void onSuccess(CustomGoodsApi.CustomList result, Enum<?> type, AjaxStatus status) {
						if (status.getCode() == 200 && result.status) {
							mAdapter.setGoods(new ArrayList(Arrays.asList(result.result)));
						}
					}

					@Override
					public void onError(int code, String msg) {
						toast("请检查网络连接");
					}
				});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_send_text, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_send) {
			Map<String, String> data = mAdapter.getData();
			if (data != null) {
				Intent intent = new Intent();
				intent.putExtra("value", data.get("buff"));
				intent.putExtra("codeId", data.get("codeId"));
				intent.putExtra("action", getIntent().getStringExtra("action"));
				setResult(ProductDetailActivity.RESULT_OK, intent);
				finish();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
