/*
 * Checks the SDK's settings code in the shared emulator: start-up values, the SMS key lookup by
 * the phone's SMSC, the answers to a subscription check, price-list parsing, layout choice and
 * line wrapping. The core package's ExerciseTexts is built once for the class from country-code
 * table 1. Tests that change a system property, the locale or the supported layouts put them back
 * in finally blocks, because the emulator and these statics are shared by every test in the VM.
 */
package com.cybevan.hotdogbundled.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

import com.cybevan.hotdogbundled.exception.BundleException;

import support.Emulator;

public class BundleSettingsTest {

    private static ExerciseTexts texts;

    @BeforeClass
    public static void startTheMidlet() throws BundleException {
        Emulator.start();
        // Built once; lookupSmsKey and parsePriceList take it as their table.
        texts = new ExerciseTexts(BundleSettings.loadCountryCodeTable((byte) 1));
    }

    @Test
    public void startUpNamesTheBundleFitsTheScreenAndIsRefusedALicence() {
        assertEquals("yogamasterk506scse.jar", BundleSettings.getBundleName());
        assertEquals("META-INF/yogamasterk506scse.jar", BundleSettings.getBundlePath());
        // The default device's full-screen canvas is 176x220.
        assertEquals(176, BundleSettings.getScreenWidth());
        assertEquals(220, BundleSettings.getScreenHeight());
        assertEquals(506, BundleSettings.getSourceDis());
        assertEquals(1, ExerciseTexts.sourceType);
        assertFalse(BundledMIDlet.isRegistered());
    }

    @Test
    public void smsKeyTableAnswersForThePhonesSmsc() throws BundleException {
        // The emulator's SMSC finds a key, and an SMSC from another country finds none.
        assertEquals("YOGA506", BundleSettings.lookupSmsKey(texts));
        System.setProperty("wireless.messaging.sms.smsc", "+85290000000");
        try {
            assertNull(BundleSettings.lookupSmsKey(texts));
        } finally {
            // Restored so that later tests keep the emulator's SMSC.
            System.setProperty("wireless.messaging.sms.smsc", Emulator.SMSC);
        }
        try {
            // A table number with no table throws instead of returning an empty table.
            BundleSettings.loadCountryCodeTable((byte) 9);
            fail("a missing table is an error");
        } catch (BundleException expected) {
        }
    }

    @Test
    public void subscriptionAnswersThatRefuseKeepOrClearTheLicence() {
        // The first three answers leave the licence held: 404, 500, and a 200 whose answer gets
        // -8.
        assertEquals(-4, answer("404 Not Found\n"));
        assertTrue("no licence found keeps the one held", BundledMIDlet.isRegistered());
        assertEquals(-5, answer("500 Server Error\n"));
        assertTrue(BundledMIDlet.isRegistered());
        assertEquals(-8, answer(response("0123456789", "2026-12-16 10:00:00", "2027-12-16 10:00:00")));
        assertTrue(BundledMIDlet.isRegistered());

        // From here on, each answer clears the licence, and answer sets it again before the next
        // call.
        assertEquals(-6, answer(response("abc", "yesterday", "2027-12-16 10:00:00")));
        assertFalse("a malformed answer clears the licence", BundledMIDlet.isRegistered());
        assertEquals(-1, answer(response("abc", "2026-12-16 10:00:00", "2026-12-01 10:00:00")));
        assertFalse("an out-dated licence is cleared", BundledMIDlet.isRegistered());
        assertEquals(-2, answer(response("0123456789abcdef", "2026-12-16 13:30:00", "2027-12-16 10:00:00")));
        assertFalse("a licence whose MD5 does not match is cleared", BundledMIDlet.isRegistered());
    }

    /** Answers with a licence held until then, as a test's own call sets it. */
    private static int answer(String response) {
        LicenseStore license = ExerciseTexts.getLicense();
        // One hour ahead of now, and saved, so isRegistered sees it.
        license.setExpiry(System.currentTimeMillis() + 3600000L);
        license.save();
        assertTrue(BundledMIDlet.isRegistered());
        return BundleSettings.handleSubscriptionResponse(response);
    }

    private static String response(String activationCode, String serverTime, String expiryTime) {
        // A 200 status line followed by three key=value lines, joined by newlines.
        return "200 OK\nACT_CODE=" + activationCode + "\nSRVRTIME=" + serverTime + "\nEXPRTIME=" + expiryTime;
    }

