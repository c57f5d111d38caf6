package com.melbetor.milkstop.bean;

import java.util.List;

/** 
 * 钱包的bean类
*/
public class WalletBean {

	/**
	*data [{money=720.0000, nuwtime=1}, {money=720.0000, nuwtime=1}]
	*code : 1
	*desc : 操作成功
	*/

	public String code;
	public String desc;
	/**
	 * money is a decimal String such as "720.0000"; parse it before summing.
	 */
	public List<Data> data;
	public class Data {
		public String money;
		public String nuwtime;
	}
}
