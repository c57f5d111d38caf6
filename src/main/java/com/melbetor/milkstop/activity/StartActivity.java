/*
 * A launch screen that sets the update-check flag, opens the main screen if the saved login flag
 * is true and the splash screen otherwise, then closes itself.
 */
package com.melbetor.milkstop.activity;

import android.app.Activity;
import android.os.Bundle;

import com.melbetor.milkstop.R;
import com.melbetor.milkstop.utils.ActivityTools;
import com.melbetor.milkstop.utils.SharedPreferencesUtils;

/**
 * 启动页：已登录进入首页，否则进入引导页；每次启动检查一次新版本
 */
public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		SharedPreferencesUtils.saveBoolean(this, "isUpdate", true);
		if (SharedPreferencesUtils.getBoolean(this, "isLogin", false)) {
			ActivityTools.goNextActivity(this, MainActivity.class);
		} else {
			ActivityTools.goNextActivity(this, SplashActivity.class);
		}
		// Finishing removes this screen from the back stack, so Back does not return to it.
		finish();
	}
}
