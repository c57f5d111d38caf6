/*
 * Loads the current manager's wallet entries once, when the view is created, and shows them in a
 * plain list. `onViewCreated` builds the request with the manager id and a token. `loadData` sends
 * it under `MY_WALLET_LIST`, and `response` refills the adapter's shared `list` or shows the
 * server's error text. No refresh or paging is wired up.
 */
package com.melbetor.milkstop.activity.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.melbetor.milkstop.R;
import com.melbetor.milkstop.adapter.WalletAdapter;
import com.melbetor.milkstop.base.AppGlobal;
import com.melbetor.milkstop.base.BaseActivity;
import com.melbetor.milkstop.bean.WalletBean;
import com.melbetor.milkstop.common.RequestTag;
import com.melbetor.milkstop.common.UrlConstants;
import com.melbetor.milkstop.http.base.MessageBean;
import com.melbetor.milkstop.http.request.HttpUtil;
import com.melbetor.milkstop.utils.TokenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalletActivity extends BaseActivity implements View.OnClickListener {
	private ListView listview;
	private List<WalletBean.Data> list;
	private WalletAdapter adapter;
	private LinearLayout progressbar;

	@Override
	protected View onCreateView(LayoutInflater inflater,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_wallet, null);
		return view;
	}

	@Override
	protected void onViewCreated(Bundle savedInstanceState) {
		setTitleMsg();
		progressbar = (LinearLayout) findViewById(R.id.progressbar);
		listview = (ListView) findViewById(R.id.wallet_listview);
		// This same list object is given to the adapter, so `response` has to fill it in place
		// instead of assigning a new list.
		list = new ArrayList<WalletBean.Data>();
		adapter = new WalletAdapter(this, list);
		listview.setAdapter(adapter);
		Map<String, String> map = new HashMap<String, String>();
		map.put("manage_id", AppGlobal.getInstance().getUserInfo().id);
		map.put("token", TokenUtil.getToken(""));
		loadData(map, RequestTag.MY_WALLET_LIST);
	}

	private void setTitleMsg() {
		setTitle("钱包");
		ImageView back = (ImageView) getLayoutInflater().inflate(
				R.layout.navigation_bar_backbtn, null);
		setLeft(back, this);
		mNavigationBar.setLeftViewGone(false);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void loadData(Map<String, String> map, int tag) {
		switch (tag) {
		case RequestTag.MY_WALLET_LIST:
			HttpUtil.request(UrlConstants.MYWALLETLIST,map, tag);
			break;
		}
	}

	@Override
	public void response(MessageBean messageBean) {
		switch (messageBean.tag) {
		case RequestTag.MY_WALLET_LIST:
			// Both branches hide the progress bar, so it goes away whether the request succeeds or
			// fails.
			if ("0".equals(messageBean.state)) {
				progressbar.setVisibility(View.GONE);
				WalletBean send = (WalletBean) messageBean.obj;
				// Clearing before adding replaces the contents, so a second response would not
				// repeat entries.
				list.clear();
				list.addAll(send.data);
				// When there are no entries only a toast is shown; the adapter is not notified,
				// and it still shows the list it already had, which is empty after the single
				// load.
				if (list.size() == 0) {
					Toast.makeText(WalletActivity.this, "暂无钱包", Toast.LENGTH_SHORT)
							.show();
				} else {
					adapter.notifyDataSetChanged();
				}
			} else {
				progressbar.setVisibility(View.GONE);
				// On failure the server's `error` text is shown as it is.
				Toast.makeText(this, messageBean.error, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:// 左边 返回
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
			break;
		}
	}
}
