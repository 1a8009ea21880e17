import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/** Handles the splash, main menu, options, help and about screens. */
public final class MenuScreen {

    /** Main canvas controlling rendering and input. */
    BeeGameCanvas game;
    /** Active menu sub-state. */
    int state;
    /** Width of the game canvas in pixels. */
    int screenWidth;
    /** Height of the game canvas in pixels. */
    int screenHeight;
    /** Logo image shown on the splash screen. */
    Image logo;
    /** Background image of the splash screen and the main menu. */
    Image background;
    /** Logo image for the about screen. */
    Image aboutLogo;
    /** Game title logo. */
    Image gameLogo;
    /** Image with the help text. */
    Image helpText;
    /** Menu font. */
    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    /** Whether the continue entry is shown. */
    boolean hasContinue;
    /** Whether sound effects are enabled. */
    boolean soundOn = true;
    /** Whether vibration feedback is enabled. */
    boolean vibrateOn = true;
    /** Button used to continue a game. */
    Button continueButton;
    /** Button launching the game. */
    Button playButton;
    /** Button opening the options menu. */
    Button optionsButton;
    /** Button opening the help screen. */
    Button helpButton;
    /** Button opening the about screen. */
    Button aboutButton;
    /** Button exiting the MIDlet. */
    Button exitButton;
    /** Toggle button shown while sound is on. */
    Button soundOnButton;
    /** Toggle button shown while sound is off. */
    Button soundOffButton;
    /** Toggle button shown while vibration is on. */
    Button vibrateOnButton;
    /** Toggle button shown while vibration is off. */
    Button vibrateOffButton;
    /** Button returning to the main menu. */
    Button homeButton;
    /** Index of the currently highlighted main menu option. */
    int selection = 1;
    /** Focus state for the options menu controls. */
    byte optionFocus = 0;

    /**
     * Creates a new menu controller.
     * @param game owning game canvas
     * @param font bitmap font
     */
    public MenuScreen(BeeGameCanvas game, BitmapFont font) {
        // The screen size is copied only here, so the menu layout uses the size the canvas had at
        // construction.
        this.game = game;
        this.screenWidth = game.screenWidth;
        this.screenHeight = game.screenHeight;
    }


