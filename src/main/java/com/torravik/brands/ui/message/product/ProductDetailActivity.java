package com.torravik.brands.ui.message.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.message.ProductDetailAdapter;
import com.torravik.brands.model.api.dao.Goods;
import com.torravik.brands.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品选择页：选中商品后发送，返回商品内容和商品id
 */
public class ProductDetailActivity extends BaseActivity {

	public static final int RESULT_OK = 2232;

	private ProductDetailAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_pick_grid);
		List<Goods> goods = (List<Goods>) getIntent().getSerializableExtra("goodsCategory");
		if (goods == null) {
			goods = new ArrayList<Goods>();
		}
		String name = getIntent().getStringExtra("name");
		setTitleText(name == null ? "商品" : name);
		GridView gridView = (GridView) findViewById(R.id.gridview);
		mAdapter = new ProductDetailAdapter(this, gridView, goods);
		gridView.setAdapter(mAdapter);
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
				setResult(RESULT_OK, intent);
				finish();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
