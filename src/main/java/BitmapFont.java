import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * BitmapFont Class
 * Description : This class loads and stores images that contain text
 * It allows use to use a Vector internally to load and display many fonts,
 * may not be fast for big fonts but it will work.
 */
public final class BitmapFont {

    // Associated lists and vectors.
    private static Vector registry = new Vector();
    private static Vector glyphRegions = new Vector();
    private static Vector glyphData = new Vector();
    /**
     * The most recently loaded image. Each font draws from, and takes its height from, its own
     * image.
     */
    public static Image fontImage = null;

    // Variables for the font.
    private char[] glyphChars = null;
    private byte[] glyphWidths = null;
    private Image glyphImage = null;
    /**
     * drawString keeps its loop state in static fields, so every call shares and overwrites these
     * values.
     */
    public static short charPos = 0;
    public static short glyphIndex = 0;
    public static short widthIndex = 0;
    public static short srcX;
    /**
     * Cache of the last findFont lookup, including a null result.
     */
    public static byte currentId =-1;
    public static BitmapFont cachedFont = null;

    /**
     * This method loads a font file and stores the font information.
     * @param fontInfoFile - String contains the font information
     * @param fontImageFile - String contains the font image file
     * @param id - byte
     * @return boolean
     */
    public static boolean load(String fontInfoFile, String fontImageFile, byte id) {
        InputStream in = null;
        try {
            in = fontInfoFile.getClass().getResourceAsStream(fontInfoFile);
            DataInputStream din = new DataInputStream(in);
            // File layout: an int glyph count, then for each glyph a char and a one-byte width, in
            // the left-to-right order of the glyphs in the image.
            int charCount = din.readInt();
            BitmapFont f = new BitmapFont();
            f.glyphChars = new char[charCount];
            f.glyphWidths = new byte[charCount];
            for (int index = 0; index < charCount; index++) {
                f.glyphChars[index] = din.readChar();
                f.glyphWidths[index] = din.readByte();
            }
            // The registry holds pairs: the id as a string at an even index, the font right after
            // it. findFont walks these pairs.
            registry.addElement(id + "");
            registry.addElement(f);
            // A lookup cached before this id was registered must not hide the new font.
            currentId = -1;
            f.glyphImage = fontImage = Image.createImage(fontImageFile);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * This method draws text string on the screen
     *
     * @param id - byte
     * @param g - Graphics
     * @param text - String
     * @param x - int
     * @param y - int
     */
    public static void drawString(byte id, Graphics g, String text, int x, int y) {
        try {
            BitmapFont fontObject = findFont(id);
            if (fontObject != null) {
                // Characters absent from the font are skipped and do not advance x.
                for (charPos = 0; charPos < text.length(); charPos++) {
                    glyphIndex = charIndex(id, text.charAt(charPos));
                    if (glyphIndex != -1) {
                        // A glyph's source x is the sum of the widths before it: widths 5, 7, 6
                        // put glyph 2 at x = 12.
                        srcX = 0;
                        for (widthIndex = 0; widthIndex < glyphIndex; widthIndex++) {
                            srcX += fontObject.glyphWidths[widthIndex];
                        }
                        // TRANS_NONE and anchor 0 draw the region unrotated with its top-left at
                        // (x, y), using the full image height.
                        g.drawRegion(fontObject.glyphImage,srcX,0,fontObject.glyphWidths[glyphIndex],fontObject.glyphImage.getHeight(),Sprite.TRANS_NONE,x,y,0);
                        x += fontObject.glyphWidths[glyphIndex];
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * This method displays text on the center of the screen
     *
     * @param id - byte
     * @param g - Graphics
     * @param text - String
     * @param w - int
     * @param h - int
     */
    public static void drawStringCentered(byte id, Graphics g, String text, int w, int h) {
        try {
            // Centers on both axes: w = 240 and a text width of 100 give x = 70.
            drawString(id, g, text, (w - stringWidth(id, text)) / 2, (h - getHeight(id)) / 2);
        } catch (Exception ex) {
        }
    }

    /**
     * This method calculates and returns the width of the string
     *
     * @param id - byte
     * @param text - String
     * @return short - Width of the String
     */
    public static short stringWidth(byte id, String text) {
        try {
            BitmapFont fontObject = findFont(id);
            // -1 means no font has this id; -2 means an exception, such as null text.
            if (fontObject == null) {
                    return -1;
            }
            short textWidth = 0;
            for (int index = 0; index < text.length(); index++) {
                for (int letterIndex = 0; letterIndex < fontObject.glyphChars.length; letterIndex++) {
                    // The first matching glyph wins, and setting letterIndex past the end stops
                    // the inner loop. Unknown characters add no width, matching drawString.
                    if (text.charAt(index) == fontObject.glyphChars[letterIndex]) {
                        textWidth += fontObject.glyphWidths[letterIndex];
                        letterIndex = fontObject.glyphChars.length;
                    }
                }
            }
            return textWidth;
        } catch (Exception e) {
             return -2;
        }
    }

    /**
     * This method determines the height of the string character
     *
     * @param id - byte
     * @return short - the height of the character
     */
    public static short getHeight(byte id) {
        try {
            BitmapFont fontObject = findFont(id);
            if (fontObject == null) {
                return -1;
            }
            // Height comes from the font's own image.
            return (short) fontObject.glyphImage.getHeight();
        } catch (Exception e) {
            return -2;
        }
    }

    /**
     * This method returns the character index in the font.
     *
     * @param id - byte
     * @param c - char
     * @return charIndex
     */
    private static short charIndex(byte id, char c) {
        try {
            BitmapFont fontObject = findFont(id);
            if (fontObject != null) {
                // Returns the first matching index, or -1 when the character or the font is
                // missing.
                for (short index = 0; index < fontObject.glyphChars.length; index++) {
                    if (c == fontObject.glyphChars[index]) {
                        return index;
                    }
                }
                return -1;
            }
        } catch (Exception ex) {
            return -1;
        }
        return -1;
    }

   /**
     * This method find the font from the vector given the id.
     *
     * @param id - byte
     * @return Font object.
     */
    private static BitmapFont findFont(byte id) {
        try {
            // A cached result is returned without searching, even when it is null.
            if (currentId == id)
                return cachedFont;
            BitmapFont fontObject = null;
            for (int i = 0; i < registry.size() / 2; i++) {
                // Ids are stored as strings and parsed back; assigning i past the end stops at the
                // first match.
                if (Byte.parseByte(registry.elementAt(i * 2).toString()) == id) {
                    fontObject = (BitmapFont) registry.elementAt(i * 2 + 1);
                    i = registry.size() / 2;
                }
            }
            currentId = id;
            cachedFont = fontObject;
            return fontObject;
        } catch (Exception e) {
            return null;
        }
    }

}
