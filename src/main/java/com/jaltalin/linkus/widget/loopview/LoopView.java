/*
 * setItems maps the list onto the picker's value range, so getValue indexes the list directly.
 */
package com.jaltalin.linkus.widget.loopview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import app.wheel.LoopViewScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker over a list of texts (the platform NumberPicker, wrapping around). The listener
 * hears each move of the wheel: the new index, and the old one with the step.
 */
public class LoopView extends NumberPicker {

    private final List<String> items = new ArrayList<>();

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the inner edit field from taking focus, so the wheel can't be typed into and
        // doesn't raise the keyboard.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        // Cleared first so the old array, which may be shorter than the new range, is never paired
        // with it.
        setDisplayedValues(null);
        setMinValue(0);
        // For example, 3 items give a range of 0 to 2. An empty list gives 0 to 0 with plain
        // numbers, and getSelectedItemValue returns null.
        setMaxValue(Math.max(0, items.size() - 1));
        setDisplayedValues(items.isEmpty() ? null : items.toArray(new String[0]));
        setWrapSelectorWheel(true);
    }

    public void setInitPosition(int position) {
        setValue(position);
    }

    public String getSelectedItemValue() {
        return items.isEmpty() ? null : items.get(getValue());
    }

    public void setOnItemScrollListener(LoopViewScrollListener listener) {
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            // The step is plain newVal minus oldVal, so wrapping from 2 to 0 reports -2.
            listener.onItemScrolled(this, newVal, 0, oldVal, newVal - oldVal);
            listener.onItemSelected(this, oldVal, newVal, 0);
        });
    }
}
