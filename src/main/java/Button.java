/*
 * Models a two-state clickable button with a top-left position and size, drawn from an image pair
 * or, without images, as a colored box with a text label. isHit registers a press by setting state
 * to 1 when the point is inside, and release must come after it: it re-tests the point and returns
 * true only when a press was registered and the release point is still inside. After release,
 * state is always 0. paint and paintAt draw the image indexed by state, so the second image is the
 * highlighted look.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Button {
    // <editor-fold defaultstate="collapsed" desc=" # Members">

    private int posX;
    /**
     * Package-visible because the menu layout reads posY and width to center and stack buttons.
     */
    int posY;
    // width & height
    int width;
    private int height;
    // logical state: 0 = normal, 1 = highlighted
    byte state = 0;

    private byte mode = 1;
    // # colors
    private int[] colors = { 0x000000, 0xFF0000 };
    // # label drawn when the button has no images
    private String label = "button";

    // counter needed to create different, but unique default labels
    private static byte counter;

    private Image images[];
    private Sprite hitSprite;

    private int dragFlag = 0;
    // </editor-fold>

    public final void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }
    // <editor-fold defaultstate="collapsed" desc=" # Constructors">

    /** Creates a new button without images. */
    public Button() {
        // Both slots stay null, so paint uses the colored box, and width and height stay 0.
        this.images = new Image[2];
    }
    // creates button with images
    public Button(int x, int y, String bitmapOff, String bitmapOn) {

        posX = x;
        posY = y;

        if (images == null) {
            images = new Image[2];
        }

        // Each image loads separately so one failure leaves the other usable; a failed load leaves
        // its slot null.
        try {
            this.images[0] = Image.createImage(bitmapOff);
        } catch (Exception e1) {
        }
        try {
            this.images[1] = Image.createImage(bitmapOn);
        } catch (Exception e1) {
        }

        // # button images (shared)
        if ((this.images[1] == null) && (this.images[0] != null)) {
            // A missing highlighted image reuses the normal one, so a press shows no visual
            // change.
            this.images[1] = this.images[0];
        }

        // If neither image loads, the size stays 0 and the rectangle test can never succeed.
        if (this.images[0] != null) {
            width = this.images[0].getWidth();
            height = this.images[0].getHeight();
        } else if (this.images[1] != null) {
            width = this.images[1].getWidth();
            height = this.images[1].getHeight();
        }
        this.mode = 1;

        // counter is a static byte, so after 127 buttons it wraps to -128.
        counter++;
        label = "button" + counter;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" # CHECKS IF RELATIVE coordinates are inside this buttons hitarea by borders">

    public final boolean isHit(int x, int y) {
        boolean isHit = false;

        // A button already in state 1 is not re-tested and reports false.
        if (state == 0) {
            if (mode == 2 && images != null) {
                // pixel-precise hit test against the button image
                if (hitSprite == null){
                    hitSprite = new Sprite(Image.createImage(2, 2));
                }
                
                hitSprite.setPosition(x, y);
                if (this.images[0] != null) {
                    // With pixelLevel false, collidesWith compares the 2x2 probe's frame with the
                    // image's bounding rectangle at (posX, posY).
                    isHit = hitSprite.collidesWith(images[0], posX, posY, false);
                } else {
                    isHit = hitSprite.collidesWith(images[1], posX, posY, false);
                }
            } else {
                // Strict bounds exclude edges: posX 10 and width 20 accept x 11 to 29 only.
                isHit = (x > posX && x < posX + width && y > posY && y < posY + height);
            }
                                if (isHit) {
                                    state = 1;
                                }
        }
        return isHit;
    }

    public final boolean release(int gameScreenX, int gameScreenY) {
        if (state == 1 ) {
            state = 0;
                            // The return value is ignored; isHit reports through state, setting it
                            // back to 1 only if the release point is inside.
                            isHit(gameScreenX, gameScreenY);
                            if (state == 1) {
                                state = 0;
                                return true;
                            }
                            return false;
                        }
        return false;
    }
    // </editor-fold>

    public final void paint(Graphics g) {
                if (this.images != null) {
                    if (this.images[state] != null) {
                        g.drawImage(this.images[state], posX, posY, Graphics.TOP | Graphics.LEFT);
                        return;
                    }
                }
            if (this.colors[state] != -1) {
                g.setColor(this.colors[state]);
                g.fillRect(posX, posY, width, height);
            }
            g.setColor(0);
            g.drawString(label, posX, posY, Graphics.TOP | Graphics.LEFT);

    }

    /**
     * Draws at the given point without moving the button, so the hit area stays at posX, posY.
     */
    public final void paintAt(Graphics g, int x, int y){
        if (this.images != null) {
            if (this.images[state] != null) {
                g.drawImage(this.images[state], x, y, Graphics.TOP | Graphics.LEFT);
                return;
            }
        }
            if (this.colors[state] != -1) {
                g.setColor(this.colors[state]);
                g.fillRect(x, y, width, height);
            }
            g.setColor(0);
            g.drawString(label, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
