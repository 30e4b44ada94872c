/*
 * Shows User search results with an optional check mark per row. Tapping the mark flips that
 * User's checked flag, redraws the list and posts a message to the owner's Handler, with what set
 * to GroupChatSelectActivity.MSG_SEARCH_USER_CHECKED_CHANGE and obj set to the user, so the owning
 * screen can update its selection. setList keeps the caller's list by reference, and a null or
 * empty list yields zero rows.
 */
package com.torravik.brands.adapter.friend;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.dao.User;
import com.torravik.brands.ui.message.GroupChatSelectActivity;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.Utils;
import com.torravik.brands.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LocolFriendSearchAdapter extends BaseAdapter {

	private static final String TAG = "LocolFriendSearchAdapter";
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Starts false. setCheckVisiable only sets it, so the change shows on the next bind, for
	 * example after setList or notifyDataSetChanged.
	 */
	private boolean isCheckVisible = false;
	
	private List<User> mUsers;
	private Handler handler;
	
	public LocolFriendSearchAdapter(Context context, Handler mHandler) {
		mContext = context;
		handler = mHandler;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setList(List<User> list) {
		mUsers = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return Utils.listIsNullOrEmpty(mUsers) ? 0 : mUsers.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers needing the User must go through their own
		// list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final User user = mUsers.get(position);

		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_local_friend_search,null);
			mHolder.vIcon = (CircleImageView) convertView.findViewById(R.id.head_icon_img);
			mHolder.vName = (TextView) convertView.findViewById(R.id.name_tv);
			mHolder.vUserChecked = (ImageView) convertView.findViewById(R.id.user_check_img);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		// Visibility is set on every bind because rows are recycled and would otherwise keep the
		// previous row's setting.
		if (isCheckVisible) {
			mHolder.vUserChecked.setVisibility(View.VISIBLE);
		} else {
			mHolder.vUserChecked.setVisibility(View.GONE);
		}

		ImageLoader.getInstance().displayImage(GetImageTask.getURL(user.getHead_ico()), mHolder.vIcon, ImageTools.getImageOption());
		mHolder.vName.setText(user.getJx_username());
		// The selected state mirrors the user's checked flag and is reset on each bind for the
		// same recycling reason.
		if (user.getChecked()) {
			mHolder.vUserChecked.setSelected(true);
		} else {
			mHolder.vUserChecked.setSelected(false);
		}
		
		// A new listener is attached on each bind, so the captured user is always the one this row
		// now shows and not one from an earlier use of the view.
		mHolder.vUserChecked.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

					if (user.getChecked()) {
						user.setChecked(false);
					} else {
						user.setChecked(true);
					}
					// The redraw is requested before the message is queued, so the check mark
					// updates even though the Handler handles the message later on its looper.
					notifyDataSetChanged();
					Message msg = new Message();
					msg.what = GroupChatSelectActivity.MSG_SEARCH_USER_CHECKED_CHANGE;
					msg.obj = user;
					// handler comes from the constructor and must be non-null, or a tap here
					// fails.
					handler.sendMessage(msg);
			}
		});

		return convertView;
	}
	
	class ViewHolder {
		CircleImageView vIcon;
		TextView vName;
		ImageView vUserChecked;
	}
	
	public void setCheckVisiable(boolean visible){
		this.isCheckVisible = visible;
	}	
}
