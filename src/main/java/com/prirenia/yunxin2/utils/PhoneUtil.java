package com.prirenia.yunxin2.utils;

public class PhoneUtil {
    /** The number without spaces, dashes or a +86 prefix. */
    public static String filterPhone(String phone) {
        String p = phone == null ? "" : phone.replaceAll("[\\s-]", "");
        return p.startsWith("+86") ? p.substring(3) : p;
    }

    /** Groups the digits 3-4-4 with spaces: "13800138000" gives "138 0013 8000". */
    public static String phoneSubsection(String phone) {
        String digits = phone.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }
}
