/*
 * Follows start-up from the logo to the menu, checking that only the first five poses are loaded
 * and that the disclaimer shows over two pages.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class StartTest {

    @Test
    public void startGoesThroughLogoFrontPageAndDisclaimerToTheMenu() {
        GameState game = AppDriver.game();
        AppDriver.awaitState(GameState.LOGO);
        AppDriver.awaitState(GameState.FRONT_PAGE);
        assertTrue("only the first five poses are loaded", ExerciseTexts.routineEntries[4] != null
                && ExerciseTexts.routineEntries[5] == null);

        AppDriver.press(AppDriver.FIRE);
        AppDriver.awaitState(GameState.WARNING);
        TextWrapper warning = ExerciseTexts.warningEntry;
        int firstPage = Math.min(warning.lineIndex + 1, 7);
        assertTrue(AppDriver.drawn().containsAll(Arrays.asList(warning.lines).subList(0, firstPage)));

        AppDriver.press(AppDriver.DOWN);
        assertEquals(1, game.warningPage);
        assertTrue(AppDriver.drawn().containsAll(Arrays.asList(warning.lines).subList(firstPage, warning.lineIndex + 1)));
        assertFalse(AppDriver.drawn().contains(warning.lines[0]));
        AppDriver.press(AppDriver.UP);
        assertTrue(AppDriver.drawn().contains(warning.lines[0]));

        AppDriver.press(AppDriver.FIRE);
        AppDriver.awaitState(GameState.MENU);
        assertEquals(0, game.menuItem);
    }
}
