package com.melbetor.milkstop.bean;

import java.util.List;

/**
 * 首页Bean类
 */
public class CurrentOrderBean {

	/**
	 * code : 1 desc : 获取成功 data :
	 * [{id=1001, order_sn=NO1505213448427635, order_type=0, site_id=0, title=**奶站, b_id=0, qnum=4, order_pay=100.00, order_money=500.00, real_money=500.00, method_id=0, manage_id=0, c_id=2, shopper_id=2, status=10, source=0, is_pause=, start_time=22:21:36, finish_time=22:21:36, orderstime=2017-05-22 00:00:00, delivery_day=0, desc=, parent_oid=1007, sitetime=1495432429, shoppertime=1495432429, admintime=1495432435}]
	 * goods[{g_id=1, g_num=4, g_title=鲜奶}]
	 * nums{xian=2, suan=0}
	 */

	public String code;
	public String desc;
	/**
	 * data here is an object holding nums and list, although the class comment shows an array.
	 */
	public Data data;

	public class Data {

		/**
		 * nums [{xian=2, suan=0}]
		 */
		public Nums nums;

		/**
		 * xian and suan are the totals per milk type, as Strings.
		 */
		public class Nums {
			public String xian;
			public String suan;
		}

		//a list of order information
		public List<RList> list;

		/**
		 * RList has the same fields as StaffOrderBean.Data.RList; keep the two in step when the
		 * server changes.
		 */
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
			/**
			 * Money values such as "500.00" are Strings and must be parsed before any calculation.
			 */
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
			/**
			 * sitetime, shoppertime and admintime are Unix seconds as Strings.
			 */
			public String sitetime;
			public String admintime;
			public String shoppertime;
			//goods[{g_id=1, g_num=4, g_title=鲜奶}]
			public List<Goods> goods;

			public class Goods {
				public String g_id;
				public String g_num;
				public String g_title;
			}
		}
	}
}
