/*
 * Holds the login response; its Data part, the user's profile and dealer list, is what AppGlobal
 * caches and saves to SharedPreferences. Each class here is Serializable, so a Data object can be
 * written out together with its dealers.
 */
package com.melbetor.milkstop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 登录返回
 *
 */
public class UserInfo implements Serializable {

	/**
	 * code : 1
	 * desc : 登录成功
	 * data {
	 * 	id: 1,
	 * 	create_time:	1490259362,
	 * 	update_time:	1490259393,
	 * 	dealer : [{dealer_title:测试交易所,id:1234565},{dealer_title:测试交易所1,id:1234563}]
	 * }
	 */
	public String code;
	public String desc;
	public Data data;

	public class Data implements Serializable {
		public String id;
		public String mobile;
		public String nickname;
		public String sex;
		public String avatar;
		public String birthday;
		public String idcard;
		public String remind;
		public String create_time;
		public String update_time;
		public List<Dealer> dealer;
		public class Dealer implements Serializable{
			public String dealer_title;
			public String id;
		}
	}
}
