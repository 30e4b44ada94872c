package com.torravik.brands.ui.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.statistics.StatisticsCalendarAdapter;
import com.torravik.brands.model.api.BasicApi;
import com.torravik.brands.model.api.StatisticsApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.ui.BaseActivity;
import com.youxiachai.ajax.ICallback;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 统计日历: 按 "type" (1 成交, 2 客户, 3 抢单) 显示一个月每天的数量; 点有数量的一天, 或"选择本月",
 * 以 "start"、"end" (yyyy-MM-dd) 返回
 */
public class StatisticsCalendarActivity extends BaseActivity implements View.OnClickListener {

	public static final int TYPE_DEAL = 1;
	public static final int TYPE_CUSTOMER = 2;
	public static final int TYPE_GRAB = 3;

	private int type;
	private Calendar mMonth;
	private StatisticsCalendarAdapter mAdapter;
	private TextView vTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics_calendar);
		setTitleText("日历");
		type = getIntent().getIntExtra("type", 0);
		mMonth = Calendar.getInstance();
		mAdapter = new StatisticsCalendarAdapter(this, mMonth);
		((GridView) findViewById(R.id.calendar_gv)).setAdapter(mAdapter);
		vTitle = (TextView) findViewById(R.id.calendar_title_tv);
		findViewById(R.id.calendar_prev_tv).setOnClickListener(this);
		findViewById(R.id.calendar_next_tv).setOnClickListener(this);
		findViewById(R.id.calendar_month_tv).setOnClickListener(this);
		showMonth();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.calendar_month_tv) {
			String month = DateFormat.format("yyyy-MM", mMonth).toString();
			Intent intent = new Intent();
			intent.putExtra("start", month + "-01");
			intent.putExtra("end", month + "-" + mMonth.getActualMaximum(Calendar.DAY_OF_MONTH));
			setResult(RESULT_OK, intent);
			finish();
			return;
		}
		mMonth.add(Calendar.MONTH, v.getId() == R.id.calendar_prev_tv ? -1 : 1);
		showMonth();
	}

	private void showMonth() {
		mAdapter.refreshDays();
		mAdapter.notifyDataSetChanged();
		String month = DateFormat.format("yyyy-MM", mMonth).toString();
		vTitle.setText(month);
		int employeeId = UserAuthHandle.getAuthUserInfo(this).getEmployee_id();
		if (type == TYPE_DEAL) {
			StatisticsApi.getDealCalendar(this, employeeId, month, new CountCallback<StatisticsApi.StatisticsDealCalendar>(month));
		} else if (type == TYPE_CUSTOMER) {
			StatisticsApi.getCustomerCalendar(this, employeeId, month, new CountCallback<StatisticsApi.StatisticsGrabCalendar>(month));
		} else if (type == TYPE_GRAB) {
			StatisticsApi.getGrabCalendar(this, employeeId, month, new CountCallback<StatisticsApi.StatisticsGrabCalendar>(month));
		}
	}

	/**
	 * 每日数量在结果的 month_list 中: d 为日期, total_nums 为当日数量
	 */
	private class CountCallback<T extends BasicApi> implements ICallback<T> {
		private final String month;

		CountCallback(String month) {
			this.month = month;
		}

		@Override
		public void onSuccess(T response, Enum<?> source, AjaxStatus status) {
			if (status.getCode() != 200 || !response.status || !month.equals(vTitle.getText().toString())) return;
			JSONObject result = (JSONObject) JSON.toJSON(response);
			JSONObject data = result.getJSONObject("result");
			JSONArray days = data == null ? null : data.getJSONArray("month_list");
			Map<String, String> items = new HashMap<String, String>();
			for (int i = 0; days != null && i < days.size(); i++) {
				String d = days.getJSONObject(i).getString("d");
				items.put(d.substring(d.length() - 2), days.getJSONObject(i).getString("total_nums"));
			}
			mAdapter.setItems(items);
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onError(int code, String message) {
			toast("获取数据异常");
		}
	}
}
