package minoVik.common;

import minoVik.AlertForm;
import minoVik.Constants;
import minoVik.Game;
import minoVik.Starter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * Stores the paused game in place of any stored before; BACK returns to the menu with that game,
 * so it can still be resumed.
 */
public class StoreGameForm extends AlertForm implements Constants {

    Game game;

    public StoreGameForm(Game game, Starter starter) {
        super("STORE GAME");
        this.game = game;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            Game.sfStatus.write(new DataOutputStream(bytes));
            Utils.writeRecord(STATUSES_RECORD_ID, bytes.toByteArray());
            append("Game stored");
        } catch (Exception e) {
            e.printStackTrace();
            append("Game not stored");
        }
    }

    public void commandAction(Command cmd, Displayable disp) {
        Starter.showMenu(game);
    }
}
