/*
 * Computer-controlled opponent. start spawns a thread that loops until stop sets the flag: it
 * picks a random action from pools chosen by Game's distance checks, performs it with the
 * MovableMan moves, and sleeps ENEMY_FREQUENCY. Because the moves block, each loop takes the move
 * time plus that sleep. Drawing adds the fw image when the shared fire flag is 1.
 */
package minoVik.man;

import minoVik.Game;
import minoVik.common.Utils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Opponent extends MovableMan implements Runnable {
	public static Image[] opponentImages = new Image[8];
	public static Image fw;
	private boolean stop = false;
	
	public Opponent(Game game) {
		super(game);
		images = opponentImages;
		
		lastKickTime = System.currentTimeMillis();
	}
 
	public void draw(Graphics g, int sw) {
		super.draw(g, sw);
 
		if (MovableMan.fire == 1) {
			int offset = Math.abs(Utils.random.nextInt() % 15);
			g.drawImage(fw, x-Game.currentBkg_X, y-35+offset, Graphics.TOP | Graphics.HCENTER);
		}
	}
 
	public void start() {
		stop = false;
		new Thread(this).start();
	}
 
	public void stop() {
		stop = true;
		System.gc();
	}
	
	public void run() {
		while (!stop) {
			performAction(getNextAction());
 
			try {
				Thread.sleep(ENEMY_FREQUENCY);
			} catch (InterruptedException ex) {
				
			}
		}
	}
 
	// action codes: 0 wait, 1 step, 2 crouch, 3 jump, 4 jump ahead, 5 kick, 6 strike
	public void performAction(int action) {
		switch (action) {
			case A_PAUSE:
				try {
					Thread.sleep(500);
				} catch (InterruptedException ex) {
				}
				return;
 
			case A_STEP:
				// The sign of game.distance() picks the direction: a positive value steps toward
				// larger x.
				step(game.distance() > 0 ? 1 : -1);
				return;
 
			case A_CROUCH:
				crouch();
				return;
 
			case A_JUMP:
				jump();
				return;				
 
			case A_JUMP_AHEAD: 
				jumpAhead(game.distance() > 0 ? 1 : -1);
				return;
				
	        case A_KICK:
				kick();
				break;
 
			case A_HAND_STRIKE:
				strike();
				return;
		}
	}

	 public int getNextAction() {
	        // Candidate pools repeat entries to weight the draw; outside strike range, for
	        // instance, five of ten entries are A_STEP and four are A_PAUSE. Attacks enter a pool
	        // only once KICK_TIME_DELAY has passed since the last one.
	        int result[];		 
	        if(game.isKickDistance()){
	        	if((System.currentTimeMillis()-lastKickTime)>KICK_TIME_DELAY){
	        		result = new int[]{A_JUMP, A_CROUCH, A_HAND_STRIKE, A_KICK, A_KICK};
	        	}else{
	        		result = new int[]{A_JUMP, A_CROUCH};
	        	}
	        }else if(game.isStrikeDistance()){
	        	if((System.currentTimeMillis()-lastKickTime)>KICK_TIME_DELAY){
	        		result = new int[] { A_HAND_STRIKE, A_HAND_STRIKE, A_HAND_STRIKE, A_CROUCH, A_CROUCH,
	        				A_STEP, A_JUMP_AHEAD};
	        	}else{
	        		result = new int[] { A_STEP, A_CROUCH, A_CROUCH, A_JUMP_AHEAD};
	        	}	        	
	        }else{
	        	result = new int[] {A_STEP, A_STEP, A_STEP, A_STEP, A_STEP,
	        		A_PAUSE, A_PAUSE, A_PAUSE, A_PAUSE, A_JUMP_AHEAD};
	        }
			
	        int action = Utils.getRandomIntElement(result);	        
	        // The cooldown restarts when an attack is chosen, even if the move later refuses it
	        // because the opponent is not standing.
	        if(action == A_KICK ||
	        		action == A_HAND_STRIKE){
	        	lastKickTime = System.currentTimeMillis();
	        }
			
	        return action;
	    }
}
