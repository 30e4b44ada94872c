package com.torravik.brands.ui.message.transfer;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.message.transfer.CityListAdapter;
import com.torravik.brands.adapter.message.transfer.EmployeeListAdapter;
import com.torravik.brands.adapter.message.transfer.RegionListAdapter;
import com.torravik.brands.adapter.message.transfer.StoreListAdapter;
import com.torravik.brands.model.api.TransferOrderApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.ui.BaseActivity;
import com.youxiachai.ajax.ICallback;

import java.util.Arrays;

/**
 * 转单：按员工、门店、区域、城市列出转单对象，选中后由各列表适配器发出转单请求
 */
public class TransferOrderActivity extends BaseActivity implements View.OnClickListener {

	private NotificationIQ notify;
	private User user;
	private ListView mListView;
	private View[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_order);
		setTitleText("转单");
		notify = (NotificationIQ) getIntent().getSerializableExtra("notify");
		user = UserAuthHandle.getAuthUserInfo(this);
		mListView = (ListView) findViewById(R.id.listview);
		tabs = new View[] { findViewById(R.id.transfer_employee_tv), findViewById(R.id.transfer_store_tv),
				findViewById(R.id.transfer_region_tv), findViewById(R.id.transfer_city_tv) };
		for (View tab : tabs) {
			tab.setOnClickListener(this);
		}
		onClick(tabs[0]);
	}

	@Override
	public void onClick(View v) {
		for (View tab : tabs) {
			tab.setSelected(tab == v);
		}
		mListView.setAdapter(null);
		mListView.setOnItemClickListener(null);
		switch (v.getId()) {
		case R.id.transfer_employee_tv:
			TransferOrderApi.getEmployeeListByStoreId(this, user.getStore_id(), user.getEmployee_id(),
					new Callback<TransferOrderApi.EmployeeListResult>() {
						void show(TransferOrderApi.EmployeeListResult result) {
							EmployeeListAdapter adapter = new EmployeeListAdapter(TransferOrderActivity.this, notify);
							mListView.setAdapter(adapter);
							adapter.setDatas(Arrays.asList(result.result));
						}
					});
			break;
		case R.id.transfer_store_tv:
			TransferOrderApi.getStoreListByDealerId(this, user.getEmployee_id(), user.getDealer_id(),
					new Callback<TransferOrderApi.StoreListResult>() {
						void show(TransferOrderApi.StoreListResult result) {
							mListView.setAdapter(new StoreListAdapter(TransferOrderActivity.this, result.result, notify));
						}
					});
			break;
		case R.id.transfer_region_tv:
			TransferOrderApi.getRegionListByDealerId(this, user.getEmployee_id(), user.getDealer_id(),
					new Callback<TransferOrderApi.RegionListResult>() {
						void show(TransferOrderApi.RegionListResult result) {
							mListView.setAdapter(new RegionListAdapter(TransferOrderActivity.this, result.result.getArea_list(),
									notify, mListView));
						}
					});
			break;
		case R.id.transfer_city_tv:
			TransferOrderApi.getCityListByDealerId(this, user.getEmployee_id(), notify.getSiteId() == null ? 0 : notify.getSiteId(),
					user.getDealer_id(), new Callback<TransferOrderApi.CityListResult>() {
						void show(TransferOrderApi.CityListResult result) {
							mListView.setAdapter(new CityListAdapter(TransferOrderActivity.this, result.result, notify, mListView));
						}
					});
			break;
		}
	}

	/**
	 * 列表请求的共同回调：成功时显示，否则提示
	 */
	private abstract class Callback<T extends com.torravik.brands.model.api.BasicApi> implements ICallback<T> {
		abstract void show(T result);

		@Override
		public void onSuccess(T result, Enum<?> type, AjaxStatus status) {
			if (status.getCode() == 200 && result.status) {
				show(result);
			} else {
				toast(result == null ? "加载失败" : result.statusMsg);
			}
		}

		@Override
		public void onError(int code, String msg) {
			toast("请检查网络连接");
		}
	}
}
