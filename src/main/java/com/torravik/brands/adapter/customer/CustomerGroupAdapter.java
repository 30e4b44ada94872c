/*
 * Backs an expandable list in which each group is a Site and its children are that site's loaded
 * User objects, with optional check marks for multi-selection. The caller hands in the site list
 * through setData and a Handler through the constructor. Check state is stored on the Site and
 * User objects themselves. Every toggle updates those flags, recomputes or cascades the other
 * level, redraws, and then sends MSG_CHECKED_CHANGE to the handler. A "more" control on a site's
 * last loaded user sends LOAD_USER, carrying that user, so the handler's owner can fetch more.
 */
package com.torravik.brands.adapter.customer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.dao.Site;
import com.torravik.brands.model.api.dao.User;
import com.torravik.brands.ui.fragment.ContactFragment;
import com.torravik.brands.ui.message.GroupChatSelectActivity;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.Utils;
import com.torravik.brands.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CustomerGroupAdapter extends BaseExpandableListAdapter {

    public static final String TAG = "CustomerGroupAdapter";

    /**
     * Receives LOAD_USER, with the last loaded user as msg.obj, and an empty MSG_CHECKED_CHANGE
     * after every check toggle; messages run on the handler's own thread.
     */
    private Handler handler;

    /**
     * Keeps the caller's list reference instead of a copy, so the check flags set here land on the
     * caller's Site and User objects; a null list gives zero groups.
     */
    public void setData(List<Site> sites) {

        this.sites = sites;

        notifyDataSetChanged();

    }

    private List<Site> sites;

    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * False by default; it controls the check icons in both row kinds and whether a child row's
     * root layout takes clicks.
     */
    private boolean isCheckVisible = false;

    public CustomerGroupAdapter(Context context, Handler handler) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.handler = handler;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes the site has a non-null user list; the list only asks for positions below
        // getChildrenCount, which is 0 for a null list.
        return sites.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child gets id 0; hasStableIds() returning false pairs with this.
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final User user = (User) getChild(groupPosition, childPosition);

        final Site site = sites.get(groupPosition);

        ChildHolder holder;

        if (convertView == null) {

            holder = new ChildHolder();
            // The row holder is created once per inflated view and cached in its tag, so recycled
            // rows skip the findViewById calls.
            convertView = mInflater.inflate(R.layout.view_custom_expandablelist_item, null);
            holder.vChildRootLayout = (RelativeLayout) convertView.findViewById(R.id.root_lay);
            holder.vUserAvatar = (CircleImageView) convertView.findViewById(R.id.contact_avatar_img);
            holder.vUserName = (TextView) convertView.findViewById(R.id.contact_name_txt);
            holder.vMore = (TextView) convertView.findViewById(R.id.more);
            holder.vUserChecked = (ImageView) convertView.findViewById(R.id.user_check_img);
            convertView.setTag(holder);

        } else {

            holder = (ChildHolder) convertView.getTag();
        }

        if (isCheckVisible) {

            holder.vUserChecked.setVisibility(View.VISIBLE);
        } else {

            holder.vUserChecked.setVisibility(View.GONE);

        }

        ImageLoader.getInstance().displayImage(GetImageTask.getURL(user.getHead_ico()), holder.vUserAvatar, ImageTools.getImageOption());

        holder.vUserName.setText(user.getJx_username());

        // Last loaded child of a site that has more users than loaded: offer "more"
        if (childPosition == getChildrenCount(groupPosition) - 1 && Integer.valueOf(sites.get(groupPosition).getTotal()) != getChildrenCount(groupPosition)) {

            // The user is stored on the view so the listener reads it back through v.getTag().
            // Example: with a total of 25 and 20 users loaded, only child 19 passes (19 == 20 - 1
            // and 25 != 20) and shows "more"; with a total of 20 it stays hidden.
            holder.vMore.setTag(user);
            holder.vMore.setVisibility(View.VISIBLE);
            holder.vMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Message msg = new Message();
                    msg.what = ContactFragment.LOAD_USER;
                    msg.obj = v.getTag();
                    handler.sendMessage(msg);
                }
            });
        } else {

            // Hiding it here keeps a recycled row that once held a site's last child from still
            // showing "more".
            holder.vMore.setVisibility(View.GONE);
        }

        // A null checked flag shows as unchecked here, and the click handlers treat it the same.
        if (user.getChecked() != null && user.getChecked()) {

            holder.vUserChecked.setSelected(true);
        } else {

            holder.vUserChecked.setSelected(false);
        }

        // The listener is set again on every bind, so it captures this row's current user and site
        // rather than those of a recycled row.
        holder.vUserChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (user.getChecked() != null && user.getChecked()) {

                    user.setChecked(false);

                } else {

                    user.setChecked(true);
                }
                // The site's list cannot be null here because it holds this child, so
                // isUsersInSiteAllChecked will not throw. Checking the last unchecked user marks
                // the site checked, and unchecking any user clears it.
                if (isUsersInSiteAllChecked(site)) {

                    site.setChecked(true);
                } else {

                    site.setChecked(false);
                }

                // Redrawing the whole set also refreshes the group row, whose check icon reflects
                // site.getChecked().
                notifyDataSetChanged();

                handler.sendEmptyMessage(GroupChatSelectActivity.MSG_CHECKED_CHANGE);
            }
        });

        // The root listener is only set while checks are visible; a recycled row drops it (and its
        // clickability) once checks are hidden, so the list's own child click applies again.
        if (isCheckVisible) {
            // Applies the same toggle as the check icon, so a tap anywhere on the row flips the
            // user.
            holder.vChildRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (user.getChecked() != null && user.getChecked()) {

                        user.setChecked(false);

                    } else {

                        user.setChecked(true);
                    }
                    if (isUsersInSiteAllChecked(site)) {

                        site.setChecked(true);
                    } else {

                        site.setChecked(false);
                    }

                    notifyDataSetChanged();

                    handler.sendEmptyMessage(GroupChatSelectActivity.MSG_CHECKED_CHANGE);
                }
            });
        } else {
            holder.vChildRootLayout.setOnClickListener(null);
            holder.vChildRootLayout.setClickable(false);
        }



        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty user list counts as zero children, so the group still shows but cannot
        // expand into rows.
        return Utils.listIsNullOrEmpty(sites.get(groupPosition).getList()) ? 0 : sites.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return sites.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null or empty site list gives zero groups, so the list can be bound before setData is
        // called.
        return (sites == null || Utils.listIsNullOrEmpty(sites)) ? 0 : sites.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final Site site = sites.get(groupPosition);

        GroupHolder gHolder;
        if (convertView == null) {
            gHolder = new GroupHolder();
            // Group rows use the same holder-in-tag recycling as child rows.
            convertView = mInflater.inflate(R.layout.item_statistics_customer_group, null);
            gHolder.vSiteNmae = (TextView) convertView.findViewById(R.id.site_name_tv);
            gHolder.vSiteCnt = (TextView) convertView.findViewById(R.id.site_cnt_tv);
            gHolder.vSiteChecked = (ImageView) convertView.findViewById(R.id.site_check_img);
            convertView.setTag(gHolder);
        } else {
            gHolder = (GroupHolder) convertView.getTag();
        }

        if (isCheckVisible) {

            gHolder.vSiteChecked.setVisibility(View.VISIBLE);
        } else {

            gHolder.vSiteChecked.setVisibility(View.GONE);

        }

        gHolder.vSiteNmae.setText(site.getSite_name());
        // Shows the site's reported total, which can be larger than the number of users loaded so
        // far.
        gHolder.vSiteCnt.setText(String.valueOf(site.getTotal()));

        if (site.getChecked() != null && site.getChecked()) {

            gHolder.vSiteChecked.setSelected(true);
        } else {

            gHolder.vSiteChecked.setSelected(false);
        }


        // A group check flips the site flag and copies it onto every loaded user of that site.
        // Users not yet in site.getList() keep whatever flag they get when they are loaded.
        gHolder.vSiteChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (site.getChecked() != null && site.getChecked()) {

                    site.setChecked(false);

                    //用户
                    List<User> users = site.getList();
                    // The null test in the loop condition skips the cascade for a site whose user
                    // list is null.
                    for (int j = 0; users != null && j < users.size(); j++) {

                        users.get(j).setChecked(false);
                    }
                } else {

                    site.setChecked(true);

                    //用户
                    List<User> users = site.getList();
                    for (int j = 0; users != null && j < users.size(); j++) {

                        users.get(j).setChecked(true);
                    }
                }

                // Redraw first so the icons reflect the new flags, then tell the handler's owner
                // that the selection changed.
                notifyDataSetChanged();
                handler.sendEmptyMessage(GroupChatSelectActivity.MSG_CHECKED_CHANGE);
            }

        });

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable so the list's own child click handling works while the root
        // layout is not clickable.
        return true;
    }

    class GroupHolder {
        TextView vSiteNmae;
        TextView vSiteCnt;
        ImageView vSiteChecked;
    }

    class ChildHolder {
        public RelativeLayout vChildRootLayout;
        public CircleImageView vUserAvatar;
        public TextView vUserName;
        public TextView vMore;
        ImageView vUserChecked;
    }

    /**
     * Only stores the flag and does not redraw; rows already on screen change the next time they
     * are bound, for example after setData or notifyDataSetChanged.
     */
    public void setCheckVisiable(boolean visible) {

        isCheckVisible = visible;
    }

    /**
     * True for a site with no users; a null user flag counts as unchecked. Throws on a null list.
     */
    public boolean isUsersInSiteAllChecked(Site site) {

        List<User> users = site.getList();
        for (int i = 0; i < users.size(); i++) {

            // A user whose flag is null counts as unchecked, matching how the rows draw it.
            if (users.get(i).getChecked() == null || !users.get(i).getChecked()) {
                return false;
            }
        }
        return true;
    }
}
