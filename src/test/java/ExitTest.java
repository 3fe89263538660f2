/*
 * Checks that sound switched off on the menu survives an exit. The right soft key toggles sound
 * three times and leaves it off, then the exit item ends the MIDlet, and the settings it wrote are
 * read back from a new store.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

import support.Emulator;

public class ExitTest {

    @Test
    public void soundOffIsSavedOnExitAndReadBackAtStart() {
        YogaCoach app = AppDriver.app();
        GameState game = AppDriver.toMenu();
        assertTrue(SoundPlayer.soundEnabled);
        AppDriver.press(GameState.SOFT_RIGHT);
        assertFalse(SoundPlayer.soundEnabled);
        assertTrue("the music is stopped", game.sound.finished);
        AppDriver.press(GameState.SOFT_RIGHT);
        assertTrue(SoundPlayer.soundEnabled);
        assertFalse(game.sound.finished);
        AppDriver.press(GameState.SOFT_RIGHT);

        while (game.menuItem != 3) {
            AppDriver.press(AppDriver.UP);
        }
        // Pressed directly, since AppDriver.press waits for frames that the stopped loop no longer
        // runs.
        Emulator.press(AppDriver.FIRE);
        Emulator.waitFor("the MIDlet is destroyed", () -> MIDletBridge.getCurrentMIDlet() != app);
        assertNull("the images are dropped", game.renderer.menu);

        RecordStoreHelper store = new RecordStoreHelper();
        // The settings live in record 3; with sound off, its second value is NO.
        assertEquals("1", store.readRecords(3)[0]);
        assertEquals("NO", store.readRecords(3)[1]);
        // Sound is switched on first, so loadSettings has to change it.
        SoundPlayer.soundEnabled = true;
        app.store = store;
        app.loadSettings("YogaCoachRMS");
        assertFalse(SoundPlayer.soundEnabled);
    }
}
