/*
 * Shows one customer's orders to the logged-in employee and opens the order-entry screen from the
 * action bar. onCreate closes the screen when nobody is logged in. Otherwise it reads the customer
 * id from the intent extra "user_id" and the employee id from the logged-in user, then sets up the
 * list and its adapter. Each onResume fetches the orders through CustomerApi and hands them to the
 * adapter, so the list reloads after returning from order entry. Before order entry opens, the
 * customer's stored record is looked up with getUser and must carry a name, phone and address.
 */
package com.torravik.brands.ui.customer;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.customer.CustomerOrdersAdapter;
import com.torravik.brands.model.api.CustomerApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.User;
import com.torravik.brands.model.api.json.CustomerOrder;
import com.torravik.brands.task.CustomerOrdersTask;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.util.StringUtil;
import com.torravik.brands.util.Utils;
import com.youxiachai.ajax.ICallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomerOrdersActivity extends BaseActivity {
    private ListView vListView;
    private List<CustomerOrdersTask.CustomerOrders> orders = new ArrayList<>();
    private CustomerOrdersAdapter mAdapter;
    /**
     * Customer whose orders are listed; -1 when the intent carries no "user_id" extra.
     */
    private long user_id;
    /**
     * Employee id of the logged-in user, sent with each order request.
     */
    private long my_id;

    private List<CustomerOrder> orderList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling finish() inside onCreate makes the system skip onResume, so no request goes out
        // with unset ids.
        if (UserAuthHandle.getAuthUserInfo(this) == null) {
            toast("未登录");
            finish();
        } else {
            setContentView(R.layout.activity_customer_orders);
            my_id = UserAuthHandle.getAuthUserInfo(this).getEmployee_id();
            user_id = getIntent().getLongExtra("user_id", -1);
            initTitleBar();
            initView();
        }
    }

    private void initView() {
        vListView = (ListView) findViewById(R.id.customer_orders_listview);
        mAdapter = new CustomerOrdersAdapter(this);
        vListView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list each time the screen comes back
        // to the front, such as after CustomerOrderInputActivity closes.
        getCustomerOrder();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_record_text, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_record:
                tryShowInput();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initTitleBar() {
        setTitleText("订单列表");
    }

    private void tryShowInput() {
        // The customer is looked up by its id as text, and the result, which may be null, goes
        // straight to the CustomerDetailActivity getters.
        User customer = getUser(user_id + "");
        String mark = CustomerDetailActivity.getMarkName(customer);
        String tel = CustomerDetailActivity.getTel(customer);
        String addr = CustomerDetailActivity.getAddr(customer);
        CustomerDetailActivity.getLoupan(customer);

        // Checks run in the order name, phone, address. The first empty one is reported and closes
        // this screen, so order entry opens only when all three are filled.
        if (StringUtil.isEmpty(mark)) {
            toast("未填写顾客姓名");
            finish();
        } else if (StringUtil.isEmpty(tel)) {
            toast("未填写顾客电话");
            finish();
        } else if (StringUtil.isEmpty(addr)) {
            toast("未填写顾客地址");
            finish();
        } else {
            CustomerOrderInputActivity.showMe(this, user_id, null, null, null);
        }
    }


    public void getCustomerOrder() {
        CustomerApi.getCustomerOrderList(this,
                user_id, my_id,
                new ICallback<CustomerApi.CustomerOrderList>() {
                    @Override
                    public void onSuccess(CustomerApi.CustomerOrderList response, Enum<?> source, AjaxStatus status) {
                        // Replies with any HTTP code other than 200 are dropped without a message,
                        // and a 200 reply whose status is false counts as a data error.
                        if (status.getCode() == 200) {
                            if (response.status) {
                                orderList = Arrays.asList(response.result);
                                if (!Utils.listIsNullOrEmpty(orderList)) {
                                    mAdapter.setList(orderList);
                                 }else{
                                    // An empty result clears the orders shown before.
                                    mAdapter.setList(orderList);
                                    toast("没有订单");
                                }
                            } else {
                                toast("数据异常");
                            }
                        }

                    }

                    @Override
                    public void onError(int code, String message) {
                        toast("数据异常");
                    }
                });
    }







    /**
     * Looks up a stored user by its user_id or, when no row has that user_id, by its local id.
     */
    public static User getUser(String id) {
        User customer = null;
        String send_id = id;
        Log.d("CustomerDetailActivity", "send id: " + send_id);
        long user_id = -1;
        try {
            // A non-numeric id leaves user_id at -1, so only rows whose ids equal -1 can match.
            user_id = Long.parseLong(send_id);
        } catch (Exception ignored) {
        }

        List<User> users = AppContext.getDaoSession(AppContext.mContext).getUserDao().loadAll();
        // A user_id match wins and stops the loop. A local-id match is kept only as the first
        // fallback and is replaced by any later user_id match. For "12", a row with local id 12
        // seen first is held, then a row with user_id 12 replaces it.
        for (User u : users) {
            if (u.getUser_id() != null && u.getUser_id() == user_id) {
                customer = u;
                break;
            } else if (customer == null && u.getId() != null && u.getId() == user_id) {
                customer = u;
            }
        }
        // Null when no row matches either way.
        return customer;
    }
}
