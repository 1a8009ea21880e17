import java.util.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** One test a job of ../shared/jobs.md (jobs 1, 8 and 15 are in LaunchTest and SoundTest), played through the canvas. */
public class JobsTest {
    // centres of the main menu entries without Continue, of the options toggles and of the home icon
    static final int ENTRY_X = 231, OPTIONS_Y = 83, HELP_Y = 121, ABOUT_Y = 159, EXIT_Y = 197;
    /**
     * Coordinates on the 320 by 240 screen.
     */
    static final int TOGGLE_X = 160, SOUND_Y = 99, HOME_X = 283, HOME_Y = 225;

    /** Job 2: 2/8 move the focus, 5 opens the focused entry, a tap opens an entry. */
    @Test
    public void mainMenuKeysAndTapOpenEntries() {
        HeadlessGame game = HeadlessGame.atMenu();
        // Play (1) is focused at start; 8 moves down to Options (2), 2 back up.
        game.key(56, () -> game.menu.selection == 2);
        game.key(50, () -> game.menu.selection == 1);
        game.key(56, () -> game.menu.selection == 2);
        // 5 on Options opens it (menu state 2); -7 goes back.
        game.key(53, () -> game.menu.state == 2);
        game.key(-7, () -> game.menu.state == 1);
        game.tap(ENTRY_X, HELP_Y);
        HeadlessGame.waitFor("help", () -> game.menu.state == 3);
    }

    /** Job 3: Options switch Sound and Vibration by keys or taps; the home icon returns to the menu. */
    @Test
    public void optionsSwitchSoundAndVibration() {
        HeadlessGame game = HeadlessGame.atMenu();
        game.tap(ENTRY_X, OPTIONS_Y);
        HeadlessGame.waitFor("options", () -> game.menu.state == 2);
        // Focus 0 is Sound and 1 is Vibration.
        game.key(56, () -> game.menu.optionFocus == 1);
        game.key(53, () -> !game.menu.vibrateOn);
        assertTrue(game.menu.soundOn);
        game.tap(TOGGLE_X, SOUND_Y);
        HeadlessGame.waitFor("sound off", () -> !game.menu.soundOn);
        // Tapping a toggle both switches it and moves the focus to it.
        assertEquals("the tap focuses Sound", 0, game.menu.optionFocus);
        game.key(53, () -> game.menu.soundOn);
        game.tap(HOME_X, HOME_Y);
        HeadlessGame.waitFor("the main menu", () -> game.menu.state == 1);
    }

    /** Job 4: Help and About open; # and the home icon return to the menu. */
    @Test
    public void helpAndAboutOpenAndReturn() {
        HeadlessGame game = HeadlessGame.atMenu();
        game.key(56, () -> game.menu.selection == 2);
        game.key(56, () -> game.menu.selection == 3);
        game.key(53, () -> game.menu.state == 3);
        // 35 is the # key.
        game.key(35, () -> game.menu.state == 1);
        game.tap(ENTRY_X, ABOUT_Y);
        HeadlessGame.waitFor("about", () -> game.menu.state == 4);
        game.tap(HOME_X, HOME_Y);
        HeadlessGame.waitFor("the main menu", () -> game.menu.state == 1);
    }

    /** Job 5: Exit ends the MIDlet and the host takes over. */
    @Test
    public void exitEndsTheMidlet() {
        HeadlessGame game = HeadlessGame.atMenu();
        game.tap(ENTRY_X, EXIT_Y);
        // Exit hands the current MIDlet back to the host.
        HeadlessGame.waitFor("the host to take over", () -> MIDletBridge.getCurrentMIDlet() != game.midlet);
    }

    /** Job 6: Play loads level 1 at "touch to start" with its 30 s timer; a tap starts play and does not end it. */
    @Test
    public void playLoadsLevelOneAndATapStartsIt() {
        HeadlessGame game = HeadlessGame.atMenu();
        game.key(53, () -> game.canvas.state == 5);
        assertEquals(0, game.canvas.level);
        assertEquals(5, game.canvas.plants.length);
        assertEquals(4, ((Bee[]) game.get("flowers")).length);
        assertEquals(1280, game.getInt("levelWidth"));
        assertEquals(30, game.getInt("timeLimit"));
        // The tap lands away from every control; anywhere on "touch to start" starts play.
        game.tap(160, 120);
        HeadlessGame.waitFor("play", () -> game.canvas.state == 1);
        // Frames for the release of the starting tap to be handled, which must not end the level.
        game.frames(5);
        assertFalse("lifting the finger that started the level does not end it", (Boolean) game.get("levelOver"));
        assertEquals("HUD time", 0, game.getInt("minutes"));
        // 29 or 30, depending on whether a second has already passed.
        assertTrue("HUD time", game.getInt("seconds") <= 30 && game.getInt("seconds") >= 29);
        assertEquals("HUD flowers", 0, game.getInt("collectedCount"));
    }

