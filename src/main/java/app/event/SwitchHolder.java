/*
 * Carries a single boolean enabled flag, set once and read by isEnabled.
 */
package app.event;

public class SwitchHolder {

    private boolean enabled;

    public SwitchHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
