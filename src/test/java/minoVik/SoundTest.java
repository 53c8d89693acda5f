/*
 * Turns sound off through the SOUND list and checks that the choice is written as false to the
 * sound record, then read back by Starter after a restart that keeps the store.
 */
package minoVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import minoVik.common.SoundSelect;
import minoVik.common.Utils;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class SoundTest implements Constants {

    @Test
    public void soundOffIsKeptAcrossARestart() throws Exception {
        Phone.start(true);
        assertTrue(Game.soundOn);
        Phone.command("SOUND");
        SoundSelect select = Phone.waitFor(SoundSelect.class);
        assertEquals(0, select.getSelectedIndex());
        select.setSelectedIndex(1, true);
        // Sends List.SELECT_COMMAND, as picking an item in an implicit list does.
        Phone.access().commandAction(List.SELECT_COMMAND, select);
        Phone.waitFor(MenuCanvas.class);
        assertFalse(Game.soundOn);
        assertFalse(Utils.readRecord(SOUND_RECORD_ID).readBoolean());

        Game.soundOn = true; // as a new VM starts
        Phone.start(false);
        assertFalse(Game.soundOn);
        Phone.command("SOUND");
        assertEquals(1, Phone.waitFor(SoundSelect.class).getSelectedIndex());
    }
}
