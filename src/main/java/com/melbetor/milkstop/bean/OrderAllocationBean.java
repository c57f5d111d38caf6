package com.melbetor.milkstop.bean;

/** 
 * 下订单与调配订单
*/
public class OrderAllocationBean {

	/**
	*data 获取成功
	*code : 1
	*desc : 收款成功
	*/

	public String code;
	public String desc;
	/**
	 * data is plain text in this response, not an object.
	 */
	public String data;
}
