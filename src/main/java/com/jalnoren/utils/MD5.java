/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.jalnoren.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5
 */
public class MD5 {

    /** 小写十六进制 */
    public static String MD5Encode(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // Formatting a Byte with %02x treats it as unsigned, so -1 becomes "ff" and 10
                // becomes "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
