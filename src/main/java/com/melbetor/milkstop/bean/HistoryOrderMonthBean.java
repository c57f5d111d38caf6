package com.melbetor.milkstop.bean;

import java.util.List;

/** 
 * 历史订单按月统计的bean类
*/
public class HistoryOrderMonthBean {

	/**
	*data [{orderstime=2017-8, orderscount=569}, {orderstime=2017-7, orderscount=4897}]
	*code : 1
	*desc : 获取成功
	*/

	public String code;
	public String desc;
	/**
	 * orderstime is a year-month such as 2017-8; orderscount is the count as a String.
	 */
	public List<Data> data;
	public class Data {
		public String orderscount;
		public String orderstime;

	}
}
