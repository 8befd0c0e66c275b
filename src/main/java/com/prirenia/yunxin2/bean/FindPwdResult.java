package com.prirenia.yunxin2.bean;

import java.util.ArrayList;
import java.util.List;

/** Answer of find_pwd: the accounts of a phone, each password RC4-encrypted as hex. */
public class FindPwdResult extends BaseResult {
    public List<UsersBean> users = new ArrayList<>();

    public static class UsersBean {
        public String pwd;
    }
}
