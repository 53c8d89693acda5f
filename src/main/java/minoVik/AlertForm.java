/*
 * A form with one BACK command whose handler returns to the main menu through
 * Starter.showMenu(null), whatever command fires.
 */
package minoVik;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class AlertForm extends Form implements CommandListener {

    Command backCommand = new Command("BACK", Command.BACK, 1);

    public AlertForm(String title) {
        super(title);
        this.addCommand(backCommand);
        this.setCommandListener(this);
    }

    public void commandAction(Command cmd, Displayable disp) {
        Starter.showMenu(null);
    }
}
