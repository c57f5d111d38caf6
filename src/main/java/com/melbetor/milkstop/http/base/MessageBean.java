/*
 * Carries one request's tag, status code, parsed reply and error text.
 */
package com.melbetor.milkstop.http.base;

/**
 *
 * 网络请求的结果信息
 * 
 */
public class MessageBean {
	public String state;
	public int tag;
	public Object obj;
	public Object arg;
	public String error;
}
