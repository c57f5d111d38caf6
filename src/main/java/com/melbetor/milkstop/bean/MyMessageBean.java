package com.melbetor.milkstop.bean;

import java.util.List;

/**
 * 消息中心bean类
 *
 */
public class MyMessageBean {

	/**
	 *
	 * data [{id=4, userid=104, title=测试消息002, time=1516174738, type=1, user_type=1, is_read=1, content=测试消息002}]
	 * code : 1
	 * desc : 操作成功
	 */

	public String code;
	public String desc;
	/**
	 * time is in Unix seconds and is_read is a String flag.
	 */
	public List<Data> data;
	public class Data{
		public String id;
		public String userid;
		public String content;
		public String user_type;
		public String title;
		public String is_read;
		public String time;
		public String type;

	}

}
