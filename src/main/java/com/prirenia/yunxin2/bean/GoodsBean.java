package com.prirenia.yunxin2.bean;

/** A recharge package; price is in fen. */
public class GoodsBean {
    public String goodsid;
    public String name;
    public String price;
    public boolean isSelect;
}
