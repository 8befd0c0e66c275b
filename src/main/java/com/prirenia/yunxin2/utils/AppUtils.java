package com.prirenia.yunxin2.utils;

import android.content.Context;

public class AppUtils {
    /** Signed in while the stored password is set; sign-out and deactivation clear it. */
    public static boolean isLogin(Context context) {
        return !StringUtils.isBlank(SpUtil.getString(context, "user_account_pwd"));
    }
}
