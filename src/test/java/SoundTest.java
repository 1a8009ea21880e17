import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SoundTest {

    /** Job 8: flying into a flower collects it once, and the "got flower" sound plays with Sound on. */
    @Test
    public void collectedFlowerCountsOnceAndPlaysGotFlower() {
        HeadlessGame game = HeadlessGame.playing();
        game.flyToFirstFlower();
        HeadlessGame.waitFor("the got-flower player to start",
                () -> HeadlessGame.started(game.get(game.midlet, "gotFlowerPlayer")));
        // The bee stays on the flower for five more frames, which must not count it again.
        game.frames(5);
        assertEquals("collected once", 1, game.getInt("collectedCount"));
        assertTrue(((Bee[]) game.get("flowers"))[0].collected == 1);
    }

    /** Job 15: with Sound and Vibration switched off in Options, no player is made and no vibration asked for. */
    @Test
    public void soundAndVibrationOffPlayAndVibrateNothing() {
        HeadlessGame game = HeadlessGame.atMenu();
        game.key(56, () -> game.menu.selection == 2);
        game.key(53, () -> game.menu.state == 2);
        // Focus starts on Sound, so 5 switches Sound off.
        game.key(53, () -> !game.menu.soundOn);
        game.key(56, () -> game.menu.optionFocus == 1);
        game.key(53, () -> !game.menu.vibrateOn);
        game.key(35, () -> game.menu.state == 1);
        // From Options (2), 2 moves to Play.
        game.key(50, () -> game.menu.selection == 1);
        game.key(53, () -> game.canvas.state == 5);
        game.key(53, () -> game.canvas.state == 1);
        List<Integer> vibrations = HeadlessGame.recordVibrations();

        game.flyToFirstFlower();
        // Flies on into a plant, so the catch would ask for its sound and vibration.
        game.key(53, () -> java.util.Arrays.stream(game.canvas.plants).anyMatch(plant -> plant.phase == 1));
        game.frames(5);
        // Null: with Sound off the player is never made.
        assertNull(game.get(game.midlet, "gotFlowerPlayer"));
        assertNull(game.get(game.midlet, "closeLifePlayer"));
        assertTrue(vibrations.isEmpty());
    }
}
