/*
 * Lists couriers page by page. When the screen is opened with an order id in the o_id extra,
 * tapping a row's assign button sends that order to the courier. The staff-list request puts the
 * page number in the URL, and the reply replaces or extends the list depending on page. An
 * assignment reply shows its message and closes the screen whether it succeeded or not; when the
 * caller is AllocationOrderActivity, that triggers its onRestart reload.
 */
package com.melbetor.milkstop.activity.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melbetor.milkstop.R;
import com.melbetor.milkstop.base.AppGlobal;
import com.melbetor.milkstop.base.BaseActivity;
import com.melbetor.milkstop.bean.OrderAllocationBean;
import com.melbetor.milkstop.bean.TotalStaffBean;
import com.melbetor.milkstop.common.RequestTag;
import com.melbetor.milkstop.common.UrlConstants;
import com.melbetor.milkstop.http.base.MessageBean;
import com.melbetor.milkstop.http.request.HttpUtil;
import com.melbetor.milkstop.utils.TokenUtil;
import com.melbetor.milkstop.utils.imgloder.ImagerLoaderHelper;
import com.melbetor.milkstop.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择配送员：带 "o_id" 打开时，点某人的“分配”把该订单分给他；不带时只列出配送员
 */
public class AllocationOrderStaffListActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {
	private XListView listview;
	private LinearLayout progressbar;
	private List<TotalStaffBean.Data.ListData> list = new ArrayList<TotalStaffBean.Data.ListData>();
	private StaffAdapter adapter;
	private int page = 1;
	/**
	 * This is null when there were no extras or no o_id key, and then the assign buttons do
	 * nothing.
	 */
	private String o_id;

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_allocationstafflist, null);
	}

	@Override
	protected void onViewCreated(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			o_id = bundle.getString("o_id");
		}
		setTitleMsg();
		progressbar = (LinearLayout) findViewById(R.id.progressbar);
		listview = (XListView) findViewById(R.id.allocationstafflist_xlistview);
		adapter = new StaffAdapter();
		listview.setAdapter(adapter);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		initData();
	}

	private void initData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", AppGlobal.getInstance().getUserInfo().id);
		map.put("action", "shopperList");
		// Unlike the other requests here, this token is built with the action name as its
		// argument.
		map.put("token", TokenUtil.getToken("shopperList"));
		loadData(map, RequestTag.TOTAL_STAFF_LIST);
	}

	private void setTitleMsg() {
		setTitle("选择配送员");
		ImageView back = (ImageView) getLayoutInflater().inflate(R.layout.navigation_bar_backbtn, null);
		setLeft(back, this);
		mNavigationBar.setLeftViewGone(false);
	}

	@Override
	protected void setListener() {
	}

	/** 把订单 o_id 分给这名配送员 */
	private void allocate(String shopperId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("manage_id", AppGlobal.getInstance().getUserInfo().id);
		// o_id is always non-null here, because the click handler checks it before calling
		// allocate.
		map.put("o_id", o_id);
		map.put("shopper_id", shopperId);
		map.put("token", TokenUtil.getToken(""));
		loadData(map, RequestTag.ORDER_ALLOCATION);
	}

	@Override
	protected void loadData(Map<String, String> map, int tag) {
		switch (tag) {
		case RequestTag.TOTAL_STAFF_LIST:
			// The page goes onto the end of the URL, not into the parameter map; page 2 appends 2
			// to the base address.
			HttpUtil.request(UrlConstants.TOTALSTAFFLIST + page, map, tag);
			break;
		case RequestTag.ORDER_ALLOCATION:
			HttpUtil.request(UrlConstants.ORDERALLOCATOIN, map, tag);
			break;
		}
	}

	@Override
	public void response(MessageBean messageBean) {
		switch (messageBean.tag) {
		case RequestTag.TOTAL_STAFF_LIST:
			// Only staff-list replies hide the spinner; an assignment reply leaves it.
			progressbar.setVisibility(View.GONE);
			if ("0".equals(messageBean.state)) {
				TotalStaffBean send = (TotalStaffBean) messageBean.obj;
				if (page == 1) {
					list.clear();
				}
				list.addAll(send.data.listData);
				adapter.notifyDataSetChanged();
				if (list.size() == 0) {
					Toast.makeText(this, "暂无员工", Toast.LENGTH_SHORT).show();
				}
				// More pages exist while page is below totalPage: with totalPage "3", page 2
				// enables load-more and page 3 disables it. A non-numeric totalPage throws
				// NumberFormatException.
				listview.setPullLoadEnable(page < Integer.parseInt(send.data.totalPage));
			} else {
				Toast.makeText(this, messageBean.error, Toast.LENGTH_SHORT).show();
			}
			break;
		case RequestTag.ORDER_ALLOCATION:
			if ("0".equals(messageBean.state)) {
				Toast.makeText(this, ((OrderAllocationBean) messageBean.obj).desc, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, messageBean.error, Toast.LENGTH_SHORT).show();
			}
			// The screen closes on both success and error, after the toast is queued.
			finish();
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
		initData();
		listview.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// The next page is appended in response, because page is no longer 1.
		page++;
		initData();
		listview.stopLoadMore();
	}

	/**
	 * 配送员列表：头像、姓名、电话和“分配”按钮
	 */
	private class StaffAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_allocationstafflist, null);
			}
			// The row's courier is final so the click listener below captures it. The listener is
			// set again on every bind, so a recycled row never keeps a previous courier's id.
			final TotalStaffBean.Data.ListData bean = list.get(position);
			ImageView head = (ImageView) convertView.findViewById(R.id.allocationstafflist_item_civ_head_portrait);
			((TextView) convertView.findViewById(R.id.allocationstafflist_item_tv_name)).setText(bean.realname);
			((TextView) convertView.findViewById(R.id.allocationstafflist_item_tv_phone)).setText(bean.mobile);
			ImageLoader.getInstance().displayImage(bean.avatar, head, ImagerLoaderHelper.getInstance().getOptions());
			convertView.findViewById(R.id.allocationstafflist_item_iv_allocation).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 没有订单（从市场订单进入）时只看列表，不分配
							if (o_id != null) {
								allocate(bean.id);
							}
						}
					});
			return convertView;
		}
	}
}
