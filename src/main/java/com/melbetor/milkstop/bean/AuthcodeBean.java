package com.melbetor.milkstop.bean;

/**
 * 获取短信验证码bean类
 * 
 */
public class AuthcodeBean {

	/**
	 * code : 1 desc : 获取成功
	 * data : {id : 10034, captcha : 1234}
	 */

	public String code;
	public String desc;
	/**
	 * captcha holds the SMS code returned with the request id.
	 */
	public Data data;
	
	public class Data{
		public String id;
		public String captcha;
	}
}
