/*
 * Carries two ints, first and second, set together by the constructor and read by separate
 * getters.
 */
package app.event;

public class PairHolder {

    private int first;

    private int second;

    public PairHolder(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }
}
