package com.melbetor.milkstop.bean;

import java.util.List;

/**
 * 配货单返回bean类
 * 
 */
public class TotalOrderBean {

	/**
	 * code : 1 desc : 获取成功 data [{id=1, start_time=12:00:00, finish_time=13:00:00, order_sn=2924}]
	 * {username=收货人, start_time=收货时间, finish_time=收货时间, address=收货地址, shopper_name=奶工名字}
	 */

	public String code;
	public String desc;
	/**
	 * Same as AllocationOrderBean plus shopper_name.
	 */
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
		public String shopper_name;
		/**
		 * goodsinfo is the key name for this endpoint.
		 */
		public List<GoodsInfo> goodsinfo;
		public class GoodsInfo{
			public String g_num;
			public String g_title;
		}
	}
	
}
