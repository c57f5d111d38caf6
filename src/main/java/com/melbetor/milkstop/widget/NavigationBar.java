/*
 * Inflates the navigation_bar layout into itself and keeps its left, middle and right FrameLayout
 * slots. Each setter empties one slot, then places the given view in it centred and wrap-sized, so
 * a slot holds at most one view set this way. The left slot can also be hidden or shown. Screens
 * implementing IProvideNavigationBar hand out their bar through it.
 */
package com.melbetor.milkstop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melbetor.milkstop.R;

/**
 * 导航栏(标题栏): 左、中、右三个位置各放一个视图
 */
public class NavigationBar extends RelativeLayout {

	private FrameLayout mLeft;
	private FrameLayout mMiddle;
	private FrameLayout mRight;

	public NavigationBar(Context context) {
		this(context, null);
	}

	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout is attached to this view, so the slots can only be looked up after this call.
		LayoutInflater.from(context).inflate(R.layout.navigation_bar, this, true);
		mLeft = (FrameLayout) findViewById(R.id.fl_navi_left);
		mMiddle = (FrameLayout) findViewById(R.id.fl_navi_mid);
		mRight = (FrameLayout) findViewById(R.id.fl_navi_right);
	}

	/** 设置左侧视图, null 清空 */
	public void setLeftView(View view) {
		setSlot(mLeft, view);
	}

	/** 设置中间视图(标题), null 清空 */
	public void setMiddleView(View view) {
		setSlot(mMiddle, view);
	}

	/** 设置右侧视图, null 清空 */
	public void setRightView(View view) {
		setSlot(mRight, view);
	}

	/** 隐藏或显示左侧视图 */
	public void setLeftViewGone(boolean gone) {
		mLeft.setVisibility(gone ? View.GONE : View.VISIBLE);
	}

	private void setSlot(FrameLayout slot, View view) {
		// Clearing comes first, so a null view just leaves the slot empty.
		slot.removeAllViews();
		if (view != null) {
			slot.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
	}

	/**
	 * 提供导航栏的界面(Activity)
	 */
	public interface IProvideNavigationBar {
		void setupNavigationBar(int resId);

		NavigationBar getNavigationBar();
	}
}
