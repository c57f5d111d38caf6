/*
 * Base fragment that expects a BaseActivity host, casting it on attach, and registers itself as
 * the BaseRequest HTTP callback in onCreate. After the framework's onViewCreated it calls the
 * subclass's one-argument onViewCreated and then setClickLister, so listeners are set after the
 * views are found.
 */
package com.melbetor.milkstop.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melbetor.milkstop.http.base.BaseRequest;
import com.melbetor.milkstop.http.base.IHttpCall;

import java.util.Map;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements IHttpCall {

	protected BaseActivity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException when the host is not a BaseActivity.
		mActivity = (BaseActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseRequest.setIcall(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onViewCreated(view);
		setClickLister();
	}

	/**
	 * 清除导航栏左右两侧视图
	 */
	public void removeNavigationBarView() {
		if (mActivity != null) {
			mActivity.getNavigationBar().setLeftView(null);
			mActivity.getNavigationBar().setRightView(null);
		}
	}
	
	public abstract void onViewCreated(View view);

	/**
	 * 加载数据
	 * 
	 * @param map
	 * @param url
	 */
	public abstract void loadData(Map<String, String> map, String url);

	public abstract void setClickLister();
}
