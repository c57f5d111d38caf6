/*
 * Holds a calendar response: a code and desc plus one Data entry per date, each listing product
 * titles with their counts.
 */
package com.melbetor.milkstop.bean;

import java.util.List;

/**
 * 日历数据返回
 */
public class AllocationMonthNumBean {

    /**
     * code : 1
     * desc :
     * data : [{"date":"2018-01-23","detail":[{"nums":"22","title":"鲜牛奶"},{"nums":"11","title":"酸牛奶"}]},{"date":"2018-01-24","detail":[{"nums":"55","title":"鲜牛奶"},{"nums":"44","title":"酸牛奶"}]}]
     */

    public String code;
    public String desc;
    /**
     * Counts arrive as strings, such as "22", so callers parse them before doing any arithmetic.
     */
    public List<Data> data;

    public class Data {
        /**
         * date : 2018-01-23
         * detail : [{"nums":"22","title":"鲜牛奶"},{"nums":"11","title":"酸牛奶"}]
         */

        public String date;
        public List<Detail> detail;

        public class Detail {
            /**
             * nums : 22
             * title : 鲜牛奶
             */

            public String nums;
            public String title;
            /**
             * The sample detail items carry only nums and title; the day is given by the enclosing
             * Data's date.
             */
            public String date;
        }
    }
}
