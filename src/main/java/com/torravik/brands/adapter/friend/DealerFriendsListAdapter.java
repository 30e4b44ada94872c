/*
 * Lists dealers by Chinese name and mobile number, and tapping a number asks for confirmation
 * before placing a call. The list is kept by reference, so getCount and getView always reflect the
 * caller's current list, and setListItems swaps it without refreshing. Each row stores its number
 * in the telephone view's tag, the click listener reads it back from the clicked view, and
 * makeCall shows a yes/no dialog whose yes button starts a call intent with a tel: URI.
 */
package com.torravik.brands.adapter.friend;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.json.DealerInfo;

import java.util.List;

public class DealerFriendsListAdapter extends BaseAdapter {  
	
    private LayoutInflater listContainer;           
    private Context mContext;
    public DealerFriendsListAdapter(Context context, List<DealerInfo> listItems) {  
        listContainer = LayoutInflater.from(context); 
        this.mContext = context;
        this.listItems = listItems;
    }  
    private List<DealerInfo> listItems;
    
    public int getCount() {  
        return listItems.size();
    }  
    
    public Object getItem(int position) {  
        // Returns the position, not the DealerInfo at that position.
        return position;
    }  
    
    public long getItemId(int position) {  
        return position;
    }  
    public View getView(int position, View convertView, ViewGroup parent) {  
            ListItemView  listItemView = null;  
            // every row is inflated fresh; convertView is not recycled
            if (true) {  
                convertView = listContainer.inflate(R.layout.item_dealer_friend, null);   
                listItemView = new ListItemView();  
                listItemView.dealerName = (TextView)convertView.findViewById(R.id.dealer_name);
                listItemView.telephone = (TextView)convertView.findViewById(R.id.telephone);
                convertView.setTag(listItemView);  
            }else {  
                    listItemView = (ListItemView)convertView.getTag();  
            }   
            
            // The name and number both come from the entry at this row's position, read again for
            // each field.
            listItemView.dealerName.setText(listItems.get(position).getDealer_name_cn());
            listItemView.telephone.setText(listItems.get(position).getMobile());
            // Putting the number in the tag lets the listener take it from the clicked view
            // instead of holding a reference to the list or the position.
            listItemView.telephone.setTag(listItems.get(position).getMobile());
            listItemView.telephone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String tel = (String)v.getTag();
					makeCall(tel);
				}
			});
            return convertView;  
    }  
    static final class ListItemView{  
	        public TextView dealerName;
	        public TextView qq;
	        public TextView telephone;
    }
    
    public void setListItems(List<DealerInfo> listItems) {
    	this.listItems = listItems;
    }
    
    /**
     * Builds the confirmation dialog on mContext. The positive button dismisses it and starts the
     * call, and the negative button only dismisses, so the call happens only after an explicit
     * yes.
     */
    private void makeCall(final String tel) {
	AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("拨打电话");
		builder.setMessage("确定拨打: "+tel+" 吗?");
		builder.setPositiveButton("是",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// For example, tel "12345" becomes the URI tel:12345.
						Uri uri = Uri.parse("tel:"+ tel);
						Intent intent = new Intent();
						// This is the value of Intent.ACTION_CALL, which dials directly without
						// first showing the dialer and needs the CALL_PHONE permission.
						intent.setAction("android.intent.action.CALL");
						intent.setData(uri);
						// Starting the activity from mContext means the adapter's context must be
						// able to launch activities.
						mContext.startActivity(intent);
					}
				});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
