/*
 * Loads, in one request, the orders assigned to one courier and their count, and shows them in a
 * plain list without paging. The courier id comes from the id extra set by StaffInfoActivity and
 * is sent as shopper_id.
 */
package com.melbetor.milkstop.activity.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melbetor.milkstop.R;
import com.melbetor.milkstop.adapter.StaffOrderAdapter;
import com.melbetor.milkstop.base.BaseActivity;
import com.melbetor.milkstop.bean.StaffOrderBean;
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
 * 员工订单：分给这名配送员的订单和单数
 */
public class StaffOrderActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_number;
	private ListView listview;
	private LinearLayout progressbar;
	/**
	 * This is StaffOrderAdapter's backing list, refilled in place on each successful reply.
	 */
	private List<StaffOrderBean.Data.RList> list = new ArrayList<StaffOrderBean.Data.RList>();
	private StaffOrderAdapter adapter;

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_staff_order, null);
	}

	@Override
	protected void onViewCreated(Bundle savedInstanceState) {
		setTitleMsg();
		progressbar = (LinearLayout) findViewById(R.id.progressbar);
		tv_number = (TextView) findViewById(R.id.staff_order_tv_number);
		listview = (ListView) findViewById(R.id.staff_order_listview);
		adapter = new StaffOrderAdapter(this, list);
		listview.setAdapter(adapter);

		Map<String, String> map = new HashMap<String, String>();
		// Needs an extras Bundle holding id; a missing Bundle makes getExtras() return null and
		// this line throws.
		map.put("shopper_id", getIntent().getExtras().getString("id"));
		map.put("token", TokenUtil.getToken(""));
		loadData(map, RequestTag.STAFF_ORDER_LIST);
	}

	private void setTitleMsg() {
		setTitle("员工订单");
		ImageView back = (ImageView) getLayoutInflater().inflate(R.layout.navigation_bar_backbtn, null);
		setLeft(back, this);
		mNavigationBar.setLeftViewGone(false);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void loadData(Map<String, String> map, int tag) {
		switch (tag) {
		case RequestTag.STAFF_ORDER_LIST:
			HttpUtil.request(UrlConstants.STAFFORDERLIST, map, tag);
			break;
		}
	}

	@Override
	public void response(MessageBean messageBean) {
		switch (messageBean.tag) {
		case RequestTag.STAFF_ORDER_LIST:
			// The spinner hides on any reply with this tag, success or error.
			progressbar.setVisibility(View.GONE);
			if ("0".equals(messageBean.state)) {
				StaffOrderBean.Data data = ((StaffOrderBean) messageBean.obj).data;
				// nums is shown exactly as the reply gives it, as text.
				tv_number.setText(data.nums);
				// The list is replaced wholesale, since the whole list comes in one reply.
				list.clear();
				list.addAll(data.list);
				adapter.notifyDataSetChanged();
				// The toast comes after the adapter update, so an empty reply also clears any
				// older rows.
				if (list.size() == 0) {
					Toast.makeText(this, "暂无订单", Toast.LENGTH_SHORT).show();
				}
			} else {
				// On error, the list and the count keep their previous values.
				Toast.makeText(this, messageBean.error, Toast.LENGTH_SHORT).show();
			}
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
}
