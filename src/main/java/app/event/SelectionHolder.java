/*
 * Carries a final id and a selected index; the one-argument constructor leaves the index at its
 * initial value of -1 rather than 0.
 */
package app.event;

public class SelectionHolder {

    private final int id;

    private int selectedIndex = -1;

    public SelectionHolder(int id) {
        this.id = id;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getId() {
        return id;
    }

    public SelectionHolder(int id, int selectedIndex) {
        this.id = id;
        this.selectedIndex = selectedIndex;
    }
}
