import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * The bitmap font's rules, on the font that the game loads at its start (glyph widths a 16,
 * b 17, z 15, 9 14; image height 20).
 */
public class BitmapFontTest {

    @Test
    public void widthsAndDrawnGlyphRegions() throws Exception {
        Class<?> font = Host.type(Host.start(), "BitmapFont");
        byte id = 0;
        assertEquals((short) 45, Host.call(font, "stringWidth", id, "az?9"));
        assertEquals((short) -1, Host.call(font, "stringWidth", (byte) 5, "a"));
        assertEquals((short) -2, Host.call(font, "stringWidth", id, null));

        Host.Recorder g = new Host.Recorder();
        Host.call(font, "drawString", id, g, "b?a", 5, 7);
        assertEquals(Arrays.asList("region 16,0 17x20 at 5,7", "region 0,0 16x20 at 22,7"), g.draws);

        g = new Host.Recorder();
        Host.call(font, "drawStringCentered", id, g, "a", 100, 60);
        assertEquals(Arrays.asList("region 0,0 16x20 at 42,20"), g.draws);

        // A second font, with an 80 px image, leaves the first font's image alone.
        assertEquals(true, Host.call(font, "load", "/font.dat", "/s&g coin.png", (byte) 1));
        assertEquals((short) 80, Host.call(font, "getHeight", (byte) 1));
        g = new Host.Recorder();
        Host.call(font, "drawString", id, g, "a", 0, 0);
        assertEquals(Arrays.asList("region 0,0 16x20 at 0,0"), g.draws);
    }
}
