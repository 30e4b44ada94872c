/*
 * Opens each statistics screen against the stub server and checks the figures it shows for today,
 * for a single site, and for periods picked on the calendar. loaded opens a screen and waits until
 * one chosen figure has left its loading text. calendar opens the calendar from the deal screen's
 * menu, and pickDay taps a day's count badge and expects the calendar to finish. The picked period
 * is handed back to the deal screen with receiveResult, which is how the narrowing tests feed a
 * range in. The last two tests check the browser URLs that the My tab builds for employee ME.
 */
package com.torravik.brands.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.ui.common.BrowserActivity;
import com.torravik.brands.ui.statistics.StatisticsCalendarActivity;
import com.torravik.brands.ui.statistics.StatisticsCustomerActivity;
import com.torravik.brands.ui.statistics.StatisticsDealActivity;
import com.torravik.brands.ui.statistics.StatisticsGrabOrderActivity;
import com.torravik.brands.ui.statistics.StatisticsPartnerActivity;
import com.torravik.brands.ui.tool.ToolsFragment_v2;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/** The statistics screens against the stub's seeded orders, customers, grabs and partners (dated days before today). */
public class StatisticsTest extends ShopTest {

	private static <T extends Activity> T loaded(Class<T> cls, Intent intent, int figure) {
		T act = open(cls, intent);
		// An empty text and the loading text both mean the server has not answered yet.
		await(() -> text(act, figure).length() > 0 && !"加载中".equals(text(act, figure)));
		return act;
	}

	@Test
	public void dealsOfTodayWithOneTilePerSite() {
		StatisticsDealActivity act = loaded(StatisticsDealActivity.class, null, R.id.order_tv);
		// Today has three orders across two sites, with 10096.00 in total.
		assertEquals("3", text(act, R.id.order_tv));
		assertEquals("10096.00", text(act, R.id.cost_tv));
		LinearLayout sites = (LinearLayout) act.findViewById(R.id.site_layout);
		assertEquals(2, sites.getChildCount());
		// The first tile is the site with two of today's orders.
		assertEquals("北城店", text(sites.getChildAt(0), R.id.name_tv));
		assertEquals("2", text(sites.getChildAt(0), R.id.cnt_tv));
		assertEquals(3, ((ListView) act.findViewById(R.id.grab_statistics_lv)).getAdapter().getCount());
	}

	@Test
	public void theSiteDrillDownShowsThatSitesFigures() {
		StatisticsDealActivity act = loaded(StatisticsDealActivity.class, null, R.id.order_tv);
		((LinearLayout) act.findViewById(R.id.site_layout)).getChildAt(1).performClick();
		StatisticsDealActivity site = open(StatisticsDealActivity.class, nextIntent(act));
		await(() -> "1".equals(text(site, R.id.order_tv)));
		assertEquals("4598.00", text(site, R.id.cost_tv));
		assertEquals(View.GONE, site.findViewById(R.id.site_layout).getVisibility());
	}

	@Test
	public void customersOfTodayBySite() {
		StatisticsCustomerActivity act = loaded(StatisticsCustomerActivity.class, null, R.id.customer_count_tv);
		assertEquals("2", text(act, R.id.customer_count_tv));
	}

	@Test
	public void grabsOfTodayAndThoseCalledBack() {
		StatisticsGrabOrderActivity act = loaded(StatisticsGrabOrderActivity.class, null, R.id.trigger_tv);
		// loaded only waited for a value; this second await pins it to 2.
		await(() -> "2".equals(text(act, R.id.trigger_tv)));
		assertEquals("1", text(act, R.id.deal_tv));
	}

	@Test
	public void partnersAndTheCustomersTheyBrought() {
		StatisticsPartnerActivity act = open(StatisticsPartnerActivity.class, null);
		ListView partners = (ListView) act.findViewById(R.id.partner_statistics_lv);
		await(() -> partners.getAdapter().getCount() == 2);
		assertEquals("2", text(partners.getAdapter().getView(0, null, partners), R.id.count_tv));
		clickItem(partners, 0);
		// The dialog listing the partner's customers appears only after a further request, so the
		// test also waits for its list view.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
	}

	/** The calendar of the deal screen counts per day and returns the day tapped. */
	@Test
	public void calendarShowsPerDayCountsAndReturnsTheDayTapped() {
		StatisticsDealActivity deal = loaded(StatisticsDealActivity.class, null, R.id.order_tv);
		Intent intent = calendar(deal);
		StatisticsCalendarActivity cal = open(StatisticsCalendarActivity.class, intent);
		String today = LocalDate.now().toString();
		// Today's badge shows 3, matching the three orders on the deal screen.
		Activity result = pickDay(cal, LocalDate.now(), "3");
		assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
		// A single tapped day is returned as both the start and the end of the period.
		assertEquals(today, shadowOf(result).getResultIntent().getStringExtra("start"));
		assertEquals(today, shadowOf(result).getResultIntent().getStringExtra("end"));
	}

