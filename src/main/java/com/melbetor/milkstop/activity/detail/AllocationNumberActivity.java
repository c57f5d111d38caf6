/*
 * Shows the warehouse milk totals in two lists, one by day and one by month, switched by two tab
 * labels. onViewCreated wires the adapters to field lists and sends both requests at once.
 * response fills whichever list its tag names, editing the backing list in place and then
 * notifying the adapter. A state other than "0" shows the error text and leaves both lists as they
 * were.
 */
package com.melbetor.milkstop.activity.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.melbetor.milkstop.R;
import com.melbetor.milkstop.adapter.AllocationMonthNumAdapter;
import com.melbetor.milkstop.base.AppGlobal;
import com.melbetor.milkstop.base.BaseActivity;
import com.melbetor.milkstop.bean.AllocationMonthNumBean;
import com.melbetor.milkstop.bean.AllocationNumberBean;
import com.melbetor.milkstop.common.RequestTag;
import com.melbetor.milkstop.common.UrlConstants;
import com.melbetor.milkstop.http.base.MessageBean;
import com.melbetor.milkstop.http.request.HttpUtil;
import com.melbetor.milkstop.utils.TokenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 仓库总奶数：按日（今天、明天、后天每种奶的数量）和按月（以往各月每种奶的数量）
 */
public class AllocationNumberActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_day, tv_month;
	private ListView listview_day, listview_month;
	private LinearLayout progressbar;
	/**
	 * This is the day SimpleAdapter's backing list, and each map holds the keys time, title and
	 * num. It must be cleared and refilled rather than replaced, so the adapter sees the change.
	 */
	private List<Map<String, String>> dayList = new ArrayList<Map<String, String>>();
	private SimpleAdapter dayAdapter;
	/**
	 * Holds the month details flattened into one list; each carries its month in date so the
	 * adapter can tell where a month starts.
	 */
	private List<AllocationMonthNumBean.Data.Detail> monthList = new ArrayList<AllocationMonthNumBean.Data.Detail>();
	private AllocationMonthNumAdapter monthAdapter;

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_allocation_milk_number, null);
	}

	@Override
	protected void onViewCreated(Bundle savedInstanceState) {
		setTitleMsg();
		progressbar = (LinearLayout) findViewById(R.id.progressbar);
		tv_day = (TextView) findViewById(R.id.allocation_milk_number_tv_day);
		tv_month = (TextView) findViewById(R.id.allocation_milk_number_tv_month);
		listview_day = (ListView) findViewById(R.id.milk_number_listview_day);
		listview_month = (ListView) findViewById(R.id.milk_number_listview_month);
		dayAdapter = new SimpleAdapter(this, dayList, R.layout.item_allocation_milk_number,
				new String[] { "time", "title", "num" },
				new int[] { R.id.milk_sending_time, R.id.milk_sending_title, R.id.milk_sending_num });
		listview_day.setAdapter(dayAdapter);
		monthAdapter = new AllocationMonthNumAdapter(this, monthList);
		listview_month.setAdapter(monthAdapter);
		showTab(true);

		// The same map goes to both requests; only the tag decides which URL is used.
		Map<String, String> map = new HashMap<String, String>();
		map.put("manage_id", AppGlobal.getInstance().getUserInfo().id);
		map.put("token", TokenUtil.getToken(""));
		loadData(map, RequestTag.ALLOCATION_MILK_NUMBER);
		loadData(map, RequestTag.ALLOCATION_MILK_MONTH_NUMBER);
	}

	private void setTitleMsg() {
		setTitle("仓库总奶数");
		ImageView back = (ImageView) getLayoutInflater().inflate(R.layout.navigation_bar_backbtn, null);
		setLeft(back, this);
		mNavigationBar.setLeftViewGone(false);
	}

	@Override
	protected void setListener() {
		tv_day.setOnClickListener(this);
		tv_month.setOnClickListener(this);
	}

	/**
	 * 切换按日/按月：显示选中的列表，选中的标签为蓝色
	 */
	private void showTab(boolean day) {
		listview_day.setVisibility(day ? View.VISIBLE : View.GONE);
		listview_month.setVisibility(day ? View.GONE : View.VISIBLE);
		tv_day.setTextColor(getResources().getColor(day ? R.color.blue : R.color.color_gray));
		tv_month.setTextColor(getResources().getColor(day ? R.color.color_gray : R.color.blue));
	}

	@Override
	protected void loadData(Map<String, String> map, int tag) {
		switch (tag) {
		case RequestTag.ALLOCATION_MILK_NUMBER:
			HttpUtil.request(UrlConstants.ALLOCATIONMILKNUMBER, map, tag);
			break;
		case RequestTag.ALLOCATION_MILK_MONTH_NUMBER:
			HttpUtil.request(UrlConstants.ALLOCATIONMILKMONTHNUMBER, map, tag);
			break;
		}
	}

	@Override
	public void response(MessageBean messageBean) {
		// The spinner is hidden on the first reply of either request, whether it succeeded or not.
		progressbar.setVisibility(View.GONE);
		if (!"0".equals(messageBean.state)) {
			Toast.makeText(this, messageBean.error, Toast.LENGTH_SHORT).show();
			return;
		}
		switch (messageBean.tag) {
		case RequestTag.ALLOCATION_MILK_NUMBER:
			AllocationNumberBean.Data data = ((AllocationNumberBean) messageBean.obj).data;
			// The list is cleared before the three days are added, so a repeated reply replaces
			// the rows instead of appending them.
			dayList.clear();
			addDay("今天", data.Today);
			addDay("明天", data.Tomorrow);
			addDay("后天", data.AfterTomorrow);
			dayAdapter.notifyDataSetChanged();
			break;
		case RequestTag.ALLOCATION_MILK_MONTH_NUMBER:
			monthList.clear();
			// A month with two details becomes two consecutive entries in monthList, both stamped
			// with that month's date.
			for (AllocationMonthNumBean.Data month : ((AllocationMonthNumBean) messageBean.obj).data) {
				// 每条明细带上所属月份，适配器只在每月第一条显示月份
				for (AllocationMonthNumBean.Data.Detail detail : month.detail) {
					detail.date = month.date;
					monthList.add(detail);
				}
			}
			monthAdapter.notifyDataSetChanged();
			break;
		}
	}

	/** 一天的各种奶，日期只写在当天第一行 */
	private void addDay(String day, List<AllocationNumberBean.Data.Milk> milks) {
		// A day with no list adds no rows, so its label never appears.
		if (milks == null) {
			return;
		}
		for (int i = 0; i < milks.size(); i++) {
			Map<String, String> row = new HashMap<String, String>();
			// For 今天 with milks A (3) and B (5), this yields the rows (今天, A, 3) and then (empty,
			// B, 5).
			row.put("time", i == 0 ? day : "");
			row.put("title", milks.get(i).g_title);
			row.put("num", milks.get(i).gnum);
			dayList.add(row);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:// 左边 返回
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		case R.id.allocation_milk_number_tv_day:
			// This only switches visibility and colours; both lists are loaded up front, so no
			// request is sent here.
			showTab(true);
			break;
		case R.id.allocation_milk_number_tv_month:
			showTab(false);
			break;
		}
	}
}
