/*
 * Carries a single int duration, set once and read by getDuration.
 */
package app.event;

public class DurationHolder {

    private int duration;

    public DurationHolder(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }
}
