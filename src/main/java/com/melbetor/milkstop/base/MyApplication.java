/*
 * Stores the application as a static Context, then sets up the request queue and a default image
 * loader configuration once per process, before any screen runs.
 */
package com.melbetor.milkstop.base;

import android.app.Application;
import android.content.Context;

import com.melbetor.milkstop.http.base.RequestController;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：保存全局Context，初始化网络请求队列和图片加载器
 */
public class MyApplication extends Application {

	public static Context context;

	@Override
	public void onCreate() {
		// 必须最先赋值：CommonConfig.CONTEXT 在类加载时读取它
		context = this;
		super.onCreate();
		RequestController.init(this);
		// Must run before any ImageLoader display call, such as the avatar views.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
