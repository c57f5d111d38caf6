/*
 * Sets up a market-order list with pull-to-refresh and load-more turned on, plus a back button
 * that closes the screen with a slide animation. Nothing here requests data, because loadData has
 * an empty body. The list handed to the adapter therefore stays as created. The refresh and
 * load-more callbacks only stop their indicators.
 */
package com.melbetor.milkstop.activity.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.melbetor.milkstop.R;
import com.melbetor.milkstop.adapter.MarketOrderAdapter;
import com.melbetor.milkstop.base.BaseActivity;
import com.melbetor.milkstop.bean.MarketOrderBean;
import com.melbetor.milkstop.view.XListView;
import com.melbetor.milkstop.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 集市订单
 */
public class MarketOrderActivity extends BaseActivity implements OnClickListener, IXListViewListener {

	private XListView listview;
	private List<MarketOrderBean> list;
	private MarketOrderAdapter adapter;
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_marketorder,null);
	}

	@Override
	protected void onViewCreated(Bundle savedInstanceState) {
		setTitleMsg();
		listview = (XListView) findViewById(R.id.marketorder_xlistview);
		list = new ArrayList<MarketOrderBean>();
		adapter = new MarketOrderAdapter(this, list);
		listview.setAdapter(adapter);
		// Load-more starts enabled here, whereas the other lists turn it on only after a full page
		// of 10 arrives.
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
	}

	private void setTitleMsg() {
		setTitle("集市订单");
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
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_btn:	
				// finish runs before overridePendingTransition so the slide-right animation
				// applies to this closing screen.
				finish();
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Only ends the refresh animation; no request is made and the list does not change.
		listview.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		listview.stopLoadMore();
	}

}
