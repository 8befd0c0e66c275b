package com.prirenia.yunxin2.bean;

/** A banner: its picture and the page it opens. */
public class AdBean {
    public String url;
    public String img;
}
