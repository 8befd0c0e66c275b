package com.prirenia.yunxin2.bean;

/** Answer of get_user_stat; other actions that answer only code and msg use it too. */
public class UserInfo extends BaseResult {
    public String nickname;
    public String wechat;
    public String head;
    public String tips;
    public String stat_detail;
    public String help_desc;
    public String invite_url;
    public String invite_msg;
    public int reg_one;
    public int reg_two;
    public int reg_three;
    public int pay_one;
    public int pay_two;
    public int pay_three;
}
