/*
 * Builds the day cells of one month for a calendar grid and lets the user pick a day that has
 * data. refreshDays derives the cell strings from the Calendar, padding the start with blank
 * cells. getView shows each cell plus a button labelled from the items map, which is keyed by
 * two-digit day. Tapping that button returns the chosen day as both start and end of a range to
 * the calling screen, then finishes the Activity.
 */
package com.torravik.brands.adapter.statistics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.belvevo.brands.ui.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class StatisticsCalendarAdapter extends BaseAdapter {

	/**
	 * Offset used in the cell-count arithmetic of refreshDays; at 0, the number of leading blanks
	 * equals the weekday number of day 1 minus one.
	 */
	static final int FIRST_DAY_OF_WEEK = 0;
	private Calendar mCalender;
	public String[] days;
	private Activity mContext;
	private Map<String, String> items;
	
	public StatisticsCalendarAdapter(Activity activity, Calendar calendar) {
		mCalender = calendar;
		this.mContext = activity;
		// The Calendar passed in is itself moved to the first of its month, so the caller's object
		// changes and DAY_OF_WEEK then gives the weekday of day 1.
		mCalender.set(Calendar.DAY_OF_MONTH, 1);
		items = new HashMap<String, String>();
		refreshDays();
	}
	
	/**
	 * refreshDays clears the items map in place, so calling it after this empties the map passed
	 * here; set items after refreshing.
	 */
	public void setItems(Map<String, String> map) {
		this.items = map;
	}

	public int getCount() {
		return days.length;
	}

	public Object getItem(int position) {
		// No item objects are exposed; the grid reads the days array directly.
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	// create a new view for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.item_statistics_calendar, null);

		}

		TextView dayView = (TextView) v.findViewById(R.id.date);
		// disable empty days from the beginning
		if (days[position].equals("")) {
			dayView.setClickable(false);
			dayView.setFocusable(false);
		} 
		dayView.setText(days[position]);
		

		// display indicators for events
		String date = days[position];
		// Days are padded to two digits, so day 5 looks up key 05 in items; blank cells stay empty
		// and never match.
		if (date.length() == 1) {
			date = "0" + date;
		}
		String monthStr = "" + (mCalender.get(Calendar.MONTH) + 1);
		if (monthStr.length() == 1) {
			monthStr = "0" + monthStr;
		}

		// show icon if date is not empty and it exists in the items map
		Button dateIcon = (Button) v.findViewById(R.id.date_icon);
		if (date.length() > 0 && items != null && items.containsKey(date)) {
			dateIcon.setVisibility(View.VISIBLE);
			dateIcon.setText(items.get(date));
			dateIcon.setTag(date);
			dateIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// The date is the yyyy-MM text of mCalender followed by the tag, for example
					// with -05 appended; start and end are equal, making a one-day range.
					intent.putExtra("start", DateFormat.format("yyyy-MM", mCalender) + "-" + v.getTag());
					intent.putExtra("end", DateFormat.format("yyyy-MM", mCalender) + "-" + v.getTag());
					mContext.setResult(Activity.RESULT_OK, intent);
					mContext.finish();
				}
				
			});
		} else {
			// The hidden button also loses its listener, so a recycled cell does not keep a
			// previous day's handler.
			dateIcon.setVisibility(View.INVISIBLE);
			dateIcon.setOnClickListener(null);
		}

		return v;
	}

	public void refreshDays() {
		if (items == null) {
			items = new HashMap<String, String>();
		}
		items.clear();

		int lastDay = mCalender.getActualMaximum(Calendar.DAY_OF_MONTH);
		// After the constructor this is the weekday of day 1, with Sunday as 1. For a 31-day month
		// starting on Wednesday (4), the else branch below gives 31 + 4 - 1 = 34 cells.
		int firstDay = mCalender.get(Calendar.DAY_OF_WEEK);
		System.out.println("lastDay :" + lastDay);
		System.out.println("firstDay :" + firstDay);
		if (firstDay == 1) {
			days = new String[lastDay + (FIRST_DAY_OF_WEEK * 6)];
		} else {
			days = new String[lastDay + firstDay - (FIRST_DAY_OF_WEEK + 1)];
		}
		
		// leading blank cells before the first day of the month
		int j;
		// For firstDay 4 this loop blanks indices 0 to 3 and leaves j at 4. The fill loop then
		// starts at j - 1 = 3 and overwrites that last blank with 1, leaving 3 blanks and days 1
		// to 31 in indices 3 to 33.
		if (firstDay > 1) {
			for (j = 0; j < (firstDay - FIRST_DAY_OF_WEEK); j++) {
				days[j] = "";
			}

		} else {
			for (j = 0; j < FIRST_DAY_OF_WEEK * 6; j++) {
				days[j] = "";
			}
			// A month starting on Sunday gets no blanks; j = 1 makes the fill loop start at index
			// 0.
			j = 1;
		}

		int dayNumber = 1;
		for (int i = j - 1; i < days.length; i++) {
			days[i] = "" + dayNumber;
			dayNumber++;
		}

	}
	
}
