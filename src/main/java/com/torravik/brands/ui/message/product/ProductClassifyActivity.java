package com.torravik.brands.ui.message.product;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.message.ProductClassifyAdapter;
import com.torravik.brands.model.api.ProductApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.ui.BaseActivity;
import com.youxiachai.ajax.ICallback;

import java.util.Arrays;

/**
 * 商品推广：商品分类列表，点分类进入商品选择页，选好的商品交回聊天页
 */
public class ProductClassifyActivity extends BaseActivity {

	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_pick_list);
		setTitleText("商品推广");
		mListView = (ListView) findViewById(R.id.listview);
		User user = UserAuthHandle.getAuthUserInfo(this);
		ProductApi.getCategoryList(this, user.getDealer_id(), user.getStore_id(), new ICallback<ProductApi.CategoryList>() {
			@Override
			public void onSuccess(ProductApi.CategoryList result, Enum<?> type, AjaxStatus status) {
				if (status.getCode() == 200 && result.status) {
					mListView.setAdapter(new ProductClassifyAdapter(ProductClassifyActivity.this, mListView,
							Arrays.asList(result.result)));
				} else {
					toast("没有商品");
				}
			}

			@Override
			public void onError(int code, String msg) {
				toast("请检查网络连接");
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2232 && resultCode == ProductDetailActivity.RESULT_OK) {
			data.putExtra("action", getIntent().getStringExtra("action"));
			setResult(resultCode, data);
			finish();
		}
	}
}
