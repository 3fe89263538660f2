/*
 * Stand-in for the SMS-billing SDK, which cannot be had (see README): what the app hands to the
 * SDK's start-up, to be called once it is done.
 */
package com.cybevan.hotdogbundled.core;

public interface BundleLoader {

    void load(BundledMIDlet midlet);
}
