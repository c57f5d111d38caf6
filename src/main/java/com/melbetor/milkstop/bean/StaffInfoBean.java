/*
 * Holds one staff member's details response: the profile in shopperInfo plus lists of comment and
 * praise entries. Every nested class implements Serializable along with the outer one, as Java
 * serialization needs for each object it writes; since these are inner classes, writing one also
 * writes its enclosing instance.
 */
package com.melbetor.milkstop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 员工信息bean类
 * 
 */
public class StaffInfoBean implements Serializable {

	/**
	 * code : 1
	 * desc : 返回成功
	 * data : Array
	 (
	 [praiseInfo] => []
	 [shopperInfo] =>
	 Array
	 (
	 [id] => 31
	 [manage_id] => 3
	 [sex] => 2
	 [remind] => 1
	 [birthday] => 1
	 [create_time] => 1516546091
	 [update_time] => 1516532520
	 [comment] => 0
	 [love] => 0
	 )

	 [commentInfo] => []
	 )
	 */

	public String code;
	public String desc;
	public Data data;
	
	public class Data implements Serializable{
		public List<CommentInfo> commentInfo;
		public List<PraiseInfo> praiseInfo;
		public ShopperInfo shopperInfo;
		
		public class CommentInfo implements Serializable{
			public String id;
			public String avatar;
			public String shopper_id;
			public String realname;
			public String comment;
			public String create_time;
		}
		
		public class PraiseInfo implements Serializable{
			public String id;
			public String c_id;
			public String c_name;
			public String shopper_id;
			public String create_time;
		}
		
		public class ShopperInfo implements Serializable{
			public String id;
			public String manage_id;
			public String realname;
			public String mobile;
			public String avatar;
			public String sex;
			public String idcard;
			public String create_time;
			public String update_time;
			/**
			 * comment and love hold counts as strings, both 0 in the sample, and are shown as text
			 * rather than computed on.
			 */
			public String comment;
			public String birthday;
			public String love;
			public String remind;
		}
	}
}
