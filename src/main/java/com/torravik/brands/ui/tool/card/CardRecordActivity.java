/*
 * Shows the transaction records for one card code. onCreate binds the list view to an adapter over
 * an empty list. It then requests the records for the logged-in employee and the card code taken
 * from the intent, and passes any non-empty result to the adapter. initView must run before
 * initData, because the request reads cardcode and the callback writes through listAdapter.
 */
package com.torravik.brands.ui.tool.card;

import android.os.Bundle;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.tool.CardMemberRecordAdapter;
import com.torravik.brands.model.api.CardApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.json.Card;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.custom.NoScrollListView;
import com.youxiachai.ajax.ICallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 交易记录
 */
public class CardRecordActivity extends BaseActivity implements View.OnClickListener {
    private String detailtype = "memberCard";
    private String cardcode = ""; // 跳转已办会员卡显示的卡号
    public NoScrollListView vdetaillv;
    private CardMemberRecordAdapter listAdapter;
    private List<Card> cardlist = new ArrayList<Card>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardrecord);

        initView();
        initTitleBar();
        initData();
    }

    private void initData() {
        final User user = UserAuthHandle.getAuthUserInfo(this);
        int employee_id = user.getEmployee_id();
        CardApi.getVipRecord(this, employee_id, cardcode, new ICallback<CardApi.VipRecordList>() {
            @Override
            public void onSuccess(CardApi.VipRecordList object, Enum<?> source, AjaxStatus status) {
                // The list is replaced only when all three hold: the HTTP code is 200, the body's
                // status flag is true and at least one record came back. In every other case the
                // adapter keeps the list it already shows.
                if (status.getCode() == 200 && object.status && object.result.length > 0) {
                    // Arrays.asList gives a fixed-size view of the array, so it is copied into a
                    // growable ArrayList before it goes to the adapter.
                    cardlist = new ArrayList(Arrays.asList(object.result));
                    listAdapter.setList(cardlist);
                }
            }

            @Override
            public void onError(int err, String msg) {

            }
        });
    }

    /**
     * 活动标题
     */
    private void initTitleBar() {
        mActionBar.setTitle("交易记录");
    }

    private void initView() {
        // Both values replace the field defaults; cardcode becomes the filter that initData sends
        // with the record request.
        detailtype = getIntent().getExtras().getString("carddetail");
        cardcode = getIntent().getExtras().getString("card_code");
        vdetaillv = (NoScrollListView) findViewById(R.id.carddetail_lv);
        listAdapter = new CardMemberRecordAdapter(getApplicationContext(), cardlist);
        vdetaillv.setAdapter(listAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
