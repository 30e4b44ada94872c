/*
 * Lists the chat background images from ResourceParser.ChatBgResources and records the chosen one
 * as its position index in the default shared preferences, under Const.CHAT_BACKGROUND. A row
 * shows the check mark when its position equals the stored index. Tapping a row stores its
 * position and redraws the list, so the mark moves to that row.
 */
package com.torravik.brands.adapter.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.common.Const;
import com.torravik.brands.util.ResourceParser;

/**
 * 聊天背景选择，点击即保存为当前背景
 */
public class ChatBackgroundAdapter extends BaseAdapter {

	private Context mContext;
	private SharedPreferences mPref;

	public ChatBackgroundAdapter(Context context) {
		this.mContext = context;
		this.mPref = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Override
	public int getCount() {
		return ResourceParser.ChatBgResources.getBgResourceSize();
	}

	@Override
	public Object getItem(int position) {
		return ResourceParser.ChatBgResources.getBgResource(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_background, parent, false);
		}
		ImageView bgImg = (ImageView) convertView.findViewById(R.id.chat_bg_img);
		ImageView checkImg = (ImageView) convertView.findViewById(R.id.chat_bg_check_img);
		bgImg.setImageResource(ResourceParser.ChatBgResources.getBgResource(position));
		// 当前选中的背景显示勾选
		checkImg.setVisibility(mPref.getInt(Const.CHAT_BACKGROUND, -1) == position ? View.VISIBLE : View.GONE);
		// The listener is set again on every bind, so a recycled row saves its current position
		// and not the one it first showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit writes the value synchronously, before notifyDataSetChanged makes the
				// rows read it back.
				mPref.edit().putInt(Const.CHAT_BACKGROUND, position).commit();
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
