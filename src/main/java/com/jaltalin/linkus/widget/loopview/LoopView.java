package com.jaltalin.linkus.widget.loopview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import app.wheel.LoopViewScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel that picks one of a list of texts; the selected item is the one in the middle.
 */
public class LoopView extends NumberPicker {
    private final List<String> items = new ArrayList<>();

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, items.size() - 1));
        setDisplayedValues(items.isEmpty() ? null : items.toArray(new String[0]));
    }

    public void setInitPosition(int position) {
        setValue(position);
    }

    public String getSelectedItemValue() {
        return items.get(getValue());
    }

    /**
     * The listener hears each move of the wheel (index of the item now in the middle) and the item
     * selected once the wheel stops.
     */
    public void setOnItemScrollListener(LoopViewScrollListener listener) {
        setOnValueChangedListener((picker, oldValue, newValue) ->
                listener.onItemScrolled(this, newValue, 0, newValue, 0));
        setOnScrollListener((view, state) -> {
            if (state == OnScrollListener.SCROLL_STATE_IDLE) {
                listener.onItemSelected(this, getValue(), getValue(), 0);
            }
        });
    }
}
