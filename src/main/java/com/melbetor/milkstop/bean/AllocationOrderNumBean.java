package com.melbetor.milkstop.bean;

/**
 * 配货数量bean类
 * 
 */
public class AllocationOrderNumBean {

	/**
	 * code : 1 desc : 获取成功 data : 12
	 */

	public String code;
	public String desc;
	/**
	 * data holds the count as a String, for example "12".
	 */
	public String data;
}
