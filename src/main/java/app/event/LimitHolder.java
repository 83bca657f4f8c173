/*
 * Carries a single int limit, set once and read by getLimit.
 */
package app.event;

public class LimitHolder {

    private int limit;

    public LimitHolder(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }
}
