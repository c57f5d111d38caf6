/*
 * Shows an about screen with a back button in the navigation bar and two tappable entries. One
 * starts a phone call to a fixed number, and the other opens a fixed web address in a browser.
 */
package com.melbetor.milkstop.activity.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.melbetor.milkstop.R;
import com.melbetor.milkstop.base.BaseActivity;

import java.util.Map;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener{

	private View phone;
	private View computer;

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.activity_about_we, null);
		return rootView;
	}

	@Override
	protected void onViewCreated(Bundle savedInstanceState)
	{
		setTitleMsg();
		phone = findViewById(R.id.aboutus_tv_phone);
		computer = findViewById(R.id.aboutus_tv_computer);
	}
	

	private void setTitleMsg()
	{
		setTitle("关于我们");
		ImageView iv_back = (ImageView) getLayoutInflater().inflate(
				R.layout.navigation_bar_backbtn, null);
		setLeft(iv_back, this);
		mNavigationBar.setLeftViewGone(false);
	}

	@Override
	protected void setListener()
	{
		phone.setOnClickListener(this);
		computer.setOnClickListener(this);
	}

	/**
	 * This screen makes no requests, so there is nothing to load.
	 */
	@Override
	protected void loadData(Map<String, String> params, int tag)
	{

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.aboutus_tv_phone:
			// ACTION_CALL places the call at once rather than only opening the dialer with the
			// number filled in.
			startActivity(new Intent(Intent.ACTION_CALL,Uri.parse("tel:4000123456")));
			break;
		case R.id.aboutus_tv_computer:
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.company.example")));
			break;
		// Closes the screen with a slide-right transition when the title-bar left button is
		// tapped.
		case R.id.title_left_btn:
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		}
	}

}
