/*
 * Hashes bytes with SHA-1 and returns the 20-byte digest as 40 lower-case hex characters, or null
 * if hashing throws.
 */
package com.sollario.utilities;

import java.security.MessageDigest;

public class MiscUtils {

    /**
     * The SHA-1 of the bytes as lower-case hex.
     */
    public static String toSHA1(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(bytes);
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // %02x pads each byte to two digits, so 0x0a gives "0a" and -1 gives "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
