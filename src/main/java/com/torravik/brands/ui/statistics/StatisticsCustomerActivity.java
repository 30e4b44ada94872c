/*
 * Shows the logged-in employee's customer statistics as a total count above an expandable list.
 * onCreate builds the views, sets the title and a default date label, then runs a first load with
 * empty dates. The calendar menu item opens StatisticsCalendarActivity for a result, and
 * onActivityResult reloads with the picked range and relabels the date. loadData shows a loading
 * dialog, looks up the user and calls StatisticsApi. A 200 response with a non-null result fills
 * the adapter and count; every other outcome resets the screen through setNullData.
 */
package com.torravik.brands.ui.statistics;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.statistics.StatisticsCustomerAdapter;
import com.torravik.brands.model.api.StatisticsApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.json.StatisticsCustomer;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.dialog.LoadingDialog;
import com.youxiachai.ajax.ICallback;

public class StatisticsCustomerActivity extends BaseActivity{


    public static final String TAG = "StatisticsCustomerActivity";

    /**
     * Request codes repeated across the statistics screens; only REQUEST_CUSTOMER is used here,
     * both as the calendar's "type" extra and as the request code matched in onActivityResult.
     */
    public static final int REQUEST_DEAL = 1;
    public static final int REQUEST_CUSTOMER = 2;
    public static final int REQUEST_GRAB = 3;

    private TextView vCustomerTv;
    private TextView vDateTv;
    private ExpandableListView vCustomerLv;

    private StatisticsCustomerAdapter mAdapter;
    private ProgressDialog dialog;

    /**
     * Holds the last non-null result of a 200 response; on a new instance it is still null in
     * onCreate, so the first load runs.
     */
    private StatisticsCustomer mCustomerResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_customer);
        initView();
        initTitleBar();
        if(mCustomerResult == null){
            // The first load passes empty start and end strings, and the date label keeps the
            // default text from initTitleBar until a range is picked.
            loadData("","");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initView(){
        vDateTv = (TextView) findViewById(R.id.sub_title_tv);
        vCustomerTv = (TextView) findViewById(R.id.customer_count_tv);
        vCustomerLv = (ExpandableListView) findViewById(R.id.customer_statistics_lv);
        mAdapter = new StatisticsCustomerAdapter(this);
        vCustomerLv.setAdapter(mAdapter);
    }

    public void initTitleBar(){
        mActionBar.setTitle("顾客统计");
        vDateTv.setText("今天");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save_text, menu);
        // The shared menu's first item is relabelled; its id action_save is what
        // onOptionsItemSelected matches to open the calendar.
        menu.getItem(0).setTitle("日历");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.action_save:
                Intent intent = new Intent(StatisticsCustomerActivity.this,StatisticsCalendarActivity.class);
                intent.putExtra("type",REQUEST_CUSTOMER);
                // Sent with REQUEST_CUSTOMER so that onActivityResult can tell this reply apart.
                startActivityForResult(intent,REQUEST_CUSTOMER);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);

        // Only an OK reply to REQUEST_CUSTOMER is acted on; a cancelled calendar leaves the
        // current data and label untouched.
        if(resultCode == RESULT_OK ){
            if(requestCode == REQUEST_CUSTOMER){
                final String start = data.getStringExtra("start");
                final String end = data.getStringExtra("end");

                // The request starts before the label changes; equal strings show one date, while
                // different ones such as A and B show "A 至 B".
                loadData(start,end);
                if(start.equals(end)){
                    vDateTv.setText(start);
                }else{
                    vDateTv.setText(start + " 至 " + end);
                }
            }
        }

    }




    /**
     * Each call opens a new loading dialog and stores it in the field that the callbacks dismiss.
     * With no user it closes the dialog at once and sends nothing, so the screen keeps what it
     * showed before.
     */
    public void loadData(final String start,final String end){
        dialog = LoadingDialog.show(this,"正在查询");

        User user = UserAuthHandle.getAuthUserInfo(StatisticsCustomerActivity.this);
        if(user == null){
            dialog.dismiss();
        }else {
            StatisticsApi.getCustomerStatistics(StatisticsCustomerActivity.this,user.getEmployee_id(),start,end,new ICallback<StatisticsApi.StatisticsCustomerResult>() {
                @Override
                public void onError(int code, String message) {
                    dialog.dismiss();
                    // A failed request closes the dialog and clears the list and count, without a
                    // toast.
                    setNullData();
                }

                @Override
                public void onSuccess(StatisticsApi.StatisticsCustomerResult response, Enum type, AjaxStatus status) {
                    dialog.dismiss();
                    // Only status 200 counts as data; any other code shows a toast and resets the
                    // screen like an empty result.
                    if(status.getCode() == 200){
                        mCustomerResult = response.result;
                        if(mCustomerResult!=null){
                            // The total is shown as the server sent it, with no empty-to-zero
                            // fallback as on the other screens.
                            vCustomerTv.setText(mCustomerResult.getTotal_nums());
                            mAdapter.setData(mCustomerResult);

                        }else{
                            toast("暂无统计信息");
                            setNullData();
                        }
                    }else{
                        toast("获取数据异常");
                        setNullData();
                    }
                }
            });
        }




    }

    /**
     * Shared reset for every failure path: passing null empties the adapter and the count shows
     * "0".
     */
    public void setNullData(){
        mAdapter.setData(null);
        vCustomerTv.setText("0");
    }


}
