package com.melbetor.milkstop.bean;

/**
 * 新增员工接口返回对象
 */
public class AddNewStaffBean {

    /**
     * code : 1
     * desc : 添加成功
     */

    public String code;
    /**
     * Holds the server message; code is the status.
     */
    public String desc;

}
