import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
    // <editor-fold defaultstate="collapsed" desc=" # Members">

    // the font texture map with all sprites
    private Image fontImage;
    // all glyphs that must be included
    private String glyphs = "0123456789";
    // </editor-fold>

    /**
     * Creates a new bitmap font.
     */
    public BitmapFont() {
        // create font image
        try {
            // On failure fontImage stays null, and drawString then throws from drawImage.
            fontImage = Image.createImage("/res/drawstring/fonts2.png");
        } catch (Exception e) {
        }

    }

    // draws the digits from right to left, ending at posX; 12x16 pixels per glyph
    public final void drawString(String str, Graphics g, int posX, int posY, int
						anchor){
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        // The last character is drawn at posX and each earlier one 12 further left. Characters not
        // in glyphs take no space.
        for (int i = str.length() -1; i >= 0; i--) {
            int glyphIx = glyphs.indexOf(str.charAt(i));
            if (glyphIx >= 0) {//glyphs existed
                g.setClip(posX, posY, 12, 16);
                // The sheet holds the glyphs side by side, each 12 wide, so the 12x16 clip shows
                // one of them. For example, '3' puts the image at posX - 36.
                g.drawImage(this.fontImage, posX - glyphIx*12, posY, Graphics.TOP | Graphics.LEFT);
                posX -= 12;
            }
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
