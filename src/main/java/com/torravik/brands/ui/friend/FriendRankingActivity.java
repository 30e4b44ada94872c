/*
 * Friend list screen. It fills the list from the local friend table right away, then refills it
 * after a server sync each time it resumes. Its menu's add item opens AddFriendActivity.
 */
package com.torravik.brands.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.friend.FriendListAdapter;
import com.torravik.brands.model.api.EmployeeFriendApi;
import com.torravik.brands.model.api.dao.EmployeeFriend;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the signed-in employee's friends, loaded from the server into the local friend table;
 * tapping one opens its detail screen.
 */
public class FriendRankingActivity extends BaseActivity {
 
    private ListView mListView;
    
    /**
     * The click listener reads this list by position, and the list is refilled in place after each
     * sync, so a tapped position always matches the rows on screen.
     */
    private List<EmployeeFriend> employeeFriends;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_ranking);
        
        initTitleBar();
        
        initView();
    }
    
    /**
     * Fills the list from the local table as soon as the screen is created; onResume then
     * refreshes it through the sync.
     */
    private void initView(){
        
        employeeFriends = new ArrayList<EmployeeFriend>();
        employeeFriends = AppContext.getDaoSession(this).getEmployeeFriendDao().loadAll();
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setAdapter(new FriendListAdapter(this, employeeFriends));
        
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Intent intent = new Intent(FriendRankingActivity.this,FriendDetailActivity.class);
                intent.putExtra("friend", employeeFriends.get(position));
                startActivity(intent);
                
            }
        });
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // 同步同事列表：本地好友表换成服务器上当前导购员的好友
        EmployeeFriendApi.syncEmployeeFriends(this, new Runnable() {
            @Override
            public void run() {
                // Clearing and refilling this list, rather than assigning a new one, keeps the
                // reference the click listener reads; the adapter is then told the data changed.
                employeeFriends.clear();
                employeeFriends.addAll(AppContext.getDaoSession(FriendRankingActivity.this).getEmployeeFriendDao().loadAll());
                ((FriendListAdapter) mListView.getAdapter()).notifyDataSetChanged();
            }
        });
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Group 1, id action_add, order 1; SHOW_AS_ACTION_ALWAYS places it on the action bar, and
        // returning true lets the menu be shown.
        MenuItem item = menu.add(1, R.id.action_add, 1, "添加");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
        case R.id.action_add:
            Intent intent = new Intent(this,AddFriendActivity.class);
            startActivity(intent);
            break;
        }

        // Every item, including action_add after its screen starts, is also passed to super.
        return super.onOptionsItemSelected(item);
    }
    
    private void initTitleBar(){
        setTitleText("导购员好友");
    }

}
