package com.melbetor.milkstop.bean;

import java.util.List;

/** 
 * 查看列表bean类
*/
public class MarketOrderBean {

	/**
	*data [{order_sn=DN170824092905049776, order_type=20, status=9}, {order_sn=DN170824154137908933, order_type=1, status=9}, {order_sn=DN170824152258828241, order_type=1, status=9}, {order_sn=DN17082415500962649, order_type=1, status=9}, {order_sn=DN170824100632609625, order_type=1, status=9}]
	*code : 1
	*desc : 操作成功
	*/

	public String code;
	public String desc;
	/**
	 * data is an array of orders; Data has no fields, so their values are not kept.
	 */
	public List<Data> data;
	public class Data {
	}
}
