import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class FlipOut extends MIDlet {
  public Display display;
  public GameCanvas canvas = null;

  public FlipOut() {
    display = Display.getDisplay(this);
  }

  // start the game
  public void startApp() {
    try {
      // start the Game Canvas, or show the running one again on resume
      if (canvas == null) {
        canvas = new GameCanvas(this);
      }
      display.setCurrent(canvas);
    } catch (Throwable ex) {
      System.out.println("Exception " + ex.getMessage());
    }
  }

  // pause the game
  public void pauseApp() {
  }

  public void exitApp() {
    notifyDestroyed();
  }

  // Destroy the game
  public void destroyApp(boolean unconditional) {
    notifyDestroyed();
  }

  public void exit() {
    exitApp();
  }

} // end of class
