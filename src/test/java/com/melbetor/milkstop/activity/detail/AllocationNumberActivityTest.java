/*
 * Checks AllocationNumberActivity's day and month lists against totals computed from
 * BackendServer's milk data. The day list covers each product today and on the next two days. The
 * month list covers per-product sums for past months with any milk. Rows are compared as the
 * visible texts, each followed by |. A separate adapter test checks that a reused view shows a
 * month's first item like a new one.
 */
package com.melbetor.milkstop.activity.detail;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melbetor.milkstop.AppTestSupport;
import com.melbetor.milkstop.R;
import com.melbetor.milkstop.adapter.AllocationMonthNumAdapter;
import com.melbetor.milkstop.bean.AllocationMonthNumBean;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AllocationNumberActivityTest extends AppTestSupport {

	private static String text(View row, int id) {
		TextView v = (TextView) row.findViewById(id);
		// A hidden text reads as empty, so rows that hide a repeated date compare by what is
		// shown.
		return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
	}

	private static List<String> rows(ListView list, int... ids) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(list, i);
			String s = "";
			for (int id : ids) {
				s += text(row, id) + "|";
			}
			l.add(s);
		}
		return l;
	}

	@Test
	public void theNextThreeDaysThenPastMonthsPerProduct() {
		signIn("3");
		AllocationNumberActivity screen = launch(AllocationNumberActivity.class);
		ListView days = (ListView) screen.findViewById(R.id.milk_number_listview_day);
		List<String> want = new ArrayList<String>();
		String[] names = { "今天", "明天", "后天" };
		for (int i = 0; i < 3; i++) {
			String name = names[i];
			// A day label goes only on each day's first product: with 3 products, entries 0, 3 and
			// 6 get the three labels.
			server.milkOn("3", server.day(i)).forEach((t, n) -> want.add((want.size() % server.products.size() == 0 ? name : "") + "|" + t + "|" + n + "|"));
		}
		waitFor("the days", () -> rows(days, R.id.milk_sending_time, R.id.milk_sending_title, R.id.milk_sending_num).equals(want));

		screen.findViewById(R.id.allocation_milk_number_tv_month).performClick();
		ListView months = (ListView) screen.findViewById(R.id.milk_number_listview_month);
		assertEquals(View.VISIBLE, months.getVisibility());
		List<String> past = new ArrayList<String>();
		// Months run backwards from the month before today's and stop before the month 90 days
		// back, so the current month and that one are left out.
		for (YearMonth m = YearMonth.from(server.today).minusMonths(1); m.isAfter(YearMonth.from(server.day(-90))); m = m.minusMonths(1)) {
			Map<String, Integer> sum = new LinkedHashMap<String, Integer>();
			for (LocalDate d = m.atDay(1); !d.isAfter(m.atEndOfMonth()); d = d.plusDays(1)) {
				server.milkOn("3", d).forEach((t, n) -> sum.merge(t, n, Integer::sum));
			}
			// A month where every product sums to zero gets no rows.
			if (sum.values().stream().allMatch(n -> n == 0)) {
				continue;
			}
			String head = String.format("%d年%02d月", m.getYear(), m.getMonthValue());
			for (Map.Entry<String, Integer> e : sum.entrySet()) {
				// The month heading, as in 2017年05月, goes only on that month's first product.
				past.add((e.getKey().equals(sum.keySet().iterator().next()) ? head : "") + "|" + e.getKey() + "|" + e.getValue() + "|");
			}
		}
		waitFor("the months", () -> rows(months, R.id.item_month_date_tv, R.id.item_month_name_tv, R.id.item_month_number_tv).equals(past));
	}

	@Test
	public void aRecycledRowShowsTheFirstMonthAsAFreshOne() {
		AllocationMonthNumBean bean = new Gson().fromJson("{data:[{detail:[{date:'2017-05',title:'鲜牛奶',nums:'3'},{date:'2017-05',title:'酸牛奶',nums:'1'}]}]}",
				AllocationMonthNumBean.class);
		AllocationMonthNumAdapter adapter = new AllocationMonthNumAdapter(RuntimeEnvironment.getApplication(), bean.data.get(0).detail);
		View first = adapter.getView(0, null, null);
		// The view built for position 1 is reused for position 0. Its header views must end up
		// shown or hidden exactly as on a freshly built first row.
		View recycled = adapter.getView(0, adapter.getView(1, null, null), null);
		for (int id : new int[] { R.id.item_month_view, R.id.item_month_date_tv, R.id.item_month_line_iv }) {
			assertEquals(first.findViewById(id).getVisibility(), recycled.findViewById(id).getVisibility());
		}
		assertEquals("2017年05月", text(recycled, R.id.item_month_date_tv));
	}
}
