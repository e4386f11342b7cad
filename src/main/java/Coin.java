import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Coin.java - an animated coin drawn from a sprite sheet.
 */
public final class Coin
{
    public int screenWidth = 360; // default values
    public int screenHeight = 360;

    /**
     * Static, so the animation frames of every coin use the same grid origin.
     */
    public static int originX = 20;
    public static int originY = 45;

    public static int cellWidth = 27;
    public static int cellHeight = 55;

    public int gridSize = 40; // Grid width/height
    public int spriteWidth = 40;
    public int spriteHeight = 40; // width/height of sprite
    public int frameStride = 40; // only used for animation
    public int frameOffset = 40; // only used for animation

    public int animFrame = 0;
    public int state = 0;
    public boolean collecting = false; // flag to tell if the coin is about to be collected.
    public boolean spending = false;
    public int mode = 0;

    public static Image coinImage;

    private GameCanvas owner; // game
    public int spendFrame = 0;

    static
    {
        // Loaded once when the class initialises. If loading fails, coinImage stays null and each
        // draw fails inside drawClipped's catch.
        if (coinImage == null)
            coinImage = loadImage("/s&g coin.png");
    }

    /**
     * Constructor.
     * @param game - game
     * @param frame - starting frame of the collect animation
     * @param spendFrame - starting frame of the spend animation
     * @param collecting - collecting flag
     * @param spending - spending flag
     */
    public Coin(GameCanvas game, int X, int Y, int frame, int spendFrame, boolean collecting, boolean spending)
    {
        owner = game;
        state = 0;
        animFrame = frame;
        this.spendFrame = spendFrame;
        this.collecting = collecting;
        this.spending = spending;
    }

    /**
     * Draw the coin sprite
     * @param g - the graphics object to draw on
     */
    public final void draw(Graphics g, int x, int y, int gridSize, int originX, int originY)
    {
        // State 0 draws a still frame. State 1 plays one animation frame per call, chosen by mode.
        switch (state)
        {
            case 0:
                switch (mode)
                {
                    case 0:
                        // Cells are gridSize + 2 apart: origin 20, gridSize 40 and column 3 give x
                        // = 20 + 42 * 3 = 146. Still frames use the passed geometry; animations
                        // use the fields. Mode 0 shows the row at y = spriteHeight, mode 1 the row
                        // at 0.
                        drawClipped(g, originX + (gridSize + 2) * x, originY + (gridSize + 2) * y, coinImage, 0, spriteHeight, spriteWidth, spriteHeight);
                        break;
                    case 1:
                        drawClipped(g, originX + (gridSize + 2) * x, originY + (gridSize + 2) * y, coinImage, 0, 0, spriteWidth, spriteHeight);
                        break;
                }
                break;
            case 1:
                switch (mode)
                {
                    case 0:
                        animateSpend(g, x, y);
                        break;
                    case 1:
                        animateCollect(g, x, y);
                        break;
                }
                break;
        }
    }

    /**
     * Render one frame of the coin collect animation - for a coin in a block
     * @param g - Graphics
     * @param x - int - the x coordinate in the grid
     * @param y - int - the y coordinate in the grid
     */
    private void animateCollect(Graphics g, int x, int y)
    {
        int frameX = 0;
        // Counts up while collecting, then down. Starting at 0 draws frames 1, 2, 3, then 2, 1, 0.
        // Reaching 3 clears collecting, which switches to the countdown.
        if (animFrame < 4 && collecting)
        {
            animFrame++;
            // Frames sit side by side, frameStride apart, so frame 2 starts at x = 80.
            frameX = animFrame * frameStride;
            drawClipped(g, originX + (gridSize + 2) * x, originY + (gridSize + 2) * y, coinImage, frameX, 0, spriteWidth, spriteHeight);
            if (animFrame == 3)
                collecting = false;
        }
        else
        {
            animFrame--;
            frameX = animFrame * frameStride;
            drawClipped(g, originX + (gridSize + 2) * x, originY + (gridSize + 2) * y, coinImage, frameX, frameOffset, spriteWidth, spriteHeight);

            // At frame 0 the coin returns to a still frame in mode 0, so the next animation played
            // is spend, and the owner is told the animation finished.
            if (animFrame == 0)
            {
                collecting = false;
                animFrame = 0;
                mode = 0;
                state = 0;
                owner.coinAnimationDone = true;
            }
        }
    }

    /**
     * Render one frame of the coin spend from inventory animation - for a coin in a block
     * @param g - Graphics
     * @param x - int - the x coordinate in the grid
     * @param y - int - the y coordinate in the grid
     */
    private void animateSpend(Graphics g, int x, int y)
    {
        int frameX = 0;
        // Mirror of animateCollect with the sheet rows swapped: counts up on row frameOffset while
        // spending, then down on row 0.
        if (spendFrame < 4 && spending)
        {
            spendFrame++;
            frameX = spendFrame * frameStride;
            drawClipped(g, originX + (gridSize + 2) * x, originY + (gridSize + 2) * y, coinImage, frameX, frameOffset, spriteWidth, spriteHeight);
            if (spendFrame == 3)
            {
                spending = false;
            }
        }
        else
        {
            spendFrame--;
            frameX = spendFrame * frameStride;
            drawClipped(g, originX + (gridSize + 2) * x, originY + (gridSize + 2) * y, coinImage, frameX, 0, spriteWidth, spriteHeight);

            if (spendFrame == 0)
            {
                spending = false;
                spendFrame = 0;
                // Ending in mode 1 makes the next animation collect.
                mode = 1;
                state = 0;
                owner.coinAnimationDone = true;
            }
        }
    }

    /**
     * Create an image from the given resource path.
     *
     * @param path - String - the resource path
     * @return Image - the requested image
     */
    private static Image loadImage(String path)
    {
        try
        {
            return Image.createImage(path);
        }
        catch (Exception ex)
        {
            System.out.println("Error in Create Image" + path + " " + ex.toString());
            return null;
        }
    }

    private void drawClipped(Graphics g, int x, int y, Image image, int offsetX, int offsetY, int width, int height)
    {
        try
        {
            // Clip to the destination cell and shift the whole sheet so that the source point
            // (offsetX, offsetY) lands at (x, y).
            g.setClip(x,y,width,height);
            g.drawImage(image, x - offsetX, y - offsetY, 0);
            // The clip is reset to screenWidth by screenHeight (360 by default), not to the canvas
            // size, so these fields must match the screen for later drawing.
            g.setClip(0,0,screenWidth,screenHeight);
        }
        catch(Exception ex)
        {
            g.setClip(0,0,screenWidth,screenHeight);
        }
    }
}
