/*
 * Stand-in for the SMS-billing SDK, which cannot be had (see README): the MIDlet base that runs the
 * SDK's start-up through BundleSettings and sells the full version. Its licence server always
 * refuses and its billing service always answers unpaid.
 */
package com.cybevan.hotdogbundled.core;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import com.cybevan.hotdogbundled.exception.BundleException;

public abstract class BundledMIDlet extends MIDlet {

    /** The licence server's stand-in: it always answers that there is no licence. */
    private static final String LICENCE_SERVER_ANSWER = "404 Not Found\n";

    /** What the app last handed to b(op, args). */
    static byte operation;
    static Object[] operationArgs;

    /** True while a purchase runs; purchasePaid then holds its outcome. */
    public static volatile boolean purchaseRunning;
    public static volatile boolean purchasePaid;

    private ExerciseTexts texts;
    private PurchaseScreen purchaseScreen;

    /**
     * The SDK's start-up: bundle name, layout for the screen, distribution source, SMS key table and
     * the licence check; then the loader brings up the app.
     */
    protected final void a(RecordStore store, BundleLoader loader, String jarName, int recordCount, int jarSize,
            byte contentCount, byte recordSetCount) throws BundleException {
        BundleSettings.setBundleName(jarName);
        purchaseScreen = new PurchaseScreen(new TextWrapper());
        BundleSettings.selectLayout(purchaseScreen.getWidth(), purchaseScreen.getHeight());
        BundleSettings.loadSourceDis();
        texts = new ExerciseTexts(BundleSettings.loadCountryCodeTable((byte) ExerciseTexts.sourceType));
        log("licence check: " + BundleSettings.handleSubscriptionResponse(LICENCE_SERVER_ANSWER));
        loader.load(this);
    }

    public static void b(byte op, Object[] args) {
        operation = op;
        operationArgs = args;
    }

    static void log(String message) {
        System.out.println(message);
    }

    /** Whether the full version is paid: the licence record holds an expiry later than now. */
    public static boolean isRegistered() {
        return ExerciseTexts.getLicense().isValid();
    }

    /**
     * Sells the full version: the price line for this phone's SMSC, then the confirmation screen. It
     * ends at once, unpaid, where no price line or SMS key fits the SMSC.
     */
    public final void purchase() {
        purchasePaid = false;
        purchaseRunning = true;
        String smsKey = BundleSettings.lookupSmsKey(texts);
        int line = -1;
        try {
            line = BundleSettings.parsePriceList(readData("/hotdogData/priceList"), texts);
        } catch (BundleException e) {
            log(e.getMessage());
        }
        if (smsKey == null || line < 0) {
            purchaseRunning = false;
            return;
        }
        purchaseScreen.ask(Display.getDisplay(this), BundleSettings.prices[line], BundleSettings.shortCodes[line], smsKey);
    }

    /** A data file of the SDK's, read whole as UTF-8. */
    static String readData(String name) throws BundleException {
        try {
            InputStream in = BundledMIDlet.class.getResourceAsStream(name);
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                data.write(buffer, 0, n);
            }
            in.close();
            return new String(data.toByteArray(), "UTF-8");
        } catch (Exception e) {
            throw new BundleException(name + " not found");
        }
    }
}
