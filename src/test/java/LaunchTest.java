import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LaunchTest {

    /** Job 1: the host starts the MIDlet; the splash gives way to the main menu with Play focused. */
    @Test
    public void splashGivesWayToMainMenuWithPlayFocused() {
        HeadlessGame game = new HeadlessGame();
        // The constructor returns as soon as the canvas is current, before the splash ends.
        assertEquals("splash first", 0, game.menu.state);
        HeadlessGame.waitFor("the main menu", () -> game.menu.state == 1);
        assertEquals(0, game.canvas.state);
        // Without Continue the first entry is Play, at selection 1.
        assertEquals("Play focused", 1, game.menu.selection);
    }
}
