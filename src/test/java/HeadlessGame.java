import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.sound.sampled.Clip;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

import static org.junit.Assert.fail;

/** Starts BeeTwistMidlet in MicroEmulator's headless host and drives the canvas that the host shows, as a player does. */
class HeadlessGame {
    final BeeTwistMidlet midlet;
    final BeeGameCanvas canvas;
    final MenuScreen menu;

    HeadlessGame() {
        // Recorded so the wait below does not accept a MIDlet that an earlier test in this JVM
        // left current in the bridge.
        Object previous = MIDletBridge.getCurrentMIDlet();
        // A 320 by 240 screen, which all the tap coordinates assume. The system class loader makes
        // the host's MIDlet classes the test's own, or the instanceof checks and casts below would
        // fail.
        Headless.main(new String[] {"--resizableDevice", "320", "240", "--appclassloader", "system", "BeeTwistMidlet"});
        // The MIDlet alone is not enough: the fields below are read from the canvas, so wait until
        // it is the current displayable.
        waitFor("the host to start the MIDlet", () -> MIDletBridge.getCurrentMIDlet() instanceof BeeTwistMidlet
                && MIDletBridge.getCurrentMIDlet() != previous
                && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof BeeGameCanvas);
        midlet = (BeeTwistMidlet) MIDletBridge.getCurrentMIDlet();
        canvas = (BeeGameCanvas) Display.getDisplay(midlet).getCurrent();
        menu = canvas.menu;
    }

    /** A started game past the splash, at the main menu. */
    static HeadlessGame atMenu() {
        HeadlessGame game = new HeadlessGame();
        // Canvas state 0 with menu state 1 is the main menu; menu state 0 is the splash (see
        // LaunchTest).
        waitFor("the main menu", () -> game.canvas.state == 0 && game.menu.state == 1);
        return game;
    }

    /** A started game playing level 1, past "touch to start". */
    static HeadlessGame playing() {
        HeadlessGame game = atMenu();
        // Play is focused at the main menu, so 5 loads level 1 at "touch to start" (state 5) and a
        // second 5 starts play (state 1).
        game.key(53, () -> game.canvas.state == 5);
        game.key(53, () -> game.canvas.state == 1);
        return game;
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Each wait may take 20 s before it fails the test; the condition is polled every 5 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Rethrown unchecked so callers and lambdas need no throws clause.
                throw new RuntimeException(e);
            }
        }
    }

    /** Holds the key down until the game shows {@code until}, lets it go and lets that frame end. */
    void key(int keyCode, BooleanSupplier until) {
        // Called from the test thread, not the host's event thread, so the game sees the key as
        // held until the condition holds.
        canvas.keyPressed(keyCode);
        waitFor("key " + keyCode + " to take effect", until);
        canvas.keyReleased(keyCode);
        // Lets the game loop see the release before the next key, so two presses of one key are
        // not read as one hold.
        frames(1);
    }

    /** Touches (x, y) on the touch screen for a couple of frames, as a finger does, and lifts. */
    void tap(int x, int y) {
        canvas.pointerPressed(x, y);
        // A press and release within one frame could be missed by the loop, so the finger stays
        // down for two frames.
        frames(2);
        canvas.pointerReleased(x, y);
    }

    /** Waits for {@code n} more frames of the game loop. */
    void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Compared only for change, so the counter's value and wrap do not matter; if the loop
            // stops, this times out.
            int frame = canvas.frameCounter;
            waitFor("a frame", () -> canvas.frameCounter != frame);
        }
    }

    /** Turns the bee up towards level 1's first flower and flies until it is collected. */
    void flyToFirstFlower() {
        // 2 turns the bee towards direction 0 (up; 10 is right, see RulesTest); stopping at 7 or
        // below aims it at the flower.
        key(50, () -> getInt("beeDirection") <= 7);
        key(53, () -> getInt("collectedCount") > 0);
    }

    /** Flies level 1's bee straight on, into the first capture plant. */
    void flyIntoFirstPlant() {
        key(53, () -> canvas.plants[0].phase == 1);
    }

    /** Pauses and loads level index {@code k} at "touch to start", as the menu's Play loads level 1 (flying there would take minutes). */
    void loadLevel(int k) {
        // Pausing first keeps the game loop from moving the bee while the level's fields are
        // replaced from this thread.
        key(-7, () -> canvas.state == 0);
        canvas.level = k;
        canvas.resetLevel();
        canvas.changeState(5);
    }

    /** Places the bee at the level's right end, by the bee home (flying there would take minutes), between two paints, so no plant catches it half moved. */
    void placeBeeAtHome() {
        // callSerially runs the three writes on the event thread between two paints. scrollX puts
        // the right end in view: for level 1, 1280 - 320 = 960.
        Display.getDisplay(midlet).callSerially(() -> {
            set("scrollX", getInt("levelWidth") - 320);
            set("beeY", 100);
            set("beeX", 250);
        });
        // beeX is written last, so once it reads 250 all three writes are in.
        waitFor("the bee at home", () -> getInt("beeX") == 250);
    }

    /** Wins the level being played: every flower marked collected and the bee placed at the home. */
    void winLevel() {
        // Both the per-flower marks and the count are set, so the home check finds every flower
        // collected.
        Bee[] flowers = (Bee[]) get("flowers");
        for (Bee flower : flowers)
            flower.collected = 1;
        set("collectedCount", flowers.length);
        placeBeeAtHome();
        waitFor("the result screen", () -> canvas.state == 3);
    }

    /** Whether the game made this sound's player and started it (the emulator closes a clip once it has played). */
    static boolean started(Object player) {
        // Null means the player was never made, as with Sound off.
        if (player == null)
            return false;
        Clip clip = (Clip) get(player, "clip");
        // A short clip can finish and be closed between two polls, so a closed clip also counts as
        // played.
        return clip.isRunning() || !clip.isOpen();
    }

    /** Records the durations that the game asks the handset to vibrate for, through the host's device. */
    static List<Integer> recordVibrations() {
        // Kept so the proxy forwards every call, vibrate included, to the host's own device.
        Device device = DeviceFactory.getDevice();
        // The game thread adds while the test thread reads.
        List<Integer> vibrations = new CopyOnWriteArrayList<>();
        DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class<?>[] {Device.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("vibrate"))
                        vibrations.add((Integer) args[0]);
                    return method.invoke(device, args);
                }));
        return vibrations;
    }

    /** Reads a private field of the canvas or of another of the game's objects. */
    Object get(String name) {
        return get(canvas, name);
    }

    /**
     * Reflection failures become AssertionErrors so they fail the test without checked exceptions.
     */
    static Object get(Object owner, String name) {
        try {
            return field(owner, name).get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    int getInt(String name) {
        // Throws if the field is null or not an Integer.
        return (Integer) get(name);
    }

    void set(String name, Object value) {
        try {
            field(canvas, name).set(canvas, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object owner, String name) {
        try {
            // Finds only fields declared by the owner's exact class, not by its superclasses.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }
}
