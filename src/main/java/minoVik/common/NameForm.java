/*
 * Shown when a finished game's score earns a place. OK inserts the typed name with
 * Game.sfStatus.score at the place evaluateScore gives, trims the list, writes it to the scores
 * record and then shows the list.
 */
package minoVik.common;

import minoVik.Constants;
import minoVik.Game;
import minoVik.MenuCanvas;
import minoVik.Starter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Asks the name for a score that takes a place in the high scores, then keeps and shows the list.
 */
public class NameForm extends Form implements CommandListener, Constants {

    /**
     * Names are limited to 12 characters of any kind.
     */
    TextField nameField = new TextField("Name", "", 12, TextField.ANY);
    Command okCommand = new Command("OK", Command.OK, 1);

    public NameForm() {
        super("HIGH SCORE");
        append(nameField);
        addCommand(okCommand);
        setCommandListener(this);
    }

    public void commandAction(Command cmd, Displayable disp) {
        HighScores scores = Starter.scores;
        // evaluateScore reads the same Game.sfStatus.score, so the entry lands after every kept
        // score equal to or above it; for example, 300 among 500, 300, 100 goes to place 2.
        scores.insertElementAt(new ScoreEntry(nameField.getString(), Game.sfStatus.score), scores.evaluateScore());
        // Inserting into a full list makes it one entry too long, and setSize drops the last one.
        if (scores.size() > HIGH_SCORES_MAX) {
            scores.setSize(HIGH_SCORES_MAX);
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            scores.write(new DataOutputStream(bytes));
            Utils.writeRecord(SCORES_RECORD_ID, bytes.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        MenuCanvas.showScores();
    }
}
