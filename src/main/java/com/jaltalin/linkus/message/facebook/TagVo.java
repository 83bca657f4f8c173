/*
 * Carries one tag: title and subtitle string resource ids, a label string and a selected flag. All
 * four are fixed by the constructor, and the class has no setters.
 */
package com.jaltalin.linkus.message.facebook;

public class TagVo {
    private int titleRes;
    public int getSubtitleRes() {
        return subtitleRes;
    }

    private int subtitleRes;
    private String label;

    public boolean isSelected() {
        return selected;
    }

    private boolean selected;

    public TagVo(int titleRes, int subtitleRes, String label, boolean selected) {
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
        this.label = label;
        this.selected = selected;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public String getLabel() {
        return label;
    }
}
