// Stand-in for xUtils 2's com.lidroid.xutils.util.LogUtils (no registry serves xUtils): logs through
// android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	public static void e(String msg) {
		Log.e("xUtils", msg);
	}
}
