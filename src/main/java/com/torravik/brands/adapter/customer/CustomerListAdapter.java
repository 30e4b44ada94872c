/*
 * Shows a flat list of users with an avatar and a display name. The name is the nickname, falling
 * back to the username, with one leading "WX_" stripped and the re_username appended in
 * parentheses when present. A blank head_ico shows a default drawable instead.
 */
package com.torravik.brands.adapter.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.dao.User;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.StringUtil;
import com.torravik.brands.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CustomerListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater listContainer;

    /**
     * Held by reference and never replaced; it must be non-null because getCount calls size()
     * directly.
     */
    private List<User> listItems;//数据集合

    public CustomerListAdapter(Context context, List<User> listItems) {
        this.listContainer = LayoutInflater.from(context);
        this.context = context;
        this.listItems = listItems;
    }

    public int getCount() {
        return listItems.size();
    }

    public Object getItem(int position) {

        // Returns the position itself, not the User, so callers must index their own list.
        return position;
    }

    public long getItemId(int position) {

        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final ListItemView listItemView;
        // Always inflates a fresh row; recycled views are not reused
        if (true) {
            convertView = listContainer.inflate(R.layout.item_customer, null);
            listItemView = new ListItemView();
            listItemView.vIcon = (ImageView) convertView.findViewById(R.id.icon_img);
            listItemView.userName = (TextView) convertView.findViewById(R.id.userName);
            convertView.setTag(listItemView);
        } else {

            listItemView = (ListItemView) convertView.getTag();
        }

        final User user = listItems.get(position);
        String username = user.getJx_username();

        String usernick = user.getUser_nickname();
        if (user != null) {

            // Example: an empty nickname, username "WX_u1" and re_username "r1" give "u1(r1)".
            usernick = StringUtil.isEmpty(usernick) ? username : usernick;

            if (usernick.startsWith("WX_")) {

                // replaceFirst takes a regex, but "WX_" has no special characters, and the
                // startsWith test ensures that only the prefix is removed.
                usernick = usernick.replaceFirst("WX_", "");
            }

            if (!StringUtil.isEmpty(user.getRe_username())) {

                usernick = usernick + "(" + user.getRe_username() + ")";
            }

            listItemView.userName.setText(usernick);

            if (!Utils.isEmpty(user.getHead_ico())) {

                ImageLoader.getInstance().displayImage(GetImageTask.getURL(user.getHead_ico()), listItemView.vIcon, ImageTools.getImageOption());
            } else {

                // Setting the fallback explicitly keeps a row without an avatar from showing
                // another user's image.
                listItemView.vIcon.setImageResource(R.drawable.setting_user_img);
            }

        }

        return convertView;
    }


    static final class ListItemView {
        public ImageView vIcon;
        public TextView userName;
    }

}
