package com.prirenia.yunxin2.bean;

import com.prirenia.yunxin2.utils.PhoneUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The calls with one number, newest first. */
public class CallLogData implements Serializable {
    public String name;
    public String phone;
    private List<Record> recordList = new ArrayList<>();

    public List<Record> getRecordList() {
        return recordList;
    }

    /** The number without spaces, dashes or a +86 prefix. */
    public String getFilterPhone() {
        return PhoneUtil.filterPhone(phone);
    }

    /** One call: when, how long (seconds) and its CallLog.Calls type. */
    public static class Record implements Serializable {
        public long date;
        public long duration;
        public int type;
    }
}
