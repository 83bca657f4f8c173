/*
 * Carries a single final boolean visible flag, read through isVisible.
 */
package app.event;

public class VisibilityHolder {

    private final boolean visible;

    public VisibilityHolder(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
