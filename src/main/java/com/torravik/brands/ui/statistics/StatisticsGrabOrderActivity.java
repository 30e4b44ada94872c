/*
 * Shows grab-order statistics for the logged-in employee: two counts above a list. onCreate builds
 * the views and the default "today" label, then loads with empty dates. The calendar menu item
 * opens StatisticsCalendarActivity for a result tagged REQUEST_GRAB, and the reply reloads with
 * the chosen range and updates the label. loadData shows a loading dialog, fetches through
 * StatisticsApi, and on a 200 response with a non-null result fills the adapter and both counts;
 * every other outcome calls setNullData.
 */
package com.torravik.brands.ui.statistics;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.statistics.StatisticsGrabOrderAdapter;
import com.torravik.brands.model.api.StatisticsApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.json.StatisticsGrab;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.dialog.LoadingDialog;
import com.torravik.brands.util.Utils;
import com.youxiachai.ajax.ICallback;

public class StatisticsGrabOrderActivity extends BaseActivity{

    public static final String TAG = "StatisticsGrabOrderActivity";

    /**
     * Only REQUEST_GRAB is used here, as both the calendar's "type" extra and the request code
     * checked in onActivityResult.
     */
    public static final int REQUEST_DEAL = 1;
    public static final int REQUEST_CUSTOMER = 2;
    public static final int REQUEST_GRAB = 3;

    private TextView vTriggerTv;
    private TextView vDateTv;
    private TextView vDealTv;
    private ListView vGrabLv;

    private StatisticsGrabOrderAdapter mAdapter;
    private ProgressDialog dialog;

    /**
     * Last non-null result of a 200 response; null in a new instance, so onCreate's first load
     * always runs.
     */
    private StatisticsGrab mGrabResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_grab);
        initView();
        initTitleBar();
        if(mGrabResult == null){
            // Empty start and end strings are sent on the first load; the label keeps its default
            // until a range is chosen.
            loadData("","");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initView(){
        vDateTv = (TextView) findViewById(R.id.sub_title_tv);
        vTriggerTv = (TextView) findViewById(R.id.trigger_tv);
        vDealTv = (TextView) findViewById(R.id.deal_tv);
        vGrabLv = (ListView) findViewById(R.id.grab_statistics_lv);
        mAdapter = new StatisticsGrabOrderAdapter(this);
        vGrabLv.setAdapter(mAdapter);
    }

    public void initTitleBar(){
        mActionBar.setTitle("抢单统计");
        vDateTv.setText("今天");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save_text, menu);
        // The first menu item is relabelled, and its id action_save opens the calendar.
        menu.getItem(0).setTitle("日历");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.action_save:
                Intent intent = new Intent(StatisticsGrabOrderActivity.this,StatisticsCalendarActivity.class);
                intent.putExtra("type",REQUEST_GRAB);
                startActivityForResult(intent,REQUEST_GRAB);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);

        // A cancelled calendar, or a reply to another request code, leaves the current data and
        // label as they were.
        if(resultCode == RESULT_OK ){
            if(requestCode == REQUEST_GRAB){
                final String start = data.getStringExtra("start");
                final String end = data.getStringExtra("end");

                // The request starts first, then the label shows one date for equal values or
                // "start 至 end" otherwise.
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
     * The dialog is stored in a field so the callbacks can close it. With no logged-in user it
     * closes at once and nothing is requested.
     */
    public void loadData(final String start,final String end){
        dialog = LoadingDialog.show(this,"正在查询");

        User user = UserAuthHandle.getAuthUserInfo(StatisticsGrabOrderActivity.this);
        if(user == null){
            dialog.dismiss();
        }else {
            StatisticsApi.getGrabStatistics(StatisticsGrabOrderActivity.this,user.getEmployee_id(),start,end,new ICallback<StatisticsApi.StatisticsGrabResult>() {
                @Override
                public void onError(int code, String message) {
                    dialog.dismiss();
                    // A failed request closes the dialog and resets the list and counts, without a
                    // toast.
                    setNullData();
                }

                @Override
                public void onSuccess(StatisticsApi.StatisticsGrabResult response, Enum type, AjaxStatus status) {
                    dialog.dismiss();
                    // Only status 200 is treated as data; other codes show a toast and reset the
                    // screen.
                    if(status.getCode() == 200){
                        mGrabResult = response.result;
                        if(mGrabResult!=null){
                            mAdapter.setData(mGrabResult);
                            // The response count goes to vDealTv and the grab count to vTriggerTv;
                            // an empty value from the server shows as "0".
                            vDealTv.setText(Utils.isEmpty(mGrabResult.getResponse_num()) ? "0" :mGrabResult.getResponse_num());
                            vTriggerTv.setText(Utils.isEmpty(mGrabResult.getGrab_num()) ? "0" :mGrabResult.getGrab_num());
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
     * Shared reset: the adapter gets null and both counts show "0".
     */
    public void setNullData(){
        mAdapter.setData(null);
        vDealTv.setText("0");
        vTriggerTv.setText("0");
    }


}
