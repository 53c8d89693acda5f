package minoVik.man;

import minoVik.Game;
import minoVik.common.Utils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Runs the opponent's action loop. stop only takes effect after the current action and its 420 ms
 * pause.
 */
public final class Opponent extends MovableMan implements Runnable {
	public static Image[] opponentImages = new Image[8];
	public static Image fw;
	private boolean stop = false;
	
	public Opponent(Game game) {
		super(game);
		images = opponentImages;
		
		// The cooldown starts now, so no kick or strike is chosen in the first second.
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
				Thread.sleep(420);
			} catch (InterruptedException ex) {
				
			}
		}
	}
 
	// action codes: 0 wait, 1 step, 2 crouch, 3 jump, 4 jump ahead, 5 kick, 6 strike
	public void performAction(int action) {
		switch (action) {
			case 0:
				try {
					Thread.sleep(500);
				} catch (InterruptedException ex) {
				}
				return;
 
			case 1:
				step(game.distance() > 0 ? 1 : -1);
				return;
 
			case 2:
				crouch();
				return;
 
			case 3:
				jump();
				return;				
 
			case 4: 
				jumpAhead(game.distance() > 0 ? 1 : -1);
				return;
				
	        // Like every case, this blocks the loop thread for the action's duration. break and
	        // return act the same here.
	        case 5:
				kick();
				break;
 
			case 6:
				strike();
				return;
		}
	}

	 public int getNextAction() {
	        int result[];		 
	        // Kick range is tested first, so strike-range lists apply only outside it. Repeated
	        // entries weight the pick: with a uniform pick the far list gives step 5/10, wait 4/10
	        // and jump ahead 1/10.
	        if(game.isKickDistance()){
	        	if((System.currentTimeMillis()-lastKickTime)>1000){
	        		result = new int[]{3, 2, 6, 5, 5};
	        	}else{
	        		result = new int[]{3, 2};
	        	}
	        }else if(game.isStrikeDistance()){
	        	if((System.currentTimeMillis()-lastKickTime)>1000){
	        		result = new int[] { 6, 6, 6, 2, 2, 1, 4};
	        	}else{
	        		result = new int[] { 1, 2, 2, 4};
	        	}	        	
	        }else{
	        	result = new int[] {1,1,1,1,1,0,0,0,0, 4};
	        }
			
	        int action = Utils.getRandomIntElement(result);	        
	        if(action == 5 ||
	        		action == 6){
	        	// The cooldown is stamped when an attack is chosen, not when it is performed.
	        	lastKickTime = System.currentTimeMillis();
	        }
			
	        return action;
	    }
}
