/*
 * Carries a single int index, set once and read by getIndex.
 */
package app.event;

public class IndexHolder {

    private int index;

    public IndexHolder(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
