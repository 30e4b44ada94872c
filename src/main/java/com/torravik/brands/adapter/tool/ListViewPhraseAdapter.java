/*
 * Lists HuaShu entries, showing each one's content text in a row inflated from the layout id that
 * was passed to the constructor.
 */
package com.torravik.brands.adapter.tool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.dao.HuaShu;

import java.util.List;

/**
 * 话术列表: 每行显示一条话术内容
 */
public class ListViewPhraseAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Any layout given here must contain a TextView with id phrase_content_tv, because getView
	 * writes the content into it.
	 */
	private int itemViewResource;
	private List<HuaShu> listItems;

	public ListViewPhraseAdapter(Context context, int resource, List<HuaShu> data) {
		inflater = LayoutInflater.from(context);
		itemViewResource = resource;
		listItems = data;
	}

	public void setPhrases(List<HuaShu> data) {
		listItems = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, whether from the constructor or from setPhrases, counts as 0 rows.
		return listItems == null ? 0 : listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(itemViewResource, null);
		}
		((TextView) convertView.findViewById(R.id.phrase_content_tv)).setText(listItems.get(position).getContent());
		return convertView;
	}
}
