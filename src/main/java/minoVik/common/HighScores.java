package minoVik.common;

import minoVik.Constants;
import minoVik.Game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * ScoreEntry elements, best first, at most HIGH_SCORES_MAX.
 */
public class HighScores extends Vector implements Constants {

    /**
     * The place, from 0, that the last game's score takes; a tie goes below the kept score. A
     * score that does not make a full list gets HIGH_SCORES_MAX.
     */
    public int evaluateScore() {
        int place = 0;
        while (place < size() && ((ScoreEntry) elementAt(place)).score >= Game.sfStatus.score) {
            place++;
        }
        return place;
    }

    public void read(DataInputStream in) throws IOException {
        for (int n = in.readInt(); n > 0; n--) {
            addElement(new ScoreEntry(in.readUTF(), in.readInt()));
        }
    }

    public void write(DataOutputStream out) throws IOException {
        out.writeInt(size());
        for (int n = 0; n < size(); n++) {
            ScoreEntry entry = (ScoreEntry) elementAt(n);
            out.writeUTF(entry.name);
            out.writeInt(entry.score);
        }
    }
}
