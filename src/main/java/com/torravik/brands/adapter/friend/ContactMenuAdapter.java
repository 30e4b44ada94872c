/*
 * Shows TabMenu entries as rows with an icon and a title. setList keeps the caller's list by
 * reference and refreshes at once, and getCount treats a null or empty list as zero rows, so the
 * adapter can be attached before any data arrives. getView reuses convertView, keeping its child
 * views in a ViewHolder stored as the view tag.
 */
package com.torravik.brands.adapter.friend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.dao.TabMenu;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ContactMenuAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;

	private List<TabMenu> menuList;
	/**
	 * Holds the entry bound by the latest getView call and is only read within that call.
	 */
	private TabMenu menu;
	
	public ContactMenuAdapter(Context context){
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}
	
	public void setList(List<TabMenu> list){
		menuList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return Utils.listIsNullOrEmpty(menuList)? 0 : menuList.size();
	}

	@Override
	public Object getItem(int position) {
		return menuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int poistion, View convertView, ViewGroup parent) {
		
		menu = menuList.get(poistion);
		ViewHolder mHolder;
		if(convertView == null){
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_contact_menu, null);
			mHolder.vIcon = (ImageView)convertView.findViewById(R.id.icon_img);
			mHolder.vTitle = (TextView)convertView.findViewById(R.id.title_tv);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Icon and title are set on every bind, recycled or not, so a reused row never shows the
		// previous entry's icon or text.
		ImageLoader.getInstance().displayImage(GetImageTask.getURL(menu.getMenu_logo()), mHolder.vIcon, ImageTools.getImageOption());
		mHolder.vTitle.setText(menu.getMenu_title());
		
		return convertView;
	}
	
	class ViewHolder{
		public ImageView vIcon;
		public TextView vTitle;
	}

}
