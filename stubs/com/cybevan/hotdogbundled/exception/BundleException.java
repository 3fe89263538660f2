/*
 * Stand-in for the SMS-billing SDK, which cannot be had (see README): the SDK's one exception.
 */
package com.cybevan.hotdogbundled.exception;

public class BundleException extends Exception {

    public BundleException(String message) {
        super(message);
    }
}
