/*
 * Holds shared constants for the app: the reply status codes and JSON keys that HttpUtil checks,
 * the cache location and size that RequestController uses, and input and timeout limits.
 */
package com.melbetor.milkstop.common;

import android.content.Context;
import android.os.Environment;

import com.melbetor.milkstop.base.MyApplication;

import java.io.File;

/**
 * 通用设置
 * 
 */
public class CommonConfig {

	public static final String MSG_MISS = "-1";
	public static final String MSG_ERROR = "1";// 请求失败
	/**
	 * HttpUtil.request compares the reply's code field against this text; any other value takes
	 * the MSG_ERROR branch.
	 */
	public static final String MSG_SUCCESS = "0";// 请求成功

	public static final String TAG_MSG = "desc";
	public static final String TAG_CODE = "code";

	public static String CACHE_DIR = "com.melbetor.cache";

	/** 图片缓存路径 **/
	public static String IMG_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
			+ "dnl" + File.separator + "imagecache";

	/** 头像裁剪 保存和清空名字 **/
	public static String CROP_PICS = "crop_pics";
	public static String ABSOLUTE_CROP_PICS_PATH = CACHE_DIR + File.separator + CROP_PICS;
	/**
	 * 52428800 bytes, passed to HttpClient.setCacheSize during RequestController.init.
	 */
	public static final int CACHE_SIZE = 50 * 1024 * 1024;
	public static final int CACHE_MAX_SIZE = 60 * 1024 * 1024;
	public static final int TIMEOUT = 30;// 网络请求超时时间
	public static final int PHONE_LENGTH = 11;// 手机号长度
	public static Context CONTEXT = MyApplication.context;

}
