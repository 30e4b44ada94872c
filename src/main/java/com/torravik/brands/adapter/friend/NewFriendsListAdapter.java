/*
 * Lists incoming friend requests (NewFriend). Each row shows the sender's name, an avatar found by
 * matching the sender id against locally stored EmployeeFriend rows, and a status button picked by
 * subType: 0 shows 已添加, 1 shows 待验证, 2 shows an active 接受 button, and 3 shows 已同意. Accepting works
 * only while the XMPP connection from NotificationService is up. It sets subType to 3, saves it
 * through NewFriendDao, redraws, and sends a reply NewFriend back to the sender. The list is kept
 * by reference, and setListItems doesn't refresh.
 */
package com.torravik.brands.adapter.friend;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.EmployeeFriend;
import com.torravik.brands.model.api.dao.NewFriend;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.StringUtil;
import com.torravik.client.NotificationService;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewFriendsListAdapter extends BaseAdapter {  
	
    private LayoutInflater listContainer;           
    private Activity context;
    public NewFriendsListAdapter(Activity context, List<NewFriend> listItems) {  
        listContainer = LayoutInflater.from(context); 
        this.context = context;
        this.listItems = listItems;
    }  
    private List<NewFriend> listItems;
    
    public int getCount() {  
        return listItems.size();
    }  
    
    public Object getItem(int position) {  
        return position;
    }  
    
    public long getItemId(int position) {  
        return position;
    }  
	
	/**
	 * Parses the sender id, loads every stored EmployeeFriend and scans them in order, returning
	 * the first one whose id matches, or null. getView calls it once per row, so each bind reads
	 * the whole table.
	 */
	private EmployeeFriend getNotifyFriend(String send_id) {
    	long user_id = -1;
    	try {
    		// A non-numeric send_id throws here, the exception is swallowed and user_id stays -1.
    		user_id = Long.parseLong(send_id);
    	} catch (Exception e) {}
    	EmployeeFriend result = null;
    	List<EmployeeFriend> employeeFriends = AppContext.getDaoSession(context).getEmployeeFriendDao().loadAll();
    	for (EmployeeFriend f: employeeFriends) {
    		// The employee id's int value is compared with the parsed long. For example, send_id
    		// "42" matches the friend whose employee id is 42.
    		if (f.getEmployee_id().intValue() == user_id) {
    			result = f;
    			break;
    		}
    	}
    	return result;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {  
            ListItemView  listItemView = null;  
            // every row is inflated fresh; convertView is not recycled
            if (true) {  
                convertView = listContainer.inflate(R.layout.item_new_friend, null);   
                listItemView = new ListItemView();  
                listItemView.userName = (TextView)convertView.findViewById(R.id.userName);
                listItemView.acceptBtn = (TextView)convertView.findViewById(R.id.acceptBtn);
                listItemView.avator = (ImageView)convertView.findViewById(R.id.avator);
                convertView.setTag(listItemView);  
            }else {  
                    listItemView = (ListItemView)convertView.getTag();  
            }  
            final NewFriend friend = listItems.get(position);
            EmployeeFriend employee = getNotifyFriend(friend.getSendId());
            // A sender with no stored EmployeeFriend keeps the layout's default avatar.
            if (employee != null) {
            	String logo_uri = employee.getLogo();
            	if (!StringUtil.isEmpty(logo_uri)) {
            		 ImageLoader.getInstance().displayImage(GetImageTask.getURL(logo_uri), listItemView.avator, ImageTools.getImageOption());
            	}
            }
            listItemView.userName.setText(friend.getSendName());
            
			// A subType outside 0 to 3 leaves the button as the layout defines it, with no text
			// change and no click handling.
			if (friend.getSubType() == 0) {
				listItemView.acceptBtn.setText("已添加");
				listItemView.acceptBtn.setTextColor(context.getResources().getColor(R.color.font_gray));
				listItemView.acceptBtn.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
			} else  if (friend.getSubType() == 1) {
				listItemView.acceptBtn.setText("待验证");
				listItemView.acceptBtn.setTextColor(context.getResources().getColor(R.color.font_gray));
				// Build.VERSION.SDK is the API level as a string. The transparent background is
				// applied only above 11 (HONEYCOMB), and on older levels the layout's own
				// background stays.
				if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.HONEYCOMB) {
					listItemView.acceptBtn.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
				}
			} else  if (friend.getSubType() == 2) {
				listItemView.acceptBtn.setText("接受");
				listItemView.acceptBtn.setTextColor(context.getResources().getColor(R.color.white));
				listItemView.acceptBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_selector_accept_friend));
				// update the notify friend status
				listItemView.acceptBtn.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// The connection is checked before any state changes, so an offline tap
						// leaves the request untouched and only shows a 请检查您的网络 toast.
						if (NotificationService.getXMPP() != null && NotificationService.getXMPP().isConnected()) {
							// update the stored friend request
							friend.setSubType(3);
							AppContext.getDaoSession(context).getNewFriendDao().update(friend);
							// update the interface
							(listItems.get(position)).setSubType(3);
							notifyDataSetChanged();
							// notify the friend that the request was accepted
							NewFriend acceptFriend = new NewFriend();
							// The reply swaps roles: the signed-in user's employee id and nickname
							// become the sender, and the request's sender becomes the receiver.
							acceptFriend.setSendId(UserAuthHandle.getAuthUserInfo(context).getEmployee_id()+"");
							acceptFriend.setSendName(UserAuthHandle.getAuthUserInfo(context).getEmployee_nick());
							acceptFriend.setReceiveName(friend.getSendName());
							acceptFriend.setReceiveId(friend.getSendId());
							acceptFriend.setType(7);
							acceptFriend.setSubType(2);
							
							// The reply goes out with type 7 and subType 2 through submitRequset,
							// tagged with "PCClient" and the label 接受好友请求.
							NotificationService.getXMPP().submitRequset(acceptFriend, "PCClient", "接受好友请求");
						} else {
							Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
						}
					}
				});
			} else  if (friend.getSubType() == 3) {
				listItemView.acceptBtn.setText("已同意");
				listItemView.acceptBtn.setTextColor(context.getResources().getColor(R.color.font_gray));
				listItemView.acceptBtn.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
			}
			return convertView;  
    }  
    static final class ListItemView{  
	        public TextView userName;
	        public TextView acceptBtn;
	        public ImageView avator;
    }
    
    public void setListItems(List<NewFriend> listItems) {
    	this.listItems = listItems;
    }
}
