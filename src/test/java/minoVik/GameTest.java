/*
 * Drives the real MIDlet through Phone, with key presses and menu commands, and checks the screens
 * shown and the shared Game.sfStatus as play goes on. It covers the splash and menu, a new game's
 * start, fighter moves and hits, the opponent's own attack, level changes and game end, pause and
 * resume, help and about, and the reach of strikes and kicks. Each test begins by starting the
 * phone with a cleared record store, and waits by polling conditions rather than by fixed steps.
 */
package minoVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import minoVik.common.NameForm;
import minoVik.common.ScoreEntry;
import minoVik.common.SFStatus;
import minoVik.common.Utils;
import minoVik.man.Fighter;
import minoVik.man.MovableMan;
import minoVik.man.Opponent;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameTest implements Constants {

    @Test
    public void splashScreenGivesWayToTheMenu() throws Exception {
        Phone.launch(true);
        long shown = System.currentTimeMillis();
        MenuCanvas menu = Phone.waitFor(MenuCanvas.class);
        // No key is pressed, so the menu replaces the splash by itself, and only after more than
        // 2000 ms.
        assertTrue(System.currentTimeMillis() - shown > 2000);
        // With no game played, the menu holds no game, which is why Resume and STORE GAME are
        // absent below.
        assertNull(menu.game);
        assertNotNull(SplashScreen.flash);
        String[] labels = {"NEW GAME", "LOAD GAME", "HIGH SCORES", "SOUND", "HELP", "ABOUT", "EXIT"};
        for (int n = 0; n < labels.length; n++) {
            assertNotNull(labels[n], Phone.findCommand(labels[n]));
        }
        assertNull(Phone.findCommand("Resume"));
        assertNull(Phone.findCommand("STORE GAME"));
    }

    @Test
    public void newGameStartsLevelOneAgainstTheChosenOpponent() throws Exception {
        Phone.start(true);
        Game game = Phone.play(1);
        SFStatus s = Game.sfStatus;
        // Phone.play(1) presses DOWN once, so index 1 is chosen.
        assertEquals("John", opponents[s.opponentType]);
        assertEquals(1, s.level);
        assertEquals(0, s.score);
        assertEquals(FIGHTER_LIFE, s.fighter_life);
        assertEquals(OPPONENT_START_LIFE, s.opponent_life);
        // Phone.play sleeps 1200 ms after the game shows, so the clock has already run, but by
        // less than 3000.
        assertTrue(s.timeLeft < LEVEL_TIME_LIMIT && s.timeLeft > LEVEL_TIME_LIMIT - 3000);

        // both men stand on the ground line, inside the screen
        Image screen = Image.createImage(Game.screen_WIDTH, Game.screen_HEIGHT);
        game.paint(screen.getGraphics());
        // Each man's x is turned into a screen column by subtracting the background scroll, and
        // its image's top-left pixel is compared one row above bottomline.
        assertEquals(rgb(Fighter.fighterImages[0], 0, 0), rgb(screen, game.fighter.x - Game.currentBkg_X, Game.bottomline - 1));
        assertEquals(rgb(Opponent.opponentImages[0], 0, 0), rgb(screen, game.opponent.x - Game.currentBkg_X, Game.bottomline - 1));
    }

    @Test
    public void keysMoveTheFighterAndAStrikeInRangeScores() throws Exception {
        Phone.start(true);
        Game game = Phone.play(0);
        Fighter fighter = game.fighter;
        int x = fighter.x;
        Phone.key('6');
        // Keys 6, 2 and 8 step, jump and crouch; each state is awaited because the moves play out
        // over time.
        Phone.until(() -> fighter.x == x + FIGHTER_MOVE && fighter.state == S_STEP1, "stepped right");
        Phone.key('2');
        Phone.until(() -> fighter.y == Game.bottomline - JUMP_HEIGHT, "jumped");
        Phone.until(() -> fighter.y == Game.bottomline && fighter.state == S_STEP1, "landed");
        Phone.key('8');
        Phone.until(() -> fighter.state == S_CROUCH, "crouched");
        Phone.until(() -> fighter.state == S_STEP1, "stood up");

        // The gap becomes STRIKE_DISTANCE - 5, inside strike reach, so the strike on key 5 takes
        // one opponent life and adds SCORE_PER_STRIKE.
        fighter.x = game.opponent.x - STRIKE_DISTANCE + 5;
        Phone.key('5');
        Phone.until(() -> Game.sfStatus.opponent_life == OPPONENT_START_LIFE - 1, "opponent hit");
        assertEquals(SCORE_PER_STRIKE, Game.sfStatus.score);
    }

    @Test
    public void opponentComesCloseAndStrikesByItself() throws Exception {
        Phone.start(true);
        Game game = Phone.play(0);
        // every pick takes the first action of its list: a step from afar, a strike in range
        Utils.random = new Random() {
            public int nextInt(int bound) {
                return 0;
            }
        };
        try {
            // Two pixels beyond strike reach, the opponent first steps in and then strikes,
            // costing one fighter life and SCORE_PER_OPP_STRIKE points.
            game.fighter.x = game.opponent.x - STRIKE_DISTANCE - 2;
            game.opponent.start();
            Phone.until(() -> Game.sfStatus.fighter_life == FIGHTER_LIFE - 1, "fighter hit");
            assertEquals(-SCORE_PER_OPP_STRIKE, Game.sfStatus.score);
        } finally {
            // Utils.random is static and shared with later tests, so the finally block stops the
            // opponent and puts back a real Random.
            game.opponent.stop();
            Utils.random = new Random();
        }
    }

    @Test
    public void winningALevelLeadsToTheNextAndTheLastEndsTheGame() throws Exception {
        Phone.start(true);
        Game game = Phone.play(0);
        SFStatus s = Game.sfStatus;
        // One opponent life left and the fighter inside kick reach let the kick on key 9 end the
        // round; gameOver is already set while the end of the level waits.
        s.opponent_life = 1;
        s.fighter_life = 3;
        game.fighter.x = game.opponent.x - KICK_DISTANCE + 5;
        Phone.key('9');
        Phone.until(() -> game.waitingForEndOfLevel, "round won");
        assertTrue(game.gameOver);
        Phone.key('1');
        // Key 1 moves past the level's end: the level and background go to 2, and the opponent
        // life, fighter life and clock take the values resetLevel gives.
        Phone.until(() -> game.waitingForBeginOfNewLevel && s.level == 2, "level 2 announced");
        assertEquals(2, s.bkgNumber);
        assertEquals(SFStatus.getMax_opponent_life(2), s.opponent_life);
        assertEquals(FIGHTER_LIFE, s.fighter_life);
        assertEquals(LEVEL_TIME_LIMIT, s.timeLeft);
        Phone.key('1');
        Phone.until(() -> s.timeLeft < LEVEL_TIME_LIMIT && !game.gameOver, "level 2 under way");
        // The opponent is stopped so it cannot act while the final level is set up.
        game.opponent.stop();
        // the cooldown of the kick that won level 1 runs from its end
        Thread.sleep(1600);
        // At LEVEL_AMOUNT the next win is the last one, which goes to NameForm instead of waiting
        // for a new level.
        s.level = LEVEL_AMOUNT;
        s.opponent_life = 1;
        game.fighter.x = game.opponent.x - KICK_DISTANCE + 5;
        Phone.key('9');
        Phone.waitFor(NameForm.class);
        assertTrue(game.gameOver);
        assertFalse(game.waitingForEndOfLevel);
    }

    @Test
    public void lastLifeOrTheClockEndsTheGame() throws Exception {
        Phone.start(true);
        Game game = Phone.play(0);
        // With one life left, a single opponent strike ends the game; the empty list gives the
        // score place 0, so NameForm shows.
        Game.sfStatus.fighter_life = 1;
        game.opponent.strike();
        Phone.waitFor(NameForm.class);
        assertTrue(game.gameOver);

        // a score that makes no place in a full list goes straight to the menu
        Phone.start(false);
        // HIGH_SCORES_MAX scores of 1000 are all at or above a new game's score, so evaluateScore
        // returns HIGH_SCORES_MAX.
        for (int n = 0; n < HIGH_SCORES_MAX; n++) {
            Starter.scores.addElement(new ScoreEntry("A", 1000));
        }
        Game second = Phone.play(0);
        Phone.key('0');
        Phone.waitFor(MenuCanvas.class);
        // Key 0 paused the game to the menu; with only 300 left on the clock, the game runs out of
        // time soon after Resume.
        Game.sfStatus.timeLeft = 300;
        Phone.command("Resume");
        Phone.until(() -> second.gameOver && Starter.display.getCurrent() instanceof MenuCanvas, "game over");
        // The short sleep lets any further screen change settle before the menu is checked to hold
        // the finished game without Resume.
        Thread.sleep(200);
        MenuCanvas menu = Phone.waitFor(MenuCanvas.class);
        assertSame(second, menu.game);
        assertNull(Phone.findCommand("Resume"));
    }

    @Test
    public void pauseStopsTheClockAndResumeGoesOn() throws Exception {
        Phone.start(true);
        Game game = Phone.play(0);
        // Key 0 pauses: the menu shows with the same game, and STORE GAME is offered.
        Phone.key('0');
        MenuCanvas menu = Phone.waitFor(MenuCanvas.class);
        assertSame(game, menu.game);
        assertFalse(game.gameOver);
        assertNotNull(Phone.findCommand("STORE GAME"));
        Thread.sleep(200);
        // The clock is read after a pause and again 300 ms later; equal values show it stopped
        // while the menu shows.
        int left = Game.sfStatus.timeLeft;
        Thread.sleep(300);
        assertEquals(left, Game.sfStatus.timeLeft);

        Phone.command("Resume");
        assertSame(game, Phone.waitFor(Game.class));
        Phone.until(() -> Game.sfStatus.timeLeft < left, "clock going on");
        // After Resume the clock goes on from where it stopped, losing under 1000 in the wait.
        assertTrue(left - Game.sfStatus.timeLeft < 1000);
    }

    @Test
    public void helpAndAboutReturnToTheMenuAndExitEnds() throws Exception {
        Phone.start(true);
        Phone.command("HELP");
        AlertForm help = Phone.waitFor(AlertForm.class);
        assertEquals("HELP", help.getTitle());
        // The help form's first item carries the MenuCanvas.help text.
        assertEquals(MenuCanvas.help, ((StringItem) help.get(0)).getText());
        Phone.command("BACK");
        Phone.waitFor(MenuCanvas.class);
        Phone.command("ABOUT");
        assertEquals("ABOUT", Phone.waitFor(AlertForm.class).getTitle());
        Phone.command("BACK");
        Phone.waitFor(MenuCanvas.class);

        Phone.command("EXIT");
        // After EXIT the emulator's current MIDlet is no longer the Starter.
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Starter);
    }

    @Test
    public void strikeAndKickReachDiffer() throws Exception {
        Phone.start(true);
        Game game = Phone.play(0);
        // Timer threads are counted before the hits, so the end of the test can check that those
        // started here have ended.
        int timers = timerThreads();
        // For both strike and kick, a gap one less than the reach hits and the reach itself
        // misses; a jump kick misses at KICK_DISTANCE + 5.
        assertTrue(hits(game, S_STRIKE, STRIKE_DISTANCE - 1));
        assertFalse(hits(game, S_STRIKE, STRIKE_DISTANCE));
        assertTrue(hits(game, S_KICK, KICK_DISTANCE - 1));
        assertFalse(hits(game, S_KICK, KICK_DISTANCE));
        assertFalse(hits(game, S_JUMP_KICK, KICK_DISTANCE + 5));
        // a strike over a crouching man and a kick under a jumping one miss
        game.opponent.state = S_CROUCH;
        assertFalse(hits(game, S_STRIKE, STRIKE_DISTANCE - 1));
        game.opponent.state = S_JUMP;
        assertFalse(hits(game, S_KICK, KICK_DISTANCE - 1));
        game.opponent.state = S_STRIKE;
        game.fighter.state = S_CROUCH;
        // The opponent's strike over the crouching fighter misses, and the score holds only the
        // two hits so far, one strike and one kick, worth SCORE_PER_STRIKE each.
        assertFalse(game.checkResult(game.opponent));
        assertEquals(2 * SCORE_PER_STRIKE, Game.sfStatus.score);
        // the Timer of each hit ends once it has cleared the hit mark
        Phone.until(() -> MovableMan.fire == 0 && timerThreads() <= timers, "hit timers ended");
    }

    /**
     * Counts live threads whose names start with Timer-, the default names java.util.Timer gives
     * its threads.
     */
    private static int timerThreads() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-")) {
                n++;
            }
        }
        return n;
    }

    /**
     * Sets the fighter's attack state and places it gap pixels left of the opponent, then asks
     * checkResult whether that attack lands.
     */
    private static boolean hits(Game game, int state, int gap) {
        game.fighter.state = state;
        game.fighter.x = game.opponent.x - gap;
        return game.checkResult(game.fighter);
    }

    /**
     * Reads one pixel as an ARGB int through getRGB.
     */
    private static int rgb(Image image, int x, int y) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0];
    }
}
