/*
 * Reads the installed version name from the package manager.
 */
package com.melbetor.milkstop.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {

	/**
	 * 当前应用的版本名（versionName）
	 */
	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns an empty string if the package lookup fails.
			return "";
		}
	}
}
