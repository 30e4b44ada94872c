/*
 * Live search over the local User table. Each edit of the search field reruns a LIKE query on
 * Jx_username, limited to rows with Is_partner 0, and hands the rows to the adapter. Tapping a row
 * opens CustomerDetailActivity for that user. The clear icon empties the field and the results.
 * The cancel text and the empty background both hide the keyboard and close the screen.
 */
package com.torravik.brands.ui.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.friend.LocolFriendSearchAdapter;
import com.torravik.brands.model.api.dao.User;
import com.torravik.brands.model.api.dao.UserDao;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.customer.CustomerDetailActivity;
import com.torravik.brands.util.Utils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class LocalFriendSearchActivity extends Activity implements View.OnClickListener,TextWatcher,AdapterView.OnItemClickListener {
    public static final String TAG = "FriendLocalSearchActivity";
    
    private EditText vEditText;
    private TextView vCancelTV;
    private ImageView vClearImg;
    private FrameLayout vNullBg;
    private ListView vResultListView;
    private int userSize;
    
    private LocolFriendSearchAdapter mAdapter;
    
    /**
     * Rows from the latest query. onItemClick reads this list by position, so it must be the same
     * list the adapter was given.
     */
    private List<User> mUserList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_local_search);
        initView();
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    public void initView(){
        vEditText = (EditText)findViewById(R.id.search_edt);
        vEditText.addTextChangedListener(this);
        vCancelTV = (TextView)findViewById(R.id.cancel_tv);
        vCancelTV.setOnClickListener(this);
        vClearImg = (ImageView)findViewById(R.id.clear_img);
        vClearImg.setOnClickListener(this);
        vNullBg = (FrameLayout)findViewById(R.id.null_bg);
        vNullBg.setOnClickListener(this);
        vResultListView = (ListView)findViewById(R.id.result_lv);
        vResultListView.setOnItemClickListener(this);
        
        mAdapter = new LocolFriendSearchAdapter(this, new Handler());
        vResultListView.setAdapter(mAdapter);
        
        // Show the soft keyboard once the layout is ready
        // Delayed by 100 ms because asking for the keyboard before the field is attached to a
        // window has no effect.
        new Handler().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                InputMethodManager inputManager =(InputMethodManager)vEditText.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(vEditText, 0);
                
            }
        }, 100);
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    
    
    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, including the one made by the clear icon, so results always
        // follow the current text.
        if(!Utils.isEmpty(vEditText.getText().toString())){
            vClearImg.setVisibility(View.VISIBLE);
            vResultListView.setVisibility(View.VISIBLE);
            QueryBuilder<User> qb = AppContext.getDaoSession(this).getUserDao().queryBuilder();
            // Example: typing "an" runs Jx_username LIKE "%an%", matching names such as "Dan" and
            // "Jane" among users with Is_partner 0, highest Order_id first. A % or _ typed by the
            // user also acts as a LIKE wildcard.
            qb.where(qb.and(UserDao.Properties.Jx_username.like("%"+vEditText.getText().toString()+"%"),UserDao.Properties.Is_partner.eq(0))).orderDesc(UserDao.Properties.Order_id);
            mUserList = qb.list();
            userSize = Utils.listIsNullOrEmpty(mUserList)?0:mUserList.size();
            
            // The adapter receives the same list object as mUserList, keeping tapped positions and
            // stored rows in step.
            mAdapter.setList(mUserList);
        } else {
            // The result list view stays visible on empty text; clearing the adapter leaves it
            // with no rows instead.
            vClearImg.setVisibility(View.GONE);
            // Only the adapter is cleared. mUserList still holds the last results, but with no
            // rows shown none can be tapped.
            mAdapter.setList(null);
        }
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.clear_img:
            // setText("") also fires afterTextChanged, which takes its empty-text branch.
            vEditText.setText("");
            vClearImg.setVisibility(View.GONE);
            mAdapter.setList(null);
            break;
        case R.id.cancel_tv:
            // Hides the keyboard before finishing so it does not stay on screen over the next one.
            hideKeybord(vEditText);
            finish();
            break;
        case R.id.null_bg:
            hideKeybord(vEditText);
            finish();
            break;

        default:
            break;
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = new Intent(LocalFriendSearchActivity.this,CustomerDetailActivity.class);
        // The User row goes through putExtra, so its type must be Serializable or Parcelable.
        intent.putExtra("user", mUserList.get(position));
        startActivity(intent);
        
    }
    
    /**
     * Hides the keyboard first through the given view's window token, then again through the
     * focused view's token with HIDE_NOT_ALWAYS, in case focus is on another view. The null checks
     * skip the second step when nothing has focus.
     */
    public void hideKeybord(View view){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null){
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(LocalFriendSearchActivity.this.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
