/*
 * Shows EmployeeFriend entries as a ranked list: the first five rows get a numbered rank badge,
 * and every row shows nickname, store name and a circular avatar. The rank comes only from the
 * row's position, not from any field of the entry, so the order of the caller's list decides who
 * is ranked. The list is kept by reference and there is no setter, so data changes come from the
 * caller editing that list and then calling notifyDataSetChanged.
 */
package com.torravik.brands.adapter.friend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.dao.EmployeeFriend;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.StringUtil;
import com.torravik.brands.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint({"DefaultLocale","UseValueOf"}) 
public class FriendListAdapter extends BaseAdapter {  
	
    private LayoutInflater listContainer;           
    private Activity context;
    public FriendListAdapter(Activity context, List<EmployeeFriend> listItems) {  
        listContainer = LayoutInflater.from(context); 
        this.context = context;
        this.listItems = listItems;
    }  
    private List<EmployeeFriend> listItems;
    
    @Override
    public int getCount() {  
        return listItems.size();
    }  
    
    @Override
    public Object getItem(int position) {  
        // Returns the position itself, not the EmployeeFriend.
        return position;
    }  
    
    @Override
    public long getItemId(int position) {  
        return position;
    }  
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {  
            ListItemView  listItemView = null;  
            // every row is inflated fresh; convertView is not recycled
            if (true) {  
                convertView = listContainer.inflate(R.layout.item_employee_list, null);   
                listItemView = new ListItemView();   
                // Unlike the other users of item_employee_list, this adapter keeps the rank badge
                // and fills it in.
                listItemView.rank = (ImageView)convertView.findViewById(R.id.rank);
                listItemView.userName = (TextView)convertView.findViewById(R.id.userName);
                listItemView.expName = (TextView)convertView.findViewById(R.id.exp_name);
                // The avatar view in this layout is a CircleImageView, so the cast holds for this
                // layout.
                listItemView.avator = (CircleImageView)convertView.findViewById(R.id.avator);  
                convertView.setTag(listItemView);  
            }else {  
                    listItemView = (ListItemView)convertView.getTag();  
            }  
            EmployeeFriend employee = listItems.get(position);
            
            // 设置等级背景
            if (position == 0) {
            	// Positions 0 to 4 map to tag_rank_1 through tag_rank_5. For example, position 2
            	// gets tag_rank_3 and position 4 gets tag_rank_5.
            	listItemView.rank.setImageDrawable(context.getResources().getDrawable(R.drawable.tag_rank_1));
            } else  if (position == 1) {
            	listItemView.rank.setImageDrawable(context.getResources().getDrawable(R.drawable.tag_rank_2));
            } else if (position == 2) {
            	listItemView.rank.setImageDrawable(context.getResources().getDrawable(R.drawable.tag_rank_3));
            } else if (position == 3) {
            	listItemView.rank.setImageDrawable(context.getResources().getDrawable(R.drawable.tag_rank_4));
            } else if (position == 4) {
            	listItemView.rank.setImageDrawable(context.getResources().getDrawable(R.drawable.tag_rank_5));
            } else {
            	// From position 5 on, the badge is hidden with INVISIBLE instead of GONE, so it
            	// still takes its space and names stay lined up with the ranked rows above.
            	listItemView.rank.setVisibility(View.INVISIBLE);
            }
            
            listItemView.userName.setText(employee.getEmployee_nick());
            listItemView.expName.setText(employee.getStore_name());
            String logo_uri = employee.getLogo();
            // The avatar is loaded only when a logo path exists. Otherwise it keeps the layout's
            // default image, since each row is freshly inflated.
            if (!StringUtil.isEmpty(logo_uri)) {
            	 ImageLoader.getInstance().displayImage(GetImageTask.getURL(logo_uri), listItemView.avator, ImageTools.getImageOption());
            }
            return convertView;  
    }  
    static final class ListItemView{  
	        public ImageView rank;
	        public TextView userName;
	        public TextView expName;
	        public CircleImageView avator;
    }
}
