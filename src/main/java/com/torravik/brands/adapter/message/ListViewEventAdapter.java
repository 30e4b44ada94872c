/*
 * Shows a list of ChatEvent items, one title per row. The list is supplied later through setData
 * and may be replaced at any time.
 */
package com.torravik.brands.adapter.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.json.ChatEvent;
import com.torravik.brands.util.Utils;

import java.util.List;

/**
 * 推荐活动列表
 */
public class ListViewEventAdapter extends BaseAdapter {

	private LayoutInflater listContainer;
	private List<ChatEvent> events;

	public ListViewEventAdapter(Context context) {
		this.listContainer = LayoutInflater.from(context);
	}

	public void setData(List<ChatEvent> events) {
		this.events = events;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Before setData is called, or when the list is empty, the count is 0, so the list asks
		// for no rows and getItem and getView are not called.
		return Utils.listIsNullOrEmpty(events) ? 0 : events.size();
	}

	@Override
	public Object getItem(int position) {
		return events.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated without a parent only when none is passed back for reuse. After
			// that, only the title text is rebound.
			convertView = listContainer.inflate(R.layout.item_event, null);
		}
		((TextView) convertView.findViewById(R.id.event_title)).setText(events.get(position).getTitle());
		return convertView;
	}
}
