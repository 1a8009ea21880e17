import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
    // <editor-fold defaultstate="collapsed" desc=" # Members">

    // the font texture map with all sprites
    private Image fontImage;
    // all glyphs that must be included
    private String glyphs = "0123456789";

    static {
        // length of glyphs per line
        byte lineglyphsizes[][] = new byte[1][];
        lineglyphsizes[0] = new byte[]{
            4,8,15,13,19,15,4,8,8,8,14,4,8,4,9,12,8,12,12,13,12,12,12,
            12,12,4,4,12,13,13,12,
            23,15,14,15,15,14,13,17,15,5,10,15,12,18,15,17,14,17,17,14,14,
            15,15,23,15,17,14,6,9,6,10,14,
            5,12,12,10,12,12,9,12,12,4,6,11,4,17,12,12,12,12,8,10,6,12,13,18,11,13,12,9,4,9,14,0,0
        };
    }
    // </editor-fold>

    /**
     * Creates a new bitmap font.
     */
    public BitmapFont() {
        byte tmp[] = {23, 25};

        // create font image
        try {
            fontImage = Image.createImage("/res/drawstring/fonts2.png");
        } catch (Exception e) {
        }

    }

    // draws the digits from right to left, ending at posX; 12x16 pixels per glyph
    public final void drawString(String str, Graphics g, int posX, int posY, int
						anchor){
        int addX = g.getClipX();
        int addY = g.getClipY();
        int addWUseLess = g.getClipWidth();
        int addH = g.getClipHeight();
        for (int i = str.length() -1; i >= 0; i--) {
            int glyphIx = glyphs.indexOf(str.charAt(i));
            if (glyphIx >= 0) {//glyphs existed
                g.setClip(posX, posY, 12, 16);
                g.drawImage(this.fontImage, posX - glyphIx*12, posY, Graphics.TOP | Graphics.LEFT);
                posX -= 12;
            }
        }
        g.setClip(addX, addY, addWUseLess, addH);
    }
}
