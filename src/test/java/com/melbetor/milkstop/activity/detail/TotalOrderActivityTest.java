/*
 * Checks the order totals screen of "3" against figures recomputed from the BackendServer stub.
 * The screen must show one row per day of the current month, with today's row checked, and the
 * milk totals and customer names for a chosen day. It then shows the month history with per-month
 * order counts and opens one month's orders in pages of ten. Expected texts are built from server
 * data in the exact formats the screen prints, so a format change on either side breaks the
 * comparison.
 */
package com.melbetor.milkstop.activity.detail;

import static java.util.stream.Collectors.counting;
import static java.util.stream.Collectors.groupingBy;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.melbetor.milkstop.AppTestSupport;
import com.melbetor.milkstop.R;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class TotalOrderActivityTest extends AppTestSupport {

	/**
	 * Collects the text of the view with the given id for every adapter position from 0. Callers
	 * compare the result with lists of exactly getCount() entries, so these lists must have no
	 * extra rows.
	 */
	private static List<String> texts(ListView list, int id) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			l.add(((TextView) row(list, i).findViewById(id)).getText().toString());
		}
		return l;
	}

	/**
	 * Waits until the orders list shows, in server order, the usernames of orders delivered on d,
	 * and the milk list shows each milkOn entry as key, full-width colon, value.
	 */
	private void showsDay(ListView milk, ListView orders, LocalDate d) {
		List<String> names = server.ordersOf("3").stream().filter(o -> server.deliveredOn(o, d)).map(o -> o.username).collect(toList());
		List<String> totals = server.milkOn("3", d).entrySet().stream().map(e -> e.getKey() + "：" + e.getValue()).collect(toList());
		waitFor("the orders of " + d, () -> texts(orders, R.id.current_order_item_tv_name).equals(names)
				&& texts(milk, R.id.current_milk_type_name).equals(totals));
	}

	@Test
	public void daysOfThisMonthThenMonthsAndAMonthsOrders() {
		signIn("3");
		TotalOrderActivity total = launch(TotalOrderActivity.class);
		ListView days = (ListView) total.findViewById(R.id.current_order_listview_1);
		ListView milk = (ListView) total.findViewById(R.id.totalorder_listview);
		ListView orders = (ListView) total.findViewById(R.id.current_order_listview_2);
		LocalDate today = server.day(0);
		waitFor("the days", () -> days.getAdapter().getCount() == today.lengthOfMonth());
		// Day rows start at position 0 for the 1st, so the 15th of the month is at position 14.
		int t = today.getDayOfMonth() - 1;
		long n = server.ordersOf("3").stream().filter(o -> server.deliveredOn(o, today)).count();
		assertEquals(today.getMonthValue() + "月" + today.getDayOfMonth() + "日 " + n + "单", texts(days, android.R.id.text1).get(t));
		assertTrue(days.isItemChecked(t));
		showsDay(milk, orders, today);

		// Picks another day of the same month: the day before today, or the 2nd when today is the
		// 1st (t is 0, so other is 1). Position other stands for day other + 1.
		int other = t == 0 ? 1 : t - 1;
		days.performItemClick(row(days, other), other, other);
		showsDay(milk, orders, today.withDayOfMonth(other + 1));

		total.findViewById(R.id.totalorder_iv_title_middle_history).performClick();
		ListView months = (ListView) total.findViewById(R.id.totalorder_history_month_listview);
		assertTrue(months.isShown());
		// Counts orders per month of their order day in a TreeMap with reversed order, so the
		// newest month comes first, matching the order the month list is expected to use.
		Map<YearMonth, Long> count = server.ordersOf("3").stream().collect(groupingBy(o -> YearMonth.from(server.day(o.ordered)),
				() -> new TreeMap<YearMonth, Long>(Comparator.reverseOrder()), counting()));
		List<YearMonth> keys = new ArrayList<YearMonth>(count.keySet());
		assertEquals(keys.stream().map(m -> m.getYear() + "年" + m.getMonthValue() + "月").collect(toList()), texts(months, R.id.month_order_item_left));
		assertEquals(count.values().stream().map(c -> c + "单").collect(toList()), texts(months, R.id.month_order_item_tv));

		// Takes the newest month with more than 10 orders, so its list needs a second page. get()
		// fails the test if no month qualifies.
		YearMonth big = keys.stream().filter(m -> count.get(m) > 10).findFirst().get();
		months.performItemClick(row(months, keys.indexOf(big)), keys.indexOf(big), 0);
		HistoryOrderActivity history = follow(total, HistoryOrderActivity.class);
		// The month goes out as year, dash and month without zero padding: month 3 gives "-3", not
		// "-03".
		assertEquals(big.getYear() + "-" + big.getMonthValue(), history.getIntent().getStringExtra("orderstime"));
		ListView list = (ListView) history.findViewById(R.id.history_order_listview);
		waitFor("the first page", () -> dataRows(list) == 10);
		loadMore(list);
		waitFor("the second page", () -> dataRows(list) == count.get(big));
	}
}
