/*
 * Title screen shown at start-up: its constructor records the screen size in Game's static fields
 * and loads the title image and the images the game shares. start arranges an automatic exit after
 * three seconds, and any key leaves sooner; either way, dismiss cancels the timer and opens the
 * menu.
 */
package minoVik;

import minoVik.common.Utils;
import minoVik.man.Fighter;
import minoVik.man.Opponent;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends FullCanvas implements Constants {
    
    public static Image flash = null;
    Timer timer;

    public SplashScreen() {
        timer = new Timer();
        Game.screen_WIDTH = this.getWidth();
        Game.screen_HEIGHT = this.getHeight();
        
        try {
            // A custom title image takes precedence; if it is missing the default is used, and if
            // both fail, flash stays null and paint draws nothing.
            flash = Image.createImage("/custom_flash.png");
        } catch (IOException e) {
            try {
                //fall back to the default title image
                flash = Image.createImage("/title.png");
            } catch (IOException e1) {
                System.out.println("flash problem");
                e1.printStackTrace();
            }
        }
        
        loadImages();
    }

    public void start() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        //leave the splash screen automatically
        TimerTask delayedTask = new TimerTask() {
            public void run() {
                if (titleOneTimeDismiss) {
                    titleOneTimeDismiss = false;
                    dismiss();
                }
            }
        };
        timer.schedule(delayedTask, 3000);
    }

    public void paint(Graphics g) {
        int W = Game.screen_WIDTH;
        int H = Game.screen_HEIGHT;
        int center = W / 2;
        if (flash != null) {
            // The image is centred at 5/9 of the height: with H = 208, that is 208 - 832/9 = 208 -
            // 92 = 116.
            g.drawImage(flash, center, H - 4 * H / 9, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
    
    public void loadImages() {        
        Game.toppanel = Utils.loadImage("/top_panel.png");
        Game.cloud = Utils.loadImage("/cloud.png");
        Game.ri = Utils.loadImage("/ri.png");
        Game.vi = Utils.loadImage("/vi.png");

        Opponent.fw = Utils.loadImage("/fw.png");
        Fighter.ow = Utils.loadImage("/ow.png");                
        
        // Set 0 holds the fighter's images; Game.setBackground loads opponents from set 1 upward.
        Utils.loadManImages(Fighter.fighterImages, 0);
    }

    /**
     * Guards dismiss so that the timer task and a key press cannot both run it.
     */
    public boolean titleOneTimeDismiss = true;
    protected void keyPressed(int keyCode) {
        if (titleOneTimeDismiss) {
            titleOneTimeDismiss = false;
            dismiss();
        }
    }

    final void dismiss() {
        timer.cancel();
        timer = null;
        System.gc();
        Starter.showMenu(null);
    }

}
