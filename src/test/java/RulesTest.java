/*
 * Checks the single rules beneath the player jobs: menu focus wrapping, the bee's forty directions
 * from keys and drags, each plant movement mode, the wrap from the last level back to the first,
 * and a button's press and release. The game tests start the emulator host through HeadlessGame
 * and read private fields by name; movingPlantModes builds Bee objects directly and steps them by
 * tick without a host.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules that the jobs rest on. */
public class RulesTest {

    @Test
    public void menuFocusWrapsWithAndWithoutContinue() {
        HeadlessGame game = HeadlessGame.atMenu();
        // Without Continue, focus runs 1 to 5, so up from Play wraps to Exit and down from Exit
        // wraps back to Play.
        game.key(50, () -> game.menu.selection == 5);
        game.key(56, () -> game.menu.selection == 1);
        game.key(53, () -> game.canvas.state == 5);
        game.key(53, () -> game.canvas.state == 1);
        // Pausing a level adds Continue at index 0, so from here the wrap lands on 0 instead of 1.
        game.key(-7, () -> game.canvas.state == 0);
        game.key(50, () -> game.menu.selection == 0);
        game.key(50, () -> game.menu.selection == 5);
        game.key(56, () -> game.menu.selection == 0);
    }

    @Test
    public void beeTurnsThroughFortyDirectionsAndFollowsTheDragAngle() {
        HeadlessGame game = HeadlessGame.playing();
        game.key(50, () -> game.getInt("beeDirection") == 0);
        assertEquals(270, game.getInt("angle"));
        // Directions run 0 to 39, so turning left from 0 wraps to 39.
        game.key(52, () -> game.getInt("beeDirection") == 39);
        game.key(54, () -> game.getInt("beeDirection") == 0);
        game.key(56, () -> game.getInt("beeDirection") == 20);
        assertEquals(85, game.getInt("angle"));
        // From 21, up goes to 22, not 20, and down goes back to 21: 2 and 8 turn towards 0 and 20
        // by the shorter way round.
        game.key(54, () -> game.getInt("beeDirection") == 21);
        game.key(50, () -> game.getInt("beeDirection") == 22);
        game.key(56, () -> game.getInt("beeDirection") == 21);

        assertEquals("right", 10, drag(game, 100, 0));
        assertEquals("down", 20, drag(game, 0, 100));
        assertEquals("left", 30, drag(game, -100, 0));
        assertEquals("up", 0, drag(game, 0, -100));
        assertEquals("45 degrees", 15, drag(game, 100, 100));
        assertEquals("225 degrees", 35, drag(game, -100, -100));
        // atan(50/100) is about 26.6 degrees, taken as 27 from the table; 90 + 27 = 117 degrees
        // clockwise from up, and 117 / 9 = 13.
        assertEquals("27 degrees, from the tangent table", 13, drag(game, 100, 50));
        assertEquals(27, game.getInt("angle"));
    }

    /** Touches the bee and drags the finger by (dx, dy), away from the frames on which the drag resamples its start. */
    private static int drag(HeadlessGame game, int dx, int dy) {
        HeadlessGame.waitFor("a frame between samples", () -> game.canvas.frameCounter % 25 > 0 && game.canvas.frameCounter % 25 < 20);
        int x = game.getInt("beeX") + 35, y = game.getInt("beeY") + 35;
        game.canvas.pointerPressed(x, y);
        // beeDirection is read straight after the drag call, with no frame waited for.
        game.canvas.pointerDragged(x + dx, y + dy);
        return game.getInt("beeDirection");
    }

    @Test
    public void movingPlantModes() {
        Bee still = new Bee(100, 100, 0, 0, 0, -1);
        Bee left = new Bee(100, 100, 0, 0, 0, 1);
        Bee right = new Bee(100, 100, 0, 0, 0, 2);
        Bee up = new Bee(100, 100, 0, 0, 0, 3);
        Bee down = new Bee(100, 100, 0, 0, 0, 4);
        Bee circling = new Bee(100, 100, 0, 0, 0, 0);
        Bee circlingBelow = new Bee(100, 100, 0, 0, 0, 5);
        Bee[] all = {still, left, right, up, down, circling, circlingBelow};
        for (int tick = 1; tick < 30; tick++) {
            for (Bee plant : all)
                plant.update(tick);
            // Modes 0 and 5 circle about 25 px from a centre 20 px above or below the start,
            // within 7 px either way.
            assertEquals(25, Math.hypot(circling.x - 85, circling.y - 80), 7);
            assertEquals(25, Math.hypot(circlingBelow.x - 85, circlingBelow.y - 120), 7);
        }
        // Ticks 1 to 29 move modes 1, 3 and 4 one pixel each, 29 in all: 100 - 29 = 71 and 100 +
        // 29 = 129.
        assertEquals("100,100 71,100 100,71 100,129", at(still) + " " + at(left) + " " + at(up) + " " + at(down));
        assertTrue(right.x > 120 && right.y == 100);
        int rightX = right.x;
        for (int tick = 30; tick < 40; tick++)
            for (Bee plant : all)
                plant.update(tick);
        // After turning at tick 30, each line mover is back to 20 px from the start.
        assertEquals("turned at tick 30", "80,100 100,80 100,120", at(left) + " " + at(up) + " " + at(down));
        assertTrue(right.x < rightX);
        assertEquals("100,100", at(still));
        assertTrue("half way round", Math.hypot(circling.x - 100, circling.y - 100) > 30
                && Math.hypot(circlingBelow.x - 100, circlingBelow.y - 100) > 30);
    }

    private static String at(Bee plant) {
        return plant.x + "," + plant.y;
    }

    @Test
    public void wonLevelNineThenLevelTenGoesBackToLevelOne() {
        HeadlessGame game = HeadlessGame.playing();
        game.loadLevel(8);
        game.key(53, () -> game.canvas.state == 1);
        game.winLevel();
        assertSame("level 9 won: you win", game.get("winImage"), game.get("resultImage"));
        // Next after level 9 loads index 9; after level 10 it wraps to index 0 with level 1's five
        // plants and 30 s.
        game.key(53, () -> game.canvas.state == 5);
        assertEquals(9, game.canvas.level);
        game.key(53, () -> game.canvas.state == 1);
        game.winLevel();
        assertSame("level 10 won: good bee", game.get("goodBeeImage"), game.get("resultImage"));
        game.key(53, () -> game.canvas.state == 5);
        assertEquals(0, game.canvas.level);
        assertEquals(5, game.canvas.plants.length);
        assertEquals(30, game.getInt("timeLimit"));
    }

    @Test
    public void buttonIsHitOnlyInsideAndReleasesOnlyAfterAHit() {
        // The button loads its images through the running host, so a host is started first.
        new HeadlessGame(); // the host that loads the button's images
        Button button = new Button(10, 20, "/res/menu/play1.png", "/res/menu/play0.png");
        assertFalse("the edge is outside", button.isHit(10, 20));
        assertFalse("never pressed", button.release(50, 30));
        assertTrue(button.isHit(50, 30));
        assertEquals(1, button.state);
        assertFalse("already held", button.isHit(60, 30));
        // Lifting outside reports no press but still lets the button go.
        assertFalse("lifted outside", button.release(200, 30));
        assertEquals(0, button.state);
        button.isHit(50, 30);
        // (129, 49) still counts as inside a button placed at (10, 20).
        assertTrue(button.release(129, 49));
        assertEquals(0, button.state);
    }
}