	@Test
	public void aPeriodPickedOnTheCalendarNarrowsTheFigures() {
		StatisticsDealActivity deal = loaded(StatisticsDealActivity.class, null, R.id.order_tv);
		Intent intent = calendar(deal);
		StatisticsCalendarActivity cal = open(StatisticsCalendarActivity.class, intent);
		LocalDate day = LocalDate.now().minusDays(40);
		// Month steps back from the current month to the month of the day 40 days ago, found by
		// comparing first days. For example, from the 20th of a month, 40 days back is in the
		// previous month, so back is 1; from the 5th it is two months earlier, so back is 2.
		long back = ChronoUnit.MONTHS.between(day.withDayOfMonth(1), LocalDate.now().withDayOfMonth(1));
		for (int i = 0; i < back; i++)
			cal.findViewById(R.id.calendar_prev_tv).performClick();
		pickDay(cal, day, "1");
		// The calendar's result is handed to the deal screen, as the system would do on return.
		shadowOf(deal).receiveResult(intent, Activity.RESULT_OK, shadowOf(cal).getResultIntent());
		// The day 40 days back holds one order of 8599.00, and the subtitle shows that day.
		await(() -> "1".equals(text(deal, R.id.order_tv)));
		assertEquals("8599.00", text(deal, R.id.cost_tv));
		assertEquals(day.toString(), text(deal, R.id.sub_title_tv));
	}

	@Test
	public void aPeriodWithNoRecordsShowsNoFigures() {
		StatisticsDealActivity deal = loaded(StatisticsDealActivity.class, null, R.id.order_tv);
		Intent intent = calendar(deal);
		// A period before any seeded record: the deal screen shows 0 and a toast saying there are
		// no statistics.
		Intent period = new Intent().putExtra("start", "2000-01-01").putExtra("end", "2000-01-31");
		shadowOf(deal).receiveResult(intent, Activity.RESULT_OK, period);
		await(() -> "0".equals(text(deal, R.id.order_tv)));
		assertEquals("暂无统计信息", toast());
	}

	/** The deal screen's menu item (action_save) opens the calendar: the request it started. */
	private static Intent calendar(StatisticsDealActivity deal) {
		clickMenu(deal, R.id.action_save);
		return nextIntent(deal);
	}

	/** Taps the count badge of a day in the shown month; the calendar finishes with the period. */
	private static Activity pickDay(StatisticsCalendarActivity cal, LocalDate day, String count) {
		GridView grid = (GridView) cal.findViewById(R.id.calendar_gv);
		// Cells are matched by their day-of-month text, and only a cell with a visible badge is
		// tapped, which also skips days without records.
		String d = String.valueOf(day.getDayOfMonth());
		await(() -> {
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				View cell = grid.getAdapter().getView(i, null, grid);
				if (d.equals(text(cell, R.id.date)) && cell.findViewById(R.id.date_icon).getVisibility() == View.VISIBLE) {
					assertEquals(count, text(cell, R.id.date_icon));
					cell.findViewById(R.id.date_icon).performClick();
					// true ends the await after the tap; false lets it retry while the counts are
					// still loading.
					return true;
				}
			}
			return false;
		});
		// Tapping a badge finishes the calendar, with the period as its result.
		assertTrue(cal.isFinishing());
		return cal;
	}

	/** The My tab's web statistics (menu 4.1, 4.2) open in the browser. */
	@Test
	public void webStatisticsOpenInTheBrowser() {
		ToolsFragment_v2 my = host(new ToolsFragment_v2());
		ListView menu = (ListView) ((LinearLayout) my.getView().findViewById(R.id.contain_view_ll)).getChildAt(0);
		// More than one item means the server's menu has loaded.
		await(() -> menu.getAdapter().getCount() > 1);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			Object item = menu.getAdapter().getItem(i);
			// Items that are not TabMenu rows are skipped; the entry with type 4.1 is the one
			// whose URL is checked.
			if (item instanceof com.torravik.brands.model.api.dao.TabMenu && "4.1".equals(((com.torravik.brands.model.api.dao.TabMenu) item).getType())) {
				clickItem(menu, i);
				Intent web = nextIntent(my.getActivity());
				assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
				// The URL carries the signed-in employee's id.
				assertTrue(web.getStringExtra("url").contains("a=orderList&employee_id=" + ME));
				return;
			}
		}
		// Reached only when no item has type 4.1.
		throw new AssertionError("no menu 4.1");
	}

	/** The My tab's "my orders" row opens the web statistics of this employee's orders. */
	@Test
	public void myOrdersOpenInTheBrowser() {
		ToolsFragment_v2 my = host(new ToolsFragment_v2());
		my.getView().findViewById(R.id.re_order).performClick();
		Intent web = nextIntent(my.getActivity());
		assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").contains("action=my_order&employee_id=" + ME));
	}
}
