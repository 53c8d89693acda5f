/*
 * Checks that a finished game's name and score go into the kept high-score list in order and
 * survive a restart. Also checks how evaluateScore ranks a score against empty, full and part-full
 * lists.
 */
package minoVik;

import static org.junit.Assert.assertEquals;

import minoVik.common.HighScores;
import minoVik.common.NameForm;
import minoVik.common.SFStatus;
import minoVik.common.ScoreEntry;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class HighScoresTest implements Constants {

    @Test
    public void nameFormPutsTheScoreInItsPlaceAndKeepsIt() throws Exception {
        Phone.start(true);
        endGame(300, "ANN");
        assertEquals("1.ANN  290\n", line(Phone.waitFor(AlertForm.class), 0));
        Phone.command("BACK");
        Phone.waitFor(MenuCanvas.class);
        endGame(500, "BOB");

        // A restart without clearing the store fills the list from the scores record, with the
        // higher score first.
        Phone.start(false);
        Phone.command("HIGH SCORES");
        Form list = Phone.waitFor(AlertForm.class);
        assertEquals("1.BOB  490\n", line(list, 0));
        assertEquals("2.ANN  290\n", line(list, 1));
    }

    @Test
    public void evaluateScoreRanksTheLastGame() {
        HighScores scores = new HighScores();
        Game.sfStatus = new SFStatus(0);
        Game.sfStatus.score = -50;
        // On an empty list any score, even a negative one, takes place 0.
        assertEquals(0, scores.evaluateScore());
        for (int n = HIGH_SCORES_MAX; n > 0; n--) {
            scores.addElement(new ScoreEntry("P", n * 100));
        }
        Game.sfStatus.score = 500;
        // The list runs from HIGH_SCORES_MAX × 100 down to 100; 500 ties one entry and goes below
        // it, so place 6 means six entries are at or above 500.
        assertEquals(6, scores.evaluateScore());
        Game.sfStatus.score = 100;
        // 100 ties the last entry, so a full list leaves no place; once that entry is removed, the
        // score takes the place it held.
        assertEquals(HIGH_SCORES_MAX, scores.evaluateScore());
        scores.removeElementAt(HIGH_SCORES_MAX - 1);
        assertEquals(HIGH_SCORES_MAX - 1, scores.evaluateScore());
    }

    /** Plays a game that ends, after one hit by the opponent, with this score less 10. */
    private static void endGame(int score, String name) throws Exception {
        Game game = Phone.play(0);
        Game.sfStatus.score = score;
        Game.sfStatus.fighter_life = 1;
        game.opponent.strike();
        ((TextField) Phone.waitFor(NameForm.class).get(0)).setString(name);
        Phone.command("OK");
        Phone.waitFor(AlertForm.class);
    }

    private static String line(Form form, int n) {
        return ((StringItem) form.get(n)).getText();
    }
}