    /** Job 7: 4/6/2 turn the bee, holding 5 flies it faster and scrolls the view; a drag moves it, lifting ends the level. */
    @Test
    public void flyingTurnsFliesScrollsAndDrags() {
        HeadlessGame game = HeadlessGame.playing();
        game.key(54, () -> game.getInt("beeDirection") == 11);
        game.key(52, () -> game.getInt("beeDirection") == 10);
        game.key(50, () -> game.getInt("beeDirection") <= 7);
        // Holding 5 raises flySpeed above 1 and scrolls the view once the bee moves far enough.
        game.key(53, () -> game.getInt("scrollX") > 0 && game.getInt("flySpeed") > 1);
        assertFalse((Boolean) game.get("levelOver"));

        int beeX = game.getInt("beeX"), beeY = game.getInt("beeY");
        // 35 past the bee's position touches the bee, as in RulesTest's drag.
        game.canvas.pointerPressed(beeX + 35, beeY + 35);
        game.canvas.pointerDragged(beeX + 35, beeY + 140);
        // Read with no wait, so the drag moves the bee by the full 105 within pointerDragged.
        assertEquals("dragged down", beeY + 105, game.getInt("beeY"));
        // Lifting the finger during play ends the level and shows the result screen (state 3).
        game.canvas.pointerReleased(beeX + 35, beeY + 140);
        HeadlessGame.waitFor("the level to end", () -> game.canvas.state == 3);
    }

    /** Job 9: a capture plant catches the bee: catch frame, close-life sound, 100 ms vibration, level lost. */
    @Test
    public void plantCatchesTheBee() {
        HeadlessGame game = HeadlessGame.playing();
        // Recorded after the start of play, so only the catch's vibration is counted.
        List<Integer> vibrations = HeadlessGame.recordVibrations();
        game.flyIntoFirstPlant();
        HeadlessGame.waitFor("the close-life player to start",
                () -> HeadlessGame.started(game.get(game.midlet, "closeLifePlayer")));
        HeadlessGame.waitFor("the result screen", () -> game.canvas.state == 3);
        assertFalse((Boolean) game.get("levelWon"));
        assertSame(game.get("loseImage"), game.get("resultImage"));
        assertEquals("[100]", vibrations.toString());
    }

    /** Job 10: the level's time runs down during play; at zero the level is lost. */
    @Test
    public void timerRunsDownAndLosesAtZero() {
        HeadlessGame game = HeadlessGame.playing();
        // Waits for the countdown to start before cutting the limit short.
        HeadlessGame.waitFor("the time to run down", () -> game.getInt("seconds") < 30);
        game.set("timeLimit", 1); // the rest of the 30 s, without waiting for it
        HeadlessGame.waitFor("the result screen", () -> game.canvas.state == 3);
        assertSame(game.get("loseImage"), game.get("resultImage"));
    }

    /** Job 11: home with flowers left shows the hint; with every flower it wins and Next loads level 2. */
    @Test
    public void reachingHomeWinsOnlyWithEveryFlower() {
        HeadlessGame game = HeadlessGame.playing();
        // Flower 0 is the one left uncollected.
        Bee[] flowers = (Bee[]) game.get("flowers");
        for (int i = 1; i < flowers.length; i++)
            flowers[i].collected = 1; // three of the four flowers already collected
        game.set("collectedCount", flowers.length - 1);
        game.placeBeeAtHome();
        HeadlessGame.waitFor("the info hint", () -> (Boolean) game.get("showInfo"));
        // Twelve frames at home must pass without a win while a flower is left.
        game.frames(12);
        assertEquals("no win with a flower left", 1, game.canvas.state);

        game.winLevel();
        assertTrue((Boolean) game.get("levelWon"));
        assertSame(game.get("winImage"), game.get("resultImage"));
        // The default result choice loads the next level: index 1, with 7 plants and 40 s.
        game.key(53, () -> game.canvas.state == 5);
        assertEquals(1, game.canvas.level);
        assertEquals(7, game.canvas.plants.length);
        assertEquals(40, game.getInt("timeLimit"));
    }

