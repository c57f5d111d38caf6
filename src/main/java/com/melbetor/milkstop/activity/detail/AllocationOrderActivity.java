/*
 * Lists new milk orders not yet assigned to a courier, with a total count above the list, in pages
 * driven by XListView pull-to-refresh and load-more. The page field decides which page is
 * requested and, in response, whether the reply replaces the list (page 1) or is appended to it.
 * onRefresh and onRestart reset page to 1 and reload both the count and the orders; onLoadMore
 * only advances page and fetches the next batch.
 */
package com.melbetor.milkstop.activity.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melbetor.milkstop.R;
import com.melbetor.milkstop.adapter.AllocationOrderAdapter;
import com.melbetor.milkstop.base.AppGlobal;
import com.melbetor.milkstop.base.BaseActivity;
import com.melbetor.milkstop.bean.AllocationOrderBean;
import com.melbetor.milkstop.bean.AllocationOrderNumBean;
import com.melbetor.milkstop.common.RequestTag;
import com.melbetor.milkstop.common.UrlConstants;
import com.melbetor.milkstop.http.base.MessageBean;
import com.melbetor.milkstop.http.request.HttpUtil;
import com.melbetor.milkstop.utils.TokenUtil;
import com.melbetor.milkstop.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配奶订单：尚未分配给配送员的新订单
 */
public class AllocationOrderActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {
	private TextView tv_number;
	private XListView listview;
	private LinearLayout progressbar;
	private List<AllocationOrderBean.Data> list = new ArrayList<AllocationOrderBean.Data>();
	private AllocationOrderAdapter adapter;
	/**
	 * This is a 1-based page number sent as the page parameter. It is read again in response, so
	 * the value at reply time decides whether the list is replaced or extended.
	 */
	private int page = 1;

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_allocationorder, null);
	}

	@Override
	protected void onViewCreated(Bundle savedInstanceState) {
		setTitleMsg();
		progressbar = (LinearLayout) findViewById(R.id.progressbar);
		tv_number = (TextView) findViewById(R.id.allocationorder_tv_total_number);
		listview = (XListView) findViewById(R.id.allocationorder_xlistview);
		adapter = new AllocationOrderAdapter(this, list);
		listview.setAdapter(adapter);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		// The count and the first page are separate requests; each reply updates only its own
		// view.
		loadNumber();
		loadOrders();
	}

	private void setTitleMsg() {
		setTitle("配奶订单");
		ImageView back = (ImageView) getLayoutInflater().inflate(R.layout.navigation_bar_backbtn, null);
		setLeft(back, this);
		mNavigationBar.setLeftViewGone(false);
	}

	private void loadNumber() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("manage_id", AppGlobal.getInstance().getUserInfo().id);
		map.put("token", TokenUtil.getToken(""));
		loadData(map, RequestTag.ALLOCATION_ORDER_LIST_NUM);
	}

	private void loadOrders() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("manage_id", AppGlobal.getInstance().getUserInfo().id);
		map.put("page", page + "");
		map.put("token", TokenUtil.getToken(""));
		loadData(map, RequestTag.ALLOCATION_ORDER_LIST);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void loadData(Map<String, String> map, int tag) {
		switch (tag) {
		case RequestTag.ALLOCATION_ORDER_LIST_NUM:
			HttpUtil.request(UrlConstants.ALLOCATIONORDER_NUM, map, tag);
			break;
		case RequestTag.ALLOCATION_ORDER_LIST:
			HttpUtil.request("http://203.0.113.10/index.php?g=mapi&m=MilkStation&a=newOrders", map, tag);
			break;
		}
	}

	@Override
	public void response(MessageBean messageBean) {
		if (!"0".equals(messageBean.state)) {
			// On an error reply from either request, the spinner is hidden and nothing else
			// changes.
			progressbar.setVisibility(View.GONE);
			Toast.makeText(this, messageBean.error, Toast.LENGTH_SHORT).show();
			return;
		}
		switch (messageBean.tag) {
		case RequestTag.ALLOCATION_ORDER_LIST_NUM:
			// The count reply leaves the spinner as it is; only the order-list reply hides it.
			tv_number.setText(((AllocationOrderNumBean) messageBean.obj).data);
			break;
		case RequestTag.ALLOCATION_ORDER_LIST:
			progressbar.setVisibility(View.GONE);
			List<AllocationOrderBean.Data> list_temp = ((AllocationOrderBean) messageBean.obj).data;
			// 第一页替换列表，之后的页接在后面
			if (page == 1) {
				list.clear();
			}
			list.addAll(list_temp);
			adapter.notifyDataSetChanged();
			// This checks the whole list, so the toast appears only when every page loaded so far
			// came back empty.
			if (list.size() == 0) {
				Toast.makeText(this, "暂无新订单", Toast.LENGTH_SHORT).show();
			}
			// a full page of 10 means more pages may follow
			listview.setPullLoadEnable(list_temp.size() == 10);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:// 左边 返回
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		loadNumber();
		loadOrders();
		listview.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// For example, after page 1 returned 10 orders, load-more requests page 2, and response
		// adds those orders below the first ten.
		page++;
		loadOrders();
		listview.stopLoadMore();
	}

	/**
	 * 从选择配送员返回：刷新单数和订单（BaseActivity已重新接收网络回调）
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning from another screen, such as the courier picker after an assignment, shows the
		// spinner again and reloads the count and page 1.
		progressbar.setVisibility(View.VISIBLE);
		page = 1;
		loadNumber();
		loadOrders();
	}
}
