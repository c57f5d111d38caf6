package com.melbetor.milkstop.http.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melbetor.milkstop.bean.AddNewStaffBean;
import com.melbetor.milkstop.bean.AllocationMonthNumBean;
import com.melbetor.milkstop.bean.AllocationNumberBean;
import com.melbetor.milkstop.bean.AllocationOrderBean;
import com.melbetor.milkstop.bean.AllocationOrderNumBean;
import com.melbetor.milkstop.bean.AuthcodeBean;
import com.melbetor.milkstop.bean.CurrentMilkTypeBean;
import com.melbetor.milkstop.bean.CurrentMonthOrderNumBean;
import com.melbetor.milkstop.bean.CurrentOrderBean;
import com.melbetor.milkstop.bean.HistoryOrderMonthBean;
import com.melbetor.milkstop.bean.MyMessageBean;
import com.melbetor.milkstop.bean.OrderAllocationBean;
import com.melbetor.milkstop.bean.StaffInfoBean;
import com.melbetor.milkstop.bean.StaffOrderBean;
import com.melbetor.milkstop.bean.TotalOrderBean;
import com.melbetor.milkstop.bean.TotalStaffBean;
import com.melbetor.milkstop.bean.UserInfo;
import com.melbetor.milkstop.bean.VersionBean;
import com.melbetor.milkstop.bean.WalletBean;
import com.melbetor.milkstop.common.CommonConfig;
import com.melbetor.milkstop.common.RequestTag;
import com.melbetor.milkstop.http.base.BaseRequest;
import com.melbetor.milkstop.http.base.MessageBean;
import com.melbetor.milkstop.utils.JsonUtils;
import com.google.gson.Gson;

import java.util.Map;

public class HttpUtil extends BaseRequest {

