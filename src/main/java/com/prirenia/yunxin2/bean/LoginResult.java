package com.prirenia.yunxin2.bean;

/** Answer of user_login, reg_submit and flash_submit; pwd is only given by flash_submit, in clear. */
public class LoginResult extends BaseResult {
    public String phone;
    public String pwd;
    public String display;
}
