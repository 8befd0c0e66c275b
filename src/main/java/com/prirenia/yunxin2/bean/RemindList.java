/*
 * Holds the reminders get_remind returns, each with its id, name, number, message and time, all as
 * strings.
 */
package com.prirenia.yunxin2.bean;

import java.util.ArrayList;
import java.util.List;

/** Answer of get_remind. */
public class RemindList extends BaseResult {
    public List<DataBean> data = new ArrayList<>();

    public static class DataBean {
        public String id;
        public String push_name;
        public String push_mobile;
        public String push_msg;
        public String push_time;
    }
}
