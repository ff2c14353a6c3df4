/*
 * Hashes a string to MD5 hex. Each of the 16 digest bytes becomes two digits, high nibble first,
 * so the result is always 32 characters.
 */
package com.solsalia.precom.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * MD5 of the UTF-8 bytes of text, as 32 lower-case hex digits (how passwords are sent).
     */
    public static String encrypt(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // The & 0xf drops the sign extension: byte -91 shifted right gives -6, and masking
                // that yields 10, the digit 'a'.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
