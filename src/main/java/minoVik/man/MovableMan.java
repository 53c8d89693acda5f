/*
 * Shared movement and attack logic for both fighters. Each move checks for a standing pose,
 * switches state, which also selects the sprite, and repaints. It then returns to S_STEP1 either
 * after a blocking sleep on the caller's thread (strike, kick, step, jumpAhead) or from a one-shot
 * Timer (crouch, jump). Attacks ask game.checkResult for a hit while the attack state is set. Once
 * game.gameOver is true, the return to S_STEP1 is skipped and the last pose stays.
 */
package minoVik.man;

import minoVik.Constants;
import minoVik.Game;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * state doubles as the index into images, so every state value needs an image slot. Moves start
 * only from S_STEP1 or S_STEP2, except step, which needs S_STEP1.
 */
public abstract class MovableMan implements Constants {
	/**
	 * Game instance
	 */
	protected Game game;
	
	public int state = S_STEP1;
	protected Image[] images = new Image[9];
	public int x;
	public int y;
	/**
	 * Shared by every instance; Fighter draws its overlay when this is -1 and Opponent when it is
	 * 1.
	 */
	public static int fire = 0;
	/**
	 * Time of the last attack attempt, used by the subclasses to enforce KICK_TIME_DELAY.
	 */
	long lastKickTime;

	public MovableMan(Game game) {
		this.game = game;
	}
 
	public void draw(Graphics g, int sw) {
		int oclipX = g.getClipX();
		int oclipY = g.getClipY();
		int owidth = g.getClipWidth();
		int oheight = g.getClipHeight();
		
		if (images[state] == null)
			return;
		
		g.setClip(oclipX, oclipY, owidth, oheight);
		
		// x is a world coordinate; subtracting Game.currentBkg_X gives the screen position. With
		// the BOTTOM anchor, y is the feet line. A zero sw draws the sprite mirrored through Nokia
		// DirectGraphics.
		if(sw != 0) {
			g.drawImage(images[state], x-Game.currentBkg_X, y, Graphics.BOTTOM | Graphics.HCENTER);
		}else{

			DirectGraphics directG = DirectUtils.getDirectGraphics(g);
			directG.drawImage(images[state], (x-Game.currentBkg_X), y, Graphics.BOTTOM | Graphics.HCENTER,
					DirectGraphics.FLIP_HORIZONTAL);
		}
	}
	
	public void move(int deltaX) {
		// Clamps x to [start_position, bkg_width - start_position]. For example, with
		// start_position 20 and bkg_width 300, x 278 plus 6 gives 284, which is held at 280.
		int newX = x + deltaX;
		if (newX < Game.start_position)
			x = Game.start_position;
		else if (newX > (Game.bkg_width-Game.start_position))
			x = (Game.bkg_width-Game.start_position);
		else
			x = newX;		
	}
	public void setJumpPosition(boolean flag) {
		int jumpHeight = flag ? JUMP_HEIGHT : 0;
		y = Game.bottomline - jumpHeight;
	}
	
	/**
	 * Blocks the caller 400 ms. If the game ended meanwhile, state stays S_STRIKE, so the attack
	 * pose remains drawn.
	 */
	public boolean strike() {
		if (state != S_STEP1 && state != S_STEP2)
			return false;
 
		state = S_STRIKE;
		
		boolean collisionFlag = game.checkResult(this);
		game.repaint();
 
		try {
			Thread.sleep(400);
		} catch (InterruptedException ex) {
		}
 
		if(game.gameOver){
			return false;
		}
		
		state = S_STEP1;
		game.repaint();
 
		return collisionFlag;
	}
 
	public boolean kick() {	
		if (state != S_STEP1 && state != S_STEP2)
			return false;
 
		state = S_KICK;
		game.repaint();
		
		boolean collisionFlag = game.checkResult(this);
 
		try {
			Thread.sleep(KICK_DELAY);
		} catch (InterruptedException ex) {
		}
 
		if(game.gameOver){
			return false;
		}
		
		state = S_STEP1;
		game.repaint();
		
		return collisionFlag;
	}
 
	public void crouch() {		
		if (state == S_STEP1 || state == S_STEP2) {
			state = S_CROUCH;
			game.repaint();
			TimerTask task = new TimerTask() {

				public final void run() {
						
					if (game.gameOver) {
						return;
					}
					
					state = S_STEP1;
					game.repaint();
				}
			};
			Timer timer = new Timer();
			// A new Timer is made for each crouch. After 500 ms it sets S_STEP1 whatever the state
			// is then, which also ends a crouch strike.
			timer.schedule(task, 500);
		}
	}
 
	public void jump() {		
		if (state == S_STEP1 || state == S_STEP2) {
			state = S_JUMP;
 
			setJumpPosition(true);
			game.repaint();
			TimerTask task = new TimerTask() {

				public final void run() {
					if (game.gameOver) {
						return;
					}
					
					setJumpPosition(false);
					state = S_STEP1;
					game.repaint();
				}
			};
			Timer timer = new Timer();
			timer.schedule(task, JUMP_DELAY);
		}
	}
 
	public void step(int direction) {		
		if (state == S_STEP1) {
			state = S_STEP2;
			move(direction * 6);
			game.repaint();
			try {
				Thread.sleep(STEP_DELAY);
			} catch (InterruptedException ex) {
			}
			state = S_STEP1;
			game.repaint();
		}
	}
	
	public void jumpAhead(final int direction) {
		if (game.gameOver)
			return;
		if (state == S_STEP1 || state == S_STEP2) {
			state = S_JUMP;
 
			// Half the distance is covered on takeoff and half on landing, each clamped by move.
			// The product is divided after multiplying, so with an odd JUMP_LENGTH the total
			// travel is one less than JUMP_LENGTH.
			move(direction * JUMP_LENGTH / 2);
			setJumpPosition(true);
			game.repaint();
			
			try {
				Thread.sleep(JUMP_DELAY);
			} catch (InterruptedException ex) {
			}
			
			if(game.gameOver)
				return;
			
			move(direction * JUMP_LENGTH / 2);
 
			setJumpPosition(false);
			state = S_STEP1;
			game.repaint();
		}
	}
	
	public void jumpoff(int direction) {
		if (game.gameOver)
			return;
		
		try {
			Thread.sleep(JUMP_OFF_DELAY);
		} catch (InterruptedException ex) {
		}
		
		if(game.gameOver)
			return;
		
		// Pushes away by JUMP_OFF. A positive product of direction and game.distance() moves
		// toward smaller x; a zero or negative product moves toward larger x.
		move(((direction*(game.distance())) > 0 ? -1 : 1)*JUMP_OFF);
		
		state = S_STEP1;
	}
}
