/*
 * Drives a freshly started FlipOut through the headless host's display, as a phone's keys and
 * commands would, and checks the canvas's state by reflection through Host. Each test gets its own
 * game from the setup method, so ads, coin mode and layout never carry over between tests. Layout
 * is checked against worked numbers, the ads banner through a recording Graphics, and the coin
 * animations by sampling real screen pixels after each host paint.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.DisplayRepaintListener;
import org.microemu.device.DeviceFactory;
import org.microemu.device.MutableImage;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEMutableImage;

public class FlipOutTest {
    private Canvas canvas;
    private Class<?> coinType;

    @Before
    public void startGame() throws Exception {
        // A new MIDlet per test; Host.start waits until it differs from the previous one and shows
        // a screen.
        canvas = Host.start();
        coinType = Host.type(canvas, "Coin");
    }

    @Test
    public void startShowsTheGameCanvasWithItsFontAndCoin() throws Exception {
        assertEquals("GameCanvas", canvas.getClass().getName());
        // Height 20 is that of the font image the canvas loads at id 0.
        assertEquals((short) 20, Host.call(Host.type(canvas, "BitmapFont"), "getHeight", (byte) 0));
        assertNotNull(Host.get(coinType, "coinImage"));
    }

    @Test
    public void resumeAfterPauseKeepsTheRunningCanvas() throws Exception {
        MIDlet game = MIDletBridge.getCurrentMIDlet();
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        // The midlet must reuse its canvas on a second startApp rather than build a new one.
        assertSame(canvas, Host.get(game, "canvas"));
    }

    @Test
    public void exitCommandDestroysTheMidlet() throws Exception {
        MIDlet game = MIDletBridge.getCurrentMIDlet();
        Host.display().commandAction((Command) Host.get(canvas, "exitCommand"), canvas);
        // The host drops a MIDlet's context once it is destroyed, so null proves the exit reached
        // the midlet.
        assertNull(MIDletBridge.getMIDletContext(game));
    }

    @Test
    public void sizeChangedReachesTheCoinAndTheGrid() throws Exception {
        // With a 40 px grid, originX = (240 - 40) / 2 = 100 and originY = 320 * 3 / 4 - 20 = 220,
        // with no banner shown.
        Host.call(canvas, "sizeChanged", 240, 320);
        Object coin = Host.get(canvas, "coin");
        assertEquals(240, Host.get(coin, "screenWidth"));
        assertEquals(320, Host.get(coin, "screenHeight"));
        assertEquals(100, Host.get(coinType, "originX"));
        assertEquals(220, Host.get(coinType, "originY"));
    }

    @Test
    public void adsCommandShowsAndHidesTheBannerAndMovesTheCoinClearOfIt() throws Exception {
        Object originY = Host.get(coinType, "originY");
        // The banner is expected as a full-width, 50 px high fill at the bottom of the screen.
        String banner = "fill 0," + (canvas.getHeight() - 50) + " " + canvas.getWidth() + "x50";
        pressAds(true);
        assertEquals(4, Host.get(canvas, "screenState"));
        // The 40 px grid must end above the banner's top edge.
        assertTrue((Integer) Host.get(coinType, "originY") + 40 <= canvas.getHeight() - 50);
        assertTrue(paint().contains(banner));
        pressAds(false);
        // Hiding the ads must restore the layout exactly as it was before they showed.
        assertEquals(originY, Host.get(coinType, "originY"));
        assertFalse(paint().contains(banner));
    }

    @Test
    public void fireAlternatesSpendAndCollectAndIsIgnoredWhileOnePlays() throws Exception {
        List<String> frames = recordCoinFrames();
        // Spend plays seven frames ending on the still frame at 0,0; collect then plays six, so
        // frames 7 to 12 of the record are collect's.
        List<String> spend = Arrays.asList("0,40", "40,40", "80,40", "120,40", "80,0", "40,0", "0,0");
        List<String> collect = Arrays.asList("40,0", "80,0", "120,0", "80,40", "40,40", "0,40");
        int fire = canvas.getKeyCode(Canvas.FIRE);
        Host.display().keyPressed(fire);
        assertEquals(spend, awaitFrames(frames, 7));
        assertEquals(true, Host.get(canvas, "coinAnimationDone"));
        // A finished spend switches the coin to collect mode, and a finished collect switches it
        // back.
        assertEquals(1, Host.get(Host.get(canvas, "coin"), "mode"));
        Host.display().keyPressed(fire);
        assertEquals(collect, awaitFrames(frames, 13).subList(7, 13));
        assertEquals(0, Host.get(Host.get(canvas, "coin"), "mode"));
    }

    private void pressAds(final boolean visible) throws Exception {
        Host.display().commandAction((Command) Host.get(canvas, "adsCommand"), canvas);
        Host.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The ads command only queues a task on the display, so the flag flips some time
                // after the command returns.
                return Host.get(canvas, "adsVisible").equals(visible);
            }
        });
    }

    private List<String> paint() {
        Host.Recorder g = new Host.Recorder();
        Host.display().paint(g);
        return g.draws;
    }

    /**
     * Gives the coin a sheet whose 40 px cells each have their own colour, and records, after
     * each paint of the host, the sheet offset of the cell shown at the coin's place, once a
     * change, starting with the still frame. At the third animation frame it presses FIRE, which
     * must change nothing while one plays.
     */
    private List<String> recordCoinFrames() throws Exception {
        int[] sheet = new int[160 * 80];
        for (int i = 0; i < sheet.length; i++) {
            // Red holds the cell's column (0 to 3) and green its row (0 to 1); pixel i = 160 * 45
            // + 85 lies in column 2, row 1, so it reads back as "80,40".
            sheet[i] = 0xFF000000 | (i % 160 / 40) << 16 | (i / 160 / 40) << 8;
        }
        Host.set(coinType, "coinImage", Image.createRGBImage(sheet, 160, 80, false));
        final List<String> frames = new ArrayList<String>();
        J2SEDeviceDisplay device = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
        final Rectangle area = device.getDisplayPaintable();
        // The top-left pixel of the coin's grid on the device screen, offset by where the
        // display's paintable area starts.
        final int x = area.x + (Integer) Host.get(coinType, "originX");
        final int y = area.y + (Integer) Host.get(coinType, "originY");
        ((EmulatorContext) Host.get(device, "context")).getDisplayComponent().addDisplayRepaintListener(new DisplayRepaintListener() {
            public void repaintInvoked(MutableImage screen) {
                int rgb = ((BufferedImage) ((J2SEMutableImage) screen).getImage()).getRGB(x, y);
                String frame = (rgb >> 16 & 0xFF) * 40 + "," + (rgb >> 8 & 0xFF) * 40;
                synchronized (frames) {
                    // Repaints that show the same cell are dropped, so each entry is one change of
                    // frame.
                    if (frames.isEmpty() || !frames.get(frames.size() - 1).equals(frame)) {
                        frames.add(frame);
                        // The fourth entry is the still frame plus three animation frames, so this
                        // FIRE lands mid-animation.
                        if (frames.size() == 4) {
                            Host.display().keyPressed(canvas.getKeyCode(Canvas.FIRE));
                        }
                    }
                }
            }
        });
        // The first paint records the still frame before any key is pressed.
        canvas.repaint();
        canvas.serviceRepaints();
        return frames;
    }

    /** Waits for that many frames and returns them. */
    private List<String> awaitFrames(final List<String> frames, final int count) throws Exception {
        Host.await(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (frames) {
                    return frames.size() >= count;
                }
            }
        });
        synchronized (frames) {
            // A copy taken under the lock, since the repaint listener keeps appending from another
            // thread.
            return new ArrayList<String>(frames);
        }
    }
}
