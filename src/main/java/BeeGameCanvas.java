/*
 * Runs a scrolling bee game for MIDP on a single canvas. A background thread ticks roughly every
 * 80 milliseconds: it reads the key code left in lastKey, advances the timers and the win or loss
 * checks, and requests a repaint. The system's paint, key and pointer callbacks draw the scene,
 * test collisions and steer the bee. The integer state field picks the screen (0 menu, 1 play, 3
 * result, 5 touch-to-start, and 4 is drawn like play), and phase 7 marks a built level.
 * changeState(5) must run before play, because it builds the layout and loads the sprites that
 * run, paint and the collision helpers index. Plants and flowers keep level coordinates and are
 * drawn through a translation by scrollX, while the bee keeps screen coordinates, so every
 * collision test first shifts the object by scrollX.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BeeGameCanvas extends Canvas
			implements Runnable {
	/**
	 * Owner MIDlet, used here for playSound, stopSound and display.vibrate.
	 */
	BeeTwistMidlet midlet;
	private BitmapFont	textRenderer;		// Renders the text
	/**
	 * Menu screen whose state, buttons, images and sound and vibrate flags are read and written
	 * here, both while state is 0 and on the result screen.
	 */
	MenuScreen menu;
	/**
	 * Obstacles built by loadLevelLayout, and touching one ends the level as a loss. Each entry's
	 * phase picks which of its two plantSprites frames is drawn and tested.
	 */
	Bee[] plants;
	/**
	 * Collectibles for the level; the level can be won only once collectedCount reaches this
	 * array's length.
	 */
	private Bee[] flowers;
	/**
	 * The run loop keeps going only while this field still refers to the thread that is executing
	 * it.
	 */
	private Thread gameThread;
	/**
	 * Holds the time a tick starts, then is overwritten with the time that tick's work took, which
	 * sets the sleep.
	 */
	private long frameStartMillis;
	/**
	 * Time of the previous tick; elapsedMillis grows by the gap between ticks only while state is
	 * 1.
	 */
	private long lastTickMillis;
	int elapsedMillis;
	/**
	 * Derived from timeLimit by division and remainder by 60 whenever the clock is reset or
	 * painted.
	 */
	private int minutes;
	private int seconds;
	/**
	 * Seconds left on the level clock, set by applyLevelTime and reduced by one each time paint
	 * sees a multiple of 20 ticks.
	 */
	private int timeLimit=20;
	
	/**
	 * Current screen: 0 menu, 1 play, 3 result, 5 waiting for the start touch; paint also draws 4
	 * like play.
	 */
	int state;
	/**
	 * Is 6 after resetLevel and 7 once changeState(5) has built the level; play logic, level
	 * drawing and dragging act only in phase 7.
	 */
	private int phase=6;
	/**
	 * Fixed 320 by 240 layout used for HUD clipping, button placement, bee bounds and scroll
	 * limits, whatever the real screen size is.
	 */
	private int logicalWidth;
	private int logicalHeight;
	/**
	 * Last key code normalised by the key callbacks. It stays set until keyReleased clears it, so
	 * processInput repeats its action on every tick while a key is held.
	 */
	int lastKey = 0;
	/**
	 * Ticks counted by run. Many timers compare it or take it modulo a number, and it is zeroed at
	 * state changes so that delays count from them.
	 */
	int frameCounter;
	/**
	 * Outcome of the finished level, read by changeState(3), paint and run to choose images and to
	 * advance the level.
	 */
	private boolean levelWon = false;
	/**
	 * Set when the level ends by a win, timeout, plant contact, pointer release or a large drag
	 * jump; it freezes input, scrolling and the clock.
	 */
	private boolean levelOver = false;
	
	int screenWidth;
	int screenHeight;
	/**
	 * Width of the level in pixels; scrollX ranges from 0 to levelWidth minus the 320-pixel
	 * logical width.
	 */
	private int levelWidth;
	private int levelHeight;
	/**
	 * Flowers touched so far; each flower counts once because of its collected flag.
	 */
	private int collectedCount = 0;
	/**
	 * Zero-based level index from 0 to 9. A win on the last level pushes it to 10, which
	 * changeState(5) wraps back to 0.
	 */
	int level = 0;
	/**
	 * Horizontal camera offset into the level; paint translates by minus this value so that level
	 * coordinates land on screen.
	 */
	private int scrollX;
	private int scrollY;
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
	
	/**
	 * Loaded together with the other HUD images by loadImages; a null value signals that they all
	 * need loading again.
	 */
	private Image backgroundImage;
	private Image startImage;	
  	private Image loseImage;
  	/**
  	 * Stem images drawn under the plant sprites, chosen by plant index modulo 3.
  	 */
  	private Image[] plantImages = new Image[3];
	private Image timeBoxImage;
	private Image levelImage;
	private Image flowerBoxImage;
	private Button menuButton;
	private Button playAgainButton;
	private Button nextButton;
	private Image winImage;
	private Image resultImage;
	private Image beeHomeImage;
	/**
	 * Bee frames for each heading, 40 headings by two wing frames. Heading i uses the images of i
	 * modulo 10, and paint rotates them by a quarter turn for each block of ten.
	 */
	private Sprite[][] beeSprites = new Sprite[40][2];
	/**
	 * One shadow per heading, drawn 30 pixels below the bee with the same rotation.
	 */
	private Sprite[] shadowSprites = new Sprite[40];
	/**
	 * Two frames for each plant, rebuilt for every level with one row per entry in plants.
	 */
	private Sprite[][] plantSprites;
	private Sprite[] flowerSprites;
	/**
	 * Heading index 0 to 39, stepping clockwise by about 9 degrees from straight up at 0; 10 faces
	 * right, 20 down and 30 left.
	 */
	private int beeDirection = 10;
	/**
	 * Wing frame, 0 or 1, flipped every third tick while dragging is true.
	 */
	int beeFrame=0;
	/**
	 * Bee position in screen coordinates, not level coordinates; it stays within the 320-pixel
	 * logical width while the world scrolls under it.
	 */
	private int beeX = 0;
	private int beeY = 100;
	/**
	 * Pointer position at the previous press or drag event; each drag moves the bee by the change
	 * from this point.
	 */
	private int pressStartX;
	private int pressStartY;
	/**
	 * Reference pointer sample, refreshed every 25th tick during a drag; the heading comes from
	 * the vector between it and the current pointer.
	 */
	private int pointerX;
	private int pointerY;
	/**
	 * Top-left of the goal image in level coordinates, 72 pixels in from the level's right edge.
	 */
	private int goalX;
	private int goalY;
	/**
	 * True while a touch that began on the bee is steering it, and from the start of play; drags
	 * move the bee only while it is set.
	 */
	private boolean dragging = false;
	/**
	 * Heading in degrees from 0 to 360, measured from +x toward +y on screen, so 90 points down.
	 * NUM5 flight uses its cosine for x and its sine for y.
	 */
	private int angle = 360;
	/**
	 * Keypad flight speed in pixels per tick; it steps up to 10 while NUM5 is held and is reset to
	 * 0 on key release.
	 */
	private int flySpeed;
	/**
	 * Point that the next NUM5 step starts from; it is brought back in step with beeX and beeY
	 * whenever they are clamped or scrolled.
	 */
	private int prevBeeX;
	private int prevBeeY;
	/**
	 * Highlighted result-screen button: 0 for play again or next, 1 for menu.
	 */
	private int menuChoice;
	private Image congratsImage;
	private Image goodBeeImage;
	private Image infoImage;	
	private boolean started;
	/**
	 * Shows the info image for a few ticks when the bee reaches the goal before all flowers are
	 * collected.
	 */
	private boolean showInfo;
	private int infoTimer;
	/**
	 * Horizontal size of the latest NUM5 step, used by scrollCamera to pull the bee back as the
	 * world scrolls; scrollCamera then leaves it holding beeX.
	 */
	private int scrollDelta;
	
	// tangent of 0..45 degrees, scaled by 1024
 	private static short[] angleThresholds = { 
 		0, 18, 36, 54, 72, 90, 108, 126, 144,
 		162, 181, 199, 218, 236, 255, 274, 294,
 		313, 333, 353, 373, 393, 414, 435, 456,
 		477, 499, 522, 544, 568, 591, 615, 640,
 		665, 691, 717, 744, 772, 800, 829, 859,
 		890, 922, 955, 989, 1024
 	};
	
	// sine of 0..90 degrees, scaled by 16384
	private static short[] sineTable = { 0, 286, 572, 857, 1143, 1428,
			1713, 1997, 2280, 2563, 2845, 3126, 3406, 3686, 3964, 4240,
			4516, 4790, 5063, 5334, 5604, 5872, 6138, 6402, 6664, 6924,
			7182, 7438, 7692, 7943, 8192, 8438, 8682, 8923, 9162, 9397,
			9630, 9860, 10087, 10311, 10531, 10749, 10963, 11174, 11381,
			11585, 11786, 11982, 12176, 12365, 12551, 12733, 12911, 13085,
			13255, 13421, 13583, 13741, 13894, 14044, 14189, 14330, 14466,
			14598, 14726, 14849, 14968, 15082, 15191, 15296, 15396, 15491,
			15582, 15668, 15749, 15826, 15897, 15964, 16026, 16083, 16135,
			16182, 16225, 16262, 16294, 16322, 16344, 16362, 16374, 16382,
			16384 
 	};


	/**
	 * Sets full-screen mode, then reads the screen size, builds the menu with a shared bitmap
	 * font, loads the menu images and starts the tick thread, so run may begin before the
	 * constructor returns. state starts at its default of 0, the menu.
	 */
	public BeeGameCanvas(BeeTwistMidlet midlet) {
		setFullScreenMode(true);
		this.midlet = midlet;
		this.screenWidth = getWidth();
		this.screenHeight = getHeight();
    	logicalWidth = 320;
    	logicalHeight = 240;
        if (menu==null){
       		if(textRenderer==null){
       			textRenderer=new BitmapFont();
       		}
            menu=new MenuScreen(this,textRenderer);
        }
        menu.loadImages();
        // The thread starts only after menu exists, because its first tick calls menu.handleKey.
        gameThread = new Thread(this);
        gameThread.start();
    	started = false;
    	infoTimer = 0;
    	showInfo = false;
    	scrollDelta = 0;
	}
	
	/**
	 * Puts the clock, bee, camera and counters back to a level's starting values without
	 * rebuilding the layout. Both replay paths call it just before changeState(5), which loads the
	 * layout and moves phase from 6 to 7.
	 */
	public final void resetLevel() {
		levelOver = false;
		phase = 6;
		applyLevelTime();
		// Example: level 2 gives 50 seconds, so minutes is 0 and seconds is 50.
		this.minutes = timeLimit / 60;
		this.seconds = timeLimit % 60;
  		frameCounter = 0;
  		pointerX = 0;
  		pointerY = 0;
  		beeX = 0;
  		beeY = 100;
  		prevBeeX = 0;
  		prevBeeY = 100;
  		beeFrame = 0;
  		beeDirection = 10;
  		scrollX = 0;
  		scrollY = 0;
  		collectedCount = 0;
  		flySpeed = 0;
  		menuChoice = 0;
	}
	
	/**
	 * Sets timeLimit in seconds for the current level: 30 to 140 for levels 0 to 9. Any other
	 * level value leaves timeLimit unchanged.
	 */
	private void applyLevelTime() {
		switch (level) {
		case 0:
			timeLimit = 30;
			break;
		case 1:
			timeLimit = 40;
			break;
		case 2:
			timeLimit = 50;
			break;
		case 3:
			timeLimit = 60;
			break;
		case 4:
			timeLimit = 60;
			break;
		case 5:
			timeLimit = 80;
			break;
		case 6:
			timeLimit = 90;
			break;
		case 7:
			timeLimit = 110;
			break;
		case 8:
			timeLimit = 130;
			break;
		case 9:
			timeLimit = 140;
			break;
		default:
			break;
		}
	}

	/**
	 * Builds plants, flowers and their empty sprite arrays for the current level, with matching
	 * sizes so that loops over the sprite arrays can index the Bee arrays. Positions are in level
	 * coordinates. Each level is as tall as the screen, and the goal sits 72 pixels in from the
	 * right edge and 5 above the top. An unknown level keeps the previous arrays.
	 */
	private void loadLevelLayout() {
		switch (level) {
		// Level 0 is 1280 wide, so the camera scrolls up to 960; it has five plants and four
		// flowers.
		case 0:
			plants = new Bee[5];
			flowers = new Bee[4];
			plantSprites = new Sprite[5][2];
			flowerSprites = new Sprite[4];
			levelWidth = 1280;
			levelHeight = screenHeight;
			goalX = levelWidth - 72;
			goalY = -5;
			plants[0] = new Bee(180,150,0,0,0,-1);
			plants[1] = new Bee(396,10,0,0,0,-1);
			plants[2] = new Bee(634,148,0,0,0,-1);
			plants[3] = new Bee(922,150,0,0,0,-1);
			plants[4] = new Bee(1054,2,0,0,0,-1);
			flowers[0] = new Bee(152,56,0,0,0,-1);
			flowers[1] = new Bee(412,172,0,0,0,-1);
			flowers[2] = new Bee(702,64,0,0,0,-1);
			flowers[3] = new Bee(1070,134,0,0,0,-1);
		break;
		// Level 1 is 1707 wide with a scroll limit of 1387; it has seven plants and six flowers.
		case 1:
			plants = new Bee[7];
			flowers = new Bee[6];
			plantSprites = new Sprite[7][2];
			flowerSprites = new Sprite[6];
			levelWidth = 1707;
			levelHeight = screenHeight;
			goalX = levelWidth - 72;
			goalY = -5;
			plants[0] = new Bee(182,112,0,0,0,-1);
			plants[1] = new Bee(428,156,0,0,0,3);
			plants[2] = new Bee(648,10,0,0,0,-1);
			plants[3] = new Bee(818,158,0,0,0,-1);
			plants[4] = new Bee(1062,26,0,0,0,4);
			plants[5] = new Bee(1438,10,0,0,0,1);
			plants[6] = new Bee(1420,158,0,0,0,2);
			flowers[0] = new Bee(219,43,0,0,0,-1);
			flowers[1] = new Bee(459,78,0,0,0,-1);
			flowers[2] = new Bee(698,108,0,0,0,-1);
			flowers[3] = new Bee(1088,154,0,0,0,-1);
			flowers[4] = new Bee(1310,103,0,0,0,-1);
			flowers[5] = new Bee(1608,180,0,0,0,-1);
		break;
		// Level 2 is 2133 wide with a scroll limit of 1813; it has eight plants and eight flowers.
		case 2:
			plants = new Bee[8];
			flowers = new Bee[8];
			plantSprites = new Sprite[8][2];
			flowerSprites = new Sprite[8];
			levelWidth = 2133;
			levelHeight = screenHeight;
			goalX = levelWidth - 72;
			goalY = -5;
			plants[0] = new Bee(188,146,0,0,0,-1);
			plants[1] = new Bee(452,160,0,0,0,2);
			plants[2] = new Bee(676,48,0,0,0,4);
			plants[3] = new Bee(948,160,0,0,0,1);
			plants[4] = new Bee(1194,76,0,0,0,4);
			plants[5] = new Bee(1494,6,0,0,0,2);
			plants[6] = new Bee(1767,8,0,0,0,3);
			plants[7] = new Bee(1945,148,0,0,0,1);
			flowers[0] = new Bee(160,61,0,0,0,-1);
			flowers[1] = new Bee(462,96,0,0,0,-1);
			flowers[2] = new Bee(700,156,0,0,0,-1);
			flowers[3] = new Bee(964,102,0,0,0,-1);
			flowers[4] = new Bee(1316,158,0,0,0,-1);
			flowers[5] = new Bee(1516,120,0,0,0,-1);
			flowers[6] = new Bee(1787,154,0,0,0,-1);
			flowers[7] = new Bee(1943,60,0,0,0,-1);
			break;
		// Level 3 is 2565 wide with a scroll limit of 2245; it has ten plants and ten flowers.
		case 3:
			plants = new Bee[10];
			flowers = new Bee[10];
			plantSprites = new Sprite[10][2];
			flowerSprites = new Sprite[10];
			levelWidth = 2565;
			levelHeight = screenHeight;
			goalX = levelWidth - 72;
			goalY = -5;
			plants[0] = new Bee(318,40,0,0,0,3);
			plants[1] = new Bee(398,154,0,0,0,2);
			plants[2] = new Bee(644,6,0,0,0,0);
			plants[3] = new Bee(716,150,0,0,0,5);
			plants[4] = new Bee(976,152,0,0,0,1);
			plants[5] = new Bee(1248,76,0,0,0,2);
			plants[6] = new Bee(1482,16,0,0,0,1);
			plants[7] = new Bee(1805,64,0,0,0,3);
			plants[8] = new Bee(2035,156,0,0,0,2);
			plants[9] = new Bee(2257,78,0,0,0,4);
			flowers[0] = new Bee(136,164,0,0,0,-1);
			flowers[1] = new Bee(414,40,0,0,0,-1);
			flowers[2] = new Bee(596,118,0,0,0,-1);
			flowers[3] = new Bee(816,98,0,0,0,-1);
			flowers[4] = new Bee(1018,58,0,0,0,-1);
			flowers[5] = new Bee(1226,184,0,0,0,-1);
			flowers[6] = new Bee(1500,134,0,0,0,-1);
			flowers[7] = new Bee(1729,110,0,0,0,-1);
			flowers[8] = new Bee(2061,90,0,0,0,-1);
			flowers[9] = new Bee(2361,172,0,0,0,-1);
			break;
		// Level 4 is 3005 wide with a scroll limit of 2685; it has eleven plants and fifteen
		// flowers.
		case 4:
			plants = new Bee[11];
			flowers = new Bee[15];
			plantSprites = new Sprite[11][2];
			flowerSprites = new Sprite[15];
			levelWidth = 3005;
			levelHeight = screenHeight;
			goalX = levelWidth - 72;
			goalY = -5;
			plants[0] = new Bee(262,80,0,0,0,1);
			plants[1] = new Bee(510,70,0,0,0,4);
			plants[2] = new Bee(740,156,0,0,0,3);
			plants[3] = new Bee(954,0,0,0,0,0);
			plants[4] = new Bee(1030,164,0,0,0,5);
			plants[5] = new Bee(1264,156,0,0,0,2);
			plants[6] = new Bee(1480,66,0,0,0,4);
			plants[7] = new Bee(1873,84,0,0,0,1);
			plants[8] = new Bee(2157,50,0,0,0,2);
			plants[9] = new Bee(2413,156,0,0,0,1);
			plants[10] = new Bee(2637,80,0,0,0,1);
			flowers[0] = new Bee(146,108,0,0,0,-1);
			flowers[1] = new Bee(416,106,0,0,0,-1);
			flowers[2] = new Bee(532,178,0,0,0,-1);
			flowers[3] = new Bee(758,86,0,0,0,-1);
			flowers[4] = new Bee(946,192,0,0,0,-1);
			flowers[5] = new Bee(1100,78,0,0,0,-1);
			flowers[6] = new Bee(1280,10,0,0,0,-1);
			flowers[7] = new Bee(1500,206,0,0,0,-1);
			flowers[8] = new Bee(1652,102,0,0,0,-1);
			flowers[9] = new Bee(1753,114,0,0,0,-1);
			flowers[10] = new Bee(1999,102,0,0,0,-1);
			flowers[11] = new Bee(2181,180,0,0,0,-1);
			flowers[12] = new Bee(2435,70,0,0,0,-1);
			flowers[13] = new Bee(2663,198,0,0,0,-1);
			flowers[14] = new Bee(2837,130,0,0,0,-1);
			break;
		// Level 5 is 3414 wide with a scroll limit of 3094; it has nineteen plants and eighteen
		// flowers.
		case 5:
			plants = new Bee[19];
			flowers = new Bee[18];
			plantSprites = new Sprite[19][2];
			flowerSprites = new Sprite[18];
			levelWidth = 3414;
			levelHeight = screenHeight;
			goalX = levelWidth - 72;
			goalY = -5;
			plants[0] = new Bee(214,2,0,0,0,1);
			plants[1] = new Bee(216,172,0,0,0,2);
			plants[2] = new Bee(502,62,0,0,0,3);
			plants[3] = new Bee(698,8,0,0,0,0);
			plants[4] = new Bee(774,164,0,0,0,5);
			plants[5] = new Bee(982,88,0,0,0,3);
			plants[6] = new Bee(1244,6,0,0,0,0);
			plants[7] = new Bee(1320,170,0,0,0,5);
			plants[8] = new Bee(1516,78,0,0,0,4);
			plants[9] = new Bee(1815,2,0,0,0,1);
			plants[10] = new Bee(1913,164,0,0,0,2);
			plants[11] = new Bee(2089,62,0,0,0,3);
			plants[12] = new Bee(2299,2,0,0,0,0);
			plants[13] = new Bee(2375,172,0,0,0,5);
			plants[14] = new Bee(2605,86,0,0,0,1);
			plants[15] = new Bee(2881,12,0,0,0,0);
			plants[16] = new Bee(2955,162,0,0,0,5);
			plants[17] = new Bee(3177,12,0,0,0,1);
			plants[18] = new Bee(3251,164,0,0,0,2);
			flowers[0] = new Bee(254,110,0,0,0,-1);
			flowers[1] = new Bee(552,172,0,0,0,-1);
			flowers[2] = new Bee(792,104,0,0,0,-1);
			flowers[3] = new Bee(1018,180,0,0,0,-1);
			flowers[4] = new Bee(1008,44,0,0,0,-1);
			flowers[5] = new Bee(1246,144,0,0,0,-1);
			flowers[6] = new Bee(1388,78,0,0,0,-1);
			flowers[7] = new Bee(1650,118,0,0,0,-1);
			flowers[8] = new Bee(1817,130,0,0,0,-1);
			flowers[9] = new Bee(2127,210,0,0,0,-1);
			flowers[10] = new Bee(2287,122,0,0,0,-1);
			flowers[11] = new Bee(2463,82,0,0,0,-1);
			flowers[12] = new Bee(2629,26,0,0,0,-1);
			flowers[13] = new Bee(2649,190,0,0,0,-1);
			flowers[14] = new Bee(2809,164,0,0,0,-1);
			flowers[15] = new Bee(2973,68,0,0,0,-1);
			flowers[16] = new Bee(3103,162,0,0,0,-1);
			flowers[17] = new Bee(3275,80,0,0,0,-1);
			break;
		// Level 6 is 3846 wide with a scroll limit of 3526; it has nineteen plants and twenty
		// flowers.
		case 6:
			plants = new Bee[19];
			flowers = new Bee[20];
			plantSprites = new Sprite[19][2];
			flowerSprites = new Sprite[20];
			levelWidth = 3846;
			levelHeight = screenHeight;
			goalX = levelWidth - 72;
			goalY = -5;
			plants[0] = new Bee(184,60,0,0,0,3);
			plants[1] = new Bee(406,166,0,0,0,4);
			plants[2] = new Bee(648,14,0,0,0,2);
			plants[3] = new Bee(730,154,0,0,0,1);
			plants[4] = new Bee(936,6,0,0,0,0);
			plants[5] = new Bee(1016,152,0,0,0,5);
			plants[6] = new Bee(1246,76,0,0,0,4);
			plants[7] = new Bee(1488,16,0,0,0,0);
			plants[8] = new Bee(1564,152,0,0,0,5);
			plants[9] = new Bee(1777,66,0,0,0,3);
			plants[10] = new Bee(2025,152,0,0,0,4);
			plants[11] = new Bee(2261,12,0,0,0,1);
			plants[12] = new Bee(2353,154,0,0,0,2);
			plants[13] = new Bee(2583,16,0,0,0,0);
			plants[14] = new Bee(2659,152,0,0,0,5);
			plants[15] = new Bee(2923,72,0,0,0,1);
			plants[16] = new Bee(3185,16,0,0,0,0);
			plants[17] = new Bee(3261,150,0,0,0,5);
			plants[18] = new Bee(3504,96,0,0,0,0);
			flowers[0] = new Bee(266,178,0,0,0,-1);
			flowers[1] = new Bee(428,82,0,0,0,-1);
			flowers[2] = new Bee(701,116,0,0,0,-1);
			flowers[3] = new Bee(890,172,0,0,0,-1);
			flowers[4] = new Bee(1028,94,0,0,0,-1);
			flowers[5] = new Bee(1234,8,0,0,0,-1);
			flowers[6] = new Bee(1390,190,0,0,0,-1);
			flowers[7] = new Bee(1546,94,0,0,0,-1);
			flowers[8] = new Bee(1859,168,0,0,0,-1);
			flowers[9] = new Bee(2049,56,0,0,0,-1);
			flowers[10] = new Bee(2175,176,0,0,0,-1);
			flowers[11] = new Bee(2313,114,0,0,0,-1);
			flowers[12] = new Bee(2461,64,0,0,0,-1);
			flowers[13] = new Bee(2619,112,0,0,0,-1);
			flowers[14] = new Bee(2815,168,0,0,0,-1);
			flowers[15] = new Bee(2839,52,0,0,0,-1);
			flowers[16] = new Bee(3083,158,0,0,0,-1);
			flowers[17] = new Bee(3275,104,0,0,0,-1);
			flowers[18] = new Bee(3528,28,0,0,0,-1);
			flowers[19] = new Bee(3664,154,0,0,0,-1);
			break;
		// Level 7 is 4278 wide with a scroll limit of 3958; it has twenty-two plants and
		// twenty-two flowers.
		case 7:
			plants = new Bee[22];
			flowers = new Bee[22];
			plantSprites = new Sprite[22][2];
			flowerSprites = new Sprite[22];
			levelWidth = 4278;
			levelHeight = screenHeight;
			goalX = levelWidth - 72;
			goalY = -5;
			plants[0] = new Bee(192,76,0,0,0,3);
			plants[1] = new Bee(424,86,0,0,0,4);
			plants[2] = new Bee(658,24,0,0,0,2);
			plants[3] = new Bee(720,156,0,0,0,1);
			plants[4] = new Bee(964,34,0,0,0,0);
			plants[5] = new Bee(1024,164,0,0,0,5);
			plants[6] = new Bee(1254,86,0,0,0,4);
			plants[7] = new Bee(1482,12,0,0,0,0);
			plants[8] = new Bee(1558,146,0,0,0,5);
			plants[9] = new Bee(1809,88,0,0,0,3);
			plants[10] = new Bee(2073,24,0,0,0,1);
			plants[11] = new Bee(2149,158,0,0,0,2);
			plants[12] = new Bee(2399,24,0,0,0,0);
			plants[13] = new Bee(2475,136,0,0,0,5);
			plants[14] = new Bee(2703,88,0,0,0,1);
			plants[15] = new Bee(2953,26,0,0,0,0);
			plants[16] = new Bee(3073,148,0,0,0,5);
			plants[17] = new Bee(3259,86,0,0,0,2);
			plants[18] = new Bee(3472,92,0,0,0,3);
			plants[19] = new Bee(3688,88,0,0,0,4);
			plants[20] = new Bee(3938,20,0,0,0,2);
			plants[21] = new Bee(4062,146,0,0,0,1);
			flowers[0] = new Bee(290,168,0,0,0,-1);
			flowers[1] = new Bee(450,186,0,0,0,-1);
			flowers[2] = new Bee(724,104,0,0,0,-1);
			flowers[3] = new Bee(886,166,0,0,0,-1);
			flowers[4] = new Bee(1036,118,0,0,0,-1);
			flowers[5] = new Bee(1288,48,0,0,0,-1);
			flowers[6] = new Bee(1284,192,0,0,0,-1);
			flowers[7] = new Bee(1528,100,0,0,0,-1);
			flowers[8] = new Bee(1835,188,0,0,0,-1);
			flowers[9] = new Bee(2139,114,0,0,0,-1);
			flowers[10] = new Bee(2329,176,0,0,0,-1);
			flowers[11] = new Bee(2457,112,0,0,0,-1);
			flowers[12] = new Bee(2731,36,0,0,0,-1);
			flowers[13] = new Bee(2733,184,0,0,0,-1);
			flowers[14] = new Bee(2983,176,0,0,0,-1);
			flowers[15] = new Bee(3281,184,0,0,0,-1);
			flowers[16] = new Bee(3281,48,0,0,0,-1);
			flowers[17] = new Bee(3574,174,0,0,0,-1);
			flowers[18] = new Bee(3722,32,0,0,0,-1);
			flowers[19] = new Bee(3716,192,0,0,0,-1);
			flowers[20] = new Bee(4024,106,0,0,0,-1);
			flowers[21] = new Bee(4200,176,0,0,0,-1);
			break;
		// Level 8 is 4706 wide with a scroll limit of 4386; it has twenty-two plants and
		// twenty-four flowers.
		case 8:
			plants = new Bee[22];
			flowers = new Bee[24];
			plantSprites = new Sprite[22][2];
			flowerSprites = new Sprite[24];
			levelWidth = 4706;
			levelHeight = screenHeight;
			goalX = levelWidth - 72;
			goalY = -5;
			plants[0] = new Bee(160,80,0,0,0,1);
			plants[1] = new Bee(396,160,0,0,0,3);
			plants[2] = new Bee(616,18,0,0,0,2);
			plants[3] = new Bee(712,144,0,0,0,1);
			plants[4] = new Bee(860,20,0,0,0,0);
			plants[5] = new Bee(1000,138,0,0,0,5);
			plants[6] = new Bee(1188,78,0,0,0,4);
			plants[7] = new Bee(1416,32,0,0,0,0);
			plants[8] = new Bee(1566,140,0,0,0,5);
			plants[9] = new Bee(1827,88,0,0,0,3);
			plants[10] = new Bee(2107,160,0,0,0,4);
			plants[11] = new Bee(2361,34,0,0,0,1);
			plants[12] = new Bee(2453,156,0,0,0,2);
			plants[13] = new Bee(2651,24,0,0,0,0);
			plants[14] = new Bee(2713,162,0,0,0,5);
			plants[15] = new Bee(2955,84,0,0,0,3);
			plants[16] = new Bee(3189,26,0,0,0,0);
			plants[17] = new Bee(3263,152,0,0,0,5);
			plants[18] = new Bee(3588,88,0,0,0,4);
			plants[19] = new Bee(3904,82,0,0,0,2);
			plants[20] = new Bee(4170,84,0,0,0,3);
			plants[21] = new Bee(4417,80,0,0,0,4);
			flowers[0] = new Bee(198,34,0,0,0,-1);
			flowers[1] = new Bee(200,168,0,0,0,-1);
			flowers[2] = new Bee(428,92,0,0,0,-1);
			flowers[3] = new Bee(682,110,0,0,0,-1);
			flowers[4] = new Bee(956,100,0,0,0,-1);
			flowers[5] = new Bee(1090,50,0,0,0,-1);
			flowers[6] = new Bee(1214,198,0,0,0,-1);
			flowers[7] = new Bee(1366,166,0,0,0,-1);
			flowers[8] = new Bee(1508,96,0,0,0,-1);
			flowers[9] = new Bee(1853,42,0,0,0,-1);
			flowers[10] = new Bee(1855,182,0,0,0,-1);
			flowers[11] = new Bee(2119,88,0,0,0,-1);
			flowers[12] = new Bee(2419,122,0,0,0,-1);
			flowers[13] = new Bee(2709,114,0,0,0,-1);
			flowers[14] = new Bee(2845,58,0,0,0,-1);
			flowers[15] = new Bee(2985,18,0,0,0,-1);
			flowers[16] = new Bee(3113,164,0,0,0,-1);
			flowers[17] = new Bee(3251,112,0,0,0,-1);
			flowers[18] = new Bee(3502,98,0,0,0,-1);
			flowers[19] = new Bee(3762,105,0,0,0,-1);
			flowers[20] = new Bee(4010,180,0,0,0,-1);
			flowers[21] = new Bee(4194,40,0,0,0,-1);
			flowers[22] = new Bee(4194,172,0,0,0,-1);
			flowers[23] = new Bee(4444,184,0,0,0,-1);
			break;
		// Level 9 uses level 8's width and plant and flower positions, plus a twenty-fifth flower
		// near the start, so all 25 must be collected.
		case 9:
			plants = new Bee[22];
			flowers = new Bee[25];
			plantSprites = new Sprite[22][2];
			flowerSprites = new Sprite[25];
			levelWidth = 4706;
			levelHeight = screenHeight;
			goalX = levelWidth - 72;
			goalY = -5;
			plants[0] = new Bee(160,80,0,0,0,2);
			plants[1] = new Bee(396,160,0,0,0,4);
			plants[2] = new Bee(616,18,0,0,0,1);
			plants[3] = new Bee(712,144,0,0,0,2);
			plants[4] = new Bee(860,20,0,0,0,0);
			plants[5] = new Bee(1000,138,0,0,0,5);
			plants[6] = new Bee(1188,78,0,0,0,3);
			plants[7] = new Bee(1416,32,0,0,0,0);
			plants[8] = new Bee(1566,140,0,0,0,5);
			plants[9] = new Bee(1827,88,0,0,0,4);
			plants[10] = new Bee(2107,160,0,0,0,3);
			plants[11] = new Bee(2361,34,0,0,0,2);
			plants[12] = new Bee(2453,156,0,0,0,1);
			plants[13] = new Bee(2651,24,0,0,0,0);
			plants[14] = new Bee(2713,162,0,0,0,5);
			plants[15] = new Bee(2955,84,0,0,0,4);
			plants[16] = new Bee(3189,26,0,0,0,0);
			plants[17] = new Bee(3263,152,0,0,0,5);
			plants[18] = new Bee(3588,88,0,0,0,3);
			plants[19] = new Bee(3904,82,0,0,0,1);
			plants[20] = new Bee(4170,84,0,0,0,4);
			plants[21] = new Bee(4417,80,0,0,0,3);
			flowers[0] = new Bee(198,34,0,0,0,-1);
			flowers[1] = new Bee(200,168,0,0,0,-1);
			flowers[2] = new Bee(428,92,0,0,0,-1);
			flowers[3] = new Bee(682,110,0,0,0,-1);
			flowers[4] = new Bee(956,100,0,0,0,-1);
			flowers[5] = new Bee(1090,50,0,0,0,-1);
			flowers[6] = new Bee(1214,198,0,0,0,-1);
			flowers[7] = new Bee(1366,166,0,0,0,-1);
			flowers[8] = new Bee(1508,96,0,0,0,-1);
			flowers[9] = new Bee(1853,42,0,0,0,-1);
			flowers[10] = new Bee(1855,182,0,0,0,-1);
			flowers[11] = new Bee(2119,88,0,0,0,-1);
			flowers[12] = new Bee(2419,122,0,0,0,-1);
			flowers[13] = new Bee(2709,114,0,0,0,-1);
			flowers[14] = new Bee(2845,58,0,0,0,-1);
			flowers[15] = new Bee(2985,18,0,0,0,-1);
			flowers[16] = new Bee(3113,164,0,0,0,-1);
			flowers[17] = new Bee(3251,112,0,0,0,-1);
			flowers[18] = new Bee(3502,98,0,0,0,-1);
			flowers[19] = new Bee(3762,105,0,0,0,-1);
			flowers[20] = new Bee(4010,180,0,0,0,-1);
			flowers[21] = new Bee(4194,40,0,0,0,-1);
			flowers[22] = new Bee(4194,172,0,0,0,-1);
			flowers[23] = new Bee(4444,184,0,0,0,-1);
			flowers[24] = new Bee(140,40,0,0,0,2);
		break;
		default:
			break;
		}
	}

	/**
	 * Switches screens. Only the result screen (3) and the touch-to-start screen (5) need
	 * preparation, and state is assigned after that preparation for any value, including values
	 * with no case.
	 */
	public final void changeState(int state) {
		switch(state) {
		// Chooses the result banner. On a win run has already incremented level, so winning level
		// 9 arrives here with level 10 and gets goodBeeImage, while wins on earlier levels get
		// winImage.
		case 3:
			try {
				if (levelWon) {
					if (level <= 9)
					resultImage = winImage;
					else
					resultImage = goodBeeImage;
				}
				else if (!levelWon)
					resultImage = loseImage;
			}
			catch(Exception e){
				
			}
			break;
		// Prepares a level for play: resets the bee and camera, builds the layout, loads every
		// sprite and then sets phase 7. All of these images are read from resources again on each
		// call.
		case 5:
			try {
				startImage = Image.createImage("/res/touchToStart.png");
				frameCounter = 0;
				// After the last level, level is 10, and wrapping here restarts play from the
				// first level.
				if (level >= 10)
					level = 0;
				applyLevelTime();
				scrollX = 0;
				scrollY = 0;
				lastKey = 0;
				// pointerX and pointerY take the bee's old position before beeX and beeY are
				// reset.
				pointerX = beeX;
				pointerY = beeY;
				beeFrame = 0;
				beeDirection = 10;
				beeX = 0;
				beeY = 100;
				collectedCount = 0;
				// Heading 10 maps to angle 0, so keypad flight starts out heading right.
				setAngleFromTile();
				loadLevelLayout();
				try {
					// Rows 0 to 4 load plant folders 0 to 4. Later rows reuse folders 0 to 3 with
					// a mirror, a 90 or 180 degree rotation, or no transform. Every sprite is cut
					// into 72 by 74 frames. If a resource fails to load, the IOException is
					// dropped and the remaining sprites of this loop stay null.
					for (int i = 0; i < plantSprites.length; i++) {
						switch(i) {
						case 0:
							for (int ik = 0; ik < 2; ik++)
								plantSprites[i][ik] = new Sprite(Image.createImage("/res/captureplant" + i + "/plant" + ik + ".png"),72, 74);
							break;
	
						case 1:
							for (int ik = 0; ik < 2; ik++)
								plantSprites[i][ik] = new Sprite(Image.createImage("/res/captureplant" + i + "/plant" + ik + ".png"),72, 74);
							break;
	
						case 2:
							for (int ik= 0; ik < 2; ik++)
								plantSprites[i][ik] = new Sprite(Image.createImage("/res/captureplant" + i + "/plant" + ik + ".png"),72, 74);
							break;
	
						case 3:
							for (int ik= 0; ik < 2; ik++)
								plantSprites[i][ik] = new Sprite(Image.createImage("/res/captureplant" + i + "/plant" + ik + ".png"),72, 74);
							break;
	
						case 4:
							for (int ik= 0; ik < 2; ik++)
								plantSprites[i][ik] = new Sprite(Image.createImage("/res/captureplant" + i + "/plant" + ik + ".png"),72, 74);
							break;
	
						// Rows 5 to 8 use folders 3, 2, 1 and 0, mirrored.
						case 5:
							for (int ik= 0; ik < 2; ik++) {
								plantSprites[i][ik] = new Sprite(Image.createImage("/res/captureplant3" + "/plant" + ik + ".png"),72, 74);
								plantSprites[i][ik].setTransform(Sprite.TRANS_MIRROR);
							}
							break;
	
						case 6:
							for (int ik= 0; ik < 2; ik++) {
								plantSprites[i][ik] = new Sprite(Image.createImage("/res/captureplant2" + "/plant" + ik + ".png"),72, 74);
								plantSprites[i][ik].setTransform(Sprite.TRANS_MIRROR);
							}
							break;
	
						case 7:
							for (int ik= 0; ik < 2; ik++) {
								plantSprites[i][ik] = new Sprite(Image.createImage("/res/captureplant1" + "/plant" + ik + ".png"),72, 74);
								plantSprites[i][ik].setTransform(Sprite.TRANS_MIRROR);
							}
							break;
	
						case 8:
							for (int ik= 0; ik < 2; ik++) {
								plantSprites[i][ik] = new Sprite(Image.createImage("/res/captureplant0" + "/plant" + ik + ".png"),72, 74);
								plantSprites[i][ik].setTransform(Sprite.TRANS_MIRROR);
							}
							break;
	
						// Rows 9 to 12 use folders 1, 2, 3 and 0, turned 180 degrees.
						case 9:
							for (int ik= 0; ik < 2; ik++) {
								plantSprites[i][ik] = new Sprite(Image.createImage("/res/captureplant1" + "/plant" + ik + ".png"),72, 74);
								plantSprites[i][ik].setTransform(Sprite.TRANS_ROT180);
							}
							break;
	
						case 10:
							for (int ik= 0; ik < 2; ik++) {
								plantSprites[i][ik] = new Sprite(Image.createImage("/res/captureplant2" + "/plant" + ik + ".png"),72, 74);
								plantSprites[i][ik].setTransform(Sprite.TRANS_ROT180);
							}
							break;
	
						case 11:
							for (int ik= 0; ik < 2; ik++) {
								plantSprites[i][ik] = new Sprite(Image.createImage("/res/captureplant3" + "/plant" + ik + ".png"),72, 74);
								plantSprites[i][ik].setTransform(Sprite.TRANS_ROT180);
							}
							break;
	
						case 12:
							for (int ik= 0; ik < 2; ik++) {
								plantSprites[i][ik] = new Sprite(Image.createImage("/res/captureplant0" + "/plant" + ik + ".png"),72, 74);
								plantSprites[i][ik].setTransform(Sprite.TRANS_ROT180);
							}
							break;
	
						// Rows 13 to 15 use folders 1, 2 and 3, turned 90 degrees.
						case 13:
							for (int ik= 0; ik < 2; ik++) {
								plantSprites[i][ik] = new Sprite(Image.createImage("/res/captureplant1" + "/plant" + ik + ".png"),72, 74);
								plantSprites[i][ik].setTransform(Sprite.TRANS_ROT90);
							}
							break;
	
						case 14:
							for (int ik= 0; ik < 2; ik++) {
								plantSprites[i][ik] = new Sprite(Image.createImage("/res/captureplant2" + "/plant" + ik + ".png"),72, 74);
								plantSprites[i][ik].setTransform(Sprite.TRANS_ROT90);
							}
							break;
	
						case 15:
							for (int ik= 0; ik < 2; ik++) {
								plantSprites[i][ik] = new Sprite(Image.createImage("/res/captureplant3" + "/plant" + ik + ".png"),72, 74);
								plantSprites[i][ik].setTransform(Sprite.TRANS_ROT90);
							}
							break;
	
						// Rows 16 to 20 use folders 0, 1, 2, 3 and 0 with no transform.
						case 16:
							for (int ik= 0; ik < 2; ik++)
								plantSprites[i][ik] = new Sprite(Image.createImage("/res/captureplant0" + "/plant" + ik + ".png"),72, 74);
							break;
	
						case 17:
							for (int ik= 0; ik < 2; ik++)
								plantSprites[i][ik] = new Sprite(Image.createImage("/res/captureplant1" + "/plant" + ik + ".png"),72, 74);
							break;
	
						case 18:
							for (int ik= 0; ik < 2; ik++)
								plantSprites[i][ik] = new Sprite(Image.createImage("/res/captureplant2" + "/plant" + ik + ".png"),72, 74);
							break;
	
						case 19:
							for (int ik = 0; ik < 2; ik++)
								plantSprites[i][ik] = new Sprite(Image.createImage("/res/captureplant3" + "/plant" + ik + ".png"),72, 74);
							break;

						case 20:
							for (int ik = 0; ik < 2; ik++) {
								plantSprites[i][ik] = new Sprite(Image.createImage("/res/captureplant0" + "/plant" + ik + ".png"),72, 74);
							}
							break;
	
						// Rows 21 and 22 use folders 1 and 2, mirrored.
						case 21:
							for (int ik= 0; ik < 2; ik++) {
								plantSprites[i][ik] = new Sprite(Image.createImage("/res/captureplant1" + "/plant" + ik + ".png"),72, 74);
								plantSprites[i][ik].setTransform(Sprite.TRANS_MIRROR);
							}
							break;
	
						case 22:
							for (int ik= 0; ik < 2; ik++) {
								plantSprites[i][ik] = new Sprite(Image.createImage("/res/captureplant2" + "/plant" + ik + ".png"),72, 74);
								plantSprites[i][ik].setTransform(Sprite.TRANS_MIRROR);
							}
							break;
						default:
							break;
						}
						
					}
					// Every flower gets its own 23 by 23 Sprite from flower.png, so each one keeps
					// its own position.
					for (int ii = 0; ii < flowerSprites.length; ii++) {
						flowerSprites[ii] = new Sprite(Image.createImage("/res/flower.png"),23, 23);
					}
				} 
				catch (IOException e1) {
					
				}
				System.out.println("level in reset mode  "+ level);
				// The HUD images are null after releaseImages, which runs when play is left for
				// the menu, so they are loaded again here.
				if (backgroundImage == null)
					loadImages();
				// Builds all 40 heading sprites from only ten image sets. For i above 9 the switch
				// maps i to i modulo 10, so 27 becomes 7, and paint supplies the quarter-turn
				// rotation for each block of ten.
				for (int i = 0; i < 40; i++) {
					int index = i;
					if (i > 9) {
						switch (i) {
						case 10:
							index = 0;
							break;
						case 11:
							index = 1;
							break;
						case 12:
							index = 2;
							break;
						case 13:
							index = 3;
							break;
						case 14:
							index = 4;
							break;
						case 15:
							index = 5;
							break;
						case 16:
							index = 6;
							break;
						case 17:
							index = 7;
							break;
						case 18:
							index = 8;
							break;
						case 19:
							index = 9;
							break;
						case 20:
							index = 0;
							break;
						case 21:
							index = 1;
							break;
						case 22:
							index = 2;
							break;
						case 23:
							index = 3;
							break;
						case 24:
							index = 4;
							break;
						case 25:
							index = 5;
							break;
						case 26:
							index = 6;
							break;
						case 27:
							index = 7;
							break;
						case 28:
							index = 8;
							break;
						case 29:
							index = 9;
							break;
						case 30:
							index = 0;
							break;
						case 31:
							index = 1;
							break;
						case 32:
							index = 2;
							break;
						case 33:
							index = 3;
							break;
						case 34:
							index = 4;
							break;
						case 35:
							index = 5;
							break;
						case 36:
							index = 6;
							break;
						case 37:
							index = 7;
							break;
						case 38:
							index = 8;
							break;
						case 39:
							index = 9;
							break;
						default:
							break;
						}
					}
					for (int ii = 0; ii < 2; ii++) {
						// Two wing frames of 70 by 70 for each heading.
						beeSprites[i][ii] = new Sprite(Image.createImage("/res/bee"+ index + "/bee" + ii + ".png"),70, 70);
					}
					// Shadow images are 35 by 35 and follow the same index.
					shadowSprites[i] = new Sprite(Image.createImage("/res/shadow"+index+".png"),35,35);
				}
			} 
			catch (IOException e1) {
			
			}
			// With beeX 0 and scrollX 0 neither scroll branch applies, so this call leaves the
			// camera at the level start.
			scrollCamera();
			// Phase 7 enables the play logic, level drawing and bee dragging.
			phase = 7;
			break;
		default:
				break;
		}
		this.state = state;
	}

	/**
	 * Loads the HUD images and result-screen buttons, but only when backgroundImage is null.
	 * Buttons are centred in the 320-pixel logical width; the menu button, for example, sits at
	 * (320 - 50) / 2 = 135. Any exception stops the loading and leaves the remaining fields null.
	 */
	public final void loadImages() {
		if (backgroundImage == null) {
			try {
				plantImages[0] = Image.createImage("/res/plant0.png");
				plantImages[1] = Image.createImage("/res/plant1.png");
				plantImages[2] = Image.createImage("/res/plant2.png");
				backgroundImage = Image.createImage("/res/gameBg.png");
				beeHomeImage = Image.createImage("/res/beeHome.png");
				timeBoxImage = Image.createImage("/res/timeBox.png");
				levelImage = Image.createImage("/res/level.png");
				flowerBoxImage = Image.createImage("/res/flowerbox.png");
				menuButton = new Button((logicalWidth - 50) >> 1, 177,"/res/menu1.png", "/res/menu0.png");
				playAgainButton = new Button((logicalWidth - 109) >> 1, 140,"/res/playagain1.png", "/res/playagain0.png");
				nextButton = new Button((logicalWidth - 107) >> 1, 144,"/res/nexttarget0.png", "/res/nexttarget1.png");
				loseImage = Image.createImage("/res/youlose.png");
				winImage = Image.createImage("/res/youwin.png");
				congratsImage = Image.createImage("/res/cong.png");
				goodBeeImage = Image.createImage("/res/goodbee.png");
				infoImage = Image.createImage("/res/info.png");
			} 
			catch (Exception e) {
			}
		}
	}

	/**
	 * Drops the HUD and result images so the garbage collector can reclaim them while the menu
	 * shows. The null backgroundImage later makes changeState(5) call loadImages again.
	 */
	private void releaseImages() {
		backgroundImage = null;
		plantImages[0] = null;
		plantImages[1] = null;
		plantImages[2] = null;
		beeHomeImage = null;
		timeBoxImage = null;
		levelImage = null;
		flowerBoxImage = null;
		menuButton = null;
		playAgainButton = null;
		nextButton = null;
		loseImage = null;
		winImage = null;
		congratsImage = null;
		goodBeeImage = null;
		infoImage = null;
	}

	/**
	 * When the canvas is hidden during play, lastKey 7 sends the next tick down the back-key path:
	 * back to the menu with continue offered, unless the level has already ended.
	 */
	public final void hideNotify() {
		if (state == 1)
		lastKey = 7;
	}

	/**
	 * Called from paint after the bee sprite is placed. Flowers are stored in level coordinates
	 * but the bee is in screen coordinates, so each flower is shifted left by scrollX for a
	 * pixel-level test and then shifted back. For example, a flower at 412 with scrollX 300 is
	 * tested at screen x 112. A flower counts and plays sound 1 only on its first contact.
	 */
	private void updateFlowers() {
		for (int i = 0; i < flowerSprites.length; i++) {
			flowers[i].x -= scrollX;
			flowerSprites[i].setPosition(flowers[i].x, flowers[i].y);
			if(flowerSprites[i].collidesWith(beeSprites[beeDirection][beeFrame],true)) {
				if (flowers[i].collected == 0) {
					collectedCount++;
					midlet.playSound(1);
				}
				flowers[i].collected = 1;
			}
			// Restoring level coordinates lets paintFlowers, which draws through the scroll
			// translation, place the flower correctly.
			flowers[i].x += scrollX;
			flowerSprites[i].setPosition(flowers[i].x, flowers[i].y);
		}
	}

	/**
	 * Tests each plant's current frame against the bee in screen coordinates, as updateFlowers
	 * does. The first contact while the level runs ends it as a loss: sound 2 plays, the plant
	 * switches to frame 1, the device vibrates if enabled, and frameCounter is reset so run's end
	 * delay counts from this moment.
	 */
	private void updatePlants() {
		for (int i = 0; i < plantSprites.length; i++) {
			plants[i].x -= scrollX;
			plantSprites[i][plants[i].phase].setPosition(plants[i].x, plants[i].y);
          	if(plantSprites[i][plants[i].phase].collidesWith(beeSprites[beeDirection][beeFrame],true) && !levelOver ) {
	  			midlet.playSound(2);
	  			levelWon = false;
				plants[i].phase = 1;
				levelOver = true;
	  			// The shift back must come after the phase change, so that the frame-1 sprite now
	  			// in use takes the level position.
	  			plants[i].x += scrollX;
	  			plantSprites[i][plants[i].phase].setPosition(plants[i].x, plants[i].y);
				if (menu.vibrateOn)
	 				midlet.display.vibrate(100);
				frameCounter = 0;
          		}
         	else {
	  		plants[i].x += scrollX;
	  		plantSprites[i][plants[i].phase].setPosition(plants[i].x, plants[i].y);
        	}
     	}
  	}

  	/**
  	 * Draws uncollected flowers at level coordinates; paint has already translated the Graphics by
  	 * -scrollX.
  	 */
  	private void paintFlowers(Graphics g) {
		for (int i = 0; i < flowerSprites.length; i++) {
			if (flowers[i].collected == 0) {
				flowerSprites[i].setPosition(flowers[i].x, flowers[i].y);
				flowerSprites[i].paint(g);
			}
		}
	}

	/**
	 * Draws each plant's stem image centred on its sprite's centre, then the current sprite frame
	 * on top; the stems cycle through the three plantImages by index.
	 */
	private void paintPlants(Graphics g) {
		for (int i = 0; i < plantSprites.length; i++) {
			g.drawImage(plantImages[i % 3],plants[i].x	+ (plantSprites[i][plants[i].phase].getWidth() / 2),
						plants[i].y + (plantSprites[i][plants[i].phase].getHeight() / 2), Graphics.HCENTER | Graphics.VCENTER);
			plantSprites[i][plants[i].phase].setPosition(plants[i].x, plants[i].y);
			plantSprites[i][plants[i].phase].paint(g);
		}
	}

 	/**
 	 * Each tick measures time, handles input, updates the current screen, repaints and then sleeps
 	 * so the tick lasts at least 80 milliseconds. Collisions and the clock countdown are handled
 	 * in paint, not here.
 	 */
 	public final void run() {
		Thread myThread = Thread.currentThread();
		// The loop ends when gameThread is replaced or cleared.
		while (myThread == gameThread) {
			try {
				frameStartMillis = System.currentTimeMillis();
				long now = System.currentTimeMillis();
				// Play time accumulates only in state 1.
				if (state == 1)
				elapsedMillis += (int) (now - lastTickMillis);
				lastTickMillis = now;
				frameCounter++;
				processInput();
				switch (state) {
				case 0:
					switch (menu.state) {
					case 0:
						// The splash lasts 60 ticks, at least 4.8 seconds at 80 ms each; then the
						// splash images are dropped and the menu moves to its state 1.
						if (frameCounter > 60) {
							menu.background = null;
							menu.logo = null;
							menu.setState(1);
						}
						break;
					}
					break;
				// On the result screen the end flag is cleared so that the next level starts out
				// running.
				case 3:
					levelOver = false;
					break;
				case 1:
					if (!levelOver) {
						switch (phase) {
						case 7:
							if (dragging) {
								if (frameCounter % 3 == 0) {
									// Wing flap: the frame switches every third tick while
									// dragging is set.
									if (beeFrame == 1)
										beeFrame = 0;
									else
										beeFrame = 1;
								}
							}
							for (int i = 0; i < plants.length; i++) {
								plants[i].update(frameCounter);
							}
							// A win needs every flower and the bee's x plus 30 reaching the goal's
							// screen position. Example: level 0 has goalX 1208; with scrollX at
							// its maximum of 960 the goal is at screen x 248, so beeX must reach
							// 218.
							if (!levelOver && collectedCount >= flowers.length	&& beeX + 30 >= goalX - Math.abs(scrollX)) {
								levelWon = true;
								levelOver = true;
								dragging = false;
								frameCounter = 0;
							} else if (!levelOver && minutes == 0 && seconds == 0) {
								levelWon = false;
								levelOver = true;
								dragging = false;
								frameCounter = 0;
							}
							else if (!levelOver && (beeX + 30 >= goalX - Math.abs(scrollX))) {
								showInfo = true;
							}
							// infoTimer counts 11 ticks before the image is hidden again.
							if (showInfo) {
								infoTimer++;
								if (infoTimer > 10) {
									showInfo = false;
									infoTimer = 0;
								}
							}
							break;
						}
			
					} else if (levelOver){
						// After the level ends both sounds are stopped on every tick until the
						// result screen takes over.
						midlet.stopSound(1);
						midlet.stopSound(2);
						// The result appears once frameCounter, which was zeroed when the level
						// ended, passes 10, about 11 ticks or 0.9 seconds later.
						if (levelOver && frameCounter > 50)
							frameCounter = 0;
						if (levelOver && frameCounter > 10) {
							// A win advances level before changeState(3), which is why changeState
							// sees 10 after the last level.
							if(level <= 9) {
								if (levelWon)
									level++;
							}
							changeState(3);
						}
					}
					else
						levelOver = false;
					// Runs every tick during play, so that dragging the bee past the scroll
					// thresholds also scrolls the level.
					scrollCamera();
					break;
				}
				// Example: if the work took 30 ms the thread sleeps 50 ms, and a tick that took 80
				// ms or more does not sleep at all.
				repaint();
				frameStartMillis = System.currentTimeMillis() - frameStartMillis;
				if (frameStartMillis < 80)
					Thread.sleep(80 - frameStartMillis);
			}
			catch (Exception err){
				// An exception in a tick is printed, and the loop continues with the next tick.
				err.printStackTrace();
			}
		}
  	}

  	/**
  	 * Applies lastKey for the current state. Because lastKey stays set until the key is released,
  	 * a held key repeats on every tick: NUM5 keeps accelerating the bee and the direction keys
  	 * turn it one heading step per tick.
  	 */
  	private void processInput() {
	    switch (state) {
			case 0:
				menu.handleKey(lastKey);
				break;
			case 1:
				{
					switch (Math.abs(lastKey)) {
					// Back key: stops both sounds, offers continue, releases the HUD images and
					// shows the main menu. It is ignored once the level has ended.
					case 7:
						if (!levelOver) {
							midlet.stopSound(1);
							midlet.stopSound(2);
							menu.hasContinue=true;
							state=0;
							releaseImages();
							menu.showMainMenu();
							lastKey=0;
						}
						break;
					case 6:
						break;
					// NUM2 turns one step toward heading 0 (up): headings 20 to 39 count up and
					// wrap from 40 to 0, headings 1 to 19 count down, and at 0 nothing changes.
					case KEY_NUM2:
						if (!levelOver) {
							if (beeDirection > 19 && beeDirection < 40) {
								beeDirection++;
								if (beeDirection >= 40)
									beeDirection = 0;
							} else if (beeDirection <= 19 && beeDirection > 0) {
								beeDirection--;
							}
							setAngleFromTile();
						}
						break;
					// NUM4 turns one step counter-clockwise, wrapping from 0 to 39.
					case KEY_NUM4:
						if (!levelOver) {
							if (beeDirection >= 0)
								beeDirection--;
							if (beeDirection == -1)
								beeDirection = 39;
							setAngleFromTile();
						}
						break;
			  		// NUM6 turns one step clockwise, wrapping from 39 to 0.
			  		case KEY_NUM6:
						if (!levelOver) {
							if (beeDirection < 40)
								beeDirection++;
							if (beeDirection == 40)
								beeDirection = 0;
							setAngleFromTile();
						}
						break;
					// NUM8 turns one step toward heading 20 (down) from either side and leaves 20
					// unchanged.
					case KEY_NUM8:
						if (!levelOver) {
							if (beeDirection < 20 && beeDirection >= 0)
								beeDirection++;
							else if (beeDirection > 20 && beeDirection < 40) {
								beeDirection--;
								if (beeDirection >= 40)
									beeDirection = 0;
							}
							setAngleFromTile();
						}
						break;
					// NUM5 flies the bee. Speed grows to at most 10, and the step is speed times
					// the cosine of angle in x and speed times the sine in y, using the
					// 16384-scaled table shifted right by 14. Example: heading 30, angle 175,
					// speed 3 gives an x step of (3 * -16322) >> 14 = -3 and a y step of (3 *
					// 1428) >> 14 = 0.
					case KEY_NUM5:
					  	if (flySpeed <= 9) {
							flySpeed++;
					  	}
					   	// scrollDelta first saves the old x and then becomes the size of this
					   	// step.
					   	scrollDelta = beeX;
					   	beeX = (prevBeeX + ((flySpeed * sine(90 - angle)) >> 14));
					   	beeY = (prevBeeY + ((flySpeed * sine(angle)) >> 14));
					   	scrollDelta = Math.abs(beeX - scrollDelta);
					   	prevBeeX = beeX;
					   	prevBeeY = beeY;
					   	// Clamped to the logical screen, not the level, because beeX is a screen
					   	// coordinate and the world scrolls instead. Each clamp also brings
					   	// prevBeeX and prevBeeY back in step.
					   	if (beeX > (logicalWidth - 70)) {
					   		beeX = (logicalWidth - 72);
							prevBeeX = beeX;
							prevBeeY = beeY;
				   		}
				   		if (beeX < 0) {
							beeX = 1;
							prevBeeX = beeX;
							prevBeeY = beeY;
				   		}
				   		// Vertical bounds use levelHeight, which equals the screen height.
				   		if (beeY > (levelHeight - 70)) {
				   			beeY = (levelHeight - 72);
							prevBeeX = beeX;
							prevBeeY = beeY;
				   		}
				   		if (beeY < 0) {
							beeY = 1;
							prevBeeX = beeX;
							prevBeeY = beeY;
				   		}
					   	// May scroll the camera and pull the bee back by this step.
					   	scrollCamera();
					break;
					default:
				}
				break;
		}
		// Result-screen keys: 2 and 8 pick the upper or lower button, 5 confirms, and any other
		// key goes to the menu handler.
		case 3:
				switch (lastKey) {
				case KEY_NUM2:
					menuChoice = 0;
					menu.handleKey(lastKey);
					break;
				case KEY_NUM8:
					menuChoice = 1;
					menu.handleKey(lastKey);
					break;
				// Both branches replay in the same way: resetLevel and then changeState(5) rebuild
				// the current level, which is already the next one after a win because run
				// advanced level.
				case KEY_NUM5:
					if (menuChoice == 0) {
						if (level < 9){
							resetLevel();
							changeState(5);
							lastKey = 0;
							menu.handleKey(lastKey);
							return;
						}
						else{
							resetLevel();
							changeState(5);
							lastKey = 0;
							menu.handleKey(lastKey);
							return;
						}
					} 
					else if (menuChoice == 1) {
						menu.hasContinue = false;
						state = 0;
						menu.selection = 1;
						releaseImages();
						menu.showMainMenu();
						menu.selection = 1;
						pointerX = 0;
						pointerY = 0;
						frameCounter = 0;
						beeX = 0;
						beeY = 100;
						beeFrame = 0;
						beeDirection = 10;
						scrollX = 0;
						scrollY = 0;
						collectedCount = 0;
						lastKey=0;
					}
					menu.handleKey(lastKey);
					break;
				default:
					menu.handleKey(lastKey);
				}
				break;
			// Touch-to-start: NUM5, which pointerReleased also injects, starts play with dragging
			// already on, so the wings animate at once.
			case 5:
				if (lastKey == KEY_NUM5) 
				{
					levelWon = false;
					long now = System.currentTimeMillis();
					// At the switch to play, the time since the last tick is subtracted from
					// elapsedMillis.
					elapsedMillis -= (int) (now - lastTickMillis);
					state = 1;
					frameCounter = 0;
					scrollCamera();
					dragging = true;
					lastKey = 0;
				}
				break;
		}
  	}

	/**
	 * Integer sine scaled by 16384 for any whole degree. The angle is folded into 0 to 360 and
	 * then mapped onto the first quadrant. Examples: sine(-90) folds to 270 and returns -16384,
	 * and sine(150) returns sineTable[30] = 8192.
	 */
	private static int sine(int angle) {
		if (angle < 0)
		angle = (angle % 360) + 360;
		else if(angle > 360)
			angle = angle % 360;
		if (angle < 91)
			return sineTable[angle];
		else if (angle < 181)
			return sineTable[180 - angle];
		else if (angle < 271)
			return -sineTable[angle - 180];
		return -sineTable[360 - angle];
	}
	
  	/**
  	 * Clears the screen to black and draws the page for the current state: menu pages from
  	 * MenuScreen's fields, the level with its HUD for play and start, or the result page. During
  	 * play it also runs the collision checks and the clock countdown, so those advance with
  	 * repaints.
  	 */
  	public final void paint(Graphics g) {
	    g.setClip(0,0,screenWidth,screenHeight);
	    g.setColor(0x0);
	    g.fillRect(0, 0, screenWidth, screenHeight);
	    switch (state) {
	    case 0:
			g.setFont(menu.font);
			switch (menu.state){
			case 0:
				// Splash: for the first 40 ticks the logo shows on white, and run drops it at tick
				// 60.
				if (frameCounter < 40) {
					g.setColor(0xffffff);
					g.fillRect(0,0,menu.screenWidth,menu.screenHeight);
					g.drawImage(menu.logo,menu.screenWidth >> 1,menu.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
				}
				else
					g.drawImage(menu.background, 0, 0, Graphics.TOP | Graphics.LEFT);
				return;
			// Main menu: continue is drawn only when offered, and the selected button is then
			// drawn again highlighted.
			case 1:
				g.drawImage(menu.background, 0, 0, Graphics.TOP | Graphics.LEFT);
				g.drawImage(menu.gameLogo,34,65, Graphics.TOP | Graphics.LEFT);
				if(menu.hasContinue)
					menu.continueButton.paint(g);
				menu.playButton.paint(g);
				menu.optionsButton.paint(g);
				menu.helpButton.paint(g);
				menu.aboutButton.paint(g);
				menu.exitButton.paint(g);
				// The selected button is painted a second time with state 1 and then set back to
				// 0; a button already in state 1 is left alone.
				switch (menu.selection){
				case 0:
					if(menu.hasContinue){
						if (menu.continueButton.state == 0) {
							menu.continueButton.state = 1;
							menu.continueButton.paint(g);
							menu.continueButton.state = 0;
						}
					}
					break;
				case 1:
					if (menu.playButton.state == 0) {
						menu.playButton.state = 1;
						menu.playButton.paint(g);
						menu.playButton.state = 0;
					}
					break;
				case 2:
					if (menu.optionsButton.state == 0) {
						menu.optionsButton.state = 1;
						menu.optionsButton.paint(g);
						menu.optionsButton.state = 0;
					}
					break;
				case 3:
					if (menu.helpButton.state == 0) {
						menu.helpButton.state = 1;
						menu.helpButton.paint(g);
						menu.helpButton.state = 0;
					}
					break;
				case 4:
					if (menu.aboutButton.state == 0) {
						menu.aboutButton.state = 1;
						menu.aboutButton.paint(g);
						menu.aboutButton.state = 0;
					}
					break;
				case 5:
					if (menu.exitButton.state == 0) {
						menu.exitButton.state = 1;
						menu.exitButton.paint(g);
						menu.exitButton.state = 0;
					}
					break;
				}
				return;
			case 2:
				g.drawImage(menu.background, 0, 0, Graphics.TOP | Graphics.LEFT);
				// The options header button is forced to its plain look and drawn at a fixed spot.
				// The sound and vibrate buttons swap between their on and off images by flag, and
				// the focused one is highlighted.
				menu.optionsButton.state = 0;
				menu.optionsButton.paintAt(g,(menu.screenWidth - 78) >> 1,28);
				if (menu.soundOn)
					menu.soundOnButton.paint(g);
				else
					menu.soundOffButton.paint(g);
				if (menu.vibrateOn)
					menu.vibrateOnButton.paint(g);
				else
					menu.vibrateOffButton.paint(g);
				if (menu.optionFocus == 0) {
					if (menu.soundOn) {
						if (menu.soundOnButton.state == 0) {
							menu.soundOnButton.state = 1;
							menu.soundOnButton.paint(g);
							menu.soundOnButton.state = 0;
						}
					}
					else {
						if (menu.soundOffButton.state == 0) {
							menu.soundOffButton.state = 1;
							menu.soundOffButton.paint(g);
							menu.soundOffButton.state = 0;
						}
					}
				}
				else if (menu.optionFocus == 1) {
					if (menu.vibrateOn) {
						if (menu.vibrateOnButton.state == 0) {
							menu.vibrateOnButton.state = 1;
							menu.vibrateOnButton.paint(g);
							menu.vibrateOnButton.state = 0;
						}
					}
					else {
						if (menu.vibrateOffButton.state == 0) {
							menu.vibrateOffButton.state = 1;
							menu.vibrateOffButton.paint(g);
							menu.vibrateOffButton.state = 0;
						}
					}
				}
				break;
			case 4:
				g.drawImage(menu.background, 0, 0, Graphics.TOP | Graphics.LEFT);
				menu.aboutButton.state = 0;
				menu.aboutButton.paintAt(g,(((menu.screenWidth - 67) >> 1)),19);
				if (menu.aboutLogo != null)
					g.drawImage(menu.aboutLogo,(menu.screenWidth - menu.aboutLogo.getWidth()) >> 1,49, Graphics.TOP | Graphics.LEFT);
				break;
			case 3:
				g.drawImage(menu.background, 0, 0, Graphics.TOP | Graphics.LEFT);
				menu.helpButton.paintAt(g,(menu.screenWidth - menu.helpButton.width) >> 1,28);
				g.setClip(0,0,menu.screenWidth,menu.screenHeight);
				g.drawImage(menu.helpText, 36,64, Graphics.TOP | Graphics.LEFT);
				g.setClip(0, 0, menu.screenWidth, menu.screenHeight);
				break;
			default:
				return;
			}
			// Only the options, about and help pages reach this line; the splash and the main menu
			// return early.
			menu.homeButton.paint(g);
			break;
		// The start screen and play share this drawing, and state 5 adds the start prompt on top.
		case 5:
		case 4:
	    case 1:
			g.setFont(font);
			g.setClip(0, 0, levelWidth, levelHeight);
			// The background stays fixed on screen because it is drawn before the scroll
			// translation.
			g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			// The menu background is released during play, and the result page reloads it.
			if (menu.background != null)
				menu.background = null;
			// From here until the translation is undone, drawing uses level coordinates.
			g.translate(-scrollX, 0);
			g.setClip(scrollX, 0, levelWidth, levelHeight);
			switch (phase) {
			case 7:
				paintPlants(g);
				paintFlowers(g);
				g.drawImage(beeHomeImage, goalX, goalY, Graphics.TOP | Graphics.LEFT);
				break;
			}
			// Back to screen coordinates for the bee and the HUD.
			g.translate(scrollX, 0);
			g.setClip(0, 0, screenWidth, screenHeight);
			switch (phase) {
				case 7:
					g.setClip(0, 0, screenWidth, screenHeight);
					Graphics g2=g;
					BeeGameCanvas v=this;
					// The bee and its shadow are hidden after a loss but still drawn after a win.
					if (!levelOver || v.levelWon) {
						switch(v.beeDirection) {
						// Headings 0 to 9 draw the images unrotated.
						case 0:
							v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
							v.shadowSprites[v.beeDirection].paint(g2);
							v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
							v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
							break;
	
						case 1:
							v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
							v.shadowSprites[v.beeDirection].paint(g2);
							v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
							v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
							break;
	
						case 2:
							v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
							v.shadowSprites[v.beeDirection].paint(g2);
							v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
							v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
							break;
	
						case 3:
							v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
							v.shadowSprites[v.beeDirection].paint(g2);
							v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
							v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
							break;
	
						case 4:
							v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
							v.shadowSprites[v.beeDirection].paint(g2);
							v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
							v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
							break;
	
						case 5:
							v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
							v.shadowSprites[v.beeDirection].paint(g2);
							v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
							v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
							break;
	
						case 6:
							v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
							v.shadowSprites[v.beeDirection].paint(g2);
							v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
							v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
							break;
	
						case 7:
							v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
							v.shadowSprites[v.beeDirection].paint(g2);
							v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
							v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
							break;
	
						case 8:
							v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
							v.shadowSprites[v.beeDirection].paint(g2);
							v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
							v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
							break;
	
						case 9:
							v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
							v.shadowSprites[v.beeDirection].paint(g2);
							v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
							v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
	
							break;
	
						// Headings 10 to 19 use transform 5, Sprite.TRANS_ROT90, which turns the
						// same ten images a quarter turn clockwise.
						case 10:
							v.shadowSprites[v.beeDirection].setTransform(5);
							v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
							v.shadowSprites[v.beeDirection].paint(g2);
	
							v.beeSprites[v.beeDirection][v.beeFrame].setTransform(5);
							v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
							v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
							break;
	
						case 11:
							v.shadowSprites[v.beeDirection].setTransform(5);
							v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
							v.shadowSprites[v.beeDirection].paint(g2);
	
							v.beeSprites[v.beeDirection][v.beeFrame].setTransform(5);
							v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
							v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
							break;
	
						case 12:
							v.shadowSprites[v.beeDirection].setTransform(5);
							v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
							v.shadowSprites[v.beeDirection].paint(g2);
	
							v.beeSprites[v.beeDirection][v.beeFrame].setTransform(5);
							v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
							v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
							break;
	
						case 13:
							v.shadowSprites[v.beeDirection].setTransform(5);
							v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
							v.shadowSprites[v.beeDirection].paint(g2);
	
							v.beeSprites[v.beeDirection][v.beeFrame].setTransform(5);
							v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
							v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
							break;
	
						case 14:
							v.shadowSprites[v.beeDirection].setTransform(5);
							v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
							v.shadowSprites[v.beeDirection].paint(g2);
	
							v.beeSprites[v.beeDirection][v.beeFrame].setTransform(5);
							v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
							v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
							break;
	
						case 15:
							v.shadowSprites[v.beeDirection].setTransform(5);
							v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
							v.shadowSprites[v.beeDirection].paint(g2);
	
							v.beeSprites[v.beeDirection][v.beeFrame].setTransform(5);
							v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
							v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
							break;
	
						case 16:
							v.shadowSprites[v.beeDirection].setTransform(5);
							v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
							v.shadowSprites[v.beeDirection].paint(g2);
	
							v.beeSprites[v.beeDirection][v.beeFrame].setTransform(5);
							v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
							v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
							break;
	
						case 17:
							v.shadowSprites[v.beeDirection].setTransform(5);
		  					v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
		  					v.shadowSprites[v.beeDirection].paint(g2);
	
							v.beeSprites[v.beeDirection][v.beeFrame].setTransform(5);
		  					v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
		  					v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
		  					break;
	
						case 18:
		  					v.shadowSprites[v.beeDirection].setTransform(5);
		  					v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
		  					v.shadowSprites[v.beeDirection].paint(g2);
	
		  					v.beeSprites[v.beeDirection][v.beeFrame].setTransform(5);
		  					v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
		  					v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
		  					break;
	
						case 19:
		  					v.shadowSprites[v.beeDirection].setTransform(5);
		  					v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
		  					v.shadowSprites[v.beeDirection].paint(g2);
	
							v.beeSprites[v.beeDirection][v.beeFrame].setTransform(5);
		  					v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
		  					v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
		  					break;
	
						// Headings 20 to 29 use transform 3, Sprite.TRANS_ROT180.
						case 20:
		  					v.shadowSprites[v.beeDirection].setTransform(3);
		  					v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
		  					v.shadowSprites[v.beeDirection].paint(g2);
	
		  					v.beeSprites[v.beeDirection][v.beeFrame].setTransform(3);
		  					v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
		  					v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
		  					break;
	
						case 21:
		  					v.shadowSprites[v.beeDirection].setTransform(3);
		  					v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
		  					v.shadowSprites[v.beeDirection].paint(g2);
	
		  					v.beeSprites[v.beeDirection][v.beeFrame].setTransform(3);
		  					v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
		  					v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
		  					break;
	
						case 22:
		  					v.shadowSprites[v.beeDirection].setTransform(3);
		  					v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
		  					v.shadowSprites[v.beeDirection].paint(g2);
	
		  					v.beeSprites[v.beeDirection][v.beeFrame].setTransform(3);
		  					v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
		  					v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
		  					break;
	
						case 23:
		  					v.shadowSprites[v.beeDirection].setTransform(3);
		  					v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
		  					v.shadowSprites[v.beeDirection].paint(g2);
	
		  					v.beeSprites[v.beeDirection][v.beeFrame].setTransform(3);
		  					v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
		  					v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
		  					break;
	
						case 24:
		  					v.shadowSprites[v.beeDirection].setTransform(3);
		  					v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
		  					v.shadowSprites[v.beeDirection].paint(g2);
	
		  					v.beeSprites[v.beeDirection][v.beeFrame].setTransform(3);
		  					v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
		  					v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
		  					break;
	
						case 25:
		  					v.shadowSprites[v.beeDirection].setTransform(3);
		  					v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
		  					v.shadowSprites[v.beeDirection].paint(g2);
	
		  					v.beeSprites[v.beeDirection][v.beeFrame].setTransform(3);
	
		  					v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
		  					v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
		  					break;
	
						case 26:
		  					v.shadowSprites[v.beeDirection].setTransform(3);
		  					v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
		  					v.shadowSprites[v.beeDirection].paint(g2);
	
		  					v.beeSprites[v.beeDirection][v.beeFrame].setTransform(3);
		  					v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
		  					v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
		  					break;
	
						case 27:
		  					v.shadowSprites[v.beeDirection].setTransform(3);
		  					v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
		  					v.shadowSprites[v.beeDirection].paint(g2);
	
		  					v.beeSprites[v.beeDirection][v.beeFrame].setTransform(3);
		  					v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
		  					v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
		  					break;
	
						case 28:
		  					v.shadowSprites[v.beeDirection].setTransform(3);
		  					v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
		  					v.shadowSprites[v.beeDirection].paint(g2);
	
		  					v.beeSprites[v.beeDirection][v.beeFrame].setTransform(3);
		  					v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
		  					v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
		  					break;
	
						case 29:
		  					v.shadowSprites[v.beeDirection].setTransform(3);
		  					v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
		  					v.shadowSprites[v.beeDirection].paint(g2);
	
		  					v.beeSprites[v.beeDirection][v.beeFrame].setTransform(3);
		  					v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
		  					v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
		  					break;
	
						// Headings 30 to 39 use transform 6, Sprite.TRANS_ROT270.
						case 30:
		  					v.shadowSprites[v.beeDirection].setTransform(6);
		  					v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
		  					v.shadowSprites[v.beeDirection].paint(g2);
	
		  					v.beeSprites[v.beeDirection][v.beeFrame].setTransform(6);
		  					v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
		  					v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
		  					break;
	
						case 31:
		  					v.shadowSprites[v.beeDirection].setTransform(6);
		  					v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
		  					v.shadowSprites[v.beeDirection].paint(g2);
	
		  					v.beeSprites[v.beeDirection][v.beeFrame].setTransform(6);
		  					v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
		  					v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
		  					break;
	
						case 32:
		  					v.shadowSprites[v.beeDirection].setTransform(6);
		  					v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
		  					v.shadowSprites[v.beeDirection].paint(g2);
	
		  					v.beeSprites[v.beeDirection][v.beeFrame].setTransform(6);
		  					v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
		  					v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
		  					break;
	
						case 33:
		  					v.shadowSprites[v.beeDirection].setTransform(6);
		  					v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
		  					v.shadowSprites[v.beeDirection].paint(g2);
	
		  					v.beeSprites[v.beeDirection][v.beeFrame].setTransform(6);
		  					v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
		  					v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
		  					break;
	
						case 34:
		  					v.shadowSprites[v.beeDirection].setTransform(6);
		  					v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
		  					v.shadowSprites[v.beeDirection].paint(g2);
	
		  					v.beeSprites[v.beeDirection][v.beeFrame].setTransform(6);
		  					v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
		  					v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
		  					break;
	
						case 35:
		  					v.shadowSprites[v.beeDirection].setTransform(6);
		  					v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
		  					v.shadowSprites[v.beeDirection].paint(g2);
	
		  					v.beeSprites[v.beeDirection][v.beeFrame].setTransform(6);
		  					v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
		  					v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
		  					break;
	
						case 36:
		  					v.shadowSprites[v.beeDirection].setTransform(6);
		  					v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
		  					v.shadowSprites[v.beeDirection].paint(g2);
	
		  					v.beeSprites[v.beeDirection][v.beeFrame].setTransform(6);
		  					v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
		  					v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
		  					break;
	
						case 37:
		  					v.shadowSprites[v.beeDirection].setTransform(6);
		  					v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
		  					v.shadowSprites[v.beeDirection].paint(g2);
	
		  					v.beeSprites[v.beeDirection][v.beeFrame].setTransform(6);
		  					v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
		  					v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
		  					break;
	
						case 38:
		  					v.shadowSprites[v.beeDirection].setTransform(6);
		  					v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
		  					v.shadowSprites[v.beeDirection].paint(g2);
	
		  					v.beeSprites[v.beeDirection][v.beeFrame].setTransform(6);
		  					v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
		  					v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
		  					break;
	
						case 39:
		  					v.shadowSprites[v.beeDirection].setTransform(6);
		  					v.shadowSprites[v.beeDirection].setPosition(v.beeX, v.beeY + 30);
		  					v.shadowSprites[v.beeDirection].paint(g2);
	
		  					v.beeSprites[v.beeDirection][v.beeFrame].setTransform(6);
		  					v.beeSprites[v.beeDirection][v.beeFrame].setPosition(v.beeX, v.beeY);
		  					v.beeSprites[v.beeDirection][v.beeFrame].paint(g2);
		  					break;
						}
					}
					// Collision checks run after the bee sprite has been placed for this frame in
					// screen coordinates.
					updatePlants();
					updateFlowers();
					break;
				}
			// The start prompt is centred on the real screen and covers the level until NUM5 or a
			// tap.
			if( state == 5) {
				g.drawImage(startImage, (screenWidth - startImage.getWidth()) >> 1,  (screenHeight - startImage.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);
			}
			// The HUD is laid out for the 320 by 240 logical area.
			g.setClip(0, 0, logicalWidth, logicalHeight);
			g.drawImage(timeBoxImage, 143, 0, Graphics.TOP | Graphics.LEFT);
			g.drawImage(levelImage, 3, 4, Graphics.TOP | Graphics.LEFT);
			g.drawImage(flowerBoxImage, 70, 3, Graphics.TOP | Graphics.LEFT);
			// Clock: a paint that sees frameCounter at a multiple of 20 takes one second off
			// timeLimit, which at 80 ms ticks is one step every 1.6 seconds.
			if (!levelOver && state == 1) {
				timeLimit = (frameCounter % 20 == 0) ? timeLimit - 1: timeLimit;
			}
			// Example: 130 seconds shows as 2 minutes and 10 seconds.
			this.minutes = timeLimit / 60;
			this.seconds = timeLimit % 60;
			System.out.println("leve i game play "+ level);
			// Level 9 is shown as 10, two digits, so it is drawn further right.
			if(level == 9)
				textRenderer.drawString("" + (level + 1), g, 49, 6, 2);
			else
				textRenderer.drawString("" + (level + 1), g, 43, 6, 2);
			// Two-digit counts shift right by one pixel, and two-digit totals by ten.
			if (collectedCount < 10)
				textRenderer.drawString("" + collectedCount, g, 94, 5, 2);
			else
				textRenderer.drawString("" + collectedCount, g, 95, 5, 2);
			if (flowers.length < 10)
				textRenderer.drawString("" + flowers.length, g, 118,5, 2);
			else
				textRenderer.drawString("" + flowers.length, g, 128,5, 2);
			// Minutes always get a leading zero; the longest limit, 140 seconds, shows as 02.
			textRenderer.drawString("0" + minutes, g, 173, 4, 2);
			if (this.seconds < 10)
				textRenderer.drawString("0" + this.seconds, g, 200, 4, 2);
			else
				textRenderer.drawString("" + this.seconds, g, 200, 4, 2);
			  if (showInfo)
			    g.drawImage(infoImage, (screenWidth - infoImage.getWidth()) >> 1, (screenHeight - infoImage.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);
			// The home button is drawn only during play, not on the start screen.
			if (state == 1) {
				menu.homeButton.paint(g);
				g.setClip(0, 0, logicalWidth, logicalHeight);
			}
			break;
			// Result page: the menu background is reloaded if play released it.
			case 3:
				g.setClip(0, 0, screenWidth, screenHeight);
				if (menu.background == null) {
					try {
						menu.background = Image.createImage("/res/menu/menubg.png");
					} catch (Exception e) {
					}
				}
				g.drawImage(menu.background, 0, 0, Graphics.TOP | Graphics.LEFT);
				if (levelWon == true) {
					g.drawImage(congratsImage, 15, 38, Graphics.TOP | Graphics.LEFT);
				}
				// Subtraction binds tighter than the shift, so the banner is centred at
				// (screenWidth - width) / 2.
				g.drawImage(resultImage, screenWidth - resultImage.getWidth() >> 1, 82, Graphics.TOP | Graphics.LEFT);
				// menuChoice 0 lights play again and next together, since only one of the two is
				// drawn.
				if (menuChoice == 0) {
					playAgainButton.state = 1;
					menuButton.state = 0;
					nextButton.state = 1;
				} else {
					playAgainButton.state = 0;
					menuButton.state = 1;
					nextButton.state = 0;
				}
				// After a win, level is 9 or less for every level but the last, so next is shown;
				// after the final win level is 10, play again is shown, and a replay wraps to the
				// first level.
				if (levelWon == true) {
					System.out.println("level"+level);
		          	if(level <=9)
		          		nextButton.paint(g);
		          	else
		          		playAgainButton.paint(g);
		        } else
		          playAgainButton.paint(g);
		        menuButton.paint(g);
		        g.setClip(0, 0, logicalWidth, logicalHeight);
	    }
	}

  	/**
  	 * Scrolls the world so the bee does not leave the middle of the screen; this applies only
  	 * while the level is running.
  	 */
  	private void scrollCamera() {
	    if (!levelOver) {
	    	// Right scroll: the bee's x plus 50 is past 160, there is level left to scroll, and
	    	// the heading is 1 to 19. scrollX grows by flySpeed, beeX shrinks by scrollDelta, and
	    	// scrollDelta is then left holding beeX. Example: beeX 130 after a 10-pixel step at
	    	// speed 10 moves scrollX on by 10 and beeX back to 120.
	    	if (beeX + 50 > (logicalWidth >> 1) && scrollX < levelWidth - logicalWidth	&& beeDirection > 0 && beeDirection < 20) {
		        scrollX += flySpeed;
		        beeX -= scrollDelta;
				scrollDelta = beeX;
		        prevBeeX = beeX;
		        // The clamp keeps the view from passing the level's right edge; for level 0 the
		        // limit is 960.
		        if (scrollX > levelWidth - logicalWidth)
		        	scrollX = levelWidth - logicalWidth;
	      	} 
	      	else if (beeX < (logicalWidth >> 1) - 70 && scrollX > 0 && beeDirection > 20 && beeDirection < 39) {
		    	scrollX -= flySpeed;
		    	beeX += scrollDelta;
		    	scrollDelta = beeX;
		    	prevBeeX = beeX;
		    	if (scrollX < 0)
		    		scrollX = 0;
	      	}
	    }
  	}
	
  	/**
  	 * Normalises a raw key code into lastKey. Two codes and their negatives become 6 or 7, keypad
  	 * digits and several alternate codes become KEY_NUM values, and any other key goes through
  	 * getGameAction. A key that matches nothing leaves lastKey unchanged.
  	 */
  	protected final void keyPressed(int k) {
		// The loop is there so that FIRE can be rewritten to KEY_NUM5 and tested again.
		while(Math.abs(k) != 6 && Math.abs(k) != 21) {
			if(Math.abs(k) != 7 && Math.abs(k) != 22) {
			    if (k != KEY_NUM2 && k != 116 && k != 84) {
			    	if (k != KEY_NUM4 && k != 70 && k != 102) {
			    		if (k != KEY_NUM5 && k != 103 && k != 71) {
			    			if (k != KEY_NUM6 && k != 72 && k != 104) {
			    				if (k != KEY_NUM8 && k != 66 && k != 98) {
			    					if (k != KEY_STAR && k != 85 && k != 117) {
			    						if (k != KEY_POUND && k != 74 && k != 106) {
			    							// Direction actions recurse with the matching digit,
			    							// and FIRE loops once more as NUM5.
			    							switch (getGameAction(k)) {
						  						case UP:
						  							keyPressed(KEY_NUM2);
						  							return;
						  						case LEFT:
						  							keyPressed(KEY_NUM4);
						  							return;
						  						case RIGHT:
						  							keyPressed(KEY_NUM6);
						  							return;
						  						case DOWN:
						  							keyPressed(KEY_NUM8);
						  							return;
						  						case FIRE:
						  							k=KEY_NUM5;
						  							continue;
						  						default:
					    							return;
			    							}
			    						}
			    						else {
			    							lastKey=KEY_POUND;
			    							return;
			    						}
				    					
			    					}
			    					else {
 		    							lastKey=KEY_STAR;
			    						return;	
		    						}
	    							
			    				}
			    				else {
			    					lastKey=KEY_NUM8;
			    					return;
			    				}
			    			}
			    			else {
			    				lastKey=KEY_NUM6;
			    				return;
			    			}
			    		}
			    		else {
			    			lastKey=KEY_NUM5;
			    			return;
			    		}
			    		
			    	}
			    	else {
			    		lastKey=KEY_NUM4;
			    		return;
			    	}
			    }
			    else {
			    	lastKey=KEY_NUM2;
			    	return;
			    }
			}
			else {
				lastKey=7;
				return;
			}
		}
		lastKey=6;
	}

	/**
	 * Any release stops the held action and resets keypad flight speed to 0, so each new NUM5
	 * press accelerates from rest.
	 */
	protected final void keyReleased(int i) {
		lastKey = 0;
		flySpeed = 0;
	}

	/**
	 * During play this re-applies a held direction or fire key as lastKey; outside play it clears
	 * lastKey.
	 */
	protected final void keyRepeated(int k) {
		System.out.println(" in repeated here in outer");
		if (state == 1) {
	    	if (getGameAction(k) == LEFT || k == KEY_NUM4 || k == 70 || k == 102)
	    		lastKey = KEY_NUM4;
	    	else if (getGameAction(k) == RIGHT || k == KEY_NUM6 ||	k == 72 || k == 104) {
	    		System.out.println(" in repeated here");
	    		lastKey = KEY_NUM6;
	    	}
	    	else if (getGameAction(k) == UP || k == KEY_NUM2 || k == 116 ||	k == 84)
	    		lastKey = KEY_NUM2;
	    	else if (getGameAction(k) == DOWN || k == KEY_NUM8 || k == 66 || k == 98)
	    		lastKey = KEY_NUM8;
	    	else if (k == KEY_NUM5 || getGameAction(k) == FIRE ||	k == 103 || k == 71) 
	    		lastKey = KEY_NUM5;
		}
		else
			lastKey = 0;
	}

	/**
	 * Records the press as both the drag origin and the heading reference, then handles it by
	 * state. On menus and on the result screen a press only selects or focuses, and the action
	 * comes on release.
	 */
	protected final void pointerPressed(int x, int y) {
		pointerX = x;
		pointerY = y;
		pressStartX = x;
		pressStartY = y;
		boolean inside = false;
		switch (state) {
		case 0:
			switch (menu.state) {
			case 0:
				break;
			case 1:
				// Continue is hit-tested first when it is shown, and the assignment inside the
				// condition records whether it matched.
				if (menu.hasContinue && (inside = menu.continueButton.isHit(x, y)))
					menu.selection = 0;
				if (!inside) {
					if (menu.playButton.isHit(x, y))
						menu.selection = 1;
					else if (menu.optionsButton.isHit(x, y))
						menu.selection = 2;
					else if (menu.helpButton.isHit(x, y))
						menu.selection = 3;
					else if (menu.aboutButton.isHit(x, y))
						menu.selection = 4;
					else if (menu.exitButton.isHit(x, y))
						menu.selection = 5;
				}
				break;
			case 2:
				if (menu.soundOn) {
					if (menu.soundOnButton.isHit(x, y))
						menu.optionFocus = 0;
				} else {
					if (menu.soundOffButton.isHit(x, y))
						menu.optionFocus = 0;
				}
				if (menu.vibrateOn) {
					if (inside = menu.vibrateOnButton.isHit(x, y))
						menu.optionFocus = 1;
				} else if (inside = menu.vibrateOffButton.isHit(x, y)) {
					menu.optionFocus = 1;
				}
				if (!inside)
					menu.homeButton.isHit(x, y);
				break;
			case 3:
			case 4:
				menu.homeButton.isHit(x, y);
				break;
			}
			break;
		case 1:
			// A press outside the home button starts steering only when it falls inside the 100 by
			// 100 box from the bee's top-left corner, which is larger than the 70-pixel sprite.
			inside = menu.homeButton.isHit(x, y);
			if (!inside) {
				switch (phase) {
				case 7:
					if ((beeX < x && beeX + 100 > x) && (beeY < y && beeY + 100 > y))
						dragging = true;
					else
						dragging = false;
					break;
				}
			}
			break;
		// A tap on menu or play again selects it for the release handler.
		case 3:
			if (menuButton.isHit(x, y))
				menuChoice = 1;
			else if (playAgainButton.isHit(x, y))
				menuChoice = 0;
			break;
		// On the start screen the same bee test decides whether steering is on; the release then
		// starts play.
		case 5:
			frameCounter=0;
        	if (phase == 7) {
        		if ((beeX < x && beeX + 100 > x) && (beeY < y && beeY + 100 > y))
        			dragging = true;
        		else
        			dragging = false;
        	}
            break;
		}
	}

  	/**
  	 * Completes pointer actions according to the current state.
  	 */
  	protected final void pointerReleased(int x, int y) {
		switch (state) {
		case 0:
			menu.handlePointer(x, y);
			break;
		case 1:
			// Home pressed while the level runs: back to the main menu with continue offered.
			boolean inside = menu.homeButton.release(x, y);
			if (inside && !levelOver) {
				midlet.stopSound(1);
				midlet.stopSound(2);
				menu.hasContinue=true;
				menu.showMainMenu();
				state=0;
				break;
			}
			switch (phase) {
			case 6:
				break;
			// Lifting the pointer during play ends the level. levelWon is left as it is, which is
			// false unless the goal test already set it, so the result is normally a loss.
			case 7:
				levelOver = true;
				break;
			}
			break;
		case 3:
			// The clock for the current level is reset before either button acts.
			applyLevelTime();
			this.minutes = timeLimit / 60;
			this.seconds = timeLimit % 60;			
			boolean released = menuButton.release(x, y);
			if (released) {
				menu.hasContinue = false;
				menu.showMainMenu();
				state = 0;
				pointerX = 0;
				pointerY = 0;
				frameCounter = 0;
				beeX = 0;
				beeY = 100;
				beeFrame = 0;
				beeDirection = 10;
				scrollX = 0;
				scrollY = 0;
				collectedCount = 0;
			}
			// The next button has no release check of its own here; playAgainButton, placed at
			// (105, 140) close to next's (106, 144), is the one tested.
			released = playAgainButton.release(x, y);
			if (released) { 
				resetLevel();
				menu.hasContinue = true;
				changeState(5);
			}
			break;
		case 5:
			// Injects NUM5 so that the next tick's processInput starts play.
			lastKey = KEY_NUM5;
			frameCounter=0;
			return;
		}
  	}

	/**
	 * Converts the heading index to degrees for keypad flight. Headings 0 to 8 run from 270 to 350
	 * in tens, 9 and 10 both give 0, 11 to 16 step by 8, 17 to 35 step by 9 from 58, and 36 to 39
	 * step by 10 again.
	 */
	private void setAngleFromTile() {
		switch (beeDirection) {
		case 0:
			angle = 270;
			break;
		case 1:
			angle = 280;
			break;
		case 2:
			angle = 290;
			break;
		case 3:
			angle = 300;
			break;
		case 4:
			angle = 310;
			break;
		case 5:
			angle = 320;
			break;
		case 6:
			angle = 330;
			break;
		case 7:
			angle = 340;
			break;
		case 8:
			angle = 350;
			break;
		case 9:
			angle = 0;
			break;
		case 10:
			angle = 0;
			break;
		case 11:
			angle = 8;
			break;
		case 12:
			angle = 16;
			break;
		case 13:
			angle = 24;
			break;
		case 14:
			angle = 32;
			break;
		case 15:
			angle = 40;
			break;
		case 16:
			angle = 48;
			break;
		case 17:
			angle = 58;
			break;
		case 18:
			angle = 67;
			break;
		case 19:
			angle = 76;
			break;
		case 20:
			angle = 85;
			break;
		case 21:
			angle = 94;
			break;
		case 22:
			angle = 103;
			break;
		case 23:
			angle = 112;
			break;
		case 24:
			angle = 121;
			break;
		case 25:
			angle = 130;
			break;
		case 26:
			angle = 139;
			break;
		case 27:
			angle = 148;
			break;
		case 28:
			angle = 157;
			break;
		case 29:
			angle = 166;
			break;
		case 30:
			angle = 175;
			break;
		case 31:
			angle = 184;
			break;
		case 32:
			angle = 193;
			break;
		case 33:
			angle = 202;
			break;
		case 34:
			angle = 211;
			break;
		case 35:
			angle = 220;
			break;
		case 36:
			angle = 230;
			break;
		case 37:
			angle = 240;
			break;
		case 38:
			angle = 250;
			break;
		case 39:
			angle = 260;
			break;
		}
	}	

	/**
	 * While steering during play, moves the bee with the pointer and sets its heading from the
	 * pointer's direction of travel.
	 */
	protected final void pointerDragged(int x, int y) {
		switch (state){
		case 0:
			return;
		case 1:
			if (!levelOver && phase == 7 && dragging) {
				// Inside the bee's 100 by 100 box the bee stays put; outside it, the bee moves by
				// the signed change since the last event, so a drag from x 200 to x 212 adds 12 to
				// beeX.
				if ((beeX < x && beeX + 100 > x) && (beeY < y && beeY + 100 > y)) {
				} else {
					if (pressStartX < x)
						beeX += Math.abs(x - pressStartX);
					else if (pressStartX > x)
						beeX -= Math.abs(x - pressStartX);
					if (pressStartY < y)
						beeY += Math.abs(y - pressStartY);
					else if (pressStartY > y)
						beeY -= Math.abs(y - pressStartY);
				}
				// On every 25th tick, a horizontal jump of more than 300 pixels between events
				// ends the level, and the heading reference is refreshed.
				if (frameCounter % 25 == 0) {
					if (Math.abs(x - pressStartX) > 300)
						levelOver = true;
					pointerX = x;
					pointerY = y;
				}
				// The next drag event measures from here.
				pressStartX = x;
				pressStartY = y;
				// Direction vector from the reference sample to the pointer, taken as magnitudes;
				// the signs are applied below.
				int dx = Math.abs(x - pointerX);
				int dy = Math.abs(y - pointerY);
				int j = 0;
				// j is the smaller component divided by the larger, scaled by 1024, which is the
				// tangent of the angle from the major axis in the range 0 to 1024. A zero
				// component leaves j at 0.
				if (dx != 0 && dy != 0) {
					if (dx >= dy)
					j = (dy << 10) / dx;
					else
					j = (dx << 10) / dy;
				}
				int degrees = 0;
				// Exact values of 0 and 1024 map directly to 0 and 45 degrees.
				switch (j) {
				case 0:
				case 1024:
					if (j == 1024)
						degrees = 45;
					else
						degrees = j;
					break;
				default:
					// The scan starts near the answer using coarse bands of the tangent table,
					// then advances to the first entry not below j. Example: dx 100 and dy 50 give
					// j 512, which starts at 19 and stops at 27, because entry 26 is 499 and entry
					// 27 is 522.
					if (j < 181) {
					degrees = 1;
					} else if (j < 353) {
						degrees = 10;
					} else if (j < 544) {
						degrees = 19;
					} else if (j < 772) {
						degrees = 28;
					} else {
						degrees = 37;
					}
					for (; j > angleThresholds[degrees]; degrees++);
				}
				// When y is the larger component the angle is measured from the y axis, so it
				// becomes 90 minus that value.
				j = (dx >= dy) ? degrees : (90 - degrees);
				// Mirrors the angle into the left half and then the upper half, since screen y
				// grows downward. Example: 27 degrees moving left and up becomes 180 - 27 = 153,
				// then 360 - 153 = 207.
				if (x < pointerX)
					j = 180 - j;
				if (y < pointerY)
					j = 360 - j;
				angle = j;
				// Bands of about 9 degrees pick beeDirection: (355, 360] and [0, 5] give 10, and
				// 207 falls in (202, 211] and gives 33. With no movement the angle is 0 and the
				// bee faces right.
				if (angle <= 360 && angle > 355 || angle <= 5 && angle >= 0)
					beeDirection = 10;
				else if (angle <= 13 && angle > 5)
					beeDirection = 11;
				else if (angle <= 22 && angle > 13)
					beeDirection = 12;
				else if (angle <= 31 && angle > 22)
					beeDirection = 13;
				else if (angle <= 40 && angle > 31)
					beeDirection = 14;
				else if (angle <= 49 && angle > 40)
					beeDirection = 15;
				else if (angle <= 58 && angle > 49)
					beeDirection = 16;
				else if (angle <= 67 && angle > 58)
					beeDirection = 17;
				else if (angle <= 76 && angle > 67)
					beeDirection = 18;
				else if (angle <= 85 && angle > 76)
					beeDirection = 19;
				else if (angle <= 94 && angle > 85)
					beeDirection = 20;
				else if (angle <= 103 && angle > 94)
					beeDirection = 21;
				else if (angle <= 112 && angle > 103)
					beeDirection = 22;
				else if (angle <= 121 && angle > 112)
					beeDirection = 23;
				else if (angle <= 130 && angle > 121)
					beeDirection = 24;
				else if (angle <= 139 && angle > 130)
					beeDirection = 25;
				else if (angle <= 148 && angle > 139)
					beeDirection = 26;
				else if (angle <= 157 && angle > 148)
					beeDirection = 27;
				else if (angle <= 166 && angle > 157)
					beeDirection = 28;
				else if (angle <= 175 && angle > 166)
					beeDirection = 29;
				else if (angle <= 184 && angle > 175)
					beeDirection = 30;
				else if (angle <= 193 && angle > 184)
					beeDirection = 31;
				else if (angle <= 202 && angle > 193)
					beeDirection = 32;
				else if (angle <= 211 && angle > 202)
					beeDirection = 33;
				else if (angle <= 220 && angle > 211)
					beeDirection = 34;
				else if (angle <= 229 && angle > 220)
					beeDirection = 35;
				else if (angle <= 238 && angle > 229)
					beeDirection = 36;
				else if (angle <= 247 && angle > 238)
					beeDirection = 37;
				else if (angle <= 256 && angle > 247)
					beeDirection = 38;
				else if (angle <= 265 && angle > 256)
					beeDirection = 39;
				else if (angle <= 274 && angle > 265)
					beeDirection = 0;
				else if (angle <= 283 && angle > 274)
					beeDirection = 1;
				else if (angle <= 292 && angle > 283)
					beeDirection = 2;
				else if (angle <= 301 && angle > 292)
					beeDirection = 3;
				else if (angle <= 310 && angle > 301)
					beeDirection = 4;
				else if (angle <= 319 && angle > 310)
					beeDirection = 5;
				else if (angle <= 328 && angle > 319)
					beeDirection = 6;
				else if (angle <= 337 && angle > 328)
					beeDirection = 7;
				else if (angle <= 346 && angle > 337)
					beeDirection = 8;
				else if (angle <= 355 && angle > 346)
					beeDirection = 9;
			}
			break;
		}
	}

}
