/*
 * Lets a user build a customer order from the goods catalogue and upload it, using three pages of
 * one view pager: a two-column goods search, an edit page for one goods' price and count, and a
 * list of the order lines entered so far. On start it downloads all goods and writes them into the
 * local goods table. It then shows that table twenty rows at a time, while a typed keyword filters
 * the full downloaded list instead. showEdit, called with the chosen goods, opens the edit page,
 * whose confirm button adds or updates an entry in list and moves to the list page. The save
 * action uploads list and then either finishes or, in memberCard mode, opens the member screen
 * with the new order's id and number; the back key and home button step back through the pages and
 * ask before leaving with lines in list.
 */
package com.torravik.brands.ui.customer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.customer.CustomerOrdersGoodsAapter;
import com.torravik.brands.adapter.customer.GoodsSearchLineBean;
import com.torravik.brands.model.api.dao.Goods;
import com.torravik.brands.task.BaseTask;
import com.torravik.brands.task.CustomerOrderUploadBean;
import com.torravik.brands.task.CustomerOrdersUploadTask;
import com.torravik.brands.task.GetAllGoodsTask;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.common.DefaultViewPagerAdapter;
import com.torravik.brands.ui.common.MainViewpager;
import com.torravik.brands.ui.dialog.ConfirmDialog;
import com.torravik.brands.ui.dialog.LoadingDialog;
import com.torravik.brands.ui.tool.card.MemberInfoActivity;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.StringUtil;
import com.torravik.brands.widget.PullToRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * DefaultLocale covers the locale-less toUpperCase calls used for keyword matching in
 * getGoodsList.
 */
@SuppressLint({"UseValueOf", "DefaultLocale" })
public class CustomerOrderInputActivity extends BaseActivity implements BaseTask.TaskRequest {

    // Intent extra keys written by showMe and read back in onCreate; both sides must use these
    // same constants.
    private final static String KEY_USER_ID = "KEY_USER_ID";
    private final static String KEY_TYPE = "type";
    private final static String KEY_RENAME = "re_username";
    private final static String KEY_REMOBILE = "re_mobile";

    // Shown while a task runs; onTaskResult dismisses it for either task, and upload replaces it
    // with a new dialog.
    private ProgressDialog loading;

    // Customer id sent with the upload and passed on to the member screen; -1 when the launching
    // intent carries none.
    private long user_id;

    // When type is memberCard, upload sends it with rename and remobile, and a successful save
    // opens the member screen instead of finishing.
    private String type;
    private String rename;
    private String remobile;

    // Starts this screen; the user id, mode, name and mobile go in as extras that onCreate reads
    // back.
    public static void showMe(Activity act, long user_id, String type, String name, String mobile) {
        Intent in = new Intent(act, CustomerOrderInputActivity.class);
        in.putExtra(KEY_USER_ID, user_id);
        in.putExtra(KEY_TYPE, type);
        in.putExtra(KEY_RENAME, name);
        in.putExtra(KEY_REMOBILE, mobile);
        act.startActivity(in);
    }

    // Asks the input method to hide the keyboard for the search box, the edit page's price and
    // count fields, and the tapped view, so any page's button can call it. It reaches those fields
    // through views, so initView must already have run.
    @Override
    public void hideKeybord(View v) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(views.get(0).findViewById(R.id.et_search_keyword).getWindowToken(),
            InputMethodManager.RESULT_UNCHANGED_SHOWN);
        imm.hideSoftInputFromWindow(views.get(1).findViewById(R.id.input_confirm_goods_re_price_et)
                .getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        imm.hideSoftInputFromWindow(views.get(1).findViewById(R.id.input_confirm_goods_num_et)
                .getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);

    }

    // Fixed page order: index 0 search, 1 edit, 2 order list. Every method reaches widgets through
    // these indexes, so the order of adds in initView must not change.
    private MainViewpager viewpager;
    private List<View> views = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        user_id = getIntent().getLongExtra(KEY_USER_ID, -1L);

        type = getIntent().getStringExtra(KEY_TYPE);
        rename = getIntent().getStringExtra(KEY_RENAME);
        remobile = getIntent().getStringExtra(KEY_REMOBILE);

