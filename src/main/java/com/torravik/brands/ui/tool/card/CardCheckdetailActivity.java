/*
 * Lists consumption records for the signed-in employee, with a filter panel that slides down over
 * the list. initData fetches the unfiltered records once at start. The card-type rows set type to
 * "0", "1" or "2" and the date rows set starttime and endtime; each moves a check mark but sends
 * nothing. The submit button checks custom dates and then calls filterSearch, which closes the
 * panel and replaces the adapter's rows with the result of CardApi.selectConsumeRecord. The menu
 * item resets both filters to their "all" options and toggles the panel.
 */
package com.torravik.brands.ui.tool.card;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.tool.CardCheckListAdapter;
import com.torravik.brands.model.api.CardApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.AppInfo;
import com.torravik.brands.model.api.json.Card;
import com.torravik.brands.panel.PanelManager;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.util.DateUtil;
import com.torravik.brands.widget.DragTopLayout;
import com.torravik.brands.widget.RoundButton;
import com.torravik.brands.widget.datepicker.DatePicker;
import com.torravik.brands.widget.datepicker.OnDateSelected;
import com.youxiachai.ajax.ICallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CardCheckdetailActivity extends BaseActivity implements View.OnClickListener {
	
	private DragTopLayout dragLayout;
	
	private RelativeLayout vFilterAllCard;
	private RelativeLayout vFilterCouponCard;
	private RelativeLayout vFilterMemberCard;
	private LinearLayout vcontentview;
	
	private LinearLayout vcustomerday;
	private RelativeLayout filterall_ll;
	private RelativeLayout last7day_ll;
	private RelativeLayout last30day_ll;
	private RelativeLayout customday_ll;
	private RelativeLayout filterstart_ll;
	private RelativeLayout filterend_ll;
	
	private ImageView filterall_iv;
	private ImageView last7day_iv;
	private ImageView last30day_iv;
	private ImageView customday_iv;
	private ImageView vallcardIv;
	private ImageView vCouponIv;
	private ImageView vMemberCardIv;
	
	

	private TextView filterstart_tv;
	private TextView filterend_tv;
	
	public ListView vdetaillv;
	
	public RoundButton vSumitBtn;
	
	private CardCheckListAdapter listAdapter;
	AppInfo appInfo;

	
	/**
	 * initView replaces this default with the "carddetail" intent extra before the adapter is
	 * built, so the adapter gets the extra's value, not this one.
	 */
	private String detailtype = "HEXIAO";
	/**
	 * Starts as the adapter's list; each load that finds rows builds a new list and hands it over
	 * with setList, so this field and the adapter keep referring to the same list.
	 */
	private List<Card> cardlist = new ArrayList<Card>();
	
	private String type = "0";//0：全部，1：优惠券，2：会员卡
	/**
	 * The "all time" option resets both to empty strings; filterSearch sends them exactly as they
	 * stand.
	 */
	private String starttime = "";
	private String endtime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardcheckdetail);
		// initView must run before initData, because the load callback writes into listAdapter,
		// which initView creates.
		initView();
		initTitleBar();
		initData();
	}
	
	/**
	 * Only a 200 reply with status true and at least one row changes the list; an empty result
	 * leaves it as it was, which at start is empty.
	 */
	private void initData(){
		int emId = UserAuthHandle.getAuthUserInfo(this).getEmployee_id();
		CardApi.getConsumeRecord(this, emId, new ICallback<CardApi.ConsumeRecordList>() {

			@Override
			public void onSuccess(CardApi.ConsumeRecordList result,
					Enum<?> statusType, AjaxStatus ajaxStatus) {
				if(ajaxStatus.getCode()==200&&result.status){
					if(result.result.length>0){
						cardlist = new ArrayList<Card>(Arrays.asList(result.result));
						listAdapter.setList(cardlist);
					}
				}
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				
			}
		});
	}

	private void initTitleBar() {
		setTitleText("核销记录");
	}

	private void initView() {
		appInfo = PanelManager.getInstance().getAppInfo(this);
		// getExtras() returns null when the intent carries no extras, so this screen has to be
		// started with a "carddetail" extra.
		detailtype = getIntent().getExtras().getString("carddetail");

		
		filterall_ll = (RelativeLayout) findViewById(R.id.filterall_ll);		
		filterall_ll.setOnClickListener(this);
		
		last7day_ll = (RelativeLayout) findViewById(R.id.last7day_ll);		
		last7day_ll.setOnClickListener(this);
		
		last30day_ll = (RelativeLayout) findViewById(R.id.last30day_ll);		
		last30day_ll.setOnClickListener(this);
		
		customday_ll = (RelativeLayout) findViewById(R.id.customday_ll);		
		customday_ll.setOnClickListener(this);
		
		filterstart_ll = (RelativeLayout) findViewById(R.id.filterstart_ll);		
		filterstart_ll.setOnClickListener(this);
		
		filterend_ll = (RelativeLayout) findViewById(R.id.filterend_ll);		
		filterend_ll.setOnClickListener(this);
		
		vcontentview = (LinearLayout) findViewById(R.id.drag_content_view);

		vFilterAllCard = (RelativeLayout) findViewById(R.id.allcard_ll);
		vFilterAllCard.setOnClickListener(this);
		
		vFilterCouponCard = (RelativeLayout) findViewById(R.id.filterCoupon_ll);
		vFilterCouponCard.setOnClickListener(this);
		
		vFilterMemberCard = (RelativeLayout) findViewById(R.id.filterMemberCard_ll);
		vFilterMemberCard.setOnClickListener(this);

		
		dragLayout = (DragTopLayout) findViewById(R.id.drag_layout);
		dragLayout.setTouchMode(false);
		dragLayout.setOverDrag(false);
		dragLayout.listener(new DragTopLayout.PanelListener() {

			@Override
			public void onSliding(float ratio) {

			}

			@Override
			public void onRefresh() {
			}

			// Shows the record list again whenever the panel reports it has collapsed, whatever
			// made it collapse.
			@Override
			public void onPanelStateChanged(DragTopLayout.PanelState panelState) {
				if (panelState == DragTopLayout.PanelState.COLLAPSED) {
					vcontentview.setVisibility(View.VISIBLE);
				}
			}
		});	
		
		vcustomerday = (LinearLayout) findViewById(R.id.custom_time_ll);
		// The custom date row stays hidden until the custom option is chosen.
		vcustomerday.setVisibility(View.GONE);
		
		filterall_iv = (ImageView) findViewById(R.id.filterall_iv);
		last7day_iv = (ImageView) findViewById(R.id.last7day_iv);
		last30day_iv = (ImageView) findViewById(R.id.last30day_iv);
		customday_iv = (ImageView) findViewById(R.id.customday_iv);
		
		vallcardIv = (ImageView)findViewById(R.id.filterAllCard);
		vCouponIv = (ImageView)findViewById(R.id.filterCoupon_iv);
		vMemberCardIv = (ImageView)findViewById(R.id.filterMemberCard_iv);
		
		
		filterstart_tv = (TextView) findViewById(R.id.filterstart_tv);
		filterend_tv = (TextView) findViewById(R.id.filterend_tv);
		
		vdetaillv = (ListView)findViewById(R.id.carddetail_lv);
		listAdapter = new CardCheckListAdapter(getApplicationContext() ,cardlist,detailtype);
		vdetaillv.setAdapter(listAdapter);
		
		vSumitBtn = (RoundButton) findViewById(R.id.submit_btn);
		vSumitBtn.setButtonColor(Color.parseColor(appInfo.getButton_color()));
		vSumitBtn.setOnClickListener(this);
		
	}
	
	 @Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.menu_cardfilter, menu);
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			int id = item.getItemId();
			switch(id){
			// Clicking the two "all" rows first resets the date range and the card type, so each
			// toggle of the panel starts from the defaults rather than from the last search.
			case R.id.action_cardfilter:
				 filterall_ll.performClick();
				vFilterAllCard.performClick();
			
					dragLayout.toggleTopView();
				
					// After the toggle the list follows isOpen: shown when the panel reports open,
					// hidden otherwise. The panel listener shows it again on COLLAPSED.
					if (dragLayout.isOpen()) {
						vcontentview.setVisibility(View.VISIBLE);
					} else {
						vcontentview.setVisibility(View.GONE);
					}
					break;
			}
			return super.onOptionsItemSelected(item);
		}


	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.submit_btn:
			// The check reads the text views, not starttime and endtime. Choosing the custom
			// option clears both texts but not those fields, so both dates must be picked again,
			// which rewrites both fields before filterSearch runs. For example, with a start
			// picked and no end, the toast asks for the end and break leaves the switch with no
			// request sent.
			if(customday_iv.getVisibility() == View.VISIBLE){
				if("".equals(filterstart_tv.getText().toString())&&"".equals(filterend_tv.getText().toString())){
					toast("请选择开始时间和结束时间");
					break;
				}else if("".equals(filterstart_tv.getText().toString())){
					toast("请选择开始时间");
					break;
				}else if("".equals(filterend_tv.getText().toString())){
					toast("请选择结束时间");
					break;
				}
			}
			filterSearch();
			break;
			
		// The type rows only record the choice and move the check mark; nothing is fetched until
		// submit.
		case R.id.allcard_ll:
			type = "0";
			vallcardIv.setVisibility(View.VISIBLE);
			vCouponIv.setVisibility(View.INVISIBLE);
			vMemberCardIv.setVisibility(View.INVISIBLE);
			break;
		case R.id.filterCoupon_ll:
			type = "1";
			vallcardIv.setVisibility(View.INVISIBLE);
			vCouponIv.setVisibility(View.VISIBLE);
			vMemberCardIv.setVisibility(View.INVISIBLE);
			break;
		case R.id.filterMemberCard_ll:
			type = "2";
			vallcardIv.setVisibility(View.INVISIBLE);
			vCouponIv.setVisibility(View.INVISIBLE);
			vMemberCardIv.setVisibility(View.VISIBLE);
			break;
			
		case R.id.filterall_ll:
			filterall_iv.setVisibility(View.VISIBLE);
			last7day_iv.setVisibility(View.INVISIBLE);
			last30day_iv.setVisibility(View.INVISIBLE);
			customday_iv.setVisibility(View.INVISIBLE);
			vcustomerday.setVisibility(View.GONE);
			starttime = "";
			endtime = "";
			filterstart_tv.setText("");
			filterend_tv.setText("");
			break;
		case R.id.last7day_ll:
			// The offset is -6, not -7, so the range from start to today, with both ends counted,
			// spans seven days; the 30-day option below uses -29 the same way.
			starttime = DateUtil.addDay(DateUtil.getDate(new Date()), -6);
			endtime = DateUtil.getDate(new Date());
			filterall_iv.setVisibility(View.INVISIBLE);
			last7day_iv.setVisibility(View.VISIBLE);
			last30day_iv.setVisibility(View.INVISIBLE);
			customday_iv.setVisibility(View.INVISIBLE);
			vcustomerday.setVisibility(View.GONE);
			break;
		case R.id.last30day_ll:
			starttime = DateUtil.addDay(DateUtil.getDate(new Date()), -29);
			endtime = DateUtil.getDate(new Date());
			filterall_iv.setVisibility(View.INVISIBLE);
			last7day_iv.setVisibility(View.INVISIBLE);
			last30day_iv.setVisibility(View.VISIBLE);
			customday_iv.setVisibility(View.INVISIBLE);
			vcustomerday.setVisibility(View.GONE);
			break;
		// starttime and endtime keep their earlier values here; the check on submit forces fresh
		// picks.
		case R.id.customday_ll:
			filterall_iv.setVisibility(View.INVISIBLE);
			last7day_iv.setVisibility(View.INVISIBLE);
			last30day_iv.setVisibility(View.INVISIBLE);
			customday_iv.setVisibility(View.VISIBLE);
			vcustomerday.setVisibility(View.VISIBLE);
			filterstart_tv.setText("");
			filterend_tv.setText("");
			break;
		case R.id.filterstart_ll:
			showDatePicker(v);
			break;
		case R.id.filterend_ll:
			showDatePicker(v);
			break;
		}
	}
	
	/**
	 * The chosen date goes to the start or the end field depending on which row, passed in as
	 * view, was tapped.
	 */
	public void showDatePicker(final View view) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// Showing first lets the AlertDialog build its own content, which the DatePicker then
		// replaces; window content set before show would be overwritten when the dialog is
		// created.
		dialog.show();
		DatePicker datePicker = new DatePicker(this);
		datePicker.setOnDateSelected(new OnDateSelected() {

			@Override
			public void selected(List<String> date) {
				// The picker's pieces are appended with no separator. The joined string goes both
				// to the text view and to the field that filterSearch sends.
				StringBuilder sb = new StringBuilder();
				for (String t : date) {
					sb.append(t);
				}
				switch (view.getId()) {
				case R.id.filterstart_ll:
					filterstart_tv.setText(sb.toString());
					starttime = sb.toString();
					break;
				case R.id.filterend_ll:
					filterend_tv.setText(sb.toString());
					endtime = sb.toString();
					break;
				}

				dialog.dismiss();
			}
		});
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setContentView(datePicker, params);
		dialog.getWindow().setGravity(Gravity.CENTER);
	}
	
	/**
	 * Unlike initData, a successful reply with no rows clears the list, so rows from an earlier
	 * search do not linger.
	 */
	public void filterSearch(){
		dragLayout.closeTopView(true);
		vcontentview.setVisibility(View.VISIBLE);
		int emId = UserAuthHandle.getAuthUserInfo(this).getEmployee_id();
		CardApi.selectConsumeRecord(this, emId, type, starttime, endtime, new ICallback<CardApi.ConsumeRecordList>() {

			@Override
			public void onSuccess(CardApi.ConsumeRecordList result,
					Enum<?> statusType, AjaxStatus ajaxStatus) {
				if(ajaxStatus.getCode()==200&&result.status){
					if(result.result.length>0){
						cardlist = new ArrayList<Card>(Arrays.asList(result.result));
						listAdapter.setList(cardlist);
					}else{
						// This empties the list last given to the adapter, since cardlist always
						// refers to it.
						cardlist.clear();
						listAdapter.setList(cardlist);
					}
				}
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				
			}
		});
	}
	
}
