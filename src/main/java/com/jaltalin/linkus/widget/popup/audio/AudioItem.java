/*
 * Holds one row of the audio popup. Every field is fixed in the constructor, so a change in
 * selection or position means building new items rather than changing these ones.
 */
package com.jaltalin.linkus.widget.popup.audio;

public class AudioItem {
    private final String text;
    private final int imageRes;
    private final boolean selected;
    private final boolean last;

    public AudioItem(String text, int imageRes, boolean selected, boolean last) {
        this.text = text;
        this.imageRes = imageRes;
        this.selected = selected;
        this.last = last;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getText() {
        return text;
    }

    public boolean isLast() {
        return last;
    }

    public boolean isSelected() {
        return selected;
    }
}
