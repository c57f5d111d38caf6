/*
 * Shows one staff member's profile with two lists, praise lines and comments, that share one
 * ListView whose adapter showComments swaps. onViewCreated reads the id extra, builds both
 * adapters over field lists and sends one info request. response fills the profile views and
 * refills both lists in place. The order link passes the same id on to StaffOrderActivity.
 */
package com.melbetor.milkstop.activity.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorretec.code.AppUtil;
import com.melbetor.milkstop.R;
import com.melbetor.milkstop.base.BaseActivity;
import com.melbetor.milkstop.bean.StaffInfoBean;
import com.melbetor.milkstop.common.RequestTag;
import com.melbetor.milkstop.common.UrlConstants;
import com.melbetor.milkstop.http.base.MessageBean;
import com.melbetor.milkstop.http.request.HttpUtil;
import com.melbetor.milkstop.utils.ActivityTools;
import com.melbetor.milkstop.utils.TokenUtil;
import com.melbetor.milkstop.utils.imgloder.ImagerLoaderHelper;
import com.melbetor.milkstop.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 员工信息：资料，获赞和评论（点数字切换列表），查看订单
 */
public class StaffInfoActivity extends BaseActivity implements View.OnClickListener {
	private String id;
	private CircleImageView civ_head;
	private TextView tv_name, tv_mobile, tv_idcard, tv_sex, tv_birthday, tv_zan, tv_ping, tv_ordersee;
	private ListView listview;
	private LinearLayout progressbar;
	/**
	 * Each praise becomes one line: the name, the fixed text 赞了TA, then the date from formatTime.
	 */
	private List<String> praises = new ArrayList<String>();
	private ArrayAdapter<String> praiseAdapter;
	private List<StaffInfoBean.Data.CommentInfo> comments = new ArrayList<StaffInfoBean.Data.CommentInfo>();
	private ArrayAdapter<StaffInfoBean.Data.CommentInfo> commentAdapter;

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_staff_info, null);
	}

	@Override
	protected void onViewCreated(Bundle savedInstanceState) {
		// The activity must be started with an extras Bundle; with none, getExtras() returns null
		// and this line throws.
		id = getIntent().getExtras().getString("id");
		setTitleMsg();
		progressbar = (LinearLayout) findViewById(R.id.progressbar);
		civ_head = (CircleImageView) findViewById(R.id.staff_info_head);
		tv_name = (TextView) findViewById(R.id.staff_info_name);
		tv_mobile = (TextView) findViewById(R.id.staff_info_mobile);
		tv_idcard = (TextView) findViewById(R.id.staff_info_idcard);
		tv_sex = (TextView) findViewById(R.id.staff_info_sex);
		tv_birthday = (TextView) findViewById(R.id.staff_info_birthday);
		tv_zan = (TextView) findViewById(R.id.staff_info_zan);
		tv_ping = (TextView) findViewById(R.id.staff_info_ping);
		tv_ordersee = (TextView) findViewById(R.id.staff_info_ordersee);
		listview = (ListView) findViewById(R.id.staff_info_listview);
		praiseAdapter = new ArrayAdapter<String>(this, R.layout.item_praise_staff, R.id.praise_staff_info, praises);
		// This adapter is subclassed because a plain ArrayAdapter binds only toString into one
		// TextView; this getView fills the avatar, name, date and text from each CommentInfo.
		commentAdapter = new ArrayAdapter<StaffInfoBean.Data.CommentInfo>(this, R.layout.item_comment_staff, comments) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_comment_staff, null);
				}
				// getItem reads from comments, the list this adapter was built over.
				StaffInfoBean.Data.CommentInfo comment = getItem(position);
				ImageLoader.getInstance().displayImage(comment.avatar, (ImageView) convertView.findViewById(R.id.staff_comment_image), ImagerLoaderHelper.getInstance().getOptions());
				((TextView) convertView.findViewById(R.id.staff_comment_name)).setText(comment.realname);
				((TextView) convertView.findViewById(R.id.staff_comment_time)).setText(formatTime(comment.create_time));
				((TextView) convertView.findViewById(R.id.staff_comment_info)).setText(comment.comment);
				return convertView;
			}
		};
		// Comments are the visible list from the start, before any data arrives.
		showComments(true);

		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("token", TokenUtil.getToken(""));
		loadData(map, RequestTag.STAFF_INFO);
	}

	private void setTitleMsg() {
		setTitle("员工信息");
		ImageView back = (ImageView) getLayoutInflater().inflate(R.layout.navigation_bar_backbtn, null);
		setLeft(back, this);
		mNavigationBar.setLeftViewGone(false);
	}

	@Override
	protected void setListener() {
		tv_zan.setOnClickListener(this);
		tv_ping.setOnClickListener(this);
		tv_ordersee.setOnClickListener(this);
	}

	/** 列表显示评论或获赞，选中的数字为蓝色 */
	private void showComments(boolean comment) {
		// Swapping adapters keeps both lists' contents, so switching tabs needs no new request.
		listview.setAdapter(comment ? commentAdapter : praiseAdapter);
		tv_ping.setTextColor(getResources().getColor(comment ? R.color.blue : R.color.black));
		tv_zan.setTextColor(getResources().getColor(comment ? R.color.black : R.color.blue));
	}

	/** create_time 为秒 */
	private String formatTime(String time) {
		// Converts seconds to milliseconds, so "1500000000" becomes 1500000000000 before it is
		// formatted as yyyy-MM-dd. A null or non-numeric value throws NumberFormatException.
		return AppUtil.formatDate(Long.parseLong(time) * 1000, "yyyy-MM-dd");
	}

	@Override
	protected void loadData(Map<String, String> map, int tag) {
		switch (tag) {
		case RequestTag.STAFF_INFO:
			HttpUtil.request(UrlConstants.STAFFINFO, map, tag);
			break;
		}
	}

	@Override
	public void response(MessageBean messageBean) {
		switch (messageBean.tag) {
		case RequestTag.STAFF_INFO:
			progressbar.setVisibility(View.GONE);
			if ("0".equals(messageBean.state)) {
				StaffInfoBean.Data data = ((StaffInfoBean) messageBean.obj).data;
				StaffInfoBean.Data.ShopperInfo info = data.shopperInfo;
				ImageLoader.getInstance().displayImage(info.avatar, civ_head, ImagerLoaderHelper.getInstance().getOptions());
				tv_name.setText(info.realname);
				tv_mobile.setText(info.mobile);
				tv_idcard.setText(info.idcard);
				// Sex code "0" shows 男, "1" shows 女, and anything else, including null, leaves the
				// field blank.
				tv_sex.setText("0".equals(info.sex) ? "男" : "1".equals(info.sex) ? "女" : "");
				tv_birthday.setText(info.birthday);
				// These two counts are also the tabs that switch the list below.
				tv_zan.setText(info.love);
				tv_ping.setText(info.comment);
				// Both lists are cleared even when the reply has no praise or comment array, so a
				// later reply never keeps stale rows.
				praises.clear();
				if (data.praiseInfo != null) {
					for (StaffInfoBean.Data.PraiseInfo praise : data.praiseInfo) {
						praises.add(praise.c_name + " 赞了TA    " + formatTime(praise.create_time));
					}
				}
				praiseAdapter.notifyDataSetChanged();
				comments.clear();
				if (data.commentInfo != null) {
					comments.addAll(data.commentInfo);
				}
				commentAdapter.notifyDataSetChanged();
			} else {
				// On error, the profile and both lists keep whatever they showed before.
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
		case R.id.staff_info_zan:
			showComments(false);
			break;
		case R.id.staff_info_ping:
			showComments(true);
			break;
		case R.id.staff_info_ordersee:
			Bundle bundle = new Bundle();
			// Forwards the same id that came in, as the id extra that StaffOrderActivity sends as
			// shopper_id.
			bundle.putString("id", id);
			ActivityTools.goNextActivity(this, StaffOrderActivity.class, bundle);
			break;
		}
	}
}
