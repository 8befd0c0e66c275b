package com.prirenia.yunxin2.bean;

/** What every server answer carries: code 0 is success, msg says what happened. */
public class BaseResult {
    public int code;
    public String msg;
}
