/*
 * Receives each finished request's MessageBean from HttpUtil and NetExample callbacks.
 */
package com.melbetor.milkstop.http.base;

/**
 *
 * 网络请求响应之后的回调
 * 
 */
public interface IHttpCall {
	  void response(MessageBean messageBean);
}
