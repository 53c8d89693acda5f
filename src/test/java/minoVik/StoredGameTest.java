/*
 * Stores a paused game, checks that it can still be resumed, then restarts with the store kept and
 * loads it back field by field. Also checks that LOAD GAME with an empty store offers no LOAD.
 */
package minoVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import minoVik.common.LoadGame;
import minoVik.common.SFStatus;
import minoVik.common.StoreGameForm;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class StoredGameTest implements Constants {

    @Test
    public void storedGameGoesOnAfterARestart() throws Exception {
        Phone.start(true);
        Game game = Phone.play(1);
        SFStatus s = Game.sfStatus;
        // These values differ from a new game's, so each one read back must come from the record.
        s.level = 3;
        s.bkgNumber = 3;
        s.score = 700;
        s.fighter_life = 4;
        s.opponent_life = 5;
        Phone.key('0');
        Phone.waitFor(MenuCanvas.class);
        Phone.command("STORE GAME");
        assertEquals("Game stored", text(Phone.waitFor(StoreGameForm.class)));
        // The game is paused, so this is the stored clock; the loaded game starts from it and may
        // have run a little by the time it is checked.
        int left = s.timeLeft;
        Phone.command("BACK");
        Phone.waitFor(MenuCanvas.class);
        Phone.command("Resume");
        assertSame(game, Phone.waitFor(Game.class));
        Phone.until(() -> s.timeLeft < left, "the same game going on");

        Phone.start(false);
        Phone.command("LOAD GAME");
        Phone.waitFor(LoadGame.class);
        Phone.command("LOAD");
        // LOAD builds a new Game, not the one left running before the restart.
        assertNotSame(game, Phone.waitFor(Game.class));
        SFStatus t = Game.sfStatus;
        assertEquals(1, t.opponentType);
        assertEquals(3, t.level);
        assertEquals(3, t.bkgNumber);
        assertEquals(700, t.score);
        assertEquals(4, t.fighter_life);
        assertEquals(5, t.opponent_life);
        assertTrue(t.timeLeft <= left && t.timeLeft > left - 2000);
    }

    @Test
    public void loadGameWithNothingStoredOffersBackAlone() throws Exception {
        Phone.start(true);
        Phone.command("LOAD GAME");
        assertEquals("No stored game", text(Phone.waitFor(LoadGame.class)));
        assertNull(Phone.findCommand("LOAD"));
        Phone.command("BACK");
        Phone.waitFor(MenuCanvas.class);
    }

    /**
     * The form's first item is the text its constructor appended.
     */
    private static String text(Form form) {
        return ((StringItem) form.get(0)).getText();
    }
}
