/*
 * Shows deal statistics: an order count, a money total, a list and a row of per-site totals.
 * Launched plainly, it starts on today's date and offers the calendar menu item. Launched with a
 * "site" extra, which its own site rows send, it enters site mode: it takes start and end from the
 * intent, hides the site row and the calendar item, and queries with the site's type and type_id.
 * The start and end fields hold the current range so that a site click can pass it on. A
 * successful load fills the totals and, outside site mode, rebuilds the site row; failures go
 * through setNullData.
 */
package com.torravik.brands.ui.statistics;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.statistics.StatisticsDealAdapter;
import com.torravik.brands.model.api.StatisticsApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.json.StatisticsDeal;
import com.torravik.brands.model.api.json.StatisticsSiteOrder;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.dialog.LoadingDialog;
import com.torravik.brands.util.Utils;
import com.youxiachai.ajax.ICallback;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StatisticsDealActivity extends BaseActivity{

    public static final String TAG = "StatisticsDealActivity";

    public static final int REQUEST_DEAL = 1;
    public static final int REQUEST_CUSTOMER = 2;
    public static final int REQUEST_GRAB = 3;

    private TextView vDateTv;
    private ListView vGrabLv;
    private TextView vOrderTv;
    private TextView vCostTv;

    private StatisticsDealAdapter mAdapter;
    private ProgressDialog dialog;

    /**
     * Last non-null result from a 200 response; still null in onCreate, so the first load always
     * runs.
     */
    private StatisticsDeal mDealResult;

    private LinearLayout vSiteLayout;

    /**
     * The site comes from the "site" intent extra; fromSite becomes true only when it is present.
     */
    private StatisticsSiteOrder site;

    private boolean fromSite = false;

    /**
     * Current range, first set to today's date in yyyy-MM-dd, then replaced by the intent's values
     * in site mode or by a calendar pick. Site click handlers read these fields when clicked.
     */
    private String start;
    private String end;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_deal);
        // SimpleDateFormat uses the device's default time zone and locale, so "today" is the local
        // date.
        start = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        end = start;

        site = (StatisticsSiteOrder) getIntent().getSerializableExtra("site");

        if(site != null){
            fromSite = true;
            // In site mode the dates from the launching screen replace today's date.
            start = getIntent().getStringExtra("start");
            end = getIntent().getStringExtra("end");
        }

        // fromSite must be settled before initView, initTitleBar and the menu, because all of them
        // read it.
        initView();
        initTitleBar();
        if(mDealResult == null){
            if(fromSite){
                // Site mode filters the query by the tapped site's type and type_id over the
                // inherited range.
                loadData(start,end,site.getType(),site.getType_id());
            }else {

                // Plain mode's first load sends four empty strings, not the today value held in
                // start and end.
                loadData("", "", "", "");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initView(){
        vDateTv = (TextView) findViewById(R.id.sub_title_tv);
        vOrderTv = (TextView) findViewById(R.id.order_tv);
        vCostTv = (TextView) findViewById(R.id.cost_tv);
        vGrabLv = (ListView) findViewById(R.id.grab_statistics_lv);
        mAdapter = new StatisticsDealAdapter(this);
        vGrabLv.setAdapter(mAdapter);
        vSiteLayout = (LinearLayout) findViewById(R.id.site_layout);
        // In site mode the per-site row is hidden here, and loads never rebuild it.
        if(fromSite){
            vSiteLayout.setVisibility(View.GONE);
        }
    }

    public void initTitleBar(){
        mActionBar.setTitle("成交统计");
        vDateTv.setText("今天");
        if(fromSite){
            // The same label rule as after a calendar pick: equal dates show one date, different
            // ones show both joined by a separator.
            if(start.equals(end)){
                vDateTv.setText(start);
            }else{
                vDateTv.setText(start + " 至 " + end);
            }
            // The title gets the site's name appended, so site-mode screens can be told apart.
            mActionBar.setTitle("成交统计" + "-" + site.getName());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save_text, menu);
        MenuItem item = menu.getItem(0);
        item.setTitle("日历");
        if(fromSite){
            // The calendar is hidden in site mode, so onOptionsItemSelected's branch only runs in
            // plain mode.
            item.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.action_save:
                Intent intent = new Intent(StatisticsDealActivity.this,StatisticsCalendarActivity.class);
                intent.putExtra("type",REQUEST_DEAL);
                startActivityForResult(intent,REQUEST_DEAL);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);

        if(resultCode == RESULT_OK ){
            if(requestCode == REQUEST_DEAL){
                // The picked dates overwrite the fields, so later site clicks carry the new range;
                // the reload drops any type filter by passing empty strings.
                start = data.getStringExtra("start");
                end = data.getStringExtra("end");

                loadData(start,end,"","");
                if(start.equals(end)){
                    vDateTv.setText(start);
                }else{
                    vDateTv.setText(start + " 至 " + end);
                }
            }
        }

    }


    public void loadData(final String start,final String end,String type,String type_id){
        dialog = LoadingDialog.show(this,"正在查询");

        User user = UserAuthHandle.getAuthUserInfo(StatisticsDealActivity.this);
        if(user == null){
            dialog.dismiss();
        }else {

            StatisticsApi.getDealStatistics(StatisticsDealActivity.this,user.getEmployee_id(),start,end,type,type_id,new ICallback<StatisticsApi.StatisticsDealResult>() {
                @Override
                public void onError(int code, String message) {
                    dialog.dismiss();
                    setNullData();
                }

                @Override
                public void onSuccess(StatisticsApi.StatisticsDealResult response, Enum type, AjaxStatus status) {
                    // Unlike the other screens, the dialog is dismissed at the end of onSuccess,
                    // after every branch has updated the views.
                    if(status.getCode() == 200){
                        mDealResult = response.result;
                        if(mDealResult!=null){
                            mAdapter.setData(mDealResult);
                            // An empty total from the server is shown as "0".
                            vOrderTv.setText(Utils.isEmpty(mDealResult.getTotal_order()) ? "0" :mDealResult.getTotal_order());
                            vCostTv.setText(Utils.isEmpty(mDealResult.getTotal_money()) ? "0" :mDealResult.getTotal_money());
                            if(!fromSite) {
                                // Only plain mode rebuilds the site row, which leaves it hidden in
                                // site mode.
                                buildSite(mDealResult);
                            }
                        }else{
                            toast("暂无统计信息");
                            setNullData();
                        }
                    }else{
                        setNullData();
                        toast("获取数据异常");
                    }
                    dialog.dismiss();
                }
            });
        }



    }

    //生成网点成交
    public void buildSite(StatisticsDeal mDealResult){
        // Makes the row visible and clears the old children so that repeated loads don't stack
        // entries. One view is then inflated per site_order entry, with weight 1, so n entries
        // share the row's space equally (three sites each take a third).
        vSiteLayout.setVisibility(View.VISIBLE);
        vSiteLayout.removeAllViews();
        for(int i=0;i<mDealResult.getSite_order().size();i++){
            final StatisticsSiteOrder site = mDealResult.getSite_order().get(i);
            View view = LayoutInflater.from(StatisticsDealActivity.this).inflate(R.layout.layout_statistics_deal_site,null);
            TextView cnt = (TextView) view.findViewById(R.id.cnt_tv);
            TextView name = (TextView) view.findViewById(R.id.name_tv);
            cnt.setText(site.getOrder_nums());
            name.setText(site.getName());
            // The site rides on the view's tag, and the click handler reads it back from the
            // clicked view.
            view.setTag(site);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            param.weight = 1f;
            view.setLayoutParams(param);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsSiteOrder site = (StatisticsSiteOrder) v.getTag();
                    // Opens a new instance of this activity in site mode, passing the site and the
                    // current start and end fields as they stand at click time.
                    Intent intent = new Intent(StatisticsDealActivity.this,StatisticsDealActivity.class);
                    intent.putExtra("site",site);
                    intent.putExtra("start",start);
                    intent.putExtra("end",end);
                    startActivity(intent);
                }
            });
            vSiteLayout.addView(view);
        }
    }

    /**
     * Besides zeroing both totals and clearing the list, this hides the site row, so a failed load
     * leaves no stale site entries.
     */
    public void setNullData(){
        mAdapter.setData(null);
        vOrderTv.setText("0");
        vCostTv.setText("0");
        vSiteLayout.setVisibility(View.GONE);
    }




}
