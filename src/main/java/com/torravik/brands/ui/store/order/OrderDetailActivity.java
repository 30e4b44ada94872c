/*
 * Displays one order passed in the "order" extra. initView reads it and looks up the views, then
 * initdata writes the order's status, recipient, order number and payment name into the header and
 * gives the same order to an OrderDetailAdapter as its only row. initView has to run first because
 * initdata reads both the order and the views that initView sets.
 */
package com.torravik.brands.ui.store.order;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.store.OrderDetailAdapter;
import com.torravik.brands.model.api.dao.WeidianOrder;
import com.torravik.brands.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseActivity {
    private TextView order_status_tv;
    private TextView accept_name_tv;
    private TextView phone_tv;
    private TextView address_tv;
    private TextView ordernum_tv;
    private TextView payname_tv;
    private TextView paytime_tv;
    public ListView vOrderlv;
    OrderDetailAdapter orderDetailAdapter;
    private WeidianOrder weidianOrder = null;
    /**
     * Holds the passed order as its only element, or stays empty when none was passed, so the
     * adapter shows one row or none.
     */
    List<WeidianOrder> orderDataList = new ArrayList<WeidianOrder>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        initView();
        initTitleBar();
        initdata();
    }

    private void initdata() {
        // Fills the header fields from the single order passed in, and leaves them empty without one.
        if (weidianOrder != null) {
            order_status_tv.setText(weidianOrder.getStatus());
            accept_name_tv.setText(weidianOrder.getAccept_name());
            ordernum_tv.setText(weidianOrder.getOrder_no());
            payname_tv.setText(weidianOrder.getPay_name());
        }
        orderDetailAdapter = new OrderDetailAdapter(getApplicationContext(), orderDataList);
        vOrderlv.setAdapter(orderDetailAdapter);
    }

    /**
     * 初始化View
     */
    private void initView() {
        // getSerializableExtra returns null when the extra is absent, which the null checks here
        // and in initdata handle; an extra of another type would make this cast throw
        // ClassCastException.
        weidianOrder = (WeidianOrder) getIntent().getSerializableExtra("order");
        if (weidianOrder != null) {
            orderDataList.add(weidianOrder);
        }
        order_status_tv = (TextView) findViewById(R.id.order_status_tv);
        accept_name_tv = (TextView) findViewById(R.id.accept_name_tv);
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        address_tv = (TextView) findViewById(R.id.address_tv);
        ordernum_tv = (TextView) findViewById(R.id.ordernum_tv);
        payname_tv = (TextView) findViewById(R.id.payname_tv);
        paytime_tv = (TextView) findViewById(R.id.paytime_tv);
        vOrderlv = (ListView) findViewById(R.id.order_products_lv);
    }

    /**
     * 设置标题
     */
    private void initTitleBar() {
        setTitleText("订单列表");
    }

}
