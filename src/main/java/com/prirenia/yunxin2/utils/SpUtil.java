/*
 * Reads and writes string, boolean and int settings in the private preferences file named by NAME.
 * Each call fetches the preferences from the context. Every write goes through apply, which
 * changes the in-memory values at once and writes to disk in the background.
 */
package com.prirenia.yunxin2.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings, kept in one SharedPreferences file. */
public class SpUtil {
    private static final String NAME = "yunxin_config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as "", not null.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing key reads as false.
        return sp(context).getBoolean(key, false);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }
}
