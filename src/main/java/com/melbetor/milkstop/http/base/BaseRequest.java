/*
 * Sends form-encoded POST requests through the shared Volley queue and keeps one static IHttpCall
 * that subclasses notify with results. Without a connection nothing is queued: the error listener
 * runs at once and a toast is posted.
 */
package com.melbetor.milkstop.http.base;

import android.os.Handler;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorretec.code.AppUtil;
import com.melbetor.milkstop.base.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class BaseRequest {

	/**
	 * Shared by every request and read when each reply arrives, so the listener set last gets
	 * results even for requests started earlier.
	 */
	protected static IHttpCall icall = null;
	/**
	 * Created when the class loads, so it posts to the looper of that thread.
	 */
	private static Handler handler = new Handler();

	/** 设置网络响应之后回调的返回信息 **/
	public static void setIcall(IHttpCall icall) {
		BaseRequest.icall = icall;

	}

	/**
	 * post请求，无网络时直接回调错误并提示
	 */
	public static void executeString(String httpUrl, final Map<String, String> map, int tag,
										Response.Listener<String> listener, Response.ErrorListener errorListener) {

		StringRequest request;
		if (AppUtil.isNetworkAvailable(MyApplication.context)) {
			if (map == null) {
				request = new StringRequest(Request.Method.POST, httpUrl, listener, errorListener);
			} else {
				// Copied so that changes to the caller's map after this call don't alter the body
				// Volley sends later.
				final Map<String, String> mapTarget = get(map);
				request = new StringRequest(Request.Method.POST, httpUrl, listener, errorListener) {
					@Override
					protected Map<String, String> getParams() {
						return mapTarget;
					}
				};
			}

			request.setShouldCache(true);
		} else {
			VolleyError error = new VolleyError();
			// Runs synchronously with an empty VolleyError, before this method returns.
			errorListener.onErrorResponse(error);
			handler.post(new Runnable() { // 统一处理网络阻塞
				@Override
				public void run() {
					Toast.makeText(MyApplication.context, "网络不给力!", Toast.LENGTH_SHORT).show();
				}
			});
			return;
		}
		RequestController.addRequest(request, tag);

	}

	/** 把map复制成新的map，新map中包含了原来的所有键值对 */
	public static Map<String, String> get(Map<String, String> map) {
		Map<String, String> mapTarget = new HashMap<String, String>();
		if (map != null) {
			mapTarget.putAll(map);
		}
		return mapTarget;
	}
}
