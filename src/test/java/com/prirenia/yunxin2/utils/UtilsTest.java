/*
 * Plain JUnit checks of three helpers, run without Robolectric. Encrypt's RC4 hex encoding must
 * round-trip through decry_RC4 and match a known vector, and its MD5 must match the digest of
 * "hello". PhoneUtil groups digits 3-4-4, and StringUtils accepts only 11-digit numbers starting
 * with 1.
 */
package com.prirenia.yunxin2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {
    @Test
    public void rc4HexRoundTripAndMd5() {
        String hex = Encrypt.rc4toHex("secret密码", "RC4_KEY_PLACEHOLDER");
        // The output must be lowercase hex digits only.
        assertTrue(hex.matches("[0-9a-f]+"));
        assertNotEquals("secret密码", hex);
        // The round trip includes non-ASCII characters, so decryption must restore the same text
        // from the same key.
        assertEquals("secret密码", Encrypt.decry_RC4(hex, "RC4_KEY_PLACEHOLDER"));
        // RC4 test vector: key "Key", plaintext "Plaintext".
        assertEquals("bbf316e8d940af0ad3", Encrypt.rc4toHex("Plaintext", "Key"));
        assertEquals("5d41402abc4b2a76b9719d911017c592", Encrypt.getMD5Str("hello"));
    }

    @Test
    public void phoneSubsectionGroups344() {
        assertEquals("138 0013 8000", PhoneUtil.phoneSubsection("13800138000"));
        // Input that already has spaces comes back unchanged, with no doubled spaces.
        assertEquals("138 0013 8000", PhoneUtil.phoneSubsection("138 0013 8000"));
        // Five digits give a 3-digit group and then the remaining 2; two digits are left as they
        // are.
        assertEquals("138 00", PhoneUtil.phoneSubsection("13800"));
        assertEquals("13", PhoneUtil.phoneSubsection("13"));
    }

    @Test
    public void phoneNumberRule() {
        assertTrue(StringUtils.isPhoneNumber("13800138000"));
        // A 5-digit string is rejected for its length, and 23800138000 for its leading 2.
        assertFalse(StringUtils.isPhoneNumber("12345"));
        assertFalse(StringUtils.isPhoneNumber("23800138000"));
    }
}
