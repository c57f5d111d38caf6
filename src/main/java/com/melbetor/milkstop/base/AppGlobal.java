/*
 * Keeps the logged-in user's data in static fields and in step with SharedPreferences: setUserInfo
 * writes both the field and the stored copy, and getUserInfo reloads the stored copy only while
 * the field is null.
 */
package com.melbetor.milkstop.base;

import com.melbetor.milkstop.bean.UserInfo;
import com.melbetor.milkstop.common.CommonConfig;
import com.melbetor.milkstop.utils.FileUtil;
import com.melbetor.milkstop.utils.SharePreferencesKey;
import com.melbetor.milkstop.utils.SharedPreferencesUtils;

/**
 * App全局变量
 */
public class AppGlobal {
	private static AppGlobal instance;
	
	public static boolean isLogin = false;
	public static UserInfo.Data userInfo = null;
	
	private AppGlobal(){
		
	}
	
	public static AppGlobal getInstance(){
		if (instance == null) {
			instance = new AppGlobal();
		}
		return instance;
	}
	
	public void destroy(){
		// destroy leaves the stored copy in place, so a later getUserInfo loads it again.
		userInfo = null;
		FileUtil.deleteFile(CommonConfig.CONTEXT.getFilesDir() + "/my.txt");
	}

	public UserInfo.Data getUserInfo() {
		if(userInfo == null){
			userInfo = (UserInfo.Data) SharedPreferencesUtils.getObject(MyApplication.context, SharePreferencesKey.USERINFO);
		}
		return userInfo;
	}

	public void setUserInfo(UserInfo.Data userInfo) {
		AppGlobal.userInfo = userInfo;
		SharedPreferencesUtils.saveObject(MyApplication.context, SharePreferencesKey.USERINFO, AppGlobal.userInfo);
	}
}
