/*
 * Posts a request through BaseRequest and turns the JSON reply into a MessageBean for the shared
 * IHttpCall. request reads the reply's code field and, on "0", uses the tag to choose which bean
 * class Gson fills. versionRequest does the same for version checks, with its own codes. Both
 * build a fresh MessageBean per call, which the success or error listener fills before calling
 * icall.response, whether or not parsing worked.
 */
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

    /**
     * Posts map to httpUrl. The tag both labels the request for cancelAll and selects the parser,
     * so it must match the endpoint.
     */
    public static void request( String httpUrl, Map<String, String> map,
                               final int tag) {
        // Captured by both listeners below, which fill it in once the reply or the error arrives.
        final MessageBean msgInfo = new MessageBean();

        // Set before sending so the receiver can tell which request a result belongs to, since all
        // results go to one icall.
        msgInfo.tag = tag;

        executeString(httpUrl, map, tag, new Response.Listener<String>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(String response) {

                /**网络请求正常返回的标识*/
                String strStatus = JsonUtils.getJsonStr(response, CommonConfig.TAG_CODE);
                // Any code text other than "0" takes the error branch; for example,
                // {"code":"1","desc":"..."} gives state MSG_ERROR with error taken from desc.
                if (CommonConfig.MSG_SUCCESS.equals(strStatus)) {
                    msgInfo.state = CommonConfig.MSG_SUCCESS;
                    try {
                        Gson gson = new Gson();
                        // The tag alone picks the target class. Tags with no case here, such as
                        // TAG_LOGOUT, STAFF_INFO_EDIT or USER_INFO_EDIT, still report success with
                        // obj left null.
                        switch (tag) {
                            case RequestTag.TOTAL_STAFF_LIST:
                                msgInfo.obj = gson.fromJson(response, TotalStaffBean.class);
                                break;
                            case RequestTag.ALLOCATION_ORDER_LIST:
                                msgInfo.obj = gson.fromJson(response, AllocationOrderBean.class);
                                break;
                            case RequestTag.HISTORY_ORDER_MONTH_LIST:
                                msgInfo.obj = gson.fromJson(response, HistoryOrderMonthBean.class);
                                break;
                            case RequestTag.CURRENT_MONTH_ORDER_LIST_PER_DAY_NUM:
                                msgInfo.obj = gson.fromJson(response, CurrentMonthOrderNumBean.class);
                                break;
                            case RequestTag.MY_MESSAGE:
                                msgInfo.obj = gson.fromJson(response, MyMessageBean.class);
                                break;
                            case RequestTag.TOTAL_ORDER_LIST:
                                msgInfo.obj = gson.fromJson(response, TotalOrderBean.class);
                                break;
                            // Daily history lists share TotalOrderBean with the full order list,
                            // so receivers get the same type for both tags.
                            case RequestTag.HISTORY_ORDER_PER_LIST:
                                msgInfo.obj = gson.fromJson(response, TotalOrderBean.class);
                                break;
                            case RequestTag.STAFF_INFO:
                                msgInfo.obj = gson.fromJson(response, StaffInfoBean.class);
                                break;
                            case RequestTag.ADD_NEW_STAFF:
                                msgInfo.obj = gson.fromJson(response, AddNewStaffBean.class);
                                break;
                            case RequestTag.TAG_ACHIVE_CAPTCHA:
                                msgInfo.obj = gson.fromJson(response, AuthcodeBean.class);
                                break;
                            case RequestTag.TAG_LOGIN:
                                msgInfo.obj = gson.fromJson(response, UserInfo.class);
                                break;
                            case RequestTag.MY_WALLET_LIST:
                                msgInfo.obj = gson.fromJson(response, WalletBean.class);
                                break;
                            case RequestTag.ALLOCATION_MILK_NUMBER:
                                msgInfo.obj = gson.fromJson(response, AllocationNumberBean.class);
                                break;
                            case RequestTag.ALLOCATION_ORDER_LIST_NUM:
                                msgInfo.obj = gson.fromJson(response, AllocationOrderNumBean.class);
                                break;
                            case RequestTag.CURRENT_DAY_ORDER_LIST:
                                msgInfo.obj = gson.fromJson(response, CurrentOrderBean.class);
                                break;
                            case RequestTag.ALLOCATION_MILK_MONTH_NUMBER:
                                msgInfo.obj = gson.fromJson(response, AllocationMonthNumBean.class);
                                break;
                            case RequestTag.STAFF_ORDER_LIST:
                                msgInfo.obj = gson.fromJson(response, StaffOrderBean.class);
                                break;
                            case RequestTag.CURRENT_MILK_TYPE:
                                msgInfo.obj = gson.fromJson(response, CurrentMilkTypeBean.class);
                                break;
                            case RequestTag.ORDER_ALLOCATION:
                                msgInfo.obj = gson.fromJson(response, OrderAllocationBean.class);
                                break;
                        }
                    } catch (Exception e) {
                        // A Gson failure is only logged: state stays MSG_SUCCESS and obj stays
                        // null, so receivers must check obj before using it.
                        e.printStackTrace();
                    }
                } else {
                    msgInfo.state = CommonConfig.MSG_ERROR;
                    // The server's desc text becomes the error field; obj stays null.
                    msgInfo.error = JsonUtils.getJsonStr(response,
                            CommonConfig.TAG_MSG);

                }
                // icall is read here, at reply time, so whichever IHttpCall was set most recently
                // receives this result.
                icall.response(msgInfo);
            }


        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Network errors, timeouts and the no-connection path all land here. error stays
                // null, so the receiver sees MSG_ERROR with no message.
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
                    // "1001" is copied into state rather than MSG_SUCCESS, so receivers of version
                    // results compare against 1001 and 1002, not the CommonConfig codes.
                    msgInfo.state = "1001";
                    try {
                        Gson gson = new Gson();
                        // Only VERSIONCONTROL is parsed; any other tag gets state 1001 with obj
                        // null.
                        switch (tag) {
                            case RequestTag.VERSIONCONTROL:
                                msgInfo.obj = gson.fromJson(response, VersionBean.class);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    // Any other code maps to "1002", and the desc text is not copied into error
                    // here.
                    msgInfo.state = "1002";
                }
                icall.response(msgInfo);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Connection failures, timeouts and the no-network path also report 1002, the same
                // as a non-1001 reply, so state alone cannot tell them apart.
                msgInfo.state = "1002";
                icall.response(msgInfo);
            }
        });
    }
}
