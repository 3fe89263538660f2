import java.util.List;

import support.Emulator;

/**
 * Drives the running YogaCoach through its main screen.
 */
final class AppDriver {

    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;

    private AppDriver() {
    }

    static YogaCoach app() {
        final YogaCoach app = (YogaCoach) Emulator.start();
        Emulator.waitFor("the main screen is built", () -> app.menuScreen != null);
        return app;
    }

    static GameState game() {
        return app().menuScreen;
    }

    static void awaitState(final int state) {
        final GameState game = game();
        Emulator.waitFor("state " + state + ", now " + game.currentState, () -> game.currentState == state);
    }

    /** Presses a key and waits until the main screen has read it. */
    static void press(int keyCode) {
        final GameState game = game();
        final long ticks = game.ticks;
        Emulator.press(keyCode);
        Emulator.waitFor("the key is read", () -> game.ticks > ticks + 1);
    }

    /** Brings the main screen back to its menu, the way a user would. */
    static GameState toMenu() {
        final GameState game = game();
        Emulator.waitFor("the front page", () -> game.currentState >= GameState.FRONT_PAGE);
        while (game.currentState != GameState.MENU) {
            int state = game.currentState;
            press(state == GameState.FRONT_PAGE || state == GameState.WARNING ? FIRE : GameState.SOFT_RIGHT);
        }
        return game;
    }

    /** Chooses one of the menu's four items. */
    static GameState openMenuItem(int item) {
        GameState game = toMenu();
        while (game.menuItem != item) {
            press(DOWN);
        }
        press(FIRE);
        return game;
    }

    static List<String> drawn() {
        return Emulator.drawnStrings(game()::paint);
    }

    /** The two lines of a text that a page starting at line shows. */
    static List<String> page(TextWrapper text, int line) {
        return java.util.Arrays.asList(text.lines[line], text.lines[line + 1]);
    }
}
