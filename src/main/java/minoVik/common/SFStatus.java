package minoVik.common;

import minoVik.Constants;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One game's state. A new one starts level 1 on background 1 against the given opponent.
 */
public class SFStatus implements Constants {

    public int score = 0;
    public int level = 1;
    public int bkgNumber = 1;
    public int opponentType;
    public int timeLeft = LEVEL_TIME_LIMIT;
    public int fighter_life = FIGHTER_LIFE;
    public int opponent_life = getMax_opponent_life(1);
    public int fighter_x, opponent_x;

    public SFStatus(int opponentType) {
        this.opponentType = opponentType;
    }

    /**
     * Reads a game stored by write.
     */
    public SFStatus(DataInputStream in) throws IOException {
        level = in.readInt();
        bkgNumber = in.readInt();
        opponentType = in.readInt();
        score = in.readInt();
        fighter_life = in.readInt();
        opponent_life = in.readInt();
        timeLeft = in.readInt();
    }

    public void write(DataOutputStream out) throws IOException {
        out.writeInt(level);
        out.writeInt(bkgNumber);
        out.writeInt(opponentType);
        out.writeInt(score);
        out.writeInt(fighter_life);
        out.writeInt(opponent_life);
        out.writeInt(timeLeft);
    }

    public static int getMax_opponent_life(int level) {
        return OPPONENT_START_LIFE + (level - 1) * OPPONENT_LIFE_INCREMENT;
    }

    /**
     * Called before the next level starts: a full clock, and full lives for both men.
     */
    public void resetLevel() {
        timeLeft = LEVEL_TIME_LIMIT;
        fighter_life = FIGHTER_LIFE;
        opponent_life = getMax_opponent_life(level + 1);
    }
}
