/*
 * Stand-in for the SMS-billing SDK, which cannot be had (see README): the SDK's settings, its log
 * and, on an instance, the SMS key table and the chosen price line. It shares only its name with
 * the app's ExerciseTexts.
 */
package com.cybevan.hotdogbundled.core;

import java.util.Hashtable;

public final class ExerciseTexts {

    /** 1 for distribution sources 500 to 599, 2 for the others; set by BundleSettings. */
    static int sourceType;

    /** The screen layouts this build carries, by BundleSettings' layout number. */
    static boolean[] supportedLayouts = {true, true, true, true, true, true, true, true, true, true};

    private static String resourcePath;
    private static LicenseStore license;

    private final Hashtable smsKeyTable;
    private String priceLine;

    ExerciseTexts(Hashtable smsKeyTable) {
        this.smsKeyTable = smsKeyTable;
    }

    static boolean hasFeature(short feature) {
        return false;
    }

    static boolean isExtended() {
        return false;
    }

    static void setResourcePath(String path) {
        resourcePath = path;
    }

    static void logInfo(String message) {
        BundledMIDlet.log(message);
    }

    static void logDebug(String message) {
        BundledMIDlet.log(message);
    }

    static void logError(String message) {
        BundledMIDlet.log(message);
    }

    public static LicenseStore getLicense() {
        if (license == null) {
            license = new LicenseStore();
        }
        return license;
    }

    Hashtable getSmsKeyTable() {
        return smsKeyTable;
    }

    void storePriceLine(String line) {
        priceLine = line;
    }
}