    public static void request( String httpUrl, Map<String, String> map,
                               final int tag) {
        final MessageBean msgInfo = new MessageBean();

        msgInfo.tag = tag;

        executeString(httpUrl, map, tag, new Response.Listener<String>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(String response) {

                /**网络请求正常返回的标识*/
                String strStatus = JsonUtils.getJsonStr(response, CommonConfig.TAG_CODE);
                if (CommonConfig.MSG_SUCCESS.equals(strStatus)) {
                    msgInfo.state = CommonConfig.MSG_SUCCESS;
                    try {
                        Gson gson = new Gson();
                        switch (tag) {
                            case RequestTag.TOTAL_STAFF_LIST:
                                TotalStaffBean totalStaffBean=new TotalStaffBean();
                                totalStaffBean = gson.fromJson(response, TotalStaffBean.class);
                                msgInfo.obj = totalStaffBean;
                                break;
                            case RequestTag.ALLOCATION_ORDER_LIST:
                                AllocationOrderBean allocationOrderBean=new AllocationOrderBean();
                                allocationOrderBean = gson.fromJson(response,AllocationOrderBean.class);
                                msgInfo.obj = allocationOrderBean;
                                break;
                            case RequestTag.HISTORY_ORDER_MONTH_LIST:
                                HistoryOrderMonthBean historyOrderMonthBean=new HistoryOrderMonthBean();
                                historyOrderMonthBean=gson.fromJson(response,HistoryOrderMonthBean.class);
                                msgInfo.obj=historyOrderMonthBean;
                                break;
                            case RequestTag.CURRENT_MONTH_ORDER_LIST_PER_DAY_NUM:
                                CurrentMonthOrderNumBean currentMonthOrderNumBean=new CurrentMonthOrderNumBean();
                                currentMonthOrderNumBean=gson.fromJson(response,CurrentMonthOrderNumBean.class);
                                msgInfo.obj=currentMonthOrderNumBean;
                                break;
                            case RequestTag.MY_MESSAGE:
                                MyMessageBean messageBean=new MyMessageBean();
                                messageBean=gson.fromJson(response,MyMessageBean.class);
                                msgInfo.obj=messageBean;
                                break;
                            case RequestTag.TOTAL_ORDER_LIST:
                                TotalOrderBean totalOrderBean=new TotalOrderBean();
                                totalOrderBean=gson.fromJson(response,TotalOrderBean.class);
                                msgInfo.obj=totalOrderBean;
                                break;
                            case RequestTag.HISTORY_ORDER_PER_LIST:
                                TotalOrderBean rderBean=new TotalOrderBean();
                                rderBean=gson.fromJson(response,TotalOrderBean.class);
                                msgInfo.obj=rderBean;
                                break;
                            case RequestTag.STAFF_INFO:
                                StaffInfoBean staffInfoBean=new StaffInfoBean();
                                staffInfoBean=gson.fromJson(response,StaffInfoBean.class);
                                msgInfo.obj=staffInfoBean;
                                break;
                            case RequestTag.ADD_NEW_STAFF:
                                AddNewStaffBean addNewStaffBean=new AddNewStaffBean();
                                addNewStaffBean=gson.fromJson(response,AddNewStaffBean.class);
                                msgInfo.obj=addNewStaffBean;
                                break;
                            case RequestTag.TAG_ACHIVE_CAPTCHA:
                                AuthcodeBean authcodeBean = new AuthcodeBean();
                                authcodeBean = gson
                                        .fromJson(response, AuthcodeBean.class);
                                msgInfo.obj = authcodeBean;
                                break;
                            case RequestTag.TAG_LOGIN:
                                UserInfo userInfo = new UserInfo();
                                userInfo = gson.fromJson(response, UserInfo.class);
                                msgInfo.obj = userInfo;
                                break;
                            case RequestTag.MY_WALLET_LIST:
                                WalletBean walletBean=new WalletBean();
                                walletBean=gson.fromJson(response,WalletBean.class);
                                msgInfo.obj=walletBean;
                                break;
                            case RequestTag.ALLOCATION_MILK_NUMBER:
                                AllocationNumberBean allocationNumberBean=new AllocationNumberBean();
                                allocationNumberBean=gson.fromJson(response,AllocationNumberBean.class);
                                msgInfo.obj=allocationNumberBean;
                                break;
                            case RequestTag.ALLOCATION_ORDER_LIST_NUM:
                                AllocationOrderNumBean allocationOrderNumBean=new AllocationOrderNumBean();
                                allocationOrderNumBean=gson.fromJson(response,AllocationOrderNumBean.class);
                                msgInfo.obj=allocationOrderNumBean;
                                break;
                            case RequestTag.CURRENT_DAY_ORDER_LIST:
                                CurrentOrderBean currentOrderBean =new CurrentOrderBean();
                                currentOrderBean=gson.fromJson(response,CurrentOrderBean.class);
                                msgInfo.obj=currentOrderBean;
                                break;
                            case RequestTag.ALLOCATION_MILK_MONTH_NUMBER:
                                AllocationMonthNumBean allocationMonthNumBean =new AllocationMonthNumBean();
                                allocationMonthNumBean=gson.fromJson(response,AllocationMonthNumBean.class);
                                msgInfo.obj=allocationMonthNumBean;
                                break;
                            case RequestTag.STAFF_ORDER_LIST:
                                StaffOrderBean staffOrderBean =new StaffOrderBean();
                                staffOrderBean=gson.fromJson(response,StaffOrderBean.class);
                                msgInfo.obj=staffOrderBean;
                                break;
                            case RequestTag.CURRENT_MILK_TYPE:
                                CurrentMilkTypeBean currentMilkTypeBean =new CurrentMilkTypeBean();
                                currentMilkTypeBean=gson.fromJson(response,CurrentMilkTypeBean.class);
                                msgInfo.obj=currentMilkTypeBean;
                                break;
                            case RequestTag.ORDER_ALLOCATION:
                                OrderAllocationBean orderAllocationBean =new OrderAllocationBean();
                                orderAllocationBean=gson.fromJson(response,OrderAllocationBean.class);
                                msgInfo.obj=orderAllocationBean;
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    msgInfo.state = CommonConfig.MSG_ERROR;
                    msgInfo.error = JsonUtils.getJsonStr(response,
                            CommonConfig.TAG_MSG);

                }
                icall.response(msgInfo);
            }


        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                msgInfo.state = CommonConfig.MSG_ERROR;
                icall.response(msgInfo);
            }
        });
    }

    /**版本检测，特殊处理*/
    public static void versionRequest( String httpUrl, Map<String, String> map,
                                final int tag) {
        final MessageBean msgInfo = new MessageBean();

        msgInfo.tag = tag;

        executeString(httpUrl, map, tag, new Response.Listener<String>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(String response) {
                /**网络请求正常返回的标识*/
                String strStatus = JsonUtils.getJsonStr(response, CommonConfig.TAG_CODE);
                /**标识为1001时解析版本信息，否则状态记为1002*/
                if ("1001".equals(strStatus)) {
                    msgInfo.state = "1001";
                    try {
                        Gson gson = new Gson();
                        switch (tag) {
                            case RequestTag.VERSIONCONTROL:
                                VersionBean versionBean=new VersionBean();
                                versionBean = gson.fromJson(response, VersionBean.class);
                                msgInfo.obj = versionBean;
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    msgInfo.state = "1002";
                }
                icall.response(msgInfo);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                msgInfo.state = "1002";
                icall.response(msgInfo);
            }
        });
    }
}
