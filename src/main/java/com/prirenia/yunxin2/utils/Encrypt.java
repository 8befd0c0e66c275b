/*
 * Produces lower-case hex MD5 digests and hex-written RC4 ciphertext, and turns that hex back into
 * text. rc4 rebuilds its state from the key on each call, so decry_RC4 of rc4toHex's output with
 * the same key returns the original text.
 */
package com.prirenia.yunxin2.utils;

import java.nio.charset.StandardCharsets;

/** MD5 of passwords, and RC4 with hex text as the server's protocol wants it. */
public class Encrypt {
    public static String getMD5Str(String str) {
        return MD5.getMessageDigest(str.getBytes(StandardCharsets.UTF_8));
    }

    public static String rc4toHex(String text, String key) {
        byte[] out = rc4(text.getBytes(StandardCharsets.UTF_8), key);
        StringBuilder sb = new StringBuilder();
        for (byte b : out) {
            // Masking gives a value from 0 to 255, so a byte of -1 prints as "ff" and each byte
            // yields exactly two digits.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String decry_RC4(String hex, String key) {
        // Odd-length input drops the last digit, and a non-hex pair throws NumberFormatException.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(rc4(data, key), StandardCharsets.UTF_8);
    }

    private static byte[] rc4(byte[] data, String key) {
        // The key must be non-empty, since scheduling takes i % k.length.
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }
}
