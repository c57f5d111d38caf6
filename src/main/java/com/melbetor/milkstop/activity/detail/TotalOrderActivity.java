/*
 * Shows all orders in two tabs under a custom title bar. The current tab has three lists: per-day
 * order counts for this month, then the milk totals and orders for the selected day; tapping a day
 * sets date and reloads only those two. The history tab lists months with orders and opens
 * HistoryOrderActivity for the tapped month. Four request tags share one response method, which
 * fills each list in place and notifies its adapter.
 */
package com.melbetor.milkstop.activity.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.melbetor.milkstop.R;
import com.melbetor.milkstop.adapter.CurrentOrderAdapter;
import com.melbetor.milkstop.base.AppGlobal;
import com.melbetor.milkstop.base.BaseActivity;
import com.melbetor.milkstop.bean.CurrentMilkTypeBean;
import com.melbetor.milkstop.bean.CurrentMonthOrderNumBean;
import com.melbetor.milkstop.bean.CurrentOrderBean;
import com.melbetor.milkstop.bean.HistoryOrderMonthBean;
import com.melbetor.milkstop.common.RequestTag;
import com.melbetor.milkstop.common.UrlConstants;
import com.melbetor.milkstop.http.base.MessageBean;
import com.melbetor.milkstop.http.request.HttpUtil;
import com.melbetor.milkstop.utils.ActivityTools;
import com.melbetor.milkstop.utils.TokenUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部订单：“当前”页是本月每天的单数，选中那天的奶量合计和订单；“历史”页是有订单的月份
 */
