/* Stands in for the carrier one-tap sign-in SDK: it answers with this SIM's number as the phone reports it. */
package com.onetap.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class OneTapLogin {
    public static final int SUCCESS = 1000;

    public interface Callback {
        void onResult(int code, String result);
    }

    /** Answers on the main thread with the SIM's number, or fails when there is none or no READ_PHONE_STATE. */
    public static void getPhoneNumber(final Context context, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                callback.onResult(1001, "no READ_PHONE_STATE permission");
                return;
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            if (TextUtils.isEmpty(number)) {
                callback.onResult(1002, "no phone number on the SIM");
            } else {
                callback.onResult(SUCCESS, number.replaceFirst("^\\+86", ""));
            }
        });
    }
}
