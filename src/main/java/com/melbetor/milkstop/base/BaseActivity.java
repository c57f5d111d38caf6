/*
 * Base screen that puts each subclass's content under a shared navigation bar inside
 * activity_base. onCreate runs a fixed order: set the base layout, find the bar, register this
 * activity as the HTTP callback, get the subclass view from onCreateView, add it to layoutRoot,
 * then call onViewCreated and setListener. The title helpers all end in setTitle(CharSequence,
 * int). fillData and response do nothing here, so a subclass overrides them to get results.
 */
package com.melbetor.milkstop.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretec.code.AppUtil;
import com.melbetor.milkstop.R;
import com.melbetor.milkstop.http.base.BaseRequest;
import com.melbetor.milkstop.http.base.IHttpCall;
import com.melbetor.milkstop.http.base.MessageBean;
import com.melbetor.milkstop.widget.NavigationBar;

import java.util.Map;

/**
 * Activity的基类
 */
public abstract class BaseActivity extends FragmentActivity implements NavigationBar.IProvideNavigationBar,
		FillDataHandler, IHttpCall {

	protected NavigationBar mNavigationBar;
	private RelativeLayout mLayoutRoot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base layout has to be set first, since setupNavigationBar throws when navigation_bar
		// can't be found.
		setContentView(R.layout.activity_base);
		setupNavigationBar(R.id.navigation_bar);
		
		// Registering ahead of onCreateView makes this activity the callback before any subclass
		// code runs.
		BaseRequest.setIcall(this);
		View view = onCreateView(getLayoutInflater(), savedInstanceState);
		mLayoutRoot = (RelativeLayout) findViewById(R.id.layoutRoot);
		// A view that already has a parent is skipped, since addView would throw for it; a null
		// view leaves layoutRoot empty.
		if (view != null && view.getParent() == null) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			mLayoutRoot.addView(view, params);
		}
		// Runs only after the content is attached, so the subclass can find its views here.
		onViewCreated(savedInstanceState);
		setListener();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Back at the front, the screen takes the HTTP callback back from the one it opened.
		BaseRequest.setIcall(this);
	}

	@Override
	public void setupNavigationBar(int resId) {
		mNavigationBar = (NavigationBar) findViewById(resId);
		// Fails at once rather than leaving mNavigationBar null for the title helpers that use it.
		if (mNavigationBar == null) {
			throw new RuntimeException("R.id.navigation_bar_ex resouce not found!!");
		}
	}

	@Override
	public NavigationBar getNavigationBar() {
		if (mNavigationBar == null) {
			throw new RuntimeException("you may have forgotten to call setupNavigationBar!!");
		}
		return mNavigationBar;
	}

	/**
	 * 设置导航栏背景色
	 * 
	 * @param color
	 */
	@Override
	public void setTitleColor(int color) {
		super.setTitleColor(color);
		// The value goes to setBackgroundResource, so it must be a resource id such as
		// R.color.white, not a packed color.
		mNavigationBar.setBackgroundResource(color);
	}

	@Override
	public void setTitle(int titleId) {
		super.setTitle(titleId);
		// Resolves the id to text and goes through the CharSequence overload, which adds the white
		// color.
		String title = getResources().getString(titleId);
		setTitle(title);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		setTitle(title, R.color.white);
	}

	/**
	 * 设置导航栏的标题居中显示,并可以指定颜色
	 * 
	 * @param title
	 *            标题
	 * @param color
	 *            颜色ID
	 *            
	 */
	public void setTitle(CharSequence title, int color) {
		// A new TextView is inflated on each call and replaces whatever sat in the bar's middle
		// slot.
		TextView tvTitle = (TextView) getLayoutInflater().inflate(
				R.layout.navigation_bar_title, null);
		tvTitle.setText((title == null || TextUtils.isEmpty(title.toString())) ? ""
				: title);
		// Zero keeps the layout's own text color; any other value must be a color resource id for
		// getColor.
		if (color != 0) {
			tvTitle.setTextColor(getResources().getColor(color));
		}
		mNavigationBar.setMiddleView(tvTitle);
	}

	/**
	 * 隐藏或显示标题栏
	 * 
	 * @param isGone
	 */
	public void setTitlebarHide(boolean isGone) {
		if (isGone) {
			findViewById(R.id.navigation_bar).setVisibility(View.GONE);
			// The cast needs layoutRoot to sit in a FrameLayout. The top margin keeps content
			// below the bar, so it goes to 0 when the bar is hidden and back to
			// navigationbar_height when shown.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLayoutRoot
					.getLayoutParams();
			params.topMargin = 0;
			mLayoutRoot.setLayoutParams(params);
		} else {
			findViewById(R.id.navigation_bar).setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLayoutRoot
					.getLayoutParams();
			params.topMargin = AppUtil.getPxFromDimen(this, R.dimen.navigationbar_height);
			mLayoutRoot.setLayoutParams(params);
		}
	}

	/**
	 * 设置导航栏左侧视图
	 * 
	 * @param backBtn
	 *            左侧视图
	 * @param listener
	 *            若传入自定义监听，即执行自定义监听方法，若设为空，点击即返回
	 */
	public void setLeft(View backBtn, final View.OnClickListener listener) {
		// The wrapper decides at click time: the given listener if there is one, otherwise
		// finish() closes this screen.
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				} else {
					finish();
				}
			}
		});
		// Before onCreate has found the bar, the click handler is set but the view is not placed.
		if (mNavigationBar != null) {
			mNavigationBar.setLeftView(backBtn);
		}
	}

	protected abstract void setListener();

	protected abstract View onCreateView(LayoutInflater inflater, Bundle savedInstanceState);

	protected abstract void onViewCreated(Bundle savedInstanceState);

	
	/**
	 * 设置Activity背景色
	 * 
	 * @param id
	 */
	public void setBackgroundColor(int id) {
		// Here id is passed to setBackgroundColor, so it is a packed color value, unlike the
		// resource id setTitleColor takes.
		findViewById(R.id.layoutRoot).setBackgroundColor(id);
	}

	protected abstract void loadData(Map<String, String> map, int requestId);
	
	/**
	 * @return 父视图
	 */
	public ViewGroup getParentContentLayout() {
		return (ViewGroup) findViewById(R.id.layoutRoot);
	}

	@Override
	public void fillData(Object data) {
	}

	@Override
	public void response(MessageBean messageBean) {
	}
}
