package com.melbetor.milkstop.bean;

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
	 * Data has no fields, so any array the server sends in data is not mapped into it.
	 */
	public Data data;
	public class Data {
	}
}
