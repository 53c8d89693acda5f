/*
 * Shared tuning values for the game: timings in milliseconds, distances and moves in pixels or
 * percent, action and pose codes, opponent names and record-store identifiers. Classes read them
 * unqualified by implementing this interface.
 */
package minoVik;

public interface Constants {
    
    public static final int LEVEL_TIME_LIMIT = 120000; //msec - 2 min
    
    public static final int BCG_UPDATE_TIME = 100;
    /**
     * Percent of the screen height; Game puts the ground line at screen_HEIGHT * 95 / 100, so a
     * 208-pixel screen gives 197.
     */
    public static final int BOTTOM_LINE = 95; //%
    /**
     * Percent of the background width, applied in Game.setBackground; a 400-pixel background gives
     * a 40-pixel inset on each side of the centred starting view.
     */
    public static final int START_POSITION = 10;//%
    public static final int LEVEL_AMOUNT = 10;
    
    public static final int SCORE_PER_STRIKE = 100;
    public static final int SCORE_PER_OPP_STRIKE = 10;
    public static final int HIGH_SCORES_MAX = 10;
    
    public static final int FIRE_DELAY = 300; //msec on strike
    public static final int KICK_TIME_DELAY = 1000; //msec for kick    
    public static final int FIGHTER_LIFE = 10;
    public static final int OPPONENT_START_LIFE = 10;
    
    public static final int JUMP_LENGTH = 20;
    public static final int JUMP_HEIGHT = 25;
    public static final int STEP_DELAY = 250; //msec
    public static final int JUMP_DELAY = 500; //msec
    public static final int KICK_DELAY = 400; //msec
    
    public static final int JUMP_OFF = 25;
    public static final int JUMP_OFF_DELAY = 100; //msec
    
    public static final int ENEMY_FREQUENCY = 420; //msec
    public static final int ENEMY_MOVE = 3; //px
    
    /**
     * Game compares these with the absolute x gap between the two men using strict less-than, so a
     * gap of exactly 25 already misses a kick.
     */
    public static final int KICK_DISTANCE = 25;
    public static final int STRIKE_DISTANCE = 40;    
    
    public static final int OPPONENT_LIFE_INCREMENT = 2;
    
    public static final int FIGHTER_MOVE = 6;
    
    public static final int A_PAUSE = 0;
    public static final int A_STEP = 1;
    public static final int A_CROUCH = 2;
    public static final int A_JUMP = 3;
    public static final int A_JUMP_AHEAD = 4;
    public static final int A_KICK = 5;
    public static final int A_HAND_STRIKE = 6;
    public static final int TYPES_AMOUNT = 8;
    
    /**
     * Pose codes kept in the men's state fields; Game.calcResult compares them to decide hits and
     * blocks.
     */
    public static final int S_STEP1 = 0;
    public static final int S_STEP2 = 1;
    public static final int S_CROUCH = 2;
    public static final int S_JUMP = 3;
    public static final int S_STRIKE = 4;
    public static final int S_KICK = 5;
    public static final int S_CROUCH_HAND_STRIKE = 6;
    public static final int S_JUMP_KICK = 7;
    
    /**
     * Indexed by SFStatus.opponentType when the header prints the opponent's name.
     */
    public static final String[] opponents = {"Bruce", "John"};
    
    public static final int SCORES_RECORD_ID = 1;
    public static final int STATUSES_RECORD_ID = 2;
    public static final int SOUND_RECORD_ID = 3;    
       
    public static final String STORAGE_NAME = "SFdb";

}
