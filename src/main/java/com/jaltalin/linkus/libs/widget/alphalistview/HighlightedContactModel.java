/*
 * Adds highlight ranges and first/last-in-group flags to BaseContactModel through plain getters
 * and setters, all marked @Ignore so Room skips them when persisting.
 */
package com.jaltalin.linkus.libs.widget.alphalistview;

import androidx.room.Ignore;

/**
 * 查询结果高亮model
 */
public class HighlightedContactModel extends BaseContactModel {


    /**
     * First and last flags for a row's position in its group; both default to false.
     */
    @Ignore
    protected boolean first = false;
    @Ignore
    protected boolean last = false;

    /**
     * The start indexes default to -1, while the matching end indexes default to 0 because they
     * have no initializer.
     */
    @Ignore
    protected int highlightedNameStart = -1;
    @Ignore
    protected int highlightedNameEnd;
    @Ignore
    protected int highlightedNumStart = -1;
    @Ignore
    protected int highlightedNumEnd;

    public int getHighlightedNameEnd() {
        return highlightedNameEnd;
    }

    public int getHighlightedNameStart() {
        return highlightedNameStart;
    }

    public int getHighlightedNumEnd() {
        return highlightedNumEnd;
    }

    public int getHighlightedNumStart() {
        return highlightedNumStart;
    }


    public boolean isFirst() {
        return first;
    }

    public boolean isLast() {
        return last;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public void setHighlightedNameEnd(int highlightedNameEnd) {
        this.highlightedNameEnd = highlightedNameEnd;
    }

    public void setHighlightedNameStart(int highlightedNameStart) {
        this.highlightedNameStart = highlightedNameStart;
    }

    public void setHighlightedNumEnd(int highlightedNumEnd) {
        this.highlightedNumEnd = highlightedNumEnd;
    }


    public void setHighlightedNumStart(int highlightedNumStart) {
        this.highlightedNumStart = highlightedNumStart;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

}
