/*
 * Owns the single Volley request queue and image loader as static state. init must run first.
 * Before that the getters throw IllegalStateException, while addRequest and cancelAll use the
 * field directly.
 */
package com.melbetor.milkstop.http.base;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.www.HttpClient;
import com.melbetor.milkstop.common.CommonConfig;

/**
 * 请求队列的初始化及相关操作(Volley框架中网络操作的队列管理)
 * 
 */
public class RequestController {

	private static RequestQueue requestQueue;
	private static ImageLoader imageLoader;

	private RequestController() {
	}

	/**
	 * 初始化请求队列、图片加载器
	 */
	public static void init(Context context) {
		HttpClient.setCacheSize(CommonConfig.CACHE_SIZE);
		HttpClient.setCacheDir(CommonConfig.CACHE_DIR);
		// Cache size and directory are set on HttpClient before the queue is built.
		requestQueue = HttpClient.newRequestQueue(context);
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int memClass = activityManager.getMemoryClass();
		// getMemoryClass gives megabytes, so this is one eighth of the app heap in bytes; for
		// example, 64 gives 1024*1024*64/8 = 8388608.
		int cacheSize = 1024 * 1024 * memClass / 8;
		imageLoader = new ImageLoader(requestQueue, new BitmapLruCache(cacheSize));
	}

	/**
	 * 获取请求队列
	 *
	 * @return 请求队列
	 */
	public static RequestQueue getRequestQueue() {
		if (requestQueue != null) {
			return requestQueue;
		} else {
			throw new IllegalStateException("RequestQueue not initialized");
		}
	}

	/**
	 * 添加请求
	 *
	 * @param request
	 *            请求
	 * @param tag
	 *            请求标签
	 */
	public static void addRequest(Request<?> request, int tag) {
		// Tag 0 leaves the request untagged, so cancelAll cannot reach it.
		if (tag != 0) {
			request.setTag(tag);
		}
		// 30000 ms timeout, no retries, backoff multiplier 1: a failed or slow request goes
		// straight to the error listener.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1));
		requestQueue.add(request);
	}

	/**
	 * 取消请求
	 *
	 * @param tag
	 *            请求标签
	 */
	public static void cancelAll(int tag) {
		requestQueue.cancelAll(tag);
	}

	/**
	 * 获取图片加载器
	 *
	 * @return 图片加载器
	 */
	public static ImageLoader getImageLoader() {
		if (imageLoader != null) {
			return imageLoader;
		} else {
			throw new IllegalStateException("ImageLoader not initialized");
		}
	}
}
