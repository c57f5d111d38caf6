/*
 * Shows a paged list of staff for the logged-in user and lets the user add, open or delete a staff
 * member. The adapter and every callback share `list`. `loadData` adds the current `page` to the
 * request URL. `response` appends each page to `list`, so `onRefresh` and `onRestart` clear `list`
 * and reset `page` before asking again, while `onLoadMore` moves `page` forward first. Tapping a
 * row opens its detail screen by id. Long-pressing a row asks for confirmation, sends a separate
 * delete request and removes the row locally if it succeeds.
 */
package com.melbetor.milkstop.activity.detail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melbetor.milkstop.R;
import com.melbetor.milkstop.adapter.TotalStaffAdapter;
import com.melbetor.milkstop.base.AppGlobal;
import com.melbetor.milkstop.base.BaseActivity;
import com.melbetor.milkstop.bean.TotalStaffBean;
import com.melbetor.milkstop.common.RequestTag;
import com.melbetor.milkstop.common.UrlConstants;
import com.melbetor.milkstop.http.base.BaseRequest;
import com.melbetor.milkstop.http.base.MessageBean;
import com.melbetor.milkstop.http.request.HttpUtil;
import com.melbetor.milkstop.utils.ActivityTools;
import com.melbetor.milkstop.utils.JsonUtils;
import com.melbetor.milkstop.utils.ToastUtil;
import com.melbetor.milkstop.utils.TokenUtil;
import com.melbetor.milkstop.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TotalStaffActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	private XListView listview;
	/**
	 * `list` is the adapter's backing list and holds every page loaded so far, while `listtemp` is
	 * a scratch buffer refilled with one page on each response.
	 */
	private List<TotalStaffBean.Data.ListData> list, listtemp = new ArrayList<TotalStaffBean.Data.ListData>();
	private TotalStaffAdapter adapter;
	private LinearLayout progressbar;
	/**
	 * 1-based page index, reset to 1 on refresh and restart and increased by load-more.
	 */
	private int page = 1;

	@Override
	protected View onCreateView(LayoutInflater layoutInflater, Bundle savedInstanceState) {
		View view = layoutInflater.inflate(R.layout.activity_totalstaff, null);
		return view;
	}

	@Override
	protected void onViewCreated(final Bundle savedInstanceState) {
		setTitleMsg();
		progressbar = (LinearLayout) findViewById(R.id.progressbar);
		listview = (XListView) findViewById(R.id.totalstaff_listview);
		list = new ArrayList<TotalStaffBean.Data.ListData>();
		adapter = new TotalStaffAdapter(TotalStaffActivity.this, list);
		listview.setAdapter(adapter);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Bundle bundle = new Bundle();
				// the list header occupies position 0
				bundle.putString("id", list.get(position-1).id);
				ActivityTools.goNextActivity(TotalStaffActivity.this, StaffInfoActivity.class, bundle);
			}
		});
		initData();
	}

	private void initData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", AppGlobal.getInstance().getUserInfo().id);
		map.put("action", "shopperList");
		// The token is built from the same action name sent in the `action` field.
		map.put("token", TokenUtil.getToken("shopperList"));
		loadData(map, RequestTag.TOTAL_STAFF_LIST);
	}

	private void setTitleMsg() {
		setTitle("配送员");
		ImageView back = (ImageView) getLayoutInflater().inflate(R.layout.navigation_bar_backbtn, null);
		setLeft(back, this);
		TextView title_right_list = new TextView(this);
		title_right_list.setText("添加");
		title_right_list.setTextColor(getResources().getColor(R.color.white));
		title_right_list.setTextSize(16);
		title_right_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ActivityTools.goNextActivity(TotalStaffActivity.this, AddStaffActivity.class);
			}
		});
		// The navigation bar can be null, and in that case the "add" button is never shown.
		if (mNavigationBar != null) {
			mNavigationBar.setLeftViewGone(false);
			mNavigationBar.setRightView(title_right_list);
		}
	}

	@Override
	protected void setListener() {
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
				AlertDialog.Builder builder = new AlertDialog.Builder(TotalStaffActivity.this);
				builder.setMessage("确定删除吗？");
				builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Subtracts one for the header row, as in the tap handler. The item is
						// captured here so the response removes this exact object, even if the
						// list has shifted by the time the reply arrives.
						final TotalStaffBean.Data.ListData item = (TotalStaffBean.Data.ListData) adapter.getItem(position - 1);
						String id = item.id;
						String URL = "http://203.0.113.10/index.php?g=MobileApi&m=User&a=delShopper";
						Map<String, String> map = new HashMap<String, String>();
						map.put("id", id);
						BaseRequest.executeString(URL, map, 1, new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								// The delete counts as successful only when the `code` field
								// contains `1001`. The list is then changed in place and not
								// reloaded from the server.
								if (JsonUtils.getJsonStr(response, "code").contains("1001")) {
									ToastUtil.shortToast(TotalStaffActivity.this, "删除成功");
									list.remove(item);
									adapter.notifyDataSetChanged();
								} else {
									ToastUtil.shortToast(TotalStaffActivity.this, "删除失败");
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError arg0) {
								ToastUtil.shortToast(TotalStaffActivity.this, "删除失败");
							}
						});
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {

					}
				});
				builder.show();
				return true;
			}
		});
	}

	@Override
	protected void loadData(Map<String, String> map,int tag) {
		switch (tag) {
		case RequestTag.TOTAL_STAFF_LIST:
			// The page number is added as text to the end of the URL, e.g. page 2 becomes
			// `TOTALSTAFFLIST + "2"`.
			HttpUtil.request(UrlConstants.TOTALSTAFFLIST
					+ page, map, tag);
			break;
		}
	}

	@Override
	public void response(MessageBean messageBean) {
		// Responses whose state is not `"0"` are ignored, so the progress bar stays visible and no
		// message appears.
		if ("0".equals(messageBean.state)) {
			switch (messageBean.tag) {
			case RequestTag.TOTAL_STAFF_LIST:
				progressbar.setVisibility(View.GONE);
				TotalStaffBean send = (TotalStaffBean) messageBean.obj;
				listtemp.clear();
				listtemp.addAll(send.data.listData);
				// Adds to the rows already there rather than replacing them, which lets load-more
				// add pages while refresh depends on its own `list.clear()`.
				list.addAll(listtemp);
				if (list.size() == 0) {
					adapter.notifyDataSetChanged();
					Toast.makeText(this, "暂无员工", Toast.LENGTH_SHORT).show();
				} else {
					adapter.notifyDataSetChanged();
					// Load-more stays on while more pages remain, e.g. page 2 of `totalPage` "3"
					// turns it on, and page 3 of 3 turns it off.
					listview.setPullLoadEnable(page < Integer.parseInt(send.data.totalPage));
				}
				break;
			}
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
		list.clear();
		initData();
		// Stops the refresh indicator as soon as the request is sent, not when the reply comes
		// back.
		listview.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// Increased before the request so `loadData` asks for the next page.
		page++;
		initData();
		listview.stopLoadMore();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		progressbar.setVisibility(View.VISIBLE);
		BaseRequest.setIcall(this);
		// Reloads from the first page when the user comes back, so staff added or changed on the
		// screens opened from here show up.
		page = 1;
		list.clear();
		initData();
	}
}
