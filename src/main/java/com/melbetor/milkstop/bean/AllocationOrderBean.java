/*
 * Holds a list of allocation orders, each with the recipient's name, phone, address, time window
 * and order number, plus the goods and quantities it carries.
 */
package com.melbetor.milkstop.bean;

import java.util.List;

/**
 * 配货单返回bean类
 * 
 */
public class AllocationOrderBean {

	/**
	 * code : 1 desc : 获取成功 data [{id=1, start_time=12:00:00, finish_time=13:00:00, order_sn=2924}]
	 */

	public String code;
	public String desc;
	public List<Data> data;
	
	public class Data{
		public String id;
		public String username;
		public String mobile;
		public String start_time;
		public String finish_time;
		public String address;
		public String order_sn;
		public String title;
		public List<GoodsInfo> goodsinfo;
		public class GoodsInfo{
			public String g_num;
			public String g_title;
		}
	}
	
}
