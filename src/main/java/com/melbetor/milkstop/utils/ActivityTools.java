/*
 * Starts an activity by class, optionally passing a bundle as extras.
 */
package com.melbetor.milkstop.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转
 */
public class ActivityTools {

	public static void goNextActivity(Context context, Class<?> cls) {
		goNextActivity(context, cls, null);
	}

	/**
	 * 跳转到cls，bundle作为extras传递
	 */
	public static void goNextActivity(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (!(context instanceof Activity)) {
			// Starting from a non-Activity context such as the application needs a new task, or
			// startActivity throws.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
