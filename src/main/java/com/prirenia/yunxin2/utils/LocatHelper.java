/*
 * Finds the place a phone number belongs to. The constructor reads the asset once into a map from
 * each code to its line's first word, and getInstance keeps that one instance. getArea reduces the
 * number to digits and looks up its first three, then four, digits, giving "" when nothing
 * matches.
 */
package com.prirenia.yunxin2.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Where a number belongs, from assets/phone_area.txt (each line: a name, then its mobile prefixes or area codes). */
public class LocatHelper {
    private static LocatHelper instance;
    private final Map<String, String> areas = new HashMap<>();

    private LocatHelper(Context context) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                context.getAssets().open("phone_area.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                for (int i = 1; i < parts.length; i++) {
                    areas.put(parts[i], parts[0]);
                }
            }
        } catch (Exception e) {
            LogUtil.e("LocatHelper: " + e);
        }
    }

    public static synchronized LocatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocatHelper(context.getApplicationContext());
        }
        return instance;
    }

    public String getArea(String phone) {
        String p = phone == null ? "" : phone.replaceAll("\\D", "");
        // Drops a leading 86 only when there are 13 digits: "+86 138-0013-8000" becomes
        // "8613800138000", then "13800138000".
        if (p.startsWith("86") && p.length() == 13) {
            p = p.substring(2);
        }
        if (p.length() < 7) {
            return "";
        }
        String area = areas.get(p.substring(0, 3));
        // The four-digit try is only for numbers starting with 0: for "05712345678", "057" is
        // tried first, then "0571".
        if (area == null && p.startsWith("0")) {
            area = areas.get(p.substring(0, 4));
        }
        return area == null ? "" : area;
    }
}
