/*
 * Settings screen with an about-us entry and a logout entry. Tapping logout calls loadData, which
 * sends the user id and token tagged TAG_LOGOUT. On a "0" state, response clears the in-memory and
 * saved login flags, opens the login screen and finishes this one; otherwise it shows the server
 * error.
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
import com.melbetor.milkstop.activity.LoginActivity;
import com.melbetor.milkstop.base.AppGlobal;
import com.melbetor.milkstop.base.BaseActivity;
import com.melbetor.milkstop.common.RequestTag;
import com.melbetor.milkstop.common.UrlConstants;
import com.melbetor.milkstop.http.base.MessageBean;
import com.melbetor.milkstop.http.request.HttpUtil;
import com.melbetor.milkstop.utils.ActivityTools;
import com.melbetor.milkstop.utils.SharedPreferencesUtils;
import com.melbetor.milkstop.utils.TokenUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置
 *
 */
public class SettingActivity extends BaseActivity implements OnClickListener {

	private LinearLayout aboutus;
	private LinearLayout logout;
	
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_setting,null);
	}

	@Override
	protected void onViewCreated(Bundle savedInstanceState) {
		setTitleMsg();
		aboutus = (LinearLayout) findViewById(R.id.setting_ll_about_us);
		logout = (LinearLayout) findViewById(R.id.setting_ll_logout);
	}

	private void setTitleMsg() {
		setTitle("设置");
		ImageView left = (ImageView) getLayoutInflater().inflate(
				R.layout.navigation_bar_backbtn, null);
		setLeft(left, this);
		mNavigationBar.setLeftViewGone(false);
	}

	@Override
	protected void setListener() {
		// Uses the views found in onViewCreated, so those fields must be set before this runs or
		// it throws a NullPointerException.
		aboutus.setOnClickListener(this);
		logout.setOnClickListener(this);
	}

	@Override
	protected void loadData(Map<String, String> params, int tag) {
		// Ignores params and tag; logout is the only request this screen sends, with the id under
		// the key "UserId".
		Map<String, String> map = new HashMap<String, String>();
		map.put("UserId", AppGlobal.getInstance().getUserInfo().id);
		map.put("token", TokenUtil.getToken(""));
		HttpUtil.request(UrlConstants.LOGOUT, map, RequestTag.TAG_LOGOUT);
	}
	
	@Override
	public void response(MessageBean bean) {
		switch(bean.tag){
		case RequestTag.TAG_LOGOUT:
			if("0".equals(bean.state)){
				// Both the static flag and the stored "isLogin" preference are cleared, so the
				// in-memory state and the value kept on the device agree.
				AppGlobal.isLogin = false;
				SharedPreferencesUtils.saveBoolean(this, "isLogin", false);
				ActivityTools.goNextActivity(SettingActivity.this, LoginActivity.class);
				// Finishing after starting the login screen means going back from login does not
				// return to this screen.
				finish();
			}else{
				Toast.makeText(SettingActivity.this, bean.error, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:	
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		case R.id.setting_ll_about_us:
			ActivityTools.goNextActivity(SettingActivity.this, AboutUsActivity.class);
			break;
		case R.id.setting_ll_logout:
			// Local login state stays untouched until response sees state "0", so a failed request
			// leaves the user logged in.
			loadData(null, 0);
			break;
		}
	}

}
