/*
 * Lists the user's messages page by page with pull-to-refresh and load-more. Every fetch goes
 * through loadData, which ignores its arguments and builds the request from the user id, the page
 * field and a token, tagged MY_MESSAGE. response appends each page to the list shared with the
 * adapter. Refresh resets page to 1 and clears the list first, while load-more advances page, so
 * pages build up in order.
 */
package com.melbetor.milkstop.activity.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melbetor.milkstop.R;
import com.melbetor.milkstop.adapter.MessageAdapter;
import com.melbetor.milkstop.base.AppGlobal;
import com.melbetor.milkstop.base.BaseActivity;
import com.melbetor.milkstop.bean.MyMessageBean;
import com.melbetor.milkstop.bean.MyMessageBean.Data;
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
 * 消息
 */
public class MessageActivity extends BaseActivity implements OnClickListener, IXListViewListener {

	private LinearLayout progressbar;
	private XListView listview;
	private MessageAdapter adapter;
	private List<Data> list;
	/**
	 * Page counter sent with each request; starts at 1, reset by onRefresh and raised by
	 * onLoadMore.
	 */
	private int page = 1;
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_mymessage,null);
	}

	@Override
	protected void onViewCreated(Bundle savedInstanceState) {
		setTitleMsg();
		progressbar = (LinearLayout) findViewById(R.id.progressbar);
		listview = (XListView) findViewById(R.id.message_listview);
		list = new ArrayList<MyMessageBean.Data>();
		adapter = new MessageAdapter(this, list);
		listview.setAdapter(adapter);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		loadData(null, 0);
	}

	private void setTitleMsg() {
		setTitle("消息");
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
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", AppGlobal.getInstance().getUserInfo().id);
		map.put("page", page + "");
		map.put("token", TokenUtil.getToken(""));
		HttpUtil.request(UrlConstants.MYMESSAGE, map , RequestTag.MY_MESSAGE);
	}
	
	@Override
	public void response(MessageBean bean) {
		switch(bean.tag){
			case RequestTag.MY_MESSAGE:
				if("0".equals(bean.state)){
					// The progress bar is hidden on both success and failure, so it never stays up
					// after a reply.
					progressbar.setVisibility(View.GONE);
					MyMessageBean myMessageBean = (MyMessageBean)bean.obj;
					List<Data> list_temp = new ArrayList<MyMessageBean.Data>();
					list_temp.addAll(myMessageBean.data);
					list.addAll(list_temp);
					// Checks the whole accumulated list, not just this page, so the toast shows
					// only when no message has loaded at all; an empty later page keeps the
					// existing items.
					if(list.size()==0){
						Toast.makeText(this, "暂无消息", Toast.LENGTH_SHORT).show();
					}else{
						adapter.notifyDataSetChanged();
					}
					// a full page of 10 means more pages may follow
					listview.setPullLoadEnable(list_temp.size() == 10);
				} else {
					progressbar.setVisibility(View.GONE);
					Toast.makeText(this, bean.error, Toast.LENGTH_SHORT).show();
				}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Only delegates to the default back behaviour, so the system back key closes without the
		// slide animation the title button adds.
		super.onBackPressed();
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
		list.clear();
		loadData(null, 0);
		listview.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		page++;
		loadData(null, 0);
		listview.stopLoadMore();
	}



}
