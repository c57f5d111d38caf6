package com.melbetor.milkstop.bean;

import java.util.List;

/**
 * 数量bean类
 */
public class CurrentMilkTypeBean {

	/**
	 * code : 1 desc : 操作成功 data [{title=鲜奶, nums=1}, {title=酸奶, nums=1}]
	 */

	public String code;
	public String desc;
	/**
	 * Per-type counts, for example title "鲜奶" with nums "1".
	 */
	public List<Data> data;

	public class Data {
		public String title;
		public String nums;
	}
}
