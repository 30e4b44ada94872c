/*
 * Shows the local users of type 1, as returned by CustomerApi.getUsersByType, in a ListView under
 * the title "合伙人列表". A tapped row with is_partner equal to 1 opens PartnerDetailActivity, and
 * every other row opens CustomerDetailActivity, both with the User as the "user" extra. initView
 * runs in onCreate and again on every resume, so the list is reloaded after returning from a
 * detail screen.
 */
package com.torravik.brands.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.customer.CustomerListAdapter;
import com.torravik.brands.model.api.CustomerApi;
import com.torravik.brands.model.api.dao.User;
import com.torravik.brands.model.api.dao.UserDao;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.partner.PartnerDetailActivity;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class CustomerListActivity extends BaseActivity {

    private List<User> users;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_list);
        initView();
        initTitleBar();
    }

    public void initView() {

        // Replaces the field on every call; the click listener reads the field when it fires, so
        // it always indexes the list that the current adapter shows.
        users = CustomerApi.getUsersByType(this,1);

        mListView = (ListView) findViewById(R.id.listview);
        mListView.setAdapter(new CustomerListAdapter(CustomerListActivity.this, users));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null is_partner counts as a non-partner; checking null first avoids unboxing a
                // null Integer.
                if(users.get(position).getIs_partner() != null && users.get(position).getIs_partner() == 1){
                    // 是合作人则直接跳转到详情
                    Intent intent = new Intent(CustomerListActivity.this,PartnerDetailActivity.class);
                    intent.putExtra("user",users.get(position));
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(CustomerListActivity.this,CustomerDetailActivity.class);
                    intent.putExtra("user",users.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch initView runs twice, here and in onCreate, building two adapters.
        initView();
    }

    /**
     * Returns the stored users whose Site_id equals siteId, for example every user of site 3 when
     * called with 3.
     */
    private List<User> getUserList(long siteId) {
        QueryBuilder<User> qb = AppContext.getDaoSession(this).getUserDao().queryBuilder();
        qb.where(UserDao.Properties.Site_id.eq(siteId));
        return qb.list();
    }


    private void initTitleBar() {
        setTitleText("合伙人列表");
    }



}
