/**
 * Moves a bee's position in one of six patterns chosen by the constructor's mode. Modes 0 and 5
 * circle a center offset from the spawn point. Modes 1 to 4 walk one axis and reverse on calls
 * whose elapsedTime is a multiple of 30. Each update call advances x and y once, using integer
 * fixed-point trigonometry: sinDegrees folds any angle into a quarter-wave table scaled by 16384,
 * and products are shifted right by 14 to get back to pixels.
 */
public final class Bee {
	// <editor-fold defaultstate="collapsed" desc=" # Members">
	
	// position
	int x;
	int y;
	
	int collected;
	int phase;
	
	/**
	 * Movement pattern 0..5, fixed at construction; any other value leaves angle at 0 and update
	 * does nothing.
	 */
	private int mode;
	
	// starting position
	private int startX;
	/**
	 * For modes 0 and 5 these hold the fixed rotation center; for modes 1 to 4 update overwrites
	 * them with the current position after each step.
	 */
	private int startY;
	// movement
	private int ticks;
	
	// angle (in degrees, 0..359)
	private int angle;
	
	// table for sin (value*16384) for angles 0..90
	private static short sinTable[] = new short[] {
		0, 286, 572, 857, 1143, 1428, 1713, 
		1997, 2280, 2563, 2845, 3126, 3406, 3686, 3964, 4240, 4516, 
		4790, 5063, 5334, 5604, 5872, 6138, 6402, 6664, 6924, 7182, 
		7438, 7692, 7943, 8192, 8438, 8682, 8923, 9162, 9397, 9630, 
		9860, 10087, 10311, 10531, 10749, 10963, 11174, 11381, 
		11585, 11786, 11982, 12176, 12365, 12551, 12733, 12911, 
		13085, 13255, 13421, 13583, 13741, 13894, 14044, 14189, 14330, 
		14466, 14598, 14726, 14849, 14968, 15082, 15191, 15296, 15396, 
		15491, 15582, 15668, 15749, 15826, 15897, 15964, 16026, 16083, 
		16135, 16182, 16225, 16262, 16294, 16322, 16344, 16362, 16374, 
		16382, 16384
	};
	
	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc=" # Constructors">
	public Bee(int _posX, int _posY, int width, int height, int boundaryX, 
			int mode) {
		x = _posX;
		y = _posY;
		phase = 0;
		collected = 0;
		
                this.mode = mode;
		startX = _posX;
		startY = _posY;
                this.ticks = 0;
                this.angle = 0;
                // Angle 90 increases y and 270 decreases it, following the sign of sinDegrees.
                switch (this.mode) {
                    case 0:
                        // The center lies 15 left of and 20 above the spawn, so the bee starts at
                        // offset (15, 20), radius 25; mode 5 puts it 20 below instead.
                        startX -= 15;
                        startY -= 20;
                        this.angle = 0;
                        break;
                    case 1:
                        this.angle = 180;
                        break;
                    case 2:
                        this.angle = 0;
                        break;
                    case 3:
                        this.angle = 270;
                        break;
                    case 4:
                        this.angle = 90;
                        break;
                    case 5:
                        startX -= 15;
                        startY += 20;
                        this.angle = 0;
                        break;
                }
	}
	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc=" # Methods">
        // moves the bee according to its movement mode
    public final void update(int elapsedTime) {
        switch (mode) {
            //0, 5 : rotate around the starting point every second tick
            //1, 2 : move horizontally, turning every 30 ticks
            //3, 4 : move vertically, turning every 30 ticks
            case 0:
                // Fixed 14-degree step: cos is sinDegrees(76) = 15897 and sin is sinDegrees(14) =
                // 3964.
                angle = 14;
                if (elapsedTime % 2 == 0) {
                    // The offset from the center is rotated, then the center is added back; newY
                    // must use the old x, so newX waits in a temporary.
                    x -= startX;
                    y -= startY;
                    // From (15, 20): newX = (238455>>14) - (79280>>14) = 14 - 4 = 10, newY =
                    // (59460>>14) + (317940>>14) = 3 + 19 = 22; each shift floors toward negative
                    // infinity.
                    int newX = (x*sinDegrees(90-angle)>>14)-(y*sinDegrees(angle)>>14);
                    int newY = (x*sinDegrees(angle)>>14)+(y*sinDegrees(90-angle)>>14);
                    x = newX + startX;
                    y = newY + startY;
                }
                break;
            case 5:
                angle = 14;
                if (elapsedTime % 2 == 0) {
                    x -= startX;
                    y -= startY;
                    int newX = (x*sinDegrees(90-angle)>>14)-(y*sinDegrees(angle)>>14);
                    int newY = (x*sinDegrees(angle)>>14)+(y*sinDegrees(90-angle)>>14);
                    x = newX + startX;
                    y = newY + startY;
                }
                break;
            case 1:
                // Cleared on every call, so each move is exactly one pixel.
                ticks = 0;
                
                // On a multiple of 30 the heading flips and the break skips movement for that
                // call; each flip breaks, so only one of the two ifs runs.
                if (elapsedTime % 30 == 0) {
                    if (angle == 180) {
                        angle = 0;
                        
                        break;
                    }
                    if (angle == 0) {
                        angle = 180;
                        
                        break;
                    }
                }
                ticks ++;
                // For angle 180, sinDegrees(-90) normalizes to 270 and returns -16384, so dx = -1
                // and dy = 0; angle 0 gives dx = +1.
                x = startX + (ticks*sinDegrees(90-angle)>>14);
                y = startY + (ticks*sinDegrees(angle)>>14);
                startX = x;
                startY = y;
                break;
            case 2:
                // Cleared only on even elapsedTime, so an odd call adds to the previous 1: steps
                // alternate 1 and 2 pixels when elapsedTime rises by one per call.
                if ((elapsedTime) % 2 == 0) {
                    ticks = 0;
                }
                if (elapsedTime % 30 == 0) {
                    if (angle == 180) {
                        angle = 0;
                        
                        break;
                    }
                    if (angle == 0) {
                        angle = 180;
                        
                        break;
                    }
                }
                ticks ++;
                x = startX + (ticks*sinDegrees(90-angle)>>14);
                y = startY + (ticks*sinDegrees(angle)>>14);
                startX = x;
                startY = y;
                break;
            case 3:
                ticks = 0;
                
                if (elapsedTime % 30 == 0) {
                    if (angle == 270) {
                        angle = 90;
                        
                        break;
                    }
                    if (angle == 90) {
                        angle = 270;
                        
                        break;
                    }
                }
                ticks ++;
                // For angle 270, cos is sinDegrees(-180) = 0 and sin is -16384, so y falls by 1;
                // angle 90 raises y by 1.
                x = startX + (ticks*sinDegrees(90-angle)>>14);
                y = startY + (ticks*sinDegrees(angle)>>14);
                startX = x;
                startY = y;
                break;
            // Same code as mode 3; the two differ only in starting heading.
            case 4:
                ticks = 0;
                
                if (elapsedTime % 30 == 0) {
                    if (angle == 270) {
                        angle = 90;
                        
                        break;
                    }
                    if (angle == 90) {
                        angle = 270;
                        
                        break;
                    }
                }
                ticks ++;
                x = startX + (ticks*sinDegrees(90-angle)>>14);
                y = startY + (ticks*sinDegrees(angle)>>14);
                startX = x;
                startY = y;
                break;
        }
    }

    /**
     * Gets the sine of an angle, scaled by 16384.
     * 
     * @param degrees
     *            the degrees
     * 
     * @return the sin degrees
     */
    private static int sinDegrees(int degrees) {

            // trim to positive values

            if (degrees < 0) {

                    // Java's % keeps the dividend's sign: -90 % 360 is -90, and adding 360 gives
                    // 270.
                    degrees %= 360;
                    degrees += 360;

            } else if (degrees > 360) {

                    // 360 itself is not reduced; it reaches the last branch, where table[0] gives
                    // 0.
                    degrees %= 360;
            }

            if (degrees < 91) {
                    return sinTable[degrees];
            }

            if (degrees < 181) {
                    // Second quadrant mirrors the first: sin(120) = table[60].
                    return sinTable[180 - degrees];
            }

            if (degrees < 271) {
                    // Third quadrant negates the first: sin(200) = -table[20].
                    return -sinTable[degrees - 180];
            }

            return -sinTable[360 - degrees];
    }
    // </editor-fold>
}
