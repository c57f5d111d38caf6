package com.melbetor.milkstop.bean;

/**
 * 上传头像bean类
 * 
 */
public class UploadHeadimgBean {

	/**
	 * code : 1
	 * desc : 上传成功
	 * data : file_path
	 */

	public String code;
	public String desc;
	/**
	 * data is the uploaded file path as a plain String.
	 */
	public String data;
}
