/*
 * Carries a single final int mode, read through getMode.
 */
package app.event;

public class ModeHolder {

    private final int mode;

    public ModeHolder(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
