/*
 * Draws the opponent names centred, one every 20 pixels from mid-height, and marks the selected
 * one. Keys move the selection within the list's bounds, and FIRE builds a new Game started with a
 * fresh SFStatus for the chosen index.
 */
package minoVik.common;

import minoVik.Constants;
import minoVik.Game;
import minoVik.Starter;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * NEW GAME screen: UP/DOWN (or 2/8) choose the opponent, FIRE (or 5) starts the game against it.
 */
public class OpponentCanvas extends Canvas implements Constants {

    Starter starter;
    /**
     * Index into opponents, kept between 0 and opponents.length - 1 by keyPressed.
     */
    int selected = 0;

    public OpponentCanvas(Starter starter) {
        this.starter = starter;
    }

    protected void paint(Graphics g) {
        int W = getWidth();
        int H = getHeight();
        g.setColor(64, 64, 64);
        g.fillRect(0, 0, W, H);
        g.setColor(0x00FFFFFF);
        g.drawString("Choose opponent", W / 2, 20, Graphics.TOP | Graphics.HCENTER);
        for (int n = 0; n < opponents.length; n++) {
            String name = (n == selected) ? "> " + opponents[n] + " <" : opponents[n];
            g.drawString(name, W / 2, H / 2 + n * 20, Graphics.BASELINE | Graphics.HCENTER);
        }
    }

    protected void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        if (keyCode == KEY_NUM2 || action == UP) {
            // The selection is clamped at both ends rather than wrapping, so UP on the first name
            // stays there.
            selected = Math.max(selected - 1, 0);
        } else if (keyCode == KEY_NUM8 || action == DOWN) {
            selected = Math.min(selected + 1, opponents.length - 1);
        } else if (keyCode == KEY_NUM5 || action == FIRE) {
            new Game(starter).startGame(new SFStatus(selected));
        }
        // Repaints after any key, even one that changes nothing.
        repaint();
    }
}
