package com.prirenia.yunxin2.utils;

public class StringUtils {
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** A mainland mobile number: 11 digits starting with 1 and a second digit 3-9. */
    public static boolean isPhoneNumber(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }
}
