/*
 * Carries a single int count, set once and read by getCount.
 */
package app.event;

public class CountHolder {

    private int count;

    public CountHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