    /** Loads the initial menu artwork and sets the state to splash. */
    public final void loadImages() {
        // A failure is printed and leaves the image null; the state still becomes 0.
        try {
            logo = Image.createImage("/res/menu/logo.png");
            background = Image.createImage("/res/menu/splash.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        state = 0;
    }


    /** Releases artwork references for the main menu and related screens. */
    private void releaseImages() {

        // logo and homeButton are kept. Nulling gameLogo and continueButton makes the next
        // showMainMenu reload the artwork and rebuild every button.
        background = null;
        gameLogo = null;
        aboutLogo = null;
        helpText = null;

        continueButton = null;
        playButton = null;
        optionsButton = null;
        helpButton = null;
        aboutButton = null;
        exitButton = null;

        soundOnButton = null;
        soundOffButton = null;
        vibrateOnButton = null;
        vibrateOffButton = null;

        System.out.println("clear menu image");
    }


    /** Builds buttons and loads artwork for the main menu. */
    public final void showMainMenu() {
        try {
            // gameLogo marks the whole set as loaded. If a later image in the block fails,
            // gameLogo is already set and the rest are not retried.
            if (gameLogo == null) {
                background = Image.createImage("/res/menu/menubg.png");
                gameLogo = Image.createImage("/res/menu/gamelogo.png");
                aboutLogo = Image.createImage("/res/menu/aboutLogo.png");
                helpText = Image.createImage("/res/menu/helptext.png");
                Image.createImage("/res/menu/options_top.png");
            }

        } catch (Exception e) {
        }

        // continueButton stands for all the buttons, since they are created together, homeButton
        // included.
        if (continueButton == null) {
            continueButton = new Button(0, 0, "/res/menu/continue1.png", "/res/menu/continue0.png");
            playButton = new Button(0, 0, "/res/menu/play1.png", "/res/menu/play0.png");
            optionsButton = new Button(0, 0, "/res/menu/option1.png", "/res/menu/option0.png");
            helpButton = new Button(0, 0, "/res/menu/help1.png", "/res/menu/help0.png");
            aboutButton = new Button(0, 0, "/res/menu/about1.png", "/res/menu/about0.png");
            exitButton = new Button(0, 0, "/res/menu/exit1.png", "/res/menu/exit0.png");

            // Each x centers a button of that width on the screen. homeButton sits at a fixed 263,
            // 215.
            soundOnButton = new Button((screenWidth - 90) >> 1, 84, "/res/menu/soundon1.png", "/res/menu/soundon0.png");
            soundOffButton = new Button((screenWidth - 104) >> 1, 84, "/res/menu/soundoff1.png", "/res/menu/soundoff0.png");
            vibrateOnButton = new Button((screenWidth - 132) >> 1, 126, "/res/menu/vibrateon1.png", "/res/menu/vibrateon0.png");
            vibrateOffButton = new Button((screenWidth - 145) >> 1, 126, "/res/menu/vibrateoff1.png", "/res/menu/vibrateoff0.png");
            homeButton = new Button(263, 215, "/res/menu/homeIcon0.png", "/res/menu/homeIcon1.png");
        }

        // Entries are centered in a column 177 wide at the right edge, spaced 38 apart. On a
        // screen 320 wide, a button 120 wide gets x = 143 + 28 = 171. With continue the column
        // starts at y 11 (exit at 201); without it, at y 30.
        if (hasContinue) {
            continueButton.setPosition(screenWidth - 177 + ((177 - continueButton.width) >> 1), 11);
            playButton.setPosition(screenWidth - 177 + ((177 - playButton.width) >> 1), continueButton.posY + 38);
            optionsButton.setPosition(screenWidth - 177 + ((177 - optionsButton.width) >> 1), playButton.posY + 38);
            helpButton.setPosition(screenWidth - 177 + ((177 - helpButton.width) >> 1), optionsButton.posY + 38);
            aboutButton.setPosition(screenWidth - 177 + ((177 - aboutButton.width) >> 1), helpButton.posY + 38);
            exitButton.setPosition(screenWidth - 177 + ((177 - exitButton.width) >> 1), aboutButton.posY + 38);
        } else {
            playButton.setPosition(screenWidth - 177 + ((177 - playButton.width) >> 1), 30);
            optionsButton.setPosition(screenWidth - 177 + ((177 - optionsButton.width) >> 1), playButton.posY + 38);
            helpButton.setPosition(screenWidth - 177 + ((177 - helpButton.width) >> 1), optionsButton.posY + 38);
            aboutButton.setPosition(screenWidth - 177 + ((177 - aboutButton.width) >> 1), helpButton.posY + 38);
            exitButton.setPosition(screenWidth - 177 + ((177 - exitButton.width) >> 1), aboutButton.posY + 38);

        }

        state = 1;
    }


    /**
     * Sets the menu state and performs any setup required.
     * @param state target menu state
     */
    public final void setState(int state) {
        // States: 0 splash, 1 main menu, 2 options, 3 help, 4 about. Only 0 and 1 load anything; 2
        // to 4 reuse the artwork loaded for the main menu.
        switch (state) {
            case 0:
                loadImages();
                break;
            case 1:
                showMainMenu();
                break;
        }
        this.state = state;
    }

    /**
     * Processes pointer events for the menu.
     * @param x pointer x position
     * @param y pointer y position
     */
    protected final void handlePointer(int x, int y) {
        boolean isHit = false;
        // This acts on pointer release: Button.release only reports buttons already pressed
        // through isHit. State 0 ignores the pointer.
        switch (state) {
            case 0:
                break;
            case 1:
                // Continue is tried first, and only when it is shown. The breaks below allow one
                // action per release.
                if (hasContinue) {
                    isHit = continueButton.release(x, y);
                    if (isHit) {
                        selection = 0;
                        activateSelection();
                    }
                }
                if (!isHit) {
                    isHit = playButton.release(x, y);
                    if (isHit) {
                        selection = 1;
                        activateSelection();
                        break;
                    }
                    isHit = optionsButton.release(x, y);
                    if (isHit) {
                        selection = 2;
                        activateSelection();
                        break;
                    }
                    isHit = helpButton.release(x, y);
                    if (isHit) {
                        selection = 3;
                        activateSelection();
                        break;
                    }
                    isHit = aboutButton.release(x, y);
                    if (isHit) {
                        selection = 4;
                        activateSelection();
                        break;
                    }
                    isHit = exitButton.release(x, y);
                    if (isHit) {
                        selection = 5;
                        activateSelection();
                        break;
                    }
                }
                break;
            case 2:
                // Only the toggle matching the current flag is shown, so only that one is tested.
                if (soundOn) {
                    isHit = soundOnButton.release(x, y);
                    if (isHit) {
                        soundOn = false;
                    }
                } else {
                    isHit = soundOffButton.release(x, y);
                    if (isHit) {
                        soundOn = true;
                    }
                }

                if (vibrateOn) {
                    isHit = vibrateOnButton.release(x, y);
                    if (isHit) {
                        vibrateOn = false;
                    }
                } else {
                    isHit = vibrateOffButton.release(x, y);
                    if (isHit) {
                        vibrateOn = true;
                    }
                }
                // isHit holds only the vibrate result here, so home is also tried after a sound
                // toggle.
                if (!isHit) {
                    isHit = homeButton.release(x, y);
                    if (isHit) {
                        // Returns by setting state directly, so the button layout from the last
                        // showMainMenu is reused.
                        state = 1;
                    }

                }
                break;
            case 3:
                isHit = homeButton.release(x, y);
                if (isHit) {
                    state = 1;
                }
                break;
            case 4:
                isHit = homeButton.release(x, y);
                if (isHit) {
                    state = 1;
                }
                break;
        }
    }


    /** Executes the action associated with the highlighted menu entry. */
    private void activateSelection() {
        switch (selection) {
            case 0:
                // continue
                releaseImages();
                // Menu artwork is dropped before the game images load. Continue sets state 5
                // directly and does not call resetLevel, so level keeps its value.
                game.loadImages();
                game.state = 5;
                game.frameCounter = 0;
                game.plants[0].phase = 0;
                game.beeFrame = 0;
                break;
            case 1:
                // new game
                game.level = 0;
                releaseImages();
                
                game.loadImages();
                
                game.resetLevel();
                game.elapsedMillis = 0;
                game.changeState(5);
                game.frameCounter = 0;
                break;
            case 2:
                setState(2);
                break;
            case 3:
                setState(3);
                break;
            case 4:
                setState(4);
                break;
            case 5:
                game.midlet.exit();
                game.lastKey = 7;
                break;
        }
    }


    /**
     * Routes keyboard input to the appropriate menu state.
     * @param key key code to handle
     */
    public final void handleKey(int key) {

        switch (key) {
            case 6:
            case BeeGameCanvas.KEY_STAR:
                game.lastKey = 0;
                break;
            case 7:
            case BeeGameCanvas.KEY_POUND:
                    switch (state) {
                        case 2:
                        case 3:
                        case 4:
                            // The back key returns to the main menu from states 2 to 4 and does
                            // nothing in states 0 and 1.
                            state = 1;
                            break;
                    }
                    break;
            case BeeGameCanvas.KEY_NUM2:
                    // move the focus up
                    switch (state) {
                        case 1:

                            if (hasContinue) {
                                // With continue, selection cycles through 0..5: (0 + 5) % 6 = 5.
                                // Without continue, the range is 1..5 and selection must already
                                // lie in it, since 0 would step to -1.
                                selection = (selection + 5) % 6;
                            } else {
                                selection--;
                                if (selection == 0) {
                                    selection = 5;
                                }
                            }
                            break;
                        case 2:
                            // Options has two controls, 0 for sound and 1 for vibrate, so both up
                            // and down just switch focus.
                            if (optionFocus == 0) {
                                optionFocus = 1;
                            } else {
                                optionFocus = 0;
                            }break;
                    }

                    game.lastKey = 0;
                    break;
            case BeeGameCanvas.KEY_NUM8:
                    // move the focus down
                    switch (state) {
                        case 1:
                            if (hasContinue) {
                                // With continue, 5 wraps to 0; without it, 6 wraps to 1.
                                selection = (selection + 1) % 6;
                            } else {
                                selection++;
                                if (selection == 6) {
                                    selection = 1;
                                }
                            }
                            break;
                        case 2:
                            if (optionFocus == 0) {
                                optionFocus = 1;
                            } else {
                                optionFocus = 0;
                            }break;
                    }
                    break;
            case BeeGameCanvas.KEY_NUM5:
                switch (state) {
                        case 1:
                            activateSelection();
                            break;
                        case 2:
                            // Flips the flag of the focused control.
                            if (optionFocus == 0 ? soundOn : vibrateOn) {
                                if (optionFocus == 0) {
                                    soundOn = false;
                                } else {
                                    vibrateOn = false;
                                }
                            } else {
                                if (optionFocus == 0) {
                                    soundOn = true;
                                } else {
                                    vibrateOn = true;
                                }
                            }
                            break;
                    }
                    break;
        }
        // This runs after every branch, so lastKey is always 0 on return, even after the exit
        // entry set it to 7.
        game.lastKey = 0;
    }
}
