/*
 * An implicit list whose selection starts at the current Game.soundOn. Picking an item sets the
 * flag, writes it as one byte to the sound record and shows the menu again.
 */
package minoVik.common;

import minoVik.Constants;
import minoVik.Game;
import minoVik.MenuCanvas;
import minoVik.Starter;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStoreException;

/**
 * Picking On or Off sets Game.soundOn, keeps it and returns to the menu as it was.
 */
public class SoundSelect extends List implements CommandListener, Constants {

    MenuCanvas menu;

    public SoundSelect(MenuCanvas menu) {
        super("SOUND", List.IMPLICIT, new String[] {"On", "Off"}, null);
        this.menu = menu;
        setSelectedIndex(Game.soundOn ? 0 : 1, true);
        setCommandListener(this);
    }

    public void commandAction(Command cmd, Displayable disp) {
        Game.soundOn = getSelectedIndex() == 0;
        try {
            // Starter reads this byte back with readBoolean, where 1 means on; a record with
            // nothing kept also counts as on.
            Utils.writeRecord(SOUND_RECORD_ID, new byte[] {(byte) (Game.soundOn ? 1 : 0)});
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        Starter.setDisplayable(menu);
    }
}
