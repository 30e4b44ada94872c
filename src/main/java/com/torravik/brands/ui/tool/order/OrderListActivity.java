/*
 * Shows the order history: inflates the order layout, binds an OrderListAdapter to its list view
 * and sets the title text.
 */
package com.torravik.brands.ui.tool.order;

import android.os.Bundle;
import android.widget.ListView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.tool.OrderListAdapter;
import com.torravik.brands.ui.BaseActivity;

/**
 * 下单历史
 */
public class OrderListActivity extends BaseActivity {
	
	public static final int RESULT_OK = 51;

	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tool_order);
		initView();
		initTitleBar();
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.listView);
		// The adapter receives both the activity and the list view it is attached to.
		mListView.setAdapter(new OrderListAdapter(this,mListView));
	}
	
	private void initTitleBar(){
		setTitleText("订单列表");
	}

}
