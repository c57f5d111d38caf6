/*
 * Lists the server endpoints the app posts to, all on one host. Each URL goes to HttpUtil.request
 * together with a RequestTag code. The URL picks the endpoint, but the tag alone picks which bean
 * the reply is parsed into, so the two must match.
 */
package com.melbetor.milkstop.common;

public class UrlConstants {

	//服务器地址
	public static final String BASE_URL = "http://203.0.113.10/index.php";
	/**
	 * Its reply becomes a VersionBean only through HttpUtil.versionRequest with
	 * RequestTag.VERSIONCONTROL, where code 1001, not 0, means success.
	 */
	public static final String VERSIONCONTROL = "http://203.0.113.10/index.php?g=MobileApi&m=Orders&a=getVersion";
	public static final String LOGIN = "http://203.0.113.10/index.php/mapi/manage/login";
	/**
	 * Path segments differ in letter case from LOGIN (Mapi/Manage versus mapi/manage); each string
	 * is sent exactly as written.
	 */
	public static final String LOGOUT = "http://203.0.113.10/index.php/Mapi/Manage/outlogin";
	/**
	 * The only URL here that ends in a slash, after 'page', so any appended text becomes the last
	 * path segment.
	 */
	public static final String TOTALSTAFFLIST = "http://203.0.113.10/index.php/mapi/manage/shopper/page/";
	public static final String ADDNEWSTAFF = "http://203.0.113.10/index.php/mapi/manage/shopper";
	public static final String EDITPORTRAITS = "http://203.0.113.10/index.php/mapi/manage/EditPortraits";
	public static final String ORDERLIST = "http://203.0.113.10/index.php/mapi/MilkStation/getallorders";
	public static final String ORDERALLOCATOIN = "http://203.0.113.10/index.php/Mapi/MilkStation/DistributionoOrders";
	public static final String HISTORY_ORDER_MONTH = "http://203.0.113.10/index.php/mapi/MilkStation/getordermonth";
	public static final String MYWALLETLIST = "http://203.0.113.10/index.php/mapi/MilkStation/getmoneyinfo";
	public static final String STAFFINFO = "http://203.0.113.10/index.php/Mapi/MilkStation/getdetails";
	public static final String EDITSTAFFINFO = "http://203.0.113.10/index.php/Mapi/MilkStation/EditShopper";
	public static final String EDITUSERINFO = "http://203.0.113.10/index.php/Mapi/MilkStation/EditManageer";
	public static final String ALLOCATIONMILKNUMBER = "http://203.0.113.10/index.php/Mapi/MilkStation/GetMilkDistributionInfo";
	public static final String MYMESSAGE = "http://203.0.113.10/index.php/mapi/MilkStation/getmymessage";
	/**
	 * From here on the endpoints use query parameters g, m and a instead of path segments, the
	 * same form as VERSIONCONTROL.
	 */
	public static final String ALLOCATIONORDER_NUM = "http://203.0.113.10/index.php?g=mapi&m=MilkStation&a=newOrderNums";
	public static final String CURRENTMONTH_NUM_PERDAY = "http://203.0.113.10/index.php?g=mapi&m=MilkStation&a=getThisMonthOrders";
	public static final String CURRENTDAYORDERLIST = "http://203.0.113.10/index.php?g=mapi&m=MilkStation&a=getOneDayOrders";
	public static final String ALLOCATIONMILKMONTHNUMBER = "http://203.0.113.10/index.php?g=mapi&m=MilkStation&a=getHistoryNums";
	public static final String STAFFORDERLIST = "http://203.0.113.10/index.php?g=mapi&m=MilkStation&a=getShopperOrders";
	public static final String CURRENTMILKTYPE = "http://203.0.113.10/index.php?g=Mapi&m=MilkStation&a=getOneDayNums";
	
	
}
