/*
 * Binds a list of EmployeeFriend entries to rows that show nickname, store name and avatar. The
 * constructor and setListItems each copy the given list into a new ArrayList, so later edits to
 * the caller's list don't reach the adapter, while getListItems returns that internal copy itself.
 * getView reads the entry at the row's position and loads the avatar through the shared
 * ImageLoader only when a logo path is set. setListItems doesn't call notifyDataSetChanged, so the
 * caller has to do that after swapping the list.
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"DefaultLocale","UseValueOf"}) 
public class AddFriendsListAdapter extends BaseAdapter {  
	
    private LayoutInflater listContainer;           
    private Activity context;
    public AddFriendsListAdapter(Activity context, List<EmployeeFriend> listItems) {  
        listContainer = LayoutInflater.from(context); 
        this.context = context;
        // Copying here means that clearing or refilling the caller's list later has no effect on
        // getCount or getView.
        this.listItems = new ArrayList<EmployeeFriend>(listItems);
    }  
    private List<EmployeeFriend> listItems;
    
    public int getCount() {  
        return listItems.size();
    }  
    
    public Object getItem(int position) {  
        // Returns the position itself, boxed, not the EmployeeFriend; callers wanting the entry
        // read it from getListItems().
        return position;
    }  
    
    public long getItemId(int position) {  
        return position;
    }  
    public View getView(int position, View convertView, ViewGroup parent) {  
            ListItemView  listItemView = null;  
            // every row is inflated fresh; convertView is not recycled
            if (true) {  
                convertView = listContainer.inflate(R.layout.item_employee_list, null);   
                listItemView = new ListItemView();  
                listItemView.userName = (TextView)convertView.findViewById(R.id.userName);
                listItemView.expName = (TextView)convertView.findViewById(R.id.exp_name);
                listItemView.avator = (ImageView)convertView.findViewById(R.id.avator);
                (convertView.findViewById(R.id.rank)).setVisibility(View.GONE);
                
                convertView.setTag(listItemView);  
            }else {  
                    listItemView = (ListItemView)convertView.getTag();  
            }  
            EmployeeFriend employee = listItems.get(position);
            listItemView.userName.setText(employee.getEmployee_nick());
            listItemView.expName.setText(employee.getStore_name());
            String logo_uri = employee.getLogo();
            // With no logo the avatar keeps whatever image the freshly inflated layout defines.
            if (!StringUtil.isEmpty(logo_uri)) {
            	 ImageLoader.getInstance().displayImage(GetImageTask.getURL(logo_uri), listItemView.avator, ImageTools.getImageOption());
            }
            return convertView;  
    }  
    static final class ListItemView{  
	        public TextView userName;
	        public TextView expName;
	        public ImageView avator;
    }
    
    public void setListItems(List<EmployeeFriend> listItems) {
    	// Same copying rule as the constructor, and the view is not refreshed here.
    	this.listItems = new ArrayList<EmployeeFriend>(listItems);
    }
    
    public List<EmployeeFriend> getListItems() {
    	return listItems;
    }
    
}
