/*
 * Holds two standalone request helpers that post through BaseRequest and report to the shared
 * icall with plain "0"/"1" states, without Gson parsing.
 */
package com.melbetor.milkstop.http.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melbetor.milkstop.bean.UserInfo;
import com.melbetor.milkstop.common.UrlConstants;
import com.melbetor.milkstop.http.base.BaseRequest;
import com.melbetor.milkstop.http.base.MessageBean;
import com.melbetor.milkstop.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络通信任务
 *
 */
public class NetExample extends BaseRequest {

	public static final String URL = UrlConstants.LOGIN;

	/**
	 * 登录
	 */
	public static void loginRequest( Map<String, String> map,
										  final int tag) {

		final MessageBean msgInfo = new MessageBean();

		msgInfo.tag = tag;

		executeString(URL, map, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				String flag = JsonUtils.getJsonStr(response, "code");
				// On code "0", obj is a UserInfo created here; other codes and request errors give
				// state "1" with obj null.
				if ("0".equals(flag)) {
					msgInfo.state = "0";

					UserInfo userInfo = new UserInfo();
					try {
						new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					msgInfo.obj = userInfo;
				} else {
					msgInfo.state = "1";
				}
				icall.response(msgInfo);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				msgInfo.state = "1";
				icall.response(msgInfo);
			}
		});
	}

	/**
	 * 发送短信验证码
	 */
	public static void sendSMSrequest(HashMap<String, String> map, int tag) {

		final MessageBean msgInfo = new MessageBean();

		msgInfo.tag = tag;

		// The URL is written inline here rather than taken from UrlConstants.
		executeString("http://203.0.113.10/xmkp/home/pony/userset.php", map, tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// "400" and any other code except "0" both give state "1"; for example, "0" gives
				// "0", "400" gives "1" and "5" gives "1".
				if ("400".equals(JsonUtils.getJsonStr(response, "code"))) {

					msgInfo.state = "1";
				} else {
					String flag = JsonUtils.getJsonStr(response, "code");
					if ("0".equals(flag)) {
						msgInfo.state = flag;
					} else {
						msgInfo.state = "1";
					}
				}
				icall.response(msgInfo);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Request errors, timeouts and the no-network path also give state "1", the same
				// as a rejected reply.
				msgInfo.state = "1";
				icall.response(msgInfo);
			}
		});
	}
}
