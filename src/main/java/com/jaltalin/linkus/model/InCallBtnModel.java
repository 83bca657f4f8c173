/*
 * State of one toggleable in-call button: two icon resource ids, a label resource id, and pressed
 * and enabled flags. The icon getter picks between the two icons from the pressed flag. press()
 * toggles only while enabled, and disabling also clears pressed.
 */
package com.jaltalin.linkus.model;

public class InCallBtnModel {
    private boolean pressed = false;
    private boolean enabled = true;
    private int imgResId1;
    private int imgResId2;
    private int textResId1;

    public InCallBtnModel(int imgResId1, int imgResId2, int textResId1) {
        this.imgResId1 = imgResId1;
        this.imgResId2 = imgResId2;
        this.textResId1 = textResId1;
    }

    public int getIconResId() {
        // Example: a new enabled button returns imgResId1; after one press() it returns imgResId2,
        // and after a second press() it returns imgResId1 again.
        return isPressed() ? imgResId2 : imgResId1;
    }

    public int getTextResId() {
        return textResId1;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPressed() {
        return pressed;
    }

    /**
     * A disabled button ignores presses, so its pressed state does not change here.
     */
    public void press() {
        if (!enabled) {
            return;
        }
        pressed = !pressed;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            pressed = false;
        }
    }

    /**
     * Unlike press(), this sets the flag directly and ignores the enabled state.
     */
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }
}
