/*
 * Drives the main screen through the menu, pose picker, pose detail, tips, purchase, help and
 * about, pressing keys as a user would and reading GameState's fields and drawn strings. Every
 * test starts from wherever the shared MIDlet was left, so toMenu, toPose and toOption walk to the
 * right screen first. Pose numbers in toPose count from 1, while currentPose counts from 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import com.cybevan.hotdogbundled.core.BundledMIDlet;
import com.cybevan.hotdogbundled.core.LicenseStore;

import support.Emulator;

public class YogaCoachTest {

    @Test
    public void menuMovesRoundItsFourItemsAndOpensTheTwoOptionList() {
        GameState game = AppDriver.openMenuItem(0);
        AppDriver.awaitState(GameState.POSE_PICKER);
        game = AppDriver.toMenu();
        assertEquals(0, game.menuItem);
        // UP from item 0 wraps to 3; two DOWN presses then give 0 and then 1.
        AppDriver.press(AppDriver.UP);
        assertEquals(3, game.menuItem);
        AppDriver.press(AppDriver.DOWN);
        AppDriver.press(AppDriver.DOWN);
        assertEquals(1, game.menuItem);

        AppDriver.openMenuItem(2);
        AppDriver.awaitState(GameState.OPTIONS);
        // The option list may open on either item, so the check is relative: in a two-item list,
        // UP turns option into 1 - option.
        int option = game.option;
        AppDriver.press(AppDriver.UP);
        assertEquals(1 - option, game.option);
        AppDriver.press(AppDriver.DOWN);
        assertEquals(option, game.option);
        AppDriver.press(GameState.SOFT_RIGHT);
        AppDriver.awaitState(GameState.MENU);
    }

    @Test
    public void poseDetailPagesItsRoutineTextThenItsBenefits() {
        GameState game = toPose(1);
        // toPose(1) leaves index 0, so UP wraps to 9 and DOWN comes back to 0.
        AppDriver.press(AppDriver.UP);
        assertEquals(10 - 1, GameState.currentPose);
        AppDriver.press(AppDriver.DOWN);
        assertEquals(1 - 1, GameState.currentPose);
        AppDriver.press(AppDriver.FIRE);
        AppDriver.awaitState(GameState.POSE_DETAIL);

        TextWrapper routine = ExerciseTexts.routineEntries[0];
        assertTrue(AppDriver.drawn().containsAll(AppDriver.page(routine, 0)));
        AppDriver.press(AppDriver.UP);
        assertEquals("no page above the first", 0, game.textLine);
        // Pages down two lines at a time, with the same bound as GameState.page, up to the last
        // page.
        for (int line = 2; line / 2 <= routine.lineIndex / 2; line += 2) {
            AppDriver.press(AppDriver.DOWN);
            assertEquals(line, game.textLine);
            assertTrue(AppDriver.drawn().contains(routine.lines[line]));
        }
        int last = game.textLine;
        AppDriver.press(AppDriver.DOWN);
        assertEquals("no page below the last", last, game.textLine);
        // Relies on the first pose's routine having more than one page; otherwise last - 2 would
        // be negative.
        AppDriver.press(AppDriver.UP);
        assertEquals(last - 2, game.textLine);

        AppDriver.press(GameState.SOFT_LEFT);
        assertTrue(game.showDetail);
        TextWrapper benefits = ExerciseTexts.benefitEntries[0];
        // Waits more than five frames of slide, so the benefits panel has covered the routine
        // text.
        Emulator.waitFor("the benefits panel is up", () -> game.slide > 5);
        List<String> drawn = AppDriver.drawn();
        assertTrue(drawn.contains(benefits.lines[0]));
        assertFalse("the routine text is covered", drawn.contains(routine.lines[last - 2]));
        AppDriver.press(AppDriver.DOWN);
        assertEquals(benefits.lineIndex > 1 ? 2 : 0, game.scroll);

        AppDriver.press(GameState.SOFT_RIGHT);
        AppDriver.awaitState(GameState.POSE_PICKER);
    }

    @Test
    public void tipsChangeWithLeftAndRight() {
        GameState game = AppDriver.openMenuItem(1);
        AppDriver.awaitState(GameState.TIPS);
        assertEquals(0, game.tip);
        assertTrue(AppDriver.drawn().contains(ExerciseTexts.precautionEntries[0].lines[0]));
        AppDriver.press(AppDriver.RIGHT);
        AppDriver.press(AppDriver.RIGHT);
        assertEquals(2, game.tip);
        TextWrapper third = ExerciseTexts.precautionEntries[2];
        assertTrue(AppDriver.drawn().contains(third.lines[0]));
        AppDriver.press(AppDriver.DOWN);
        assertEquals(third.lineIndex > 1 ? 2 : 0, game.textLine);
        assertTrue(AppDriver.drawn().contains(third.lines[game.textLine]));
        // Three LEFT presses go from tip 2 through 1 and 0 to 9.
        AppDriver.press(AppDriver.LEFT);
        AppDriver.press(AppDriver.LEFT);
        AppDriver.press(AppDriver.LEFT);
        assertEquals(9, game.tip);
        assertEquals("a new tip starts at its first page", 0, game.textLine);
        assertTrue(AppDriver.drawn().contains(ExerciseTexts.precautionEntries[9].lines[0]));
    }

    @Test
    public void lockedPoseLeadsThroughThePayPromptToAnUnpaidPurchase() {
        // Pose 6 is index 5, the first pose outside the trial.
        GameState game = toPose(6);
        AppDriver.press(AppDriver.FIRE);
        AppDriver.awaitState(GameState.TRIAL);
        AppDriver.press(GameState.SOFT_RIGHT);
        AppDriver.awaitState(GameState.POSE_PICKER);
        AppDriver.press(AppDriver.FIRE);
        AppDriver.awaitState(GameState.TRIAL);
        AppDriver.press(AppDriver.FIRE);
        AppDriver.awaitState(GameState.PAY_PROMPT);

        AppDriver.press(AppDriver.FIRE);
        // purchase puts the SDK's confirmation in place of this canvas, and its strings are
        // captured from the display's own paint.
        Emulator.waitFor("the SDK's confirmation screen", () -> Emulator.current() != game);
        List<String> confirmation = Emulator.drawnStrings(Emulator.display()::paint);
        assertTrue(confirmation.toString(), confirmation.contains("确定") && confirmation.contains("返回"));
        String text = String.join("", confirmation);
        assertTrue(text, text.contains("2元") && text.contains("1066888"));

        // The left soft key confirms on the SDK's screen. The purchase still ends unpaid, and the
        // canvas comes back in PAY_RESULT.
        Emulator.press(GameState.SOFT_LEFT);
        AppDriver.awaitState(GameState.PAY_RESULT);
        assertSame(game, Emulator.current());
        assertFalse(BundledMIDlet.purchasePaid);
        assertFalse(BundledMIDlet.isRegistered());
        AppDriver.press(AppDriver.FIRE);
        AppDriver.awaitState(GameState.POSE_PICKER);

        // From the picker, still on index 5, these presses go to the trial, then the pay prompt,
        // then paying.
        AppDriver.press(AppDriver.FIRE);
        AppDriver.press(AppDriver.FIRE);
        AppDriver.press(AppDriver.FIRE);
        Emulator.waitFor("the SDK's confirmation screen", () -> Emulator.current() != game);
        // The right soft key cancels on the confirmation screen.
        Emulator.press(GameState.SOFT_RIGHT);
        AppDriver.awaitState(GameState.PAY_RESULT);
        assertFalse("a cancelled purchase is unpaid", BundledMIDlet.purchasePaid);
    }

    @Test
    public void paidFullVersionOpensTheLastFivePoses() {
        // Sets the core package's licence to expire an hour from now, which makes isRegistered
        // true. The finally block clears it so later tests see the trial.
        com.cybevan.hotdogbundled.core.ExerciseTexts.getLicense().setExpiry(System.currentTimeMillis() + 3600000L);
        try {
            // Index 9's text is in the second half, which is loaded when the pose is first opened.
            GameState game = toPose(10);
            AppDriver.press(AppDriver.FIRE);
            AppDriver.awaitState(GameState.POSE_DETAIL);
            // The picker was entered after the licence was set, so enter chose the paid icons.
            assertTrue(GameState.altPoseIcons);
            assertTrue(AppDriver.drawn().containsAll(AppDriver.page(ExerciseTexts.routineEntries[9], 0)));
            AppDriver.press(GameState.SOFT_RIGHT);
            AppDriver.awaitState(GameState.POSE_PICKER);
            assertSame(game, Emulator.current());
        } finally {
            LicenseStore.clear();
        }
    }

    @Test
    public void backOnHelpRestoresTheStateItWasOpenedFrom() {
        YogaCoach app = AppDriver.app();
        GameState game = toOption(0);
        Emulator.waitFor("the help form", () -> Emulator.current() == app.helpForm && app.helpForm != null);
        // Sends the back command straight to the display.
        Emulator.display().commandAction(app.backCommand, app.helpForm);
        Emulator.waitFor("the main screen", () -> Emulator.current() == game);
        assertEquals(GameState.OPTIONS, game.currentState);
        assertEquals(null, app.helpForm);
    }

    @Test
    public void aboutShowsTheMidletVersion() {
        YogaCoach app = AppDriver.app();
        GameState game = toOption(1);
        Emulator.waitFor("the about form", () -> Emulator.current() == app.aboutForm && app.aboutForm != null);
        Form about = (Form) Emulator.current();
        // The about text carries the version on a line of its own.
        assertTrue(((StringItem) about.get(0)).getText().contains("\n1.0.0\n"));
        Emulator.display().commandAction(app.backCommand, about);
        Emulator.waitFor("the main screen", () -> Emulator.current() == game);
    }

    private static GameState toPose(int pose) {
        GameState game = AppDriver.openMenuItem(0);
        AppDriver.awaitState(GameState.POSE_PICKER);
        // Moves down until the 0-based currentPose matches the 1-based pose.
        while (GameState.currentPose != pose - 1) {
            AppDriver.press(AppDriver.DOWN);
        }
        return game;
    }

    private static GameState toOption(int option) {
        GameState game = AppDriver.openMenuItem(2);
        AppDriver.awaitState(GameState.OPTIONS);
        // With only two options, one DOWN is enough to switch.
        if (game.option != option) {
            AppDriver.press(AppDriver.DOWN);
        }
        AppDriver.press(AppDriver.FIRE);
        return game;
    }
}
