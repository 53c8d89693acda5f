package minoVik;

import minoVik.common.HighScores;
import minoVik.common.Utils;

import java.io.DataInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. Its first startApp shows the splash screen, builds the one menu and reads the kept
 * high scores and sound setting.
 */
public final class Starter extends MIDlet implements Constants {

    public static Display display;
    public static HighScores scores;
    static MenuCanvas menu;
    private boolean started = false;

    protected void startApp() {
        if (started) {
            return;
        }
        started = true;
        display = Display.getDisplay(this);
        // Built before any Game, since it records the screen size and loads the shared images.
        SplashScreen splash = new SplashScreen();
        setDisplayable(splash);
        splash.start();
        menu = new MenuCanvas(this);

        scores = new HighScores();
        try {
            DataInputStream in = Utils.readRecord(SCORES_RECORD_ID);
            if (in != null) scores.read(in);
            in = Utils.readRecord(SOUND_RECORD_ID);
            Game.soundOn = in == null || in.readBoolean();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public static void showMenu(Game game) {
        menu.setGame(game);
        setDisplayable(menu);
    }

    /**
     * Showing the screen already shown changes nothing, as MIDP has it; MicroEmulator would hide
     * and show it again, which pauses a Game.
     */
    public static void setDisplayable(Displayable d) {
        if (display.getCurrent() != d) {
            display.setCurrent(d);
        }
    }

    public void exitMidlet() {
        destroyApp(true);
        notifyDestroyed();
    }
}
