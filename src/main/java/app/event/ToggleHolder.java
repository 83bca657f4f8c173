/*
 * Carries a single boolean active flag, set once and read by isActive.
 */
package app.event;

public class ToggleHolder {

    private boolean active;

    public ToggleHolder(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
