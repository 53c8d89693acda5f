/*
 * Runs one fight on a full-screen canvas: it lays out a level from the chosen background, paints
 * the header, the scrolling background, the footer and both men, and decides hits reported by the
 * men. A Timer ends the level once the remaining time runs out, and every BCG_UPDATE_TIME ms it
 * counts the clock down and repaints. interruptGame cancels that timer and stops the opponent, and
 * resumeGame restarts both. Much of the state sits in static fields shared with SplashScreen and
 * MenuCanvas, while SFStatus carries level, lives, score and time. Between levels two flags hold
 * play until a key is pressed; otherwise keys go to the fighter.
 */
package minoVik;

import minoVik.common.NameForm;
import minoVik.common.SFStatus;
import minoVik.common.Utils;
import minoVik.man.Fighter;
import minoVik.man.MovableMan;
import minoVik.man.Opponent;

import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class Game extends FullCanvas implements Constants {

    Starter starter;

    public static final String WINNER = "You are Winner";
    public static final String GAME_OVER = "Game Over";
    //sound
    public static boolean soundOn = true;
    
    public static int screen_WIDTH;
    public static int screen_HEIGHT; //Screen width and height

    public static SFStatus sfStatus;    
    
    public Fighter fighter;
    public Opponent opponent;
    
    private Font nameFont, pauseFont;

    public static int bottomline, start_position;
  
    private Timer timer;

    private Image currentBkg;
    
    public static Image toppanel, cloud, ri, vi;
    public static int currentBkg_X;
    public static int bkg_H;
    public static int bkg_width;
    public boolean gameOver = true;
    
    public boolean waitingForEndOfLevel = false;
    public boolean waitingForBeginOfNewLevel = false;
    
    int counting = 0;
    
    boolean pressed = false;

    public Game(Starter starter) {
        this.starter = starter;        
        
        // screen_HEIGHT must already be set, which SplashScreen's constructor does; if it is still
        // 0, the ground line is 0 too.
        bottomline = screen_HEIGHT * BOTTOM_LINE / 100;
        
        pauseFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        nameFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);        
        
        fighter = new Fighter(this);
        opponent = new Opponent(this);
    }

    public void startGame(SFStatus sfStatus) {
        this.sfStatus = sfStatus;
        startLevel(sfStatus.level);
    }
    
    /**
     * setBackground must run first because it sets bkg_width and start_position, which are used
     * below. With a 400-pixel background, a 176-pixel screen and start_position 40, the fighter
     * starts at 200-88+40 = 152 and the opponent at 200+88-40 = 248, symmetric about the centre.
     */
    protected void startLevel(int level){
        
        setBackground();
        sfStatus.level = level;
        
        sfStatus.fighter_x = bkg_width / 2 - screen_WIDTH / 2 + start_position;
        sfStatus.opponent_x = bkg_width / 2 + screen_WIDTH / 2 - start_position;
        
        fighter.x = sfStatus.fighter_x;
        opponent.x = sfStatus.opponent_x;
        
        fighter.y = opponent.y = bottomline;
        fighter.state = S_STEP1;
        
        gameOver = false;
        
        // Shows the canvas and starts the clock and the opponent, unless waitingForBeginOfNewLevel
        // is set, in which case they wait for a key.
        Starter.setDisplayable(this);   
        resumeGame();
    }

    /**
     * Cancelling any previous timer makes repeated calls replace the schedule rather than add to
     * it, so resuming through both showNotify and the menu does not double the countdown. The
     * one-shot task ends the game after time ms, while the periodic task takes BCG_UPDATE_TIME off
     * timeLeft and repaints.
     */
    public synchronized void startClock(int time) {
        if (timer != null) timer.cancel();
        timer = new Timer();
        System.gc();
        //fires once the level time is used up
        TimerTask delayedTask = new TimerTask() {
            public void run() {
                gameOver();
            }
        };
        //clock tick
        TimerTask periodicTask = new TimerTask() {
            public void run() {
                sfStatus.timeLeft -= BCG_UPDATE_TIME;
                repaint();
            }
        };
        timer.schedule(delayedTask, time);
        timer.schedule(periodicTask, 0, BCG_UPDATE_TIME);
    }

    public void paint(Graphics g) {
        // The scroll offset is worked out afresh on every paint from the men's current positions.
        calcScreenPosition();

        g.setClip(0, 0, screen_WIDTH, screen_HEIGHT);

        int top;

        // Height in pixels of the header band; everything below is stacked downward from it.
        top = 27;        
        paintHeader(g, top);

        if (sfStatus.bkgNumber == 1) {
            g.setColor(55, 24, 5);
            g.drawLine(0, top, screen_WIDTH, top);
            top++;
        }

        //sky behind the background image
        if (sfStatus.bkgNumber == 2) {
            g.setColor(153, 204, 255);
            g.fillRect(0, top, screen_WIDTH, top + 60);
        }

        //draw background
        g.drawImage(currentBkg, -currentBkg_X, top, Graphics.TOP | Graphics.LEFT);
        top += bkg_H;

        g.setColor(0x00FFFFFF);
        g.drawString(new Integer(sfStatus.score).toString(), screen_WIDTH / 2, 36 , Graphics.BOTTOM | Graphics.HCENTER);
        
        paintFooter(g, top);

        paintFighters(g);
        
        // Both pause boxes are 140 by 45 pixels, centred horizontally and placed around half of
        // top, which by now marks the bottom of the background.
        if (waitingForEndOfLevel){
            g.setFont(pauseFont);
            g.setStrokeStyle(Graphics.DOTTED);
            g.setColor(166, 107, 70);
            g.fillRect(screen_WIDTH/2-70, top/2-30, 140, 45);
            g.setColor(0x00FFFFFF);
            g.drawString("You won round "+sfStatus.level, screen_WIDTH/2, top/2-10, Graphics.BOTTOM | Graphics.HCENTER);
            g.drawString("Press any key", screen_WIDTH/2, top/2+10, Graphics.BOTTOM | Graphics.HCENTER);
        } 
        
        if (waitingForBeginOfNewLevel){
            g.setFont(pauseFont);
            g.setStrokeStyle(Graphics.DOTTED);
            g.setColor(166, 107, 70);
            g.fillRect(screen_WIDTH/2-70, top/2-30, 140, 45);
            g.setColor(0x00FFFFFF);
            g.drawString("Level "+sfStatus.level, screen_WIDTH/2, top/2-10, Graphics.BOTTOM | Graphics.HCENTER);
            g.drawString("Press any key", screen_WIDTH/2, top/2+10, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    protected void paintHeader(Graphics g, int top) {
        g.setColor(166, 107, 70);
        g.fillRect(0, 0, screen_WIDTH, top);

        g.drawImage(toppanel, screen_WIDTH/2, 1, Graphics.TOP | Graphics.HCENTER);

        int name_dx = 39;
        int name_dy = 10;
        g.setFont(nameFont);
        g.setColor(0x00FFFFFF);
        g.drawString("You", -name_dx + screen_WIDTH / 2, name_dy, Graphics.BASELINE | Graphics.HCENTER);
        g.drawString(Constants.opponents[sfStatus.opponentType], name_dx + screen_WIDTH / 2, name_dy, Graphics.BASELINE | Graphics.HCENTER);

        // A timeLeft of 75000 ms gives min 1 and seconds 15, shown as 1.15; 65000 ms gives seconds
        // 5, padded to 1.05.
        int min = sfStatus.timeLeft / 60000;
        int seconds = (sfStatus.timeLeft - min * 60000) / 1000;
        String sec = new Integer(seconds).toString();
        if (seconds < 10) {
            sec = "0" + sec;
        }
        g.setColor(0x00000000);
        g.drawString(min + "." + sec, screen_WIDTH / 2, name_dy +3, Graphics.BASELINE | Graphics.HCENTER);

        //fighters life
        int oneLifeWidth = 4;
        int life_y = 16;
        int life_dx = 10;
        // One icon per remaining life, laid out leftwards from the centre: life n sits n*4+10
        // pixels left of centre.
        for (int n = sfStatus.fighter_life; n > 0; n--) {
            g.drawImage(ri, screen_WIDTH / 2 - n * oneLifeWidth - life_dx, life_y, Graphics.TOP | Graphics.HCENTER);
        }

        //opponent life, scaled to the level maximum
        life_dx = 12+2;
        for (int n = 0; n < sfStatus.opponent_life; n++) {
            // n * 10 / max maps each life index onto ten slots, so the bar keeps the same length
            // whatever the level maximum; with a maximum of 20, indexes 4 and 5 both land on slot
            // 2.
            int visibleLifeWidth = n * 10 / SFStatus.getMax_opponent_life(sfStatus.level);
            g.drawImage(vi, screen_WIDTH / 2 + visibleLifeWidth * oneLifeWidth + life_dx, life_y, Graphics.TOP | Graphics.HCENTER);
        }
        
    }
    
    /**
     * The footer colour follows bkgNumber, with a grey default for any number other than 1 to 3.
     */
    protected void paintFooter(Graphics g, int top){
        if (sfStatus.bkgNumber == 1) {
            g.setColor(64, 64, 64);
        } else if (sfStatus.bkgNumber == 2) {            
            g.setColor(164, 165, 177);
        } else if (sfStatus.bkgNumber == 3) {
            g.setColor(118, 141, 145);
        } else {
            g.setColor(116, 122, 128);
        }
        g.fillRect(0, top, screen_WIDTH, screen_HEIGHT - top);
    }
    
    protected void paintFighters(Graphics g){
        // front is 1 for the fighter exactly when it stands right of the opponent, and the
        // opponent always gets the opposite flag.
        int front = distance() > 0 ? 1 : 0;
        fighter.draw(g, front);
        opponent.draw(g, 1 - front);
    }
    
    /**
     * Centres the view on the midpoint of the two men, clamped to the background. With bkg_width
     * 400 and a 176-pixel screen, a midpoint of 300 gives 300-88 = 212, while a midpoint of 350
     * leaves only 50 pixels to the right edge, so the offset is clamped to 224.
     */
    protected void calcScreenPosition(){
        if ((opponent.x + fighter.x) / 2 < screen_WIDTH / 2) {
            currentBkg_X = 0;
        } else if (bkg_width - (opponent.x + fighter.x) / 2 < screen_WIDTH / 2) {
            currentBkg_X = bkg_width - screen_WIDTH;
        } else {
            currentBkg_X = (opponent.x + fighter.x) / 2 - screen_WIDTH / 2;
        }
    }
    
    /**
     * Positive when the fighter is to the right of the opponent.
     */
    public int distance() {
        return fighter.x - opponent.x;
    }

    //Result calculation
    public boolean checkResult(MovableMan m){
        // Once a level or the game has ended, further blows are ignored.
        if (gameOver) return false;
        boolean res = calcResult(m);
        if (res) {
            // 1 marks a hit by the fighter and -1 a hit by the opponent; each hit gets its own
            // Timer that resets the mark to 0 after FIRE_DELAY and then ends its thread.
            MovableMan.fire = (m == fighter)? 1 : -1;
            this.repaint();
            final Timer timer = new Timer();
            //clear the hit mark after FIRE_DELAY
            TimerTask task = new TimerTask(){                
                public void run() {
                    MovableMan.fire = 0;                     
                    timer.cancel();
                }
            };
            timer.schedule(task, FIRE_DELAY);                                                
        }
        return res;
    }

    public boolean calcResult(MovableMan m) {
        // Three pairings block a hit whoever attacks: a fighter kick against a jumping opponent,
        // and a standing strike against a crouching target in either direction.
        int s0 = fighter.state;
        int s1 = opponent.state;
        if ((s0 == S_KICK && s1 == S_JUMP)
                || (s0 == S_STRIKE && s1 == S_CROUCH)
                || (s1 == S_STRIKE && s0 == S_CROUCH)) {
            return false;
        }

        // Fighter strikes need a gap below 40 and kicks a gap below 25; at positions 152 and 180
        // the gap of 28 lets a strike land but not a kick. Any other fighter state counts as a
        // hit.
        if (m == fighter) {
            //strike
            if ((s0 == S_STRIKE || s0 == S_CROUCH_HAND_STRIKE) && !isStrikeDistance()) {
                return false;
            }
            //kick
            if ((s0 == S_KICK || s0 == S_JUMP_KICK) && !isKickDistance()) {
                return false;
            }
            fighterSuccess();
            return true;
        } else {
            //strike
            if ((s0 == S_STRIKE && s0 == S_CROUCH_HAND_STRIKE)) {
                return false;
            }
            //kick
            if ((s0 == S_KICK && s0 == S_JUMP_KICK)) {
                return false;
            }
            opponentSuccess();
            return true;
        }
    }

    /**
     * Knocks the opponent back, adds 100 points and takes one life. When that was the last life
     * the fight is frozen; below LEVEL_AMOUNT the end-of-round box waits for a key, while the
     * final level goes straight to the high-score check.
     */
    private void fighterSuccess() {
        opponent.jumpoff(1);
        sfStatus.score += SCORE_PER_STRIKE;
        sfStatus.opponent_life--;
        if (soundOn) AlertType.ERROR.playSound(Starter.display);
        if (sfStatus.opponent_life == 0) {
            gameOver = true;
            interruptGame();
            if (soundOn) AlertType.CONFIRMATION.playSound(Starter.display);
            if (sfStatus.level < LEVEL_AMOUNT) {
                waitingForEndOfLevel = true;
                this.repaint();
            } else {
                gameOver();
            }
        } else {
            this.repaint();
        }
    }

    /**
     * Knocks the fighter the other way, subtracts 10 points, so the score can fall below zero, and
     * takes a fighter life; losing the last one ends the game.
     */
    private void opponentSuccess() {
        fighter.jumpoff(-1);
        sfStatus.score -= SCORE_PER_OPP_STRIKE;
        sfStatus.fighter_life--;
        if (soundOn) AlertType.ERROR.playSound(Starter.display);
        if (sfStatus.fighter_life == 0) {
            if (soundOn) AlertType.WARNING.playSound(Starter.display);
            gameOver();
        } else {
            this.repaint();
        }
    }

    final void gameOver() {
        gameOver = true;
        interruptGame();
        // Places 0 to HIGH_SCORES_MAX-1 open the name entry form; any other result returns to the
        // menu with this game attached, so the menu shows the final score.
        int place = Starter.scores.evaluateScore();
        if (place >= 0 && place < HIGH_SCORES_MAX) {
            Starter.setDisplayable(new NameForm());
        } else {
            Starter.showMenu(this);
        }
    }

    /**
     * Loads the background image of the current level, falling back to the
     * first one, and the images of the current opponent.
     */
    private void setBackground() {
        while (true) {
            try {
                currentBkg = null;
                // Clearing first drops the reference to the old image before the new one is
                // decoded; if loading throws, bkgNumber drops to 1 and the loop tries again.
                currentBkg = Image.createImage("/bg" + (sfStatus.bkgNumber) + ".png");
            } catch (Exception e) {
                sfStatus.bkgNumber = 1;
                continue;
            }
            System.gc();
            bkg_H = currentBkg.getHeight();
            bkg_width = currentBkg.getWidth();
            
            start_position = START_POSITION * bkg_width / 100;
            
            int type = sfStatus.opponentType;
            // Opponent images use set type+1, since set 0 is loaded for the fighter by
            // SplashScreen.
            Utils.loadManImages(Opponent.opponentImages, type+1);
           
            break;
        }
        System.gc();
    }

    /**
     * Only the first repeat of a held key reaches keyPressed; pressed stays true until keyReleased
     * clears it.
     */
    public void keyRepeated(int keyCode){
        if (!pressed) {
            keyPressed(keyCode);
            pressed = true;
        }
    }
    
    public void gamePaused() {
        interruptGame();
        Starter.showMenu(this);
    }

    public void resumeGame() {
        this.repaint();
        fighter.keyStack.removeAllElements();        
        System.gc();
        // The clock and the opponent stay stopped after the game ends and while the start-of-level
        // box is shown.
        if (!gameOver && !waitingForBeginOfNewLevel) {
            startClock(sfStatus.timeLeft);            
            if (opponent != null) opponent.start();
        }         
    }

    /**
     * Synchronized with startClock, so cancelling cannot interleave with the timer being replaced.
     */
    public synchronized void interruptGame() {
        this.repaint();
        //interrupt fighter
        fighter.keyStack.removeAllElements();        
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (opponent != null) opponent.stop();
        System.gc();
    }

    public boolean isStrikeDistance() {
        if (Math.abs(distance()) < STRIKE_DISTANCE) {
            return true;
        }
        return false;
    }

    public boolean isKickDistance() {
        if (Math.abs(distance()) < KICK_DISTANCE) {
            return true;
        }
        return false;
    }

    protected void keyPressed(int keyCode) {
        System.out.println(keyCode);
        // Keys are handled only while this canvas is the one on screen.
        if (Starter.display.getCurrent() == this) {
            if (waitingForEndOfLevel){
                waitingForEndOfLevel = false;
                // waitingForBeginOfNewLevel is set before startLevel so that its resumeGame call
                // does not start the clock; the next key clears it and resumes. bkgNumber moves to
                // the next background, and setBackground falls back to 1 when no such image
                // exists.
                waitingForBeginOfNewLevel = true;
                sfStatus.resetLevel();
                sfStatus.bkgNumber++;
                startLevel(sfStatus.level+1);                
            } else {
                if (waitingForBeginOfNewLevel){
                    waitingForBeginOfNewLevel = false;
                    resumeGame();
                } else {
                    fighter.putEvent(keyCode);
                }
            }       
        }
    }

    public MIDlet getStarter(){
        return starter;
    }
    
    public void resume() {
        resumeGame();
    }

    public void stop() {
        interruptGame();
    }

    public void closePressed() {
    }

    public void keyReleased(int keyCode) {
        pressed = false;
    }

    protected void showNotify() {
        resumeGame();
    }

    protected void hideNotify() {
        // While the name entry form is showing after game over, pausing would replace it with the
        // menu, so the pause is skipped.
        if (!(Starter.display.getCurrent() instanceof NameForm)) {
            gamePaused();
        }
    }

}
