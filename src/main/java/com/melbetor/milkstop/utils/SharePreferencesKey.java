/*
 * Names the keys used for the mobile number and the stored user info in preferences.
 */
package com.melbetor.milkstop.utils;

/**
 * SharedPreferences的键
 */
public class SharePreferencesKey {

	public static final String MOBILE = "mobile";
	public static final String USERINFO = "userinfo";
}
