/*
 * Asks the one-tap login SDK for this device's phone number and hands the outcome to a callback.
 * getInstance builds a new manager on every call, holding only the application context. getMobile
 * sends a SUCCESS result to onSuccess as the number, and the result of any other code to onFail.
 */
package com.prirenia.yunxin2.utils;

import android.content.Context;

import com.onetap.sdk.OneTapLogin;

/** One-tap sign-in: the carrier's sign-in service gives this phone's number. */
public class ShanYanManager {
    private final Context context;

    private ShanYanManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ShanYanManager getInstance(Context context) {
        return new ShanYanManager(context);
    }

    public void getMobile(final OnGetPhoneSuccess listener) {
        OneTapLogin.getPhoneNumber(context, (code, result) -> {
            if (code == OneTapLogin.SUCCESS) {
                listener.onSuccess(result);
            } else {
                listener.onFail(result);
            }
        });
    }

    public interface OnGetPhoneSuccess {
        void onSuccess(String phone);

        void onFail(String msg);
    }
}
