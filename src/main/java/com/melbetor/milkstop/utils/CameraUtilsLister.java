/*
 * Keeps a reference to the Activity it is created with.
 */
package com.melbetor.milkstop.utils;

import android.app.Activity;

/**
 * 拍照/相册选图所属的页面
 */
public class CameraUtilsLister {

	private Activity activity;

	public CameraUtilsLister(Activity activity) {
		this.activity = activity;
	}
}
