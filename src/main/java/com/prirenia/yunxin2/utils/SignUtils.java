/*
 * Signs the content's UTF-8 bytes with the decoded PKCS#8 RSA key and returns the signature as
 * Base64.
 */
package com.prirenia.yunxin2.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/** RSA (SHA1withRSA) signature of an order, with a Base64 PKCS#8 private key; Base64 result, null on failure. */
public class SignUtils {
    public static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the result on one line; DEFAULT would break it every 76 characters.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a malformed key or bad Base64 text, is printed and returned as
            // null, so callers must check for null.
            return null;
        }
    }
}
