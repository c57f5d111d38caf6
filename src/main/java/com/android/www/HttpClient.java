/*
 * Builds and starts a Volley RequestQueue that caches responses on disk under the app's cache
 * directory and sends requests over HttpURLConnection through HurlStack.
 */
package com.android.www;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * 创建Volley请求队列（磁盘缓存 + HttpURLConnection）
 */
public class HttpClient {

	/**
	 * The disk cache limit is in bytes, 5 * 1024 * 1024 = 5242880 by default; both setters only
	 * affect queues created after they run.
	 */
	private static int cacheSize = 5 * 1024 * 1024;
	private static String cacheDir = "volley";

	public static void setCacheSize(int size) {
		cacheSize = size;
	}

	public static void setCacheDir(String dir) {
		cacheDir = dir;
	}

	/**
	 * 新建并启动请求队列
	 */
	public static RequestQueue newRequestQueue(Context context) {
		File dir = new File(context.getCacheDir(), cacheDir);
		RequestQueue queue = new RequestQueue(new DiskBasedCache(dir, cacheSize), new BasicNetwork(new HurlStack()));
		queue.start();
		return queue;
	}
}
