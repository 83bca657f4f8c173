/*
 * Carries a single int level, set once and read by getLevel.
 */
package app.event;

public class LevelHolder {

    private int level;

    public LevelHolder(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
