/*
 * Stand-in for the SMS-billing SDK, which cannot be had (see README): MD5, handed on to
 * java.security.
 */
package com.cybevan.hotdogbundled.core;

import java.security.MessageDigest;

final class Md5Digest {

    /** The MD5 of the string's UTF-8 bytes, as lower-case hex. */
    static String hash(String text) {
        try {
            return Checksum.encode(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }
    }
}
