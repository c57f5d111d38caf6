package com.melbetor.milkstop.bean;

import java.util.List;

/**
 * 配货数量bean类
 * 
 */
public class AllocationNumberBean {

	/**
	 * code : 1 desc : Array ( [Today] => Array ( ) [Tomorrow] => Array ( )
	 * [AfterTomorrow] => Array ( ) )
	 * Today : [{id=1, c_id=1, shopper_id=32, g_title=鲜奶, g_price=0.00, gnum=1, status=1, start_time=0, finish_time=0, tag=}]
	 */

	public String code;
	public String desc;
	public Data data;
	
	public class Data{
		/**
		 *  [{id=1, c_id=1, shopper_id=32, g_title=鲜奶, g_price=0.00, gnum=1, status=1, start_time=0, finish_time=0, tag=}]
		 *  
		 * 后天[AfterTomorrow][{id=1, c_id=1, shopper_id=32, g_title=鲜奶, g_price=0.00, gnum=1, status=1, start_time=0, finish_time=0, tag=}]
		 */
		public List<Milk> Today;
		public List<Milk> Tomorrow;
		/**
		 * A day with no entries may arrive as an empty array; callers should also handle null.
		 */
		public List<Milk> AfterTomorrow;
		
		public class Milk{
			public String id;
			public String c_id;
			public String shopper_id;
			public String g_title;
			public String g_price;
			public String status;
			public String start_time;
			public String finish_time;
			public String tag;
			/**
			 * gnum is the quantity as a String.
			 */
			public String gnum;
		}
	}
	
}
