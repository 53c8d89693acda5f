/*
 * One high-score line: the player's name and the score reached.
 */
package minoVik.common;

public class ScoreEntry {

    public String name;
    public int score;

    public ScoreEntry(String name, int score) {
        this.name = name;
        this.score = score;
    }
}
