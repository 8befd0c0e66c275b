/*
 * Thin wrappers over android.util.Log: d and i take the caller's tag, while e always logs under
 * the fixed tag "yunxin".
 */
package com.prirenia.yunxin2.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "yunxin";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
