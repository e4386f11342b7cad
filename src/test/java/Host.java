import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs FlipOut in MicroEmulator's headless host, as the phone runs it. The game's classes are
 * loaded by the host's MIDlet class loader, so the tests reach them by reflection.
 */
final class Host {

    /** Starts a new FlipOut and returns the canvas that it shows. */
    static Canvas start() throws Exception {
        final MIDlet before = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[] {"FlipOut"});
        await(new Callable<Boolean>() {
            public Boolean call() {
                MIDlet m = MIDletBridge.getCurrentMIDlet();
                return m != null && m != before && m.getClass().getName().equals("FlipOut") && Display.getDisplay(m).getCurrent() != null;
            }
        });
        return (Canvas) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    /** The host's side of the display: keys, commands and paints go through it. */
    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Waits up to five seconds for the condition. */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        if (!condition.call()) {
            throw new AssertionError("timed out");
        }
    }

    /** The game's class of that name. */
    static Class<?> type(Object game, String name) throws Exception {
        return game.getClass().getClassLoader().loadClass(name);
    }

    /** A field of the object, or a static field where the object is a Class. */
    static Object get(Object target, String name) throws Exception {
        return field(target, name).get(target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target, value);
    }

    /** Calls the method of that name on the object, or the static one where it is a Class. */
    static Object call(Object target, String name, Object... args) throws Exception {
        for (Method m : owner(target).getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static Field field(Object target, String name) throws Exception {
        Field f = owner(target).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Class<?> owner(Object target) {
        return target instanceof Class ? (Class<?>) target : target.getClass();
    }

    /** A Graphics that records the fills and image regions drawn on it. */
    static final class Recorder extends Graphics {
        final List<String> draws = new ArrayList<String>();

        public void setColor(int rgb) {
        }

        public void setClip(int x, int y, int w, int h) {
        }

        public void drawImage(Image img, int x, int y, int anchor) {
        }

        public void fillRect(int x, int y, int w, int h) {
            draws.add("fill " + x + "," + y + " " + w + "x" + h);
        }

        public void drawRegion(Image img, int x, int y, int w, int h, int transform, int dx, int dy, int anchor) {
            draws.add("region " + x + "," + y + " " + w + "x" + h + " at " + dx + "," + dy);
        }
    }
}
