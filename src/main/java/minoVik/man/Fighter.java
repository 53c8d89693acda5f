/*
 * Player-controlled fighter. Key codes are pushed onto keyStack by putEvent, and a thread started
 * in the constructor polls the stack every 50 ms. It handles only the most recently pushed code,
 * discards the rest and repaints. Moves such as strike, kick and step sleep on that same thread,
 * so keys pressed meanwhile collapse to the last one. Strike and kick add crouch and air variants,
 * and drawing adds the ow image when the shared fire flag is -1.
 */
package minoVik.man;

import minoVik.Game;
import minoVik.common.Utils;

import java.util.Stack;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Fighter extends MovableMan implements Runnable {
	public static Image[] fighterImages = new Image[8];
	public static Image ow;
	public Thread gameThread;
	
	/**
	 * Holds raw key codes boxed as Integer; putEvent fills it from the event thread and run drains
	 * it.
	 */
	public Stack keyStack = new Stack();
 
	public Fighter(Game game) {
		super(game);
		images = fighterImages;
		
		gameThread = new Thread(this);
		gameThread.start();
		
		lastKickTime = System.currentTimeMillis();
	}
	
	public void putEvent(int keyCode) {
		keyStack.push(new Integer(keyCode));
	}
 
	public void draw(Graphics g, int sw) {
		super.draw(g, sw);

		if (MovableMan.fire == -1) {
			// The absolute value of a remainder mod 15 lies in 0..14, so the overlay jitters
			// vertically by up to 14 pixels on each repaint.
			int offset = Math.abs(Utils.random.nextInt() % 15);
			g.drawImage(ow, x-Game.currentBkg_X, y-35+offset, Graphics.TOP | Graphics.HCENTER);
		}
	}
 
	public boolean strike() {
		// strike while crouching
		if (state == S_CROUCH) {
			// This is a crouch strike. The crouch timer returns state to S_STEP1, not this method.
			state = S_CROUCH_HAND_STRIKE;
			return game.checkResult(this);
		}
 
		return super.strike();
	}
 
	public boolean kick() {
		// kick while jumping
		if (state == S_JUMP) {
			// The jump timer started in jump() later lowers y and sets S_STEP1, ending this kick
			// pose.
			state = S_JUMP_KICK;
			return game.checkResult(this);
		} else {
			return super.kick();
		}
 
	}
	
	public void run(){
		while (true) {
			if (!keyStack.empty()) {
				process(((Integer)keyStack.pop()).intValue()); 
				keyStack.removeAllElements();
				game.repaint();
			}
			
			try {
				Thread.sleep(50);
			}
			catch (InterruptedException e) {
			}
		}
	}
	
	protected void process(int gameKey) {
		int action = game.getGameAction(gameKey);
		
		if (gameKey == Canvas.KEY_NUM4) {
			step(-1);
		}else if(gameKey == Canvas.KEY_NUM6){
			step(1);
		}else if(gameKey == Canvas.KEY_NUM2){
			jump();
		}else if(gameKey == Canvas.KEY_NUM3){
			jumpAhead(1);
		}else if(gameKey == Canvas.KEY_NUM1){
			jumpAhead(-1);
		}else if(gameKey == Canvas.KEY_NUM8){
			crouch();
		}else if(gameKey == Canvas.KEY_NUM9){
			// Kick and strike share lastKickTime, so an attack within KICK_TIME_DELAY of the
			// previous one is ignored. The time is reset even when the move is then refused by its
			// own state check.
			if((System.currentTimeMillis()-lastKickTime)>KICK_TIME_DELAY){
				kick();
				lastKickTime = System.currentTimeMillis();
			}
		}else if(gameKey == Canvas.KEY_NUM5){
			if((System.currentTimeMillis()-lastKickTime)>KICK_TIME_DELAY){
				strike();
				lastKickTime = System.currentTimeMillis();
			}
		}else if(action == Canvas.LEFT){
			step(-1);
		}else if(action == Canvas.RIGHT){
			step(1);
		}else if(action == Canvas.UP){
			jump();
		}else if(action == Canvas.DOWN){
			crouch();
		}else if(action == Canvas.FIRE){
			if((System.currentTimeMillis()-lastKickTime)>KICK_TIME_DELAY){
				strike();
				lastKickTime = System.currentTimeMillis();
			}
		}else if(gameKey == '0'){
			game.gamePaused();
		}
	}
}
