/*
 * Main menu drawn on a canvas: it shows the splash image when no game is attached, and otherwise a
 * paused or game-over screen with the final score. Its commands lead to new game, load, store,
 * resume, high scores, help, about, sound settings and exit, each by switching the display through
 * Starter. setGame attaches the current Game and keeps Resume and Store only while that game is
 * still running.
 */
package minoVik;

import minoVik.common.LoadGame;
import minoVik.common.OpponentCanvas;
import minoVik.common.ScoreEntry;
import minoVik.common.SoundSelect;
import minoVik.common.StoreGameForm;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

public final class MenuCanvas extends Canvas
        implements CommandListener {
    
    Starter starter;    
    /**
     * Null until setGame attaches a game; paint and the Resume and Store commands read it.
     */
    Game game = null;
    public Command newGameCommand;
    public Command quitCommand;
    public Command helpCommand;
    public Command highScoresCommand;
    public Command storeCommand;
    public Command loadCommand;
    public Command continueCommand;
    public Command aboutCommand;    
    public Command soundCommand;

    /**
     * Text appended unchanged to the HELP form by showHelp.
     */
    public static String help = 
            "Use 4 to move left\n"
            +"Use 6 to move right\n"
            +"Use 2 to jump up\n"
            +"Use 3 to jump to the right\n"
            +"Use 1 to jump to the left\n"
            +"Use 8 to crouch\n"
            +"Use 5 to strike\n"
            +"Use 9 to kick\n"
            +"Use 2+9 to jump+kick\n"
            +"Use 8+5 to crouch+strike";
    
    public MenuCanvas(Starter starter) {
        this.starter = starter;
        
        // In MIDP a lower priority number asks for a more prominent place among commands of the
        // same type. EXIT is the only command of type STOP, which is how commandAction recognises
        // it.
        quitCommand = new Command("EXIT", Command.STOP, 6);
        continueCommand = new Command("Resume", Command.OK, 1);
        newGameCommand = new Command("NEW GAME", Command.SCREEN, 1);
        loadCommand = new Command("LOAD GAME", Command.SCREEN, 2);
        storeCommand = new Command("STORE GAME", Command.OK, 2);
        highScoresCommand = new Command("HIGH SCORES", Command.SCREEN, 4);
        helpCommand = new Command("HELP", Command.SCREEN, 6);        
        aboutCommand = new Command("ABOUT", Command.SCREEN, 5);
        soundCommand = new Command("SOUND", Command.SCREEN, 3);

        // Registers every command; setGame later removes Resume and Store when no running game is
        // attached.
        addMainCommands();
        
        this.setCommandListener(this);        
    }
    
    private void addMainCommands(){
        this.addCommand(quitCommand);
        this.addCommand(continueCommand);
        this.addCommand(newGameCommand);
        this.addCommand(loadCommand);
        this.addCommand(storeCommand);
        this.addCommand(highScoresCommand);
        this.addCommand(helpCommand);        
        this.addCommand(aboutCommand);
        this.addCommand(soundCommand);
    }

    private void removeMainCommands(){
        this.removeCommand(continueCommand);
        this.removeCommand(storeCommand);
        this.removeCommand(newGameCommand);
        this.removeCommand(loadCommand);
        this.removeCommand(highScoresCommand);
        this.removeCommand(helpCommand);        
        this.removeCommand(aboutCommand);
        this.removeCommand(soundCommand);
        this.removeCommand(quitCommand);
    }
    
    /**
     * In MIDP, adding a command that is already on the screen has no effect, so calling setGame
     * repeatedly is harmless.
     */
    public void setGame(Game game){
        this.game = game;
        if (game != null && !game.gameOver){
            this.addCommand(continueCommand);
            this.addCommand(storeCommand);
        } else {
            this.removeCommand(continueCommand);
            this.removeCommand(storeCommand);
        }
    }

    protected void paint(Graphics g){
        int W = this.getWidth();
        int H = this.getHeight();
                
        if (game != null){
            g.setColor(64, 64, 64);
            g.fillRect(0, 0, W, H);
            g.setColor(0x00FFFFFF);
            // After the game ends, the score comes from the static Game.sfStatus.
            if (game.gameOver){
                g.drawString(Game.GAME_OVER, W / 2, H / 2 - 20, Graphics.HCENTER | Graphics.BASELINE);
                g.drawString("Score: " + Game.sfStatus.score, W / 2, H / 2 +20, Graphics.HCENTER | Graphics.BASELINE);
            } else {
                g.drawString("Game Paused", W / 2, H / 2, Graphics.HCENTER | Graphics.BASELINE);
            }
        } else {
            // Without a game, the menu reuses the image that SplashScreen loaded into its static
            // field.
            g.drawImage(SplashScreen.flash, W/2, H/2, Graphics.VCENTER|Graphics.HCENTER);
        }
    }
    
    public void commandAction(Command c, Displayable d){
        // Exit is matched by command type and all other commands by identity, in a chain of else
        // branches where at most one action runs.
        if (c.getCommandType() == Command.STOP) {
            starter.exitMidlet();
        } else {
            if (c == continueCommand) {
                // The display switch comes before resumeGame; startClock replaces any timer
                // already started through showNotify.
                Starter.setDisplayable(game);
                game.resumeGame();
            } else {
                if (c == newGameCommand) {
                    Starter.setDisplayable(new OpponentCanvas(starter));
                } else {
                    if (c == helpCommand) {
                        showHelp();
                    } else {
                        if (c == highScoresCommand) {
                            showScores();
                        } else {
                            if (c == loadCommand) {
                                Starter.setDisplayable(new LoadGame(this, starter));
                            } else {
                                if (c == aboutCommand){
                                    showAbout();
                                } else {
                                    if (c == soundCommand){
                                        Starter.setDisplayable(new SoundSelect(this));
                                    } else {
                                        if (c == storeCommand){
                                            Starter.setDisplayable(new StoreGameForm(game, starter));
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }

        } 
    }
    
    public void showHelp(){
        // AlertForm's BACK command returns to the menu.
        Form alert = new AlertForm("HELP");
        alert.append(help);
        Starter.setDisplayable(alert);
    }
    
    public void showAbout(){
        Form alert = new AlertForm("ABOUT");
        alert.append("Version: 1.0\nCopyright: Example Games");
        Starter.setDisplayable(alert);
    }
    
    /**
     * Static, so it can be opened without a menu instance. Entries are read in Vector order as
     * ScoreEntry objects and numbered from 1; a null list leaves the form empty.
     */
    public static void showScores(){
        Form alert = new AlertForm("HIGH SCORES");
        Vector scores = Starter.scores;
        if (scores != null) {
            String s = "Max Scores:\n";
            for (int n = 0; n < scores.size(); n++) {
                ScoreEntry entry = (ScoreEntry) scores.elementAt(n);
                alert.append(""+(n+1) + "." + entry.name + "  " + entry.score + "\n");
            }
        }
        Starter.setDisplayable(alert);
    }
    
    
}
