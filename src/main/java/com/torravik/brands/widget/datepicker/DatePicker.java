/*
 * A month calendar built entirely in code: a title row with previous/next buttons, a weekday
 * header, a grid of days, and a confirm button. The grid is rebuilt by buildMonth from the shared
 * month and selected fields after every month change, day tap or colour change. Confirming passes
 * the selected day to OnDateSelected as a one-element list of formatted strings.
 */
package com.torravik.brands.widget.datepicker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 月历选择日期：上方“<  年月  >”翻月，中间是当月日期，点选一天后按“确定”，
 * 通过OnDateSelected返回选中的日期（yyyy-MM-dd）
 */
public class DatePicker extends LinearLayout implements IPick {
	/**
	 * Starts on Sunday, to match Calendar.DAY_OF_WEEK, where Sunday is 1.
	 */
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	private int color = 0xFF2E7D32;
	private boolean isLunar;
	private OnDateSelected onDateSelected;

	/**
	 * The month being displayed, with 1-based month numbers; its day field is not used. selected
	 * stays null until a day is tapped.
	 */
	private Gregorian month = new Gregorian();
	private Gregorian selected;
	private TextView titleTv;
	private LinearLayout daysLay;

	public DatePicker(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		int pad = dp(8);
		setPadding(pad, pad, pad, pad);
		Calendar c = Calendar.getInstance();
		month.year = c.get(Calendar.YEAR);
		// Calendar months are 0-based and are stored here as 1-based.
		month.month = c.get(Calendar.MONTH) + 1;

		LinearLayout title = new LinearLayout(context);
		title.setGravity(Gravity.CENTER_VERTICAL);
		title.addView(navButton("<", -1));
		titleTv = new TextView(context);
		titleTv.setGravity(Gravity.CENTER);
		title.addView(titleTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		title.addView(navButton(">", 1));
		addView(title);

		LinearLayout week = new LinearLayout(context);
		for (String w : WEEK) {
			week.addView(cell(w), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(week);

		daysLay = new LinearLayout(context);
		daysLay.setOrientation(VERTICAL);
		addView(daysLay);

		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (selected != null && onDateSelected != null) {
					List<String> dates = new ArrayList<String>();
					// A fixed locale keeps the zero-padded digits independent of the device
					// locale. The selection survives paging through months, so the confirmed day
					// may belong to a month other than the one displayed.
					dates.add(String.format(Locale.CHINA, "%04d-%02d-%02d", selected.year, selected.month, selected.day));
					onDateSelected.selected(dates);
				}
			}
		});
		addView(ok);
		buildMonth();
	}

	private int dp(int v) {
		return (int) (v * getResources().getDisplayMetrics().density);
	}

	private TextView cell(String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, dp(6), 0, dp(6));
		return tv;
	}

	private Button navButton(String text, final int step) {
		Button b = new Button(getContext());
		b.setText(text);
		b.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Wraps across years. Example: month 1 with step -1 gives 0, which becomes month
				// 12 of the previous year.
				month.month += step;
				if (month.month < 1) {
					month.month = 12;
					month.year--;
				} else if (month.month > 12) {
					month.month = 1;
					month.year++;
				}
				buildMonth();
			}
		});
		return b;
	}

	/**
	 * 按当前年月重建日期格子，选中的那天以color为底色
	 */
	private void buildMonth() {
		titleTv.setText(month.year + "年" + month.month + "月");
		daysLay.removeAllViews();
		Calendar c = Calendar.getInstance();
		c.set(month.year, month.month - 1, 1);
		// Number of blank cells before day 1. Example: a 31-day month starting on Wednesday
		// (DAY_OF_WEEK 4) gives 3 blanks and 34 cells, so 5 rows with the last one padded by 1
		// blank.
		int first = c.get(Calendar.DAY_OF_WEEK) - 1;
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		LinearLayout row = null;
		for (int i = 0; i < first + days; i++) {
			if (i % 7 == 0) {
				row = new LinearLayout(getContext());
				daysLay.addView(row);
			}
			// Leading cells get day 0 or less and receive no text and no click listener.
			final int day = i - first + 1;
			TextView tv = cell(day > 0 ? String.valueOf(day) : "");
			if (day > 0) {
				if (selected != null && selected.year == month.year && selected.month == month.month && selected.day == day) {
					tv.setBackgroundColor(color);
					tv.setTextColor(Color.WHITE);
				}
				tv.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						selected = new Gregorian();
						selected.year = month.year;
						selected.month = month.month;
						selected.day = day;
						// Rebuilding moves the highlight to the newly tapped day.
						buildMonth();
					}
				});
			}
			row.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// 补齐最后一行
		while (row != null && row.getChildCount() < 7) {
			row.addView(cell(""), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	@Override
	public void setColor(int color) {
		this.color = color;
		// Rebuilds so that the highlight of the selected day uses the new colour.
		buildMonth();
	}

	@Override
	public void isLunarDisplay(boolean isLunar) {
		this.isLunar = isLunar;
	}

	@Override
	public void setOnDateSelected(OnDateSelected onDateSelected) {
		this.onDateSelected = onDateSelected;
	}
}
