/*
 * Stand-in for the SMS-billing SDK, which cannot be had (see README): the SDK's text table, one
 * string a line of /hotdogData/strings. It shares only its name with the app's TextWrapper.
 */
package com.cybevan.hotdogbundled.core;

import java.util.Vector;

import com.cybevan.hotdogbundled.exception.BundleException;

final class TextWrapper {

    private final Vector texts = new Vector();

    TextWrapper() throws BundleException {
        String data = BundledMIDlet.readData("/hotdogData/strings");
        int start = 0;
        for (int end = data.indexOf('\n'); end >= 0; end = data.indexOf('\n', start)) {
            texts.addElement(data.substring(start, end));
            start = end + 1;
        }
    }

    String getText(byte id) {
        return (String) texts.elementAt(id);
    }
}