        // initView looks up the pager and pages inside this layout, so the content view has to be
        // set before it runs.
        setContentView(R.layout.activity_customer_order_input);

        initTitleBar();

        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save_text, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home steps back through the pages exactly like the back key rather than leaving at once;
        // save uploads the order lines. Every item is reported as handled.
        switch (id) {
            case android.R.id.home:
                back();
                break;
            case R.id.action_save:
                upload();
                break;
        }
        return true;
    }

    private void initTitleBar() {
        // showSearch, called from initView, overwrites this title right away.
        setTitleText("订单列表");
    }

    private void initView() {
        viewpager = (MainViewpager) findViewById(R.id.input_viewpager);
        // Page changes in this class are made by setCurrentItem in showSearch, showEdit, showList
        // and back, and PageChange reacts to each.
        viewpager.setScrollEnable(false);
        views = new ArrayList<View>();
        views.add(createView(R.layout.activity_customer_order_input_search));
        views.add(createView(R.layout.activity_customer_order_input_confirm));
        views.add(createView(R.layout.activity_customer_order_input_list));
        viewpager.setAdapter(new DefaultViewPagerAdapter(views));
        viewpager.setOnPageChangeListener(new PageChange());

        // search view
        vListView = (ListView) views.get(0).findViewById(R.id.customer_order_goods_listview);
        // Starts with no data; setAdapter later fills it with rows of two goods.
        mOrderGoodsAdapter = new CustomerOrdersGoodsAapter(getAct(), null);
        vListView.setAdapter(mOrderGoodsAdapter);

        vPullRefreshView = (PullToRefreshView) views.get(0).findViewById(R.id.pull_refresh_view);
        // Only the footer is used: each pull reads the next page of twenty goods from the local
        // table.
        vPullRefreshView.setEnablePullTorefresh(false);
        vPullRefreshView.setEnablePullLoadMoreData(true);
        vPullRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // currentPage is advanced before reading, so page 0 stays the one loaded in
                // onTaskResult. With 45 goods totalPage is 3: pulls load pages 1 and 2 and keep
                // loading on; the third pull reads an empty page 3, then shows the toast and turns
                // loading off.
                currentPage++;
                showGoods.addAll(getGoodsbyPage(currentPage));
                if (currentPage < totalPage) {
                    vPullRefreshView.onFooterRefreshComplete();
                } else {
                    toast("没有更多数据");
                    vPullRefreshView.onFooterRefreshComplete();
                    vPullRefreshView.setEnablePullLoadMoreData(false);
                }

                // Re-renders showGoods with the new page appended; showSearch also returns to the
                // search page.
                showSearch("");
            }
        });
        // main process
        showSearch("");
        loading = LoadingDialog.show(this, "正在查询商品");
        loading.show();
        // The result arrives in onTaskResult with clazz set to GetAllGoodsTask.
        new GetAllGoodsTask(this).startTask();
    }

    private ListView vListView;
    private PullToRefreshView vPullRefreshView;
    private CustomerOrdersGoodsAapter mOrderGoodsAdapter;

    // allGoods is the full downloaded catalogue, used for keyword search and id lookup; showGoods
    // holds only the pages read so far from the local table and is what an empty keyword shows.
    private List<Goods> allGoods = new ArrayList<Goods>();
    private List<Goods> showGoods = new ArrayList<Goods>();
    // totalPage is set from allGoods.size() once the download succeeds; currentPage is the last
    // page loaded, starting at 0; limit is the page size for both.
    private int totalPage = 0;
    private int currentPage = 0;
    private int limit = 20;

    @Override
    public void onTaskResult(Class<? extends BaseTask> clazz, boolean status, String statusMsg, Object data) {
        // Dismissed for both task kinds, whether they succeed or fail.
        if (this.loading != null) {
            this.loading.dismiss();
        }
        if (clazz == GetAllGoodsTask.class) {
            if (status) {
                allGoods = (List<Goods>) data;
                // pager
                if (allGoods.size() % limit != 0) {
                    totalPage = allGoods.size() / limit + 1;
                } else {
                    totalPage = allGoods.size() / limit;
                }
                // Replaces the local goods table with the downloaded set, so getGoodsbyPage pages
                // through exactly these goods in the table's order.
                AppContext.getDaoSession(this).getGoodsDao().deleteAll();
                for (int i = 0; i < allGoods.size(); i++) {
                    AppContext.getDaoSession(this).getGoodsDao().insertOrReplace(allGoods.get(i));
                }
                // Loads page currentPage (0 on the first load) into showGoods and renders it.
                showGoods.addAll(getGoodsbyPage(currentPage));
                showSearch("");
            } else {
                toast(statusMsg);
            }
        } else if (clazz == CustomerOrdersUploadTask.class) {
            if (status) {
                toast("保存成功");
                // memberCard mode hands the saved lines, the customer id and the server's order id
                // and number to the member screen and keeps this activity open; in every other
                // mode the screen just closes.
                if (this.type != null && !this.type.equals("") && "memberCard".equals(this.type)) {
                    Bundle data_o = new Bundle();
                    data_o.putSerializable("list", (Serializable) list);
                    // The anonymous TypeToken subclass keeps the Map<String, String> generic type,
                    // so Gson can parse the task's result text into string pairs.
                    Type type_o = new TypeToken<Map<String, String>>() {
                        private static final long serialVersionUID = 1L;		
                    }.getType();	
                    Map<String, String> map_o = new Gson().fromJson(data.toString(), type_o);
                    data_o.putLong("user_id", user_id);
                    // Each key is copied only when the response contains it, so the member screen
                    // may receive neither value.
                    if (map_o.containsKey("order_id")) {
                        data_o.putString("order_id", map_o.get("order_id"));
                    }
                    if (map_o.containsKey("order_no")) {
                        data_o.putString("order_no", map_o.get("order_no"));
                    }
                    Intent intent = new Intent(CustomerOrderInputActivity.this, MemberInfoActivity.class);
                    intent.putExtras(data_o);
                    startActivity(intent);
                }else {
                    finish();
                }
            } else {
                toast(statusMsg);
            }
        }
    }

    // Keeps the load-more footer and the page content in step with the selected page, including
    // selections made through setCurrentItem.
    private class PageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            // Turning load more on first lets getGoodsList turn it off again when the keyword box
            // is not empty; the search then reruns with that keyword.
            if (index == 0) {
                vPullRefreshView.setEnablePullLoadMoreData(true);
                EditText et = (EditText) views.get(0).findViewById(R.id.et_search_keyword);
                showSearch(et.getText().toString());
            } else if (index == 1) {
                vPullRefreshView.setEnablePullLoadMoreData(false);
            } else if (index == 2) {
                // Rebuilds the order rows so they match list.
                showList();
                vPullRefreshView.setEnablePullLoadMoreData(false);
            }
        }
    }

    // Shows page 0 with the save action hidden and renders the goods matching key. It also
    // attaches a text watcher to the keyword box that reruns the filter with the box's text after
    // every edit.
    private void showSearch(String key) {
        viewpager.setCurrentItem(0);
        setTitleText("搜索商品");
        if (this.findViewById(R.id.action_save) != null) {
            this.findViewById(R.id.action_save).setVisibility(View.INVISIBLE);
        }
        final EditText et = (EditText) views.get(0).findViewById(R.id.et_search_keyword);
        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = et.getText().toString();
                setAdapter(getGoodsList(key));
            }
        });
        setAdapter(getGoodsList(key));
    }

    // A non-empty key is trimmed, upper-cased and matched as a substring of each upper-cased goods
    // name across all of allGoods, not only the loaded pages; for example "tea " finds "Green
    // TEA". Load more is turned off because this result is not paged. Otherwise showGoods itself
    // is returned, and load more is turned back on only while pages remain.
    private List<Goods> getGoodsList(String key) {
        if (!StringUtil.isEmpty(key)) {
            key = key.trim().toUpperCase();
            List<Goods> res = new ArrayList<Goods>();
            for (Goods g : allGoods) {
                if (g.getGoods_name().toUpperCase().contains(key)) {
                    res.add(g);
                }
            }
            vPullRefreshView.setEnablePullLoadMoreData(false);
            return res;
        } else {
            if (currentPage < totalPage) {
                vPullRefreshView.setEnablePullLoadMoreData(true);
            }

            return showGoods;
        }
    }

    // Packs goods two to a row: item i goes to row i / 2, even indexes start a new row in slot one
    // and odd ones fill slot two. Five goods give rows (0,1), (2,3) and (4), and the last row's
    // second slot is left unset. Does nothing before initView has set vListView.
    private void setAdapter(List<Goods> list) {
        if (vListView != null) {
            List<GoodsSearchLineBean> quadList = new ArrayList<GoodsSearchLineBean>();
            int lineIndex = 0;
            for (int i = 0; i < list.size(); i++) {
                lineIndex = i / 2;
                Goods goods = list.get(i);
                if (i % 2 == 0) {
                    GoodsSearchLineBean line = new GoodsSearchLineBean();
                    line.setOne(goods);
                    quadList.add(line);
                } else {
                    quadList.get(lineIndex).setTwo(goods);
                }
            }

            mOrderGoodsAdapter.setData(quadList);
        }
    }

    // Opens the edit page for g, prefilled from the existing order line with the same goods id
    // (compared as text) if there is one, or else with the list price and a count of 1. Its
    // buttons are rebound on every call, so they always act on the latest g.
    public void showEdit(final Goods g) {
        viewpager.setCurrentItem(1);
        setTitleText("录入订单");
        if (this.findViewById(R.id.action_save) != null) {
            this.findViewById(R.id.action_save).setVisibility(View.INVISIBLE);
        }
        final View root = views.get(1);
        ImageView img = (ImageView) root.findViewById(R.id.input_confirm_goods_img);
        TextView gName = (TextView) root.findViewById(R.id.input_confirm_goods_name);
        TextView gPrice = (TextView) root.findViewById(R.id.input_confirm_goods_price);
        final EditText changePriceEt = (EditText) root.findViewById(R.id.input_confirm_goods_re_price_et);
        final EditText changeNumEt = (EditText) root.findViewById(R.id.input_confirm_goods_num_et);
        View less = root.findViewById(R.id.input_confirm_goods_num_less_btn);
        View add = root.findViewById(R.id.input_confirm_goods_num_add_btn);
        View confirm = root.findViewById(R.id.input_confirm_goods_confirm_btn);

        // The placeholder shows until the image loader replaces it.
        img.setImageResource(R.drawable.upload_product_not);
        ImageLoader.getInstance().displayImage(GetImageTask.getURL(g.getImg()), img, ImageTools.getImageOption());
        CustomerOrderUploadBean b = null;
        if (list != null) {
            for (CustomerOrderUploadBean cob : list) {
                if (cob.getGoods_id().equals("" + g.getGoods_id())) {
                    b = cob;
                    break;
                }
            }
        }
        gName.setText(g.getGoods_name());
        gPrice.setText(g.getSell_price() + "");
        if (b == null) {
            changePriceEt.setText(g.getSell_price() + "");
            changeNumEt.setText("1");
        } else {
            changePriceEt.setText(b.getReal_price() + "");
            changeNumEt.setText(b.getGoods_nums());
        }
        // Puts the cursor after the prefilled text in both fields.
        changePriceEt.setSelection(changePriceEt.getText().toString().length());
        changeNumEt.setSelection(changeNumEt.getText().toString().length());
        // change num
        less.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Text that fails to parse leaves n at -1, so the count resets to 1. The count
                // never drops below 1: "3" becomes "2", and "1" stays "1".
                long n = -1;
                try {
                    n = Long.parseLong(changeNumEt.getText().toString());
                } catch (Exception e) {
                }
                if (n < 2) {
                    changeNumEt.setText("1");
                } else {
                    changeNumEt.setText((n - 1) + "");
                }
            }
        });
        add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unparsable or zero counts restart at 1; otherwise one is added, so "5" becomes
                // "6".
                long n = -1;
                try {
                    n = Long.parseLong(changeNumEt.getText().toString());
                } catch (Exception e) {
                }
                if (n < 1) {
                    changeNumEt.setText("1");
                } else {
                    changeNumEt.setText((n + 1) + "");
                }
            }
        });
        // Captured so the confirm handler knows whether it is editing an existing line or adding a
        // new one.
        final CustomerOrderUploadBean ob = b;
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeybord(v);
                // A new line's creation time serves as its identity: updates here and deletes in
                // initOneOrder match lines by getTime, not by goods id.
                CustomerOrderUploadBean b = ob;
                if (b == null) {
                    b = CustomerOrdersUploadTask.createBean();
                    b.setTime(System.currentTimeMillis());
                }
                String p = changePriceEt.getText().toString();
                String n = changeNumEt.getText().toString();
                // Price and count are only checked for emptiness; any other text is stored exactly
                // as entered.
                if (StringUtil.isEmpty(p)) {
                    toast("价格不能为空");
                } else if (StringUtil.isEmpty(n)) {
                    toast("数量不能为空");
                } else {
                    b.setGoods_id(g.getGoods_id() + "");
                    b.setGoods_nums(n);
                    b.setReal_price(p);
                    // For an existing line, b is the very object found in list, so its fields are
                    // already set; the loop copies them onto every entry with the same time. A new
                    // line is appended.
                    if (ob != null) {
                        for (CustomerOrderUploadBean temp : list) {
                            if (temp.getTime() == b.getTime()) {
                                temp.setReal_price(b.getReal_price());
                                temp.setGoods_nums(b.getGoods_nums());
                            }
                        }
                    } else {
                        list.add(b);
                    }
                    showList();
                }
            }
        });
    }

    // Order lines entered so far, in entry order; upload sends the whole list and showList draws
    // it. Deleting replaces it with a new list rather than changing it in place.
    private List<CustomerOrderUploadBean> list = new ArrayList<CustomerOrderUploadBean>();

    // Shows page 2 with the save action visible and redraws the order rows from list.
    private void showList() {
        viewpager.setCurrentItem(2);
        setTitleText("录入订单");
        if (this.findViewById(R.id.action_save) != null) {
            this.findViewById(R.id.action_save).setVisibility(View.VISIBLE);
        }
        View root = views.get(2);
        // Clearing the keyword first makes the search page show the paged goods again.
        root.findViewById(R.id.input_list_order_add_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EditText text = (EditText) views.get(0).findViewById(R.id.et_search_keyword);
                text.setText("");
                showSearch("");
                hideKeybord(v);
            }
        });
        // The layout has fifteen fixed row views; line i of list fills row i and unused rows are
        // hidden. With 3 lines, rows 1 to 3 show and rows 4 to 15 are gone; lines past the
        // fifteenth get no row but stay in list and are still uploaded.
        List<View> itemsView = new ArrayList<View>();
        itemsView.add(root.findViewById(R.id.adapter_customer_order_input_list_01));
        itemsView.add(root.findViewById(R.id.adapter_customer_order_input_list_02));
        itemsView.add(root.findViewById(R.id.adapter_customer_order_input_list_03));
        itemsView.add(root.findViewById(R.id.adapter_customer_order_input_list_04));
        itemsView.add(root.findViewById(R.id.adapter_customer_order_input_list_05));
        itemsView.add(root.findViewById(R.id.adapter_customer_order_input_list_06));
        itemsView.add(root.findViewById(R.id.adapter_customer_order_input_list_07));
        itemsView.add(root.findViewById(R.id.adapter_customer_order_input_list_08));
        itemsView.add(root.findViewById(R.id.adapter_customer_order_input_list_09));
        itemsView.add(root.findViewById(R.id.adapter_customer_order_input_list_10));
        itemsView.add(root.findViewById(R.id.adapter_customer_order_input_list_11));
        itemsView.add(root.findViewById(R.id.adapter_customer_order_input_list_12));
        itemsView.add(root.findViewById(R.id.adapter_customer_order_input_list_13));
        itemsView.add(root.findViewById(R.id.adapter_customer_order_input_list_14));
        itemsView.add(root.findViewById(R.id.adapter_customer_order_input_list_15));
        for (int i = 0; i < itemsView.size(); i++) {
            View v = itemsView.get(i);
            if (i < list.size()) {
                initOneOrder(v, list.get(i));
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }

    }

    // Fills one row from an order line: name, list price and image come from the goods record, and
    // the entered price and count come from the line. Its delete button asks for confirmation,
    // then drops the line.
    private void initOneOrder(View root, final CustomerOrderUploadBean b) {
        ImageView img = (ImageView) root.findViewById(R.id.input_list_order_goods_img);
        TextView name = (TextView) root.findViewById(R.id.input_list_order_goods_name);
        TextView price = (TextView) root.findViewById(R.id.input_list_order_goods_price);
        TextView re_price = (TextView) root.findViewById(R.id.input_list_order_re_price);
        TextView num = (TextView) root.findViewById(R.id.input_list_order_num);
        View delBtn = root.findViewById(R.id.input_list_order_del_btn);
        // Looks up the goods by id in allGoods, else in the stored goods the pages are read from;
        // the row's name, price and image all come from it.
        Goods g = getGoods(b.getGoods_id());
        ImageLoader.getInstance().displayImage(GetImageTask.getURL(g.getImg()), img, ImageTools.getImageOption());
        name.setText(g.getGoods_name());
        price.setText(g.getSell_price() + "");
        re_price.setText(b.getReal_price());
        num.setText(b.getGoods_nums());
        delBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	hideKeybord(v);
                new ConfirmDialog(getAct(), "提示", "确定删除？") {

                    @Override
                    public void click() {
                        // Keeps every line whose time differs from b's, which removes b by its
                        // creation time, then assigns the new list and redraws the rows.
                        List<CustomerOrderUploadBean> newList = new ArrayList<CustomerOrderUploadBean>();
                        for (CustomerOrderUploadBean temp : list) {
                            if (temp.getTime() != b.getTime()) {
                                newList.add(temp);
                            }
                        }
                        list = newList;
                        showList();
                    }
                }.show();
            }
        });
    }

    // Goods ids are compared as strings because order lines store goods_id as text. Goods paged in
    // from the stored table while the download failed are not in allGoods, so that table is asked
    // last.
    private Goods getGoods(String id) {
        for (Goods g : allGoods) {
            if ((g.getGoods_id() + "").equals(id)) {
                return g;
            }
        }
        // Parses the id as a long and loads the stored goods with that key.
        return AppContext.getDaoSession(this).getGoodsDao().load(Long.valueOf(id));
    }

    // Refuses to upload an empty order. Otherwise it sends all lines for user_id, adding the
    // memberCard mode, name and mobile only in that mode; the result comes back in onTaskResult.
    private void upload() {
        if (list == null) {
            list = new ArrayList<CustomerOrderUploadBean>();
        }
        if (list.size() < 1) {
            toast("订单数量为空");
        } else {
            loading = LoadingDialog.show(this, "正在保存");
            if (this.type != null && !this.type.equals("") && "memberCard".equals(this.type)) {
                new CustomerOrdersUploadTask(this, user_id, list, "memberCard", rename, remobile).startTask();
            }else {
                new CustomerOrdersUploadTask(this, user_id, list, null, null, null).startTask();
            }
        }
    }

    // From the edit or list page it returns to search, and selecting page 0 makes PageChange rerun
    // the search. On the search page it leaves at once when list is empty; otherwise it shows the
    // list page and asks for confirmation before finishing.
    private void back() {
        int item = viewpager.getCurrentItem();
        if (item == 2) {
            viewpager.setCurrentItem(0);
        } else if (item == 1) {
            viewpager.setCurrentItem(0);
        } else if (item == 0) {
            if (list == null) {
                list = new ArrayList<CustomerOrderUploadBean>();
            }
            if (list.size() < 1) {
                finish();
            } else {
                viewpager.setCurrentItem(2);
                new ConfirmDialog(this, "提示", "订单未保存，确定返回？") {

                    @Override
                    public void click() {
                        finish();
                    }
                }.show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key always goes through back() and is consumed; other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Reads one page of goods from the local table, skipping limit * page rows and returning at
    // most limit rows. Page 0 is rows 0 to 19 and page 2 is rows 40 to 59; past the end the list
    // is empty.
    public List<Goods> getGoodsbyPage(int currentPage) {
        QueryBuilder<Goods> qb = AppContext.getDaoSession(this).getGoodsDao().queryBuilder();
        qb.limit(limit);
        qb.offset(limit * currentPage);
        return qb.list();
    }
}
