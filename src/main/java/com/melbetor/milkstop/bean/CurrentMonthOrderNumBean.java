package com.melbetor.milkstop.bean;

import java.util.List;

/**
 * 配货数量bean类
 * 
 */
public class CurrentMonthOrderNumBean {

	/**
	 * code : 1 desc : 获取成功
	 * data [{nums=1, date=2017-11-1}]
	 */

	public String code;
	public String desc;
	/**
	 * date is formatted without zero padding, for example 2017-11-1, so it does not parse with a
	 * fixed yyyy-MM-dd pattern.
	 */
	public List<Data> data;
	
	public class Data{
		public String nums;
		public String date;
	}
	
}
