import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * GameCanvas Class
 * Description : The game's screen. It shows the game's name in the bitmap font and a coin,
 * plays the coin's animations on FIRE, and leaves room at the bottom for the ads banner.
 */
public final class GameCanvas extends Canvas implements CommandListener, Runnable {

    /** Id and files of the font the game ships with. */
    private static final byte FONT_ID = 0;
    private static final String FONT_INFO = "/font.dat";
    private static final String FONT_IMAGE = "/font.png";

    /** The font has lowercase letters and digits only. */
    private static final String TITLE = "flipout";

    /** Height of the ads banner, a plain stand-in for an ad service's banner. */
    private static final int ADS_HEIGHT = 50;

    /** Milliseconds between two animation frames. */
    private static final int FRAME_DELAY = 100;

    public int screenState = 0;
    public boolean adsVisible = false;
    /** True while no coin animation plays; Coin sets it when an animation ends. */
    public boolean coinAnimationDone = true;

    private final FlipOut midlet;
    private final Coin coin;
    private final Command exitCommand = new Command("Exit", Command.EXIT, 1);
    private final Command adsCommand = new Command("Ads", Command.SCREEN, 2);

    /**
     * Loads the font, creates the coin and the commands and lays the screen out.
     *
     * @param midlet - FlipOut
     */
    public GameCanvas(FlipOut midlet) {
        this.midlet = midlet;
        BitmapFont.load(FONT_INFO, FONT_IMAGE, FONT_ID);
        coin = new Coin(this, 0, 0, 0, 0, false, false);
        addCommand(exitCommand);
        addCommand(adsCommand);
        setCommandListener(this);
        sizeChanged(getWidth(), getHeight());
    }

    /**
     * This method draws the game's name, the coin and, while ads show, the ads banner.
     *
     * @param g - Graphics
     */
    protected void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, coin.screenWidth, coin.screenHeight);
        BitmapFont.drawStringCentered(FONT_ID, g, TITLE, coin.screenWidth, playHeight() / 2);
        coin.draw(g, 0, 0, coin.gridSize, Coin.originX, Coin.originY);
        if (adsVisible) {
            g.setColor(0x808080);
            g.fillRect(0, playHeight(), coin.screenWidth, ADS_HEIGHT);
        }
    }

    /**
     * This method places the coin's grid in the middle of the lower half of the play area, the
     * screen less the ads banner while ads show.
     */
    public void refreshLayout() {
        Coin.originX = (coin.screenWidth - coin.gridSize) / 2;
        Coin.originY = playHeight() * 3 / 4 - coin.gridSize / 2;
    }

    /**
     * This method takes the new screen size and lays the screen out again.
     *
     * @param w - int
     * @param h - int
     */
    protected void sizeChanged(int w, int h) {
        coin.screenWidth = w;
        coin.screenHeight = h;
        refreshLayout();
        repaint();
    }

    /**
     * This method starts the coin's next animation on FIRE, unless one is playing.
     *
     * @param keyCode - int
     */
    protected void keyPressed(int keyCode) {
        if (getGameAction(keyCode) == FIRE && coinAnimationDone) {
            coinAnimationDone = false;
            coin.state = 1;
            if (coin.mode == 0) {
                coin.spending = true;
            } else {
                coin.collecting = true;
            }
            new Thread(this).start();
        }
    }

    /**
     * This method repaints one animation frame at a time until the animation ends, then the
     * still frame.
     */
    public void run() {
        while (!coinAnimationDone) {
            repaint();
            serviceRepaints();
            try {
                Thread.sleep(FRAME_DELAY);
            } catch (InterruptedException ex) {
            }
        }
        repaint();
    }

    /**
     * This method exits the game, or shows or hides the ads.
     *
     * @param c - Command
     * @param d - Displayable
     */
    public void commandAction(Command c, Displayable d) {
        if (c == exitCommand) {
            midlet.exit();
        } else if (c == adsCommand) {
            midlet.display.callSerially(adsVisible ? new HideAdsTask(this) : new ShowAdsTask(this));
        }
    }

    /**
     * This method returns the height of the play area.
     *
     * @return int
     */
    private int playHeight() {
        return adsVisible ? coin.screenHeight - ADS_HEIGHT : coin.screenHeight;
    }
}
