package com.melbetor.milkstop.bean;

import java.util.List;

/**
 * 员工历史订单信息bean类
 * 
 */
public class StaffOrderBean {

	/**
	 * data Array
	 (
	 [list] => Array
	 (
	 [0] => Array
	 (
	 [id] => 2744
	 [order_sn] => NO1504082055358421
	 [order_type] => 0
	 [parent_oid] => 2743
	 [site_id] => 0
	 [b_id] => 0
	 [status] => 10
	 [source] => 1
	 [qnum] => 7
	 [real_money] => 3780
	 [order_money] => 3780
	 [order_pay] => 0
	 [orderstime] => 2017-07-09 00:00:00
	 [c_id] => 12
	 [manage_id] => 1
	 [shopper_id] => 1
	 [is_pause] =>
	 [delivery_day] => 0
	 [method_id] => 0
	 [desc] =>
	 [start_time] => 08:00:00
	 [finish_time] => 09:00:00
	 [sitetime] => 0
	 [shoppertime] => 0
	 [admintime] => 0
	 )
	 )
	 *
	 * nums : 6
	 */
	public String code;
	public String desc;
	/**
	 * nums is the order count; list holds the orders.
	 */
	public Data data;

	public class Data {
		public String nums;
		public List<RList> list;

		public class RList {
			public String id;
			public String order_sn;
			public String order_type;
			public String site_id;
			public String title;
			public String mobile;
			public String username;
			public String address;
			public String desc;
			public String qnum;
			public String order_pay;
			public String order_money;
			public String real_money;
			public String method_id;
			public String manage_id;
			public String c_id;
			public String shopper_id;
			public String status;
			public String source;
			public String is_pause;
			public String parent_oid;
			public String start_time;
			public String finish_time;
			public String orderstime;
			public String delivery_day;
			public String sitetime;
			public String admintime;
			public String shoppertime;
			/**
			 * goods is not in the sample list rows, so it can be null.
			 */
			public List<Goods> goods;

			public class Goods {
				/**
				 * [{g_title=鲜奶,g_id= 29,g_num=1},{g_title=酸奶,g_id= 35,g_num=1}]
				 */
				public String g_id;
				public String g_title;
				public String g_num;

			}
		}
	}
}
