package minoVik;

import static org.junit.Assert.fail;

import minoVik.common.OpponentCanvas;

import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Runs the real Starter in MicroEmulator's headless runner and drives it by its commands and keys.
 */
final class Phone {

    private static boolean running = false;

    /**
     * Starts the MIDlet anew and returns once the splash screen shows; the record store keeps what
     * it holds unless cleared.
     */
    static void launch(boolean clearStore) throws Exception {
        if (!running) {
            running = true;
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "minoVik.Starter"});
        } else {
            // The phone ends a closed MIDlet's VM; here the game left running is stopped instead.
            if (Starter.display.getCurrent() instanceof Game) {
                ((Game) Starter.display.getCurrent()).interruptGame();
            }
            if (clearStore) {
                try {
                    RecordStore.deleteRecordStore(Constants.STORAGE_NAME);
                } catch (RecordStoreNotFoundException e) {
                }
            }
            ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        }
        waitFor(SplashScreen.class);
    }

    /** Launches, then a key takes the splash screen to the menu. */
    static void start(boolean clearStore) throws Exception {
        launch(clearStore);
        key('1');
        waitFor(MenuCanvas.class);
    }

    /** NEW GAME against the given opponent; its moves are stopped, so only the test acts. */
    static Game play(int opponentType) throws Exception {
        command("NEW GAME");
        waitFor(OpponentCanvas.class);
        for (int n = 0; n < opponentType; n++) {
            key('8');
        }
        key('5');
        Game game = waitFor(Game.class);
        game.opponent.stop();
        // lets the opponent's last action end and the fighter's attack cooldown pass
        Thread.sleep(1200);
        return game;
    }

    static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static void key(int keyCode) {
        access().keyPressed(keyCode);
        access().keyReleased(keyCode);
    }

    /** The command with this label on the screen shown, or null. */
    static Command findCommand(String label) {
        Vector commands = access().getCurrentUI().getCommandsUI();
        for (int n = 0; n < commands.size(); n++) {
            Command c = ((CommandUI) commands.elementAt(n)).getCommand();
            if (c.getLabel().equals(label)) {
                return c;
            }
        }
        return null;
    }

    static void command(String label) {
        Command c = findCommand(label);
        if (c == null) {
            fail("no " + label + " on " + Starter.display.getCurrent());
        }
        access().commandAction(c, Starter.display.getCurrent());
    }

    static <T> T waitFor(Class<T> type) throws InterruptedException {
        until(() -> type.isInstance(Starter.display.getCurrent()), type.getSimpleName() + " shown");
        return type.cast(Starter.display.getCurrent());
    }

    static void until(BooleanSupplier condition, String what) throws InterruptedException {
        for (int n = 0; n < 100; n++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("not " + what + " in 5 s; shown: " + Starter.display.getCurrent());
    }
}
