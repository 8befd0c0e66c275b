/*
 * Shows msg as a short toast; call it on the main thread.
 */
package com.prirenia.yunxin2.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
