/*
 * Shows the signed-in employee's orders, first from the locally cached WeidianOrder table and then
 * from the network. onCreate builds the list from the cache, and loadData asks WeidianOrderApi for
 * fresh orders. A successful reply wipes the cache table, writes the new orders back and swaps
 * them into the adapter, with the empty-state tip shown or hidden to match. Tapping a row hands
 * that order to OrderDetailActivity under the "order" extra, where it is read back with
 * getSerializableExtra.
 */
package com.torravik.brands.ui.store.order;

import android.os.Bundle;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.store.OrderAdapter;
import com.torravik.brands.model.api.WeidianOrderApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.WeidianOrder;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.custom.NoScrollListView;
import com.youxiachai.ajax.ICallback;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 订单页面
 */
public class OrderActivity extends BaseActivity {
    public NoScrollListView vOrderlv;
    OrderAdapter orderAdapter;
    /**
     * When a fetch returns no orders, this list is shown as it stands; on the first fetch it is
     * the initial empty list, so the cached rows vanish from the screen.
     */
    List<WeidianOrder> orderList = new ArrayList<WeidianOrder>();
    private TextView vDefaultTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // initView must run before loadData, because the network callback writes into the
        // orderAdapter and vDefaultTip that initView creates.
        initView();
        initTitleBar();
        loadData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        vOrderlv = (NoScrollListView) findViewById(R.id.order_lv);
        vDefaultTip = (TextView) findViewById(R.id.default_tip_txt);
        List<WeidianOrder> orderDataList = initOrderData();
        orderAdapter = new OrderAdapter(getApplicationContext(), orderDataList);
        if (orderDataList == null || orderDataList.isEmpty()) {
            vDefaultTip.setVisibility(View.VISIBLE);
        }
        vOrderlv.setAdapter(orderAdapter);
        vOrderlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the adapter's current list rather than orderList, so after a refresh
                // the tapped position maps to the fetched order it shows.
                startActivity(new Intent(OrderActivity.this, OrderDetailActivity.class).putExtra("order", orderAdapter.getList().get(position)));
            }
        });
    }

    public void loadData() {
        WeidianOrderApi.getWeidianOrderList(this, UserAuthHandle.getAuthUserInfo(OrderActivity.this).getEmployee_id(),
                new ICallback<WeidianOrderApi.WeidianOrderList>() {
                    @Override
                    public void onError(int errorCode, String message) {
                    }

                    @Override
                    public void onSuccess(WeidianOrderApi.WeidianOrderList response,
                                          Enum<?> source, AjaxStatus ajaxStatus) {
                        // Only an HTTP 200 reply whose status flag is true changes anything; any
                        // other outcome, including onError, leaves the cached list on screen.
                        if (ajaxStatus.getCode() == 200) {
                            if (response.status) {
                                // Clearing the table before inserting keeps orders the server no
                                // longer returns out of the cache; it runs even for an empty
                                // result, which leaves the cache empty.
                                AppContext.getDaoSession(OrderActivity.this).getWeidianOrderDao().deleteAll();
                                if (response.result.length > 0) {
                                    orderList = new ArrayList<WeidianOrder>(Arrays.asList(response.result));
                                    orderAdapter.setList(orderList);
                                    for (int i = 0; i < orderList.size(); i++) {
                                        AppContext.getDaoSession(OrderActivity.this).getWeidianOrderDao().insertOrReplace(orderList.get(i));
                                    }
                                    vDefaultTip.setVisibility(View.GONE);
                                } else {
                                    orderAdapter.setList(orderList);
                                    vDefaultTip.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 设置标题
     */
    private void initTitleBar() {
        setTitleText("订单详情");
    }

    /**
     * 从本地数据库读取订单
     */
    private List<WeidianOrder> initOrderData() {
        QueryBuilder<WeidianOrder> qb = AppContext.getDaoSession(OrderActivity.this).getWeidianOrderDao().queryBuilder();
        return qb.list();
    }
}
