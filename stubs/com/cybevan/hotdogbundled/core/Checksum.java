/*
 * Stand-in for the SMS-billing SDK, which cannot be had (see README): hex encoding, and the
 * activation-code check, which accepts no code here.
 */
package com.cybevan.hotdogbundled.core;

final class Checksum {

    /** The bytes as lower-case hex, two digits each. */
    static String encode(byte[] bytes) {
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            hex.append(Integer.toHexString((bytes[i] & 0xff) | 0x100).substring(1));
        }
        return hex.toString();
    }

    /**
     * The SDK's activation-code check cannot be had. A code passes when this gives six
     * characters; the stand-in gives none, so no code passes.
     */
    static String combine(String code, String imei) {
        return "";
    }
}
