/*
 * Shows one month's orders in a pull-to-refresh list that pages through server results. The month
 * arrives in the launching intent's extras under "orderstime". initData builds the request from
 * that month and the current page, and loadData sends it. response appends each returned page to
 * the list the adapter shares. Refresh resets page to 1 and empties the list before asking again,
 * while load-more only advances page, so results pile up across pages.
 */
package com.melbetor.milkstop.activity.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melbetor.milkstop.R;
import com.melbetor.milkstop.adapter.TotalOrderAdapter;
import com.melbetor.milkstop.base.AppGlobal;
import com.melbetor.milkstop.base.BaseActivity;
import com.melbetor.milkstop.bean.TotalOrderBean;
import com.melbetor.milkstop.bean.TotalOrderBean.Data;
import com.melbetor.milkstop.common.RequestTag;
import com.melbetor.milkstop.common.UrlConstants;
import com.melbetor.milkstop.http.base.MessageBean;
import com.melbetor.milkstop.http.request.HttpUtil;
import com.melbetor.milkstop.utils.TokenUtil;
import com.melbetor.milkstop.view.XListView;
import com.melbetor.milkstop.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史订单 查看全部
 *
 */
public class HistoryOrderActivity extends BaseActivity implements OnClickListener, IXListViewListener {

	private XListView listview;
	private TextView text;
	private List<Data> list;
	private Bundle bundle;
	private TotalOrderAdapter adapter;
	/**
	 * 1-based page number sent with each request; onRefresh resets it and onLoadMore increments
	 * it.
	 */
	private int page = 1;
	private String month;
	private LinearLayout progressbar;
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_history_order,null);
	}

	@Override
	protected void onViewCreated(Bundle savedInstanceState) {
		// The extras must exist and hold "orderstime", since month is used below with no null
		// check.
		bundle = getIntent().getExtras();
		month = bundle.getString("orderstime");
		setTitleMsg();
		progressbar = (LinearLayout) findViewById(R.id.progressbar);
		text = (TextView) findViewById(R.id.history_order_tv_top_gray);
		listview = (XListView) findViewById(R.id.history_order_listview);
		// substring(5) keeps the characters from index 5 on, so month needs at least five
		// characters or this throws.
		text.setText(month.substring(5)+"月份全部订单");
		list = new ArrayList<Data>();
		// The adapter holds this same list object, so later addAll and clear calls show up once
		// notifyDataSetChanged runs.
		adapter = new TotalOrderAdapter(HistoryOrderActivity.this, list);
		listview.setAdapter(adapter);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		
		initData();
		
	}

	private void initData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("manage_id", AppGlobal.getInstance().getUserInfo().id);
		map.put("page", page+"");
		map.put("ordertime", month);
		map.put("token", TokenUtil.getToken(""));
		loadData(map , RequestTag.HISTORY_ORDER_PER_LIST);
	}

	private void setTitleMsg() {
		setTitle("全部订单");
		ImageView left = (ImageView) getLayoutInflater().inflate(
				R.layout.navigation_bar_backbtn, null);
		setLeft(left, this);
		mNavigationBar.setLeftViewGone(false);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void loadData(Map<String, String> params, int tag) {
		switch(tag){
			case RequestTag.HISTORY_ORDER_PER_LIST:
				// Only this tag is handled; any other tag sends nothing.
				HttpUtil.request(UrlConstants.ORDERLIST, params, tag);
			break;
		}
	}
	
	@Override
	public void response(MessageBean bean) {
		// A state of "0" is success; any other state toasts the server's error text and leaves the
		// list as it was.
		if("0".equals(bean.state)){
			switch(bean.tag){
				case RequestTag.HISTORY_ORDER_PER_LIST:
					progressbar.setVisibility(View.GONE);
					List<Data> list_temp = new ArrayList<TotalOrderBean.Data>();
					TotalOrderBean totalOrderBean = (TotalOrderBean) bean.obj;
					list_temp.addAll(totalOrderBean.data);
					list.addAll(list_temp);
					adapter.notifyDataSetChanged();
					// a full page of 10 means more pages may follow
					listview.setPullLoadEnable(list_temp.size() == 10);
				break;
			}
		}else{
			Toast.makeText(HistoryOrderActivity.this, bean.error, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_btn:	
				finish();
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		// Clearing drops earlier pages so the page-1 reply replaces them rather than being added
		// after them.
		list.clear();
		initData();
		listview.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		page++;
		initData();
		listview.stopLoadMore();
	}

}
