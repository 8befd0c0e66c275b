package com.prirenia.yunxin2.bean;

/** Answer of card_pay: the order and what the chosen payment needs. */
public class PayResultBean extends BaseResult {
    public String orderid;
    public PayData pay_data;
    public String privateKey;
    public String acctId;
    public String sellerId;
    public String callback;

    public static class PayData {
        public String appid;
        public String mch_id;
        public String prepay_id;
    }
}
