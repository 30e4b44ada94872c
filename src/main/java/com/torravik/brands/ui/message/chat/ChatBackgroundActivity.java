/*
 * Screen that sets its title and fills a grid with ChatBackgroundAdapter, leaving the items and
 * their behaviour to that adapter.
 */
package com.torravik.brands.ui.message.chat;

import android.os.Bundle;
import android.widget.GridView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.message.ChatBackgroundAdapter;
import com.torravik.brands.ui.BaseActivity;

/**
 * 聊天背景设置页面
 */
public class ChatBackgroundActivity extends BaseActivity {

	public static final String TAG = ChatBackgroundActivity.class.getSimpleName();

	private GridView vGridView;
	private ChatBackgroundAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_background);
		initView();
	}

	private void initView() {
		setTitleText("聊天背景");
		vGridView = (GridView) findViewById(R.id.chat_bg_gv);
		// The adapter gets only the activity, so the grid's contents come from the adapter itself
		// rather than from this screen.
		mAdapter = new ChatBackgroundAdapter(this);
		vGridView.setAdapter(mAdapter);
	}
}