public class TotalOrderActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_back, iv_current, iv_history;
	private View currentPage;
	private ListView listview_day, listview_milk, listview_order, listview_month;
	private LinearLayout progressbar;

	/**
	 * days and dayTexts stay index-aligned: row i of the day list shows dayTexts[i], and tapping
	 * it reads days[i].date.
	 */
	private List<CurrentMonthOrderNumBean.Data> days = new ArrayList<CurrentMonthOrderNumBean.Data>();
	private List<String> dayTexts = new ArrayList<String>();
	private ArrayAdapter<String> dayAdapter;
	private List<String> milkTexts = new ArrayList<String>();
	private ArrayAdapter<String> milkAdapter;
	private List<CurrentOrderBean.Data.RList> orders = new ArrayList<CurrentOrderBean.Data.RList>();
	private CurrentOrderAdapter orderAdapter;
	/**
	 * months and monthRows are index-aligned the same way, so a tap reads orderstime from months
	 * at that position.
	 */
	private List<HistoryOrderMonthBean.Data> months = new ArrayList<HistoryOrderMonthBean.Data>();
	private List<Map<String, String>> monthRows = new ArrayList<Map<String, String>>();
	private SimpleAdapter monthAdapter;

	/** 选中的日期，"yyyy-M-d"，先是今天 */
	private String date = new SimpleDateFormat("yyyy-M-d").format(new Date());

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_totalorder, null);
	}

	@Override
	protected void onViewCreated(Bundle savedInstanceState) {
		// This screen uses its own back and tab images instead of the shared title bar.
		setTitlebarHide(true);
		iv_back = (ImageView) findViewById(R.id.totalorder_iv_title_left_back);
		iv_current = (ImageView) findViewById(R.id.totalorder_iv_title_middle_current);
		iv_history = (ImageView) findViewById(R.id.totalorder_iv_title_middle_history);
		currentPage = findViewById(R.id.current_order__ptrf_scorllview);
		listview_day = (ListView) findViewById(R.id.current_order_listview_1);
		listview_milk = (ListView) findViewById(R.id.totalorder_listview);
		listview_order = (ListView) findViewById(R.id.current_order_listview_2);
		listview_month = (ListView) findViewById(R.id.totalorder_history_month_listview);
		progressbar = (LinearLayout) findViewById(R.id.progressbar);

		dayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, dayTexts);
		listview_day.setAdapter(dayAdapter);
		milkAdapter = new ArrayAdapter<String>(this, R.layout.item_current_milk_type, R.id.current_milk_type_name, milkTexts);
		listview_milk.setAdapter(milkAdapter);
		orderAdapter = new CurrentOrderAdapter(this, orders);
		listview_order.setAdapter(orderAdapter);
		monthAdapter = new SimpleAdapter(this, monthRows, R.layout.item_month_total_order,
				new String[] { "month", "count" }, new int[] { R.id.month_order_item_left, R.id.month_order_item_tv });
		listview_month.setAdapter(monthAdapter);
		showTab(true);

		// Four requests go out at once: the month's day counts, the selected day's milk totals and
		// orders, and the month history.
		loadData(baseMap(), RequestTag.CURRENT_MONTH_ORDER_LIST_PER_DAY_NUM);
		loadDay();
		loadData(baseMap(), RequestTag.HISTORY_ORDER_MONTH_LIST);
	}

	/**
	 * Returns a fresh map on each call, so loadDay can add date without touching the maps of other
	 * requests.
	 */
	private Map<String, String> baseMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("manage_id", AppGlobal.getInstance().getUserInfo().id);
		map.put("token", TokenUtil.getToken(""));
		return map;
	}

	/** 选中那天的奶量合计和订单 */
	private void loadDay() {
		Map<String, String> map = baseMap();
		// Both day requests get the same map, so they always ask about the same date.
		map.put("date", date);
		loadData(map, RequestTag.CURRENT_MILK_TYPE);
		loadData(map, RequestTag.CURRENT_DAY_ORDER_LIST);
	}

	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
		iv_current.setOnClickListener(this);
		iv_history.setOnClickListener(this);
		listview_day.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads from days, not dayTexts, to get the raw date string from the reply rather
				// than the display text.
				date = days.get(position).date;
				loadDay();
			}
		});
		listview_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The month is passed on in its raw year-month form, not as the displayed text.
				bundle.putString("orderstime", months.get(position).orderstime);
				ActivityTools.goNextActivity(TotalOrderActivity.this, HistoryOrderActivity.class, bundle);
			}
		});
	}

	/** 切换“当前”/“历史”，标题里选中的一项换成选中的图 */
	private void showTab(boolean current) {
		currentPage.setVisibility(current ? View.VISIBLE : View.GONE);
		listview_month.setVisibility(current ? View.GONE : View.VISIBLE);
		iv_current.setImageResource(current ? R.drawable.bt_order_current_select : R.drawable.bt_order_current_default);
		iv_history.setImageResource(current ? R.drawable.bt_order_history_default : R.drawable.bt_order_history_select);
	}

	@Override
	protected void loadData(Map<String, String> map, int tag) {
		switch (tag) {
		case RequestTag.CURRENT_MONTH_ORDER_LIST_PER_DAY_NUM:
			HttpUtil.request(UrlConstants.CURRENTMONTH_NUM_PERDAY, map, tag);
			break;
		case RequestTag.CURRENT_MILK_TYPE:
			HttpUtil.request(UrlConstants.CURRENTMILKTYPE, map, tag);
			break;
		case RequestTag.CURRENT_DAY_ORDER_LIST:
			HttpUtil.request(UrlConstants.CURRENTDAYORDERLIST, map, tag);
			break;
		case RequestTag.HISTORY_ORDER_MONTH_LIST:
			HttpUtil.request(UrlConstants.HISTORY_ORDER_MONTH, map, tag);
			break;
		}
	}

	@Override
	public void response(MessageBean messageBean) {
		// The spinner is hidden by whichever of the four replies comes first.
		progressbar.setVisibility(View.GONE);
		if (!"0".equals(messageBean.state)) {
			Toast.makeText(this, messageBean.error, Toast.LENGTH_SHORT).show();
			// An error on one request leaves the other lists untouched.
			return;
		}
		switch (messageBean.tag) {
		case RequestTag.CURRENT_MONTH_ORDER_LIST_PER_DAY_NUM:
			days.clear();
			days.addAll(((CurrentMonthOrderNumBean) messageBean.obj).data);
			dayTexts.clear();
			for (int i = 0; i < days.size(); i++) {
				// "2017-11-5" → "11月5日 3单"
				String[] ymd = days.get(i).date.split("-");
				// The date needs at least three dash-separated parts; with fewer, this line throws
				// ArrayIndexOutOfBoundsException.
				dayTexts.add(ymd[1] + "月" + ymd[2] + "日 " + days.get(i).nums + "单");
			}
			dayAdapter.notifyDataSetChanged();
			for (int i = 0; i < days.size(); i++) {
				// This is an exact string match, so a zero-padded day in the reply would not match
				// the unpadded form the field starts with.
				if (date.equals(days.get(i).date)) {
					listview_day.setItemChecked(i, true);
					// Also scrolls the list so the selected day is in view.
					listview_day.setSelection(i);
				}
			}
			break;
		case RequestTag.CURRENT_MILK_TYPE:
			milkTexts.clear();
			for (CurrentMilkTypeBean.Data milk : ((CurrentMilkTypeBean) messageBean.obj).data) {
				// Each milk type becomes one line of the form title：nums.
				milkTexts.add(milk.title + "：" + milk.nums);
			}
			milkAdapter.notifyDataSetChanged();
			break;
		case RequestTag.CURRENT_DAY_ORDER_LIST:
			orders.clear();
			// The orders are replaced, not appended, since each reply covers the whole day.
			orders.addAll(((CurrentOrderBean) messageBean.obj).data.list);
			orderAdapter.notifyDataSetChanged();
			break;
		case RequestTag.HISTORY_ORDER_MONTH_LIST:
			months.clear();
			months.addAll(((HistoryOrderMonthBean) messageBean.obj).data);
			monthRows.clear();
			for (HistoryOrderMonthBean.Data month : months) {
				// "2017-8" → "2017年8月"
				Map<String, String> row = new HashMap<String, String>();
				// replace changes every dash, so only a value with a single dash gives the
				// expected year-and-month text.
				row.put("month", month.orderstime.replace("-", "年") + "月");
				row.put("count", month.orderscount + "单");
				monthRows.add(row);
			}
			monthAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.totalorder_iv_title_left_back:// 左边 返回
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		case R.id.totalorder_iv_title_middle_current:
			// Switching tabs only changes visibility and images; no data is reloaded.
			showTab(true);
			break;
		case R.id.totalorder_iv_title_middle_history:
			showTab(false);
			break;
		}
	}
}
