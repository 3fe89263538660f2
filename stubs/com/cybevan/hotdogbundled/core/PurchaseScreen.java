/*
 * Stand-in for the SMS-billing SDK, which cannot be had (see README): its confirmation screen. It
 * shows the price and the short code, and OK sends the SMS through the billing service's
 * stand-in, which always answers unpaid; Back cancels. Either way the app's screen comes back.
 */
package com.cybevan.hotdogbundled.core;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

final class PurchaseScreen extends Canvas implements Runnable {

    private static final int OK_KEY = -6;
    private static final int BACK_KEY = -7;

    private final TextWrapper strings;
    private Display display;
    private Displayable appScreen;
    private String message;
    private String shortCode;
    private String smsKey;

    PurchaseScreen(TextWrapper strings) {
        this.strings = strings;
        setFullScreenMode(true);
    }

    void ask(Display display, String price, String shortCode, String smsKey) {
        this.display = display;
        this.shortCode = shortCode;
        this.smsKey = smsKey;
        appScreen = display.getCurrent();
        message = BundleSettings.replaceFirst(BundleSettings.replaceFirst(strings.getText((byte) 1), price, "%PRICE%"),
                shortCode, "%CODE%");
        display.setCurrent(this);
    }

    protected void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        BundleSettings.drawWrappedText(g, message, 4, BundleSettings.lineHeight, BundleSettings.getScreenWidth() - 8,
                BundleSettings.getScreenHeight() - 3 * BundleSettings.lineHeight, (byte) 1);
        // Left: text 0, OK; right: text 2, Back.
        BundleSettings.drawMenuLabels(g, strings, 1, 2, 0);
    }

    protected void keyPressed(int keyCode) {
        if (keyCode == OK_KEY) {
            display.setCurrent(appScreen);
            new Thread(this).start();
        } else if (keyCode == BACK_KEY) {
            display.setCurrent(appScreen);
            BundledMIDlet.purchaseRunning = false;
        }
    }

    /** Sends the SMS off the event thread. */
    public void run() {
        BundledMIDlet.purchasePaid = sendSms("sms://" + shortCode, smsKey);
        BundledMIDlet.purchaseRunning = false;
    }

    /** The billing service's stand-in: nothing is sent, and the answer is always unpaid. */
    private static boolean sendSms(String address, String text) {
        BundledMIDlet.log("SMS " + text + " to " + address + ": unpaid");
        return false;
    }
}
