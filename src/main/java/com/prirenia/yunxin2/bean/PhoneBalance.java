package com.prirenia.yunxin2.bean;

import java.util.ArrayList;
import java.util.List;

/** Answer of get_balance: the account's figures, each a name and its value. */
public class PhoneBalance extends BaseResult {
    public List<DataBean> data = new ArrayList<>();

    public static class DataBean {
        public String name;
        public String value;
    }
}
