/*
 * Starts YogaCoach once per VM in MicroEmulator's headless host. It gives tests the display, the
 * current screen, key presses, a polling wait and the strings that one paint draws. The MIDlet and
 * its statics are shared by all tests, so each test must leave it where the next can walk on from.
 */
package support;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs YogaCoach in MicroEmulator's headless host, once per VM, and drives it as a user would.
 */
public final class Emulator {

    /** The SMSC of the test phone: China Mobile's prefix, which the shipped SMS key table knows. */
    public static final String SMSC = "+8613800100500";

    private static MIDlet midlet;

    private Emulator() {
    }

    public static synchronized MIDlet start() {
        if (midlet == null) {
            // Set before the MIDlet starts, so the SMS key lookup at start-up sees it.
            System.setProperty("wireless.messaging.sms.smsc", SMSC);
            // The manifest serves as the JAD's properties. The system class loader loads the
            // MIDlet's classes, so they are the same classes the tests reference, statics
            // included.
            Headless.main(new String[] {"--propertiesjad", "src/main/resources/META-INF/MANIFEST.MF",
                    "--appclassloader", "system", "YogaCoach"});
            waitFor("the MIDlet starts", () -> MIDletBridge.getCurrentMIDlet() != null);
            midlet = MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    public static Displayable current() {
        return display().getCurrent();
    }

    public static void press(int keyCode) {
        // Sends both events, a press followed by a release.
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        // Polls every 20 ms for up to 10 s; on timeout the test fails with the condition's
        // description.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting until " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The strings that one paint draws; the rest of the drawing is dropped. */
    public static List<String> drawnStrings(Consumer<Graphics> paint) {
        final List<String> strings = new ArrayList<String>();
        // Only drawString records anything; the other calls overridden here draw nothing.
        paint.accept(new Graphics() {
            // Holds the last font set, so getFont returns it during the paint.
            private Font font = Font.getDefaultFont();

            public void drawString(String text, int x, int y, int anchor) {
                strings.add(text);
            }

            public void drawImage(Image img, int x, int y, int anchor) {
            }

            public void setClip(int x, int y, int width, int height) {
            }

            public void setColor(int red, int green, int blue) {
            }

            public void setColor(int rgb) {
            }

            public void fillRect(int x, int y, int width, int height) {
            }

            public void drawRect(int x, int y, int width, int height) {
            }

            public void setFont(Font font) {
                this.font = font;
            }

            public Font getFont() {
                return font;
            }
        });
        return strings;
    }
}
