package com.melbetor.milkstop.common;

/**
 * 网络请求请求码
 */
public class RequestTag {

	//版本检测
	public static final int VERSIONCONTROL = 100;
	//登录
	public static final int TAG_LOGIN = 101;
	//退出登录
	public static final int TAG_LOGOUT = 102;
	//获取验证码
	public static final int TAG_ACHIVE_CAPTCHA = 103;
	//员工列表
	public static final int TOTAL_STAFF_LIST = 104;
	//添加员工
	public static final int ADD_NEW_STAFF = 105;
	//上传头像
	public static final int ADD_NEW_STAFF_AVATAR = 106;
	//配奶订单列表
	public static final int ALLOCATION_ORDER_LIST = 107;
	//提交订单分配
	public static final int ORDER_ALLOCATION = 109;
	//订单列表
	public static final int TOTAL_ORDER_LIST = 110;
	//历史订单月份
	public static final int HISTORY_ORDER_MONTH_LIST = 111;
	//历史订单每日订单列表
	public static final int HISTORY_ORDER_PER_LIST = 112;
	//钱包列表
	public static final int MY_WALLET_LIST = 113;
	//员工信息
	public static final int STAFF_INFO = 114;
	//员工信息编辑
	public static final int STAFF_INFO_EDIT = 115;
	//用户信息编辑
	public static final int USER_INFO_EDIT = 116;
	//获取配奶时的奶量参数
	public static final int ALLOCATION_MILK_NUMBER = 117;
	//消息中心
	public static final int MY_MESSAGE = 118;
	//配奶功能上面的显示文字
	public static final int ALLOCATION_ORDER_LIST_NUM = 119;
	//本月每一天
	public static final int CURRENT_MONTH_ORDER_LIST_PER_DAY_NUM = 120;
	//当天的订单
	public static final int CURRENT_DAY_ORDER_LIST = 121;
	//本月已结算奶量参数
	public static final int ALLOCATION_MILK_MONTH_NUMBER = 122;
	//员工订单列表
	public static final int STAFF_ORDER_LIST = 123;
	//奶的信息
	public static final int CURRENT_MILK_TYPE = 124;

}