    /** Job 12: the result screen: 2/8 choose, 5 on Play again reloads the level, a tap on Menu returns without Continue. */
    @Test
    public void resultScreenPlayAgainAndMenu() {
        HeadlessGame game = HeadlessGame.playing();
        game.flyIntoFirstPlant();
        HeadlessGame.waitFor("the result screen", () -> game.canvas.state == 3);
        // menuChoice 0 is Play again and 1 is Menu.
        game.key(56, () -> game.getInt("menuChoice") == 1);
        game.key(50, () -> game.getInt("menuChoice") == 0);
        game.key(53, () -> game.canvas.state == 5);
        assertEquals(0, game.canvas.level);
        // Play again reloads the level from the start, with the bee back at x 0.
        assertEquals(0, game.getInt("beeX"));

        game.key(53, () -> game.canvas.state == 1);
        game.flyIntoFirstPlant();
        HeadlessGame.waitFor("the result screen", () -> game.canvas.state == 3);
        // The Menu entry of the result screen.
        game.tap(160, 192);
        HeadlessGame.waitFor("the main menu", () -> game.canvas.state == 0 && game.menu.state == 1);
        // A finished level leaves nothing to continue.
        assertFalse(game.menu.hasContinue);
    }

    /** Job 13: the back key, the home icon and a call pause to the menu; Continue resumes where the bee was. */
    @Test
    public void pauseAndContinue() {
        HeadlessGame game = HeadlessGame.playing();
        // Flies the bee past x 20, so resuming at beeX shows it was not reset to 0.
        game.key(53, () -> game.getInt("beeX") > 20);
        int beeX = game.getInt("beeX");
        game.key(-7, () -> game.canvas.state == 0);
        assertTrue(game.menu.hasContinue);
        // With Continue shown, it is entry 0, above Play.
        game.key(50, () -> game.menu.selection == 0);
        game.key(53, () -> game.canvas.state == 5);
        assertEquals(beeX, game.getInt("beeX"));
        game.key(53, () -> game.canvas.state == 1);

        game.tap(HOME_X, HOME_Y);
        HeadlessGame.waitFor("the menu", () -> game.canvas.state == 0 && game.menu.hasContinue);
        game.tap(ENTRY_X, 26); // Continue, at the top of the menu
        HeadlessGame.waitFor("touch to start", () -> game.canvas.state == 5);
        game.key(53, () -> game.canvas.state == 1);

        // What the host calls when a call or other screen hides the canvas.
        game.canvas.hideNotify();
        HeadlessGame.waitFor("the menu", () -> game.canvas.state == 0);
        assertEquals(beeX, game.getInt("beeX"));
        assertEquals(0, game.canvas.level);
    }

    /** Job 14: each level loads its own plants, flowers, width and time, and its moving plants move. */
    @Test
    public void eachLevelLoadsAndItsPlantsMove() {
        HeadlessGame game = HeadlessGame.playing();
        int lastWidth = 0, lastTime = 0;
        // Level indexes 0 to 9, levels 1 to 10.
        for (int level = 0; level < 10; level++) {
            game.loadLevel(level);
            Bee[] plants = game.canvas.plants;
            int[][] start = new int[plants.length][];
            for (int i = 0; i < plants.length; i++)
                start[i] = new int[] {plants[i].x, plants[i].y};
            Object[][] plantSprites = (Object[][]) game.get("plantSprites");
            Object[] flowerSprites = (Object[]) game.get("flowerSprites");
            assertEquals(plants.length, plantSprites.length);
            for (Object[] sprites : plantSprites)
                assertNotNull("level " + level, sprites[1]);
            assertEquals(((Bee[]) game.get("flowers")).length, flowerSprites.length);
            assertNotNull(flowerSprites[flowerSprites.length - 1]);
            int width = game.getInt("levelWidth"), time = game.getInt("timeLimit");
            // Widths and times never decrease, and level 1 allows at least 30 s.
            assertTrue(width >= lastWidth && time >= (level == 0 ? 30 : lastTime));
            // The goal lies 72 left of the right end: 1280 - 72 = 1208 on level 1.
            assertEquals(width - 72, game.getInt("goalX"));
            lastWidth = width;
            lastTime = time;

            game.key(53, () -> game.canvas.state == 1);
            game.frames(3);
            for (int i = 0; i < plants.length; i++) {
                boolean moved = plants[i].x != start[i][0] || plants[i].y != start[i][1];
                // A plant with mode -1 stays put; every other plant moves within the three frames.
                assertEquals("level " + level + " plant " + i, (Integer) HeadlessGame.get(plants[i], "mode") != -1, moved);
            }
        }
        assertEquals("level 10's time", 140, lastTime);
    }
}
