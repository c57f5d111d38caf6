/*
 * Serves one full-size, center-cropped ImageView per drawable resource id. Each page is created
 * when the pager asks for it and removed when the pager drops it. The page view itself is the key
 * object, so isViewFromObject compares by identity.
 */
package com.melbetor.milkstop.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 引导页adapter: 每页一张图片
 */
public class ViewPagerAdapter extends PagerAdapter {
	private Context context;
	private int[] drawables;

	public ViewPagerAdapter(Context context, int[] drawables) {
		this.context = context;
		this.drawables = drawables;
	}

	@Override
	public int getCount() {
		// The array must not be null; its length is the page count.
		return drawables.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setImageResource(drawables[position]);
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
