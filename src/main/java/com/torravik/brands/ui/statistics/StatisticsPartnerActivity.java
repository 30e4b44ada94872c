/*
 * Lists partner statistics for the logged-in employee, and tapping a partner fetches the customers
 * that partner brought, shown in a dialog. Loading happens in onResume while the partner list is
 * null or empty, so the screen retries on each return until a non-empty list arrives. Both
 * requests go through StatisticsApi with the employee id of the authorised user. The calendar menu
 * item only opens StatisticsCalendarActivity; no range from it is used here.
 */
package com.torravik.brands.ui.statistics;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.statistics.PartnerCustomerAdapter;
import com.torravik.brands.adapter.statistics.StatisticsPartnerAdapter;
import com.torravik.brands.model.api.StatisticsApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.json.StatisticsPartner;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.dialog.LoadingDialog;
import com.torravik.brands.util.Utils;
import com.youxiachai.ajax.ICallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StatisticsPartnerActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    public static final String TAG = "StatisticsPartnerActivity";

    private TextView vDateTv;
    private TextView vOrderCountTv;
    private ListView vPartnersLv;

    private StatisticsPartnerAdapter mAdapter;
    /**
     * Starts as an empty list in initView and is replaced on a 200 response; onResume loads again
     * while it is null or empty.
     */
    private List<StatisticsPartner> mPartners;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_partner);
        // Loading is left to onResume, which runs after this, so the list exists before the first
        // emptiness check.
        initView();
        initTitleBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the list is empty, so data loads. After an error or an empty reply
        // it stays empty, and the next resume tries again.
        if(Utils.listIsNullOrEmpty(mPartners)){
            loadData();
        }
    }

    public void initView(){
        vDateTv = (TextView) findViewById(R.id.sub_title_tv);

        vOrderCountTv = (TextView) findViewById(R.id.count_tv);

        mPartners = new ArrayList<StatisticsPartner>();

        vPartnersLv = (ListView) findViewById(R.id.partner_statistics_lv);

        mAdapter = new StatisticsPartnerAdapter(this);
        vPartnersLv.setAdapter(mAdapter);
        vPartnersLv.setOnItemClickListener(this);
    }

    public void initTitleBar(){
        mActionBar.setTitle("合伙人统计");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save_text, menu);
        menu.getItem(0).setTitle("日历");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.action_save:
                Intent intent = new Intent(StatisticsPartnerActivity.this,StatisticsCalendarActivity.class);
                // Started without a request code, so no date range comes back to this screen.
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 合伙人带来的客户
        final StatisticsPartner partner = (StatisticsPartner) parent.getItemAtPosition(position);
        // The query pairs the tapped partner's id with the current user's employee id, and it
        // shows no loading dialog.
        StatisticsApi.getStatisticsPartnerCustomer(this, partner.getPartner_id(), UserAuthHandle.getAuthUserInfo(this).getEmployee_id(),
                new ICallback<StatisticsApi.StatisticsPartnerCustomerResult>() {
            @Override
            public void onSuccess(StatisticsApi.StatisticsPartnerCustomerResult response, Enum type, AjaxStatus status) {
                // A non-200 status, a null array and an empty array are all treated alike: a
                // toast, and no dialog.
                if (status.getCode() != 200 || response.result == null || response.result.length == 0) {
                    toast("暂无客户");
                    return;
                }
                PartnerCustomerAdapter adapter = new PartnerCustomerAdapter(StatisticsPartnerActivity.this);
                // The result array is wrapped as a list for the adapter. The dialog is given no
                // item listener, so rows only display.
                adapter.setList(Arrays.asList(response.result));
                // The dialog title is the partner's jx_username followed by a fixed suffix.
                new AlertDialog.Builder(StatisticsPartnerActivity.this).setTitle(partner.getJx_username() + "带来的客户")
                        .setAdapter(adapter, null).show();
            }

            @Override
            public void onError(int code, String message) {
                toast("获取数据异常");
            }
        });
    }

    /**
     * Opens a loading dialog, then requests the partner list for the current employee. With no
     * user the dialog is closed and nothing is sent.
     */
    public void loadData(){
        dialog = LoadingDialog.show(this,"正在查询");

        User user = UserAuthHandle.getAuthUserInfo(StatisticsPartnerActivity.this);
        if(user == null){
            dialog.dismiss();
        }else {
            StatisticsApi.getStatisticsPartner(StatisticsPartnerActivity.this,user.getEmployee_id(),new ICallback<StatisticsApi.StatisticsPartnerResult>() {
                @Override
                public void onSuccess(StatisticsApi.StatisticsPartnerResult response, Enum type, AjaxStatus status) {
                    dialog.dismiss();
                    if(status.getCode() == 200){
                        // The response array is wrapped directly, so mPartners becomes a
                        // fixed-size list backed by it.
                        mPartners = Arrays.asList(response.result);
                        if(!Utils.listIsNullOrEmpty(mPartners)){
                            // Only a non-empty list reaches the adapter; an empty one shows a
                            // toast and leaves the adapter as it was.
                            mAdapter.setList(mPartners);
                        }else{
                            toast("暂无统计信息");
                        }
                    }else{
                        toast("获取数据异常");
                    }
                }

                @Override
                public void onError(int code, String message) {
                    // An error only closes the dialog. mPartners is unchanged, so the next
                    // onResume retries if it is still empty.
                    dialog.dismiss();
                }
            });
        }




    }
}
