/*
 * Reads the stored game record once, when the form is built, into an SFStatus and shows that
 * game's opponent, level and score. LOAD then starts a new Game from that status, and any other
 * command shows the menu again as it was.
 */
package minoVik.common;

import minoVik.AlertForm;
import minoVik.Constants;
import minoVik.Game;
import minoVik.MenuCanvas;
import minoVik.Starter;

import java.io.DataInputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * Shows the stored game; LOAD goes on with it, BACK returns to the menu as it was.
 */
public class LoadGame extends AlertForm implements Constants {

    Command loadCommand = new Command("LOAD", Command.OK, 1);
    MenuCanvas menu;
    Starter starter;
    SFStatus stored = null;

    public LoadGame(MenuCanvas menu, Starter starter) {
        super("LOAD GAME");
        this.menu = menu;
        this.starter = starter;
        try {
            DataInputStream in = Utils.readRecord(STATUSES_RECORD_ID);
            // A null stream means nothing was ever written to the record, so stored stays null and
            // no LOAD command is added.
            if (in != null) stored = new SFStatus(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (stored == null) {
            append("No stored game");
        } else {
            append("Opponent: " + opponents[stored.opponentType] + "\nLevel: " + stored.level
                    + "\nScore: " + stored.score);
            addCommand(loadCommand);
        }
    }

    public void commandAction(Command cmd, Displayable disp) {
        if (cmd == loadCommand) {
            // A fresh Game takes the read status, not the paused game the menu may still hold.
            new Game(starter).startGame(stored);
        } else {
            Starter.setDisplayable(menu);
        }
    }
}
