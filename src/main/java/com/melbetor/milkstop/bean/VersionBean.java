package com.melbetor.milkstop.bean;

/**
 * 版本更新bean类
 * 
 */
public class VersionBean {

	/**
	 * code : 1 list {id=1, version=1.0.0, type=1, desc=, down_url=}
	 */

	public String code;
	/**
	 * This response uses the key list rather than data, and it holds a single object.
	 */
	public Data list;

	public class Data {
		public String id;
		public String type;
		public String desc;
		public String version;
		public String down_url;
	}
}
