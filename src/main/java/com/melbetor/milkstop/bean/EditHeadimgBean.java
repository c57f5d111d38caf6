package com.melbetor.milkstop.bean;

/**
 * 编辑头像bean类
 */
public class EditHeadimgBean {

	/**
	 * code : 1
	 * desc : 修改成功
	 * data : {path:""}
	 */

	public String code;
	public String desc;
	/**
	 * data.path is the new head image path.
	 */
	public Data data;
	
	public class Data{
		public String path;
	}
}