    @Test
    public void priceListMarksRepeatedRegionsAndTakesTheLocalesNames() {
        // Tab-separated lines after a byte-order mark. The fields are a country code, a second
        // code, the names by locale, the price, a number and the SMS key, then optional discount,
        // voucher and extra fields, which come back empty when absent.
        String list = "\ufeff86\t460\tChina;[zh]中国;\t2元\t1066888\tYOGA506\n"
                + "852\t454\tHong Kong;[zh]香港;\tHK$10\t12345\tYOGA852\t10%\tV1\tX\n"
                + "86\t460\tChina;[zh]中国;\t3元\t1066999\tYOGA507\t5%\n";
        BundleSettings.locale = "zh";
        try {
            // The SMSC lookup runs first; parsePriceList then returns the index of the last line
            // for its country, here 2, for code 86.
            BundleSettings.lookupSmsKey(texts);
            assertEquals("the last line for the SMSC's country", 2, BundleSettings.parsePriceList(list, texts));
        } finally {
            BundleSettings.locale = "";
        }
        assertArrayEquals(new String[] {"86", "852", "86"}, BundleSettings.countryCodes);
        // With the locale set to zh, the [zh] names are taken.
        assertArrayEquals(new String[] {"中国", "香港", "中国"}, BundleSettings.regions);
        assertArrayEquals(new byte[] {1, 0, 2}, BundleSettings.regionFlags);
        assertArrayEquals(new String[] {"中国", "香港"}, BundleSettings.uniqueRegions);
        assertArrayEquals(new String[] {"2元", "HK$10", "3元"}, BundleSettings.prices);
        assertArrayEquals(new String[] {"YOGA506", "YOGA852", "YOGA507"}, BundleSettings.smsKeys);
        assertArrayEquals(new String[] {"", "10%", "5%"}, BundleSettings.discounts);
        assertArrayEquals(new String[] {"", "V1", ""}, BundleSettings.vouchers);
        assertArrayEquals(new String[] {"", "X", ""}, BundleSettings.extras);
        // With the locale back to empty, the name before the first semicolon is taken.
        assertEquals("China", BundleSettings.extractLocalePrice("China;[zh]中国;"));
    }

    @Test
    public void layoutIsTheLargestThatFitsElseTheLastSupported() {
        try {
            // An exact fit picks 240x320. 200x210 gets 176x208 and 130x150 gets 128x131, the
            // largest layout that fits each; 100x100 fits nothing and gets 176x204.
            assertLayout(240, 320, 240, 320);
            assertLayout(200, 210, 176, 208);
            assertEquals("/hotdog176208", BundleSettings.resourcePath);
            assertLayout(130, 150, 128, 131);
            assertEquals("/hotdog128131", BundleSettings.resourcePath);
            assertLayout(100, 100, 176, 204);
            // With only layout 0 left supported, a 176x220 screen gets 128x160.
            for (int i = 1; i < ExerciseTexts.supportedLayouts.length; i++) {
                ExerciseTexts.supportedLayouts[i] = false;
            }
            assertLayout(176, 220, 128, 160);
            assertEquals("/hotdog128160", BundleSettings.resourcePath);
        } finally {
            for (int i = 0; i < ExerciseTexts.supportedLayouts.length; i++) {
                ExerciseTexts.supportedLayouts[i] = true;
            }
            // Restores every layout and selects the default screen again for later tests.
            BundleSettings.selectLayout(176, 220);
        }
    }

    private static void assertLayout(int width, int height, int layoutWidth, int layoutHeight) {
        BundleSettings.selectLayout(width, height);
        assertEquals(layoutWidth, BundleSettings.getScreenWidth());
        assertEquals(layoutHeight, BundleSettings.getScreenHeight());
    }

    @Test
    public void wrapLinesBreaksEnglishAtSpacesAndChineseAtAnyCharacter() {
        Font font = BundleSettings.getPlainFont();
        // One pixel wider than the phrase, so each line must measure less than width.
        int width = font.stringWidth("Send one SMS to") + 1;
        String[] english = BundleSettings.wrapLines("Send one SMS to unlock the full version\nnow", width, 0);
        StringBuffer words = new StringBuffer();
        for (int i = 0; i < english.length; i++) {
            assertTrue(english[i], font.stringWidth(english[i]) < width);
            words.append(' ').append(english[i].trim());
        }
        // The trimmed lines joined by spaces give the text back, with the newline turned into a
        // space.
        assertEquals("no word is cut", " Send one SMS to unlock the full version now", words.toString());
        assertEquals("now", english[english.length - 1]);

        width = font.stringWidth("购买完整") + 1;
        // With mode 1, a line can break after any character: four per line at this width. A
        // newline forces a break after two.
        assertArrayEquals(new String[] {"购买完整", "版将发送", "一条短信"}, BundleSettings.wrapLines("购买完整版将发送一条短信", width, 1));
        assertArrayEquals(new String[] {"购买", "完整版"}, BundleSettings.wrapLines("购买\n完整版", width, 1));
    }
}
