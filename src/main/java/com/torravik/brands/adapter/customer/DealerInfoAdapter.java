/*
 * Lists sites by name, each with a count of users stored in the local greenDAO database for that
 * site. The constructor installs an item click listener on the given ListView. A click opens
 * CustomerListActivity with the site id when the site has stored users, and otherwise shows a
 * short toast. Counts are queried again on every bind and every click.
 */
package com.torravik.brands.adapter.customer;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.dao.Site;
import com.torravik.brands.model.api.dao.User;
import com.torravik.brands.model.api.dao.UserDao;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.customer.CustomerListActivity;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class DealerInfoAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater listContainer;

    private List<Site> listItems;//数据集合
    /**
     * Kept only so init() can install the click listener; replacing that listener elsewhere
     * removes the navigation.
     */
    private ListView mListView;

    public DealerInfoAdapter(Context context, List<Site> listItems, ListView listView) {
        this.listContainer = LayoutInflater.from(context);
        this.context = context;
        this.listItems = listItems;
        this.mListView = listView;
        init();

    }

    private void init() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads listItems at click time, so a list swapped in through setListItems is
                // used. getSite_id() must be non-null because intValue() is called on it.
                if (queryCount(listItems.get(position).getSite_id().intValue()) > 0) {
                    Intent intent = new Intent(context, CustomerListActivity.class);
                    // The extra holds the id as its boxed object, not the int used for the query.
                    intent.putExtra("siteId", listItems.get(position).getSite_id());
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "该微信号还没用户，积极点抢单啦", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    public int getCount() {
        // listItems must be non-null because size() is called directly.
        return listItems.size();
    }

    public Object getItem(int position) {

        return position;
    }

    public long getItemId(int position) {

        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final ListItemView listItemView;
        // Always inflates a fresh row; recycled views are not reused
        if (true) {
            convertView = listContainer.inflate(R.layout.item_dealer_info_old, null);
            listItemView = new ListItemView();
            listItemView.dealerName = (TextView) convertView.findViewById(R.id.dealer_name);
            listItemView.count = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(listItemView);
        } else {

            listItemView = (ListItemView) convertView.getTag();
        }

        listItemView.dealerName.setText(listItems.get(position).getSite_name());
        // Example: a site with 3 stored users shows "3人".
        listItemView.count.setText(queryCount(listItems.get(position).getSite_id().intValue()) + "人");
        return convertView;
    }

    /**
     * Loads every matching User row and counts them, on the calling thread; for getView and
     * onItemClick that is the UI thread.
     */
    private int queryCount(int siteId) {
        QueryBuilder<User> qb = AppContext.getDaoSession(context).getUserDao().queryBuilder();
        qb.where(UserDao.Properties.Site_id.eq(siteId));
        return qb.list().size();
    }

    static final class ListItemView {
        public TextView dealerName;
        public TextView count;
    }

    /**
     * Only replaces the reference without redrawing; the click listener picks up the new list at
     * once, but visible rows do not.
     */
    public void setListItems(List<Site> listItems) {
        this.listItems = listItems;
    }

}
