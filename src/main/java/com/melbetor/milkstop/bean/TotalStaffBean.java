package com.melbetor.milkstop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 总计员工业绩
 * data Array
 (
 [total] => 15
 [listData] => Array
 (
 [0] => Array
 (
 [id] => 10
 [comment] => 1
 [love] => 1
 )

 )

 [totalPage] => 2
 )

 * code : 1
 * desc : 列表信息输出成功
 */

public class TotalStaffBean implements Serializable {

	public String code;
	public String desc;
	public Data data;
	
	public class Data implements Serializable {
		public String sql;
		/**
		 * total and totalPage are Strings; compare the current page with totalPage after parsing.
		 */
		public String total;
		public List<ListData> listData;
		public String totalPage;

		/**
		 * Serializable so the whole result can be put in a Bundle; this is the row type
		 * TotalStaffAdapter binds.
		 */
		public class ListData implements Serializable {
			public String id;
			public String realname;
			public String mobile;
			public String avatar;
			public String comment;
			public String love;
		}
	}
}
