import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Owns the game canvas and the sound and vibration helpers. Both helpers obey the flags on the
 * canvas's menu.
 */
public class BeeTwistMidlet extends MIDlet {

    /** The game canvas that handles rendering and input. */
    private BeeGameCanvas game = new BeeGameCanvas(this);
    Display display;
    /** Cached player for the "got flower" sound effect. */
    private Player gotFlowerPlayer;
    /** Cached player for the "close life" sound effect. */
    private Player closeLifePlayer;

    /** Creates the MIDlet; the canvas is created as a field initializer above. */
    public BeeTwistMidlet() {
        display = Display.getDisplay(this);
    }

    /** Starts the game by showing the canvas. */
    public void startApp() {
        display.setCurrent(game);
    }

    /** Called when the app is paused; nothing specific is needed here. */
    public void pauseApp() {
    }

    /** Called when the app is destroyed; nothing specific is needed here. */
    public void destroyApp(boolean conditional) {
    }

    /** Exits the MIDlet and notifies the application manager. */
    public void exit() {
        // MIDP does not call destroyApp after notifyDestroyed, so the cleanup call has to come
        // first.
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Launches the specified sound effect.
     * @param id the sound identifier
     */
    public void playSound(int id) {

        // Players are created on first use and then cached. A player that is already STARTED is
        // not restarted, so a repeat request during playback is dropped. Failures are swallowed;
        // if creation failed, the field stays null and the next call tries again. Ids other than 1
        // and 2 do nothing.
        if (game.menu.soundOn) {
            try {
                switch (id) {
                    case 1:
                        if (gotFlowerPlayer == null){
                            gotFlowerPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/res/sounds/gotflower.wav"), "audio/x-wav");
                            if(gotFlowerPlayer.getState() != Player.STARTED)gotFlowerPlayer.start();
                        } else {
                            if(gotFlowerPlayer.getState() != Player.STARTED)gotFlowerPlayer.start();
                        }
                        break;
                    case 2:
                            if (closeLifePlayer == null){
                                closeLifePlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/res/sounds/closeLife.wav"), "audio/x-wav");
                                if(closeLifePlayer.getState() != Player.STARTED)closeLifePlayer.start();
                            } else {
                                if(closeLifePlayer.getState() != Player.STARTED)closeLifePlayer.start();
                            }
                            break;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Stops the specified sound effect if it is playing.
     * @param id the sound identifier
     */
    public void stopSound(int id) {
        // This is not gated by soundOn, so a playing effect can still be stopped after sound is
        // switched off.
        try {
             switch (id) {
                    case 0:
                        break;
                    case 1:
                          if (gotFlowerPlayer != null) {
                            if(gotFlowerPlayer.getState() == Player.STARTED)gotFlowerPlayer.stop();
                        }
                        break;
                    case 2:
                        if (closeLifePlayer != null) {
                            if(closeLifePlayer.getState() == Player.STARTED)closeLifePlayer.stop();
                        }
                        break;
             }
        } catch (Exception e) {
        }
    }

    /**
     * Vibrates the handset for 300 ms when vibration is enabled.
     */
    public void vibrate() {
        if (game.menu.vibrateOn) {
            try {
                // Both outcomes of this class lookup end in the same 300 ms vibration.
                Class.forName("com.nokia.mid.ui.DeviceControl");
                display.vibrate(300);
            } catch (Exception e) {
                display.vibrate(300);
            }
        }
    }
}
