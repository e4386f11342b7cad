import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class FlipOutTest {
    private Canvas canvas;
    private Class<?> coinType;

    @Before
    public void startGame() throws Exception {
        canvas = Host.start();
        coinType = Host.type(canvas, "Coin");
    }

    @Test
    public void startShowsTheGameCanvasWithItsFontAndCoin() throws Exception {
        assertEquals("GameCanvas", canvas.getClass().getName());
        assertEquals((short) 20, Host.call(Host.type(canvas, "BitmapFont"), "getHeight", (byte) 0));
        assertNotNull(Host.get(coinType, "coinImage"));
    }

    @Test
    public void exitCommandDestroysTheMidlet() throws Exception {
        MIDlet game = MIDletBridge.getCurrentMIDlet();
        Host.display().commandAction((Command) Host.get(canvas, "exitCommand"), canvas);
        assertNull(MIDletBridge.getMIDletContext(game));
    }

    @Test
    public void sizeChangedReachesTheCoinAndTheGrid() throws Exception {
        Host.call(canvas, "sizeChanged", 240, 320);
        Object coin = Host.get(canvas, "coin");
        assertEquals(240, Host.get(coin, "screenWidth"));
        assertEquals(320, Host.get(coin, "screenHeight"));
        assertEquals(100, Host.get(coinType, "originX"));
        assertEquals(220, Host.get(coinType, "originY"));
    }
}
