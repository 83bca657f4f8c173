// Stand-in for the tickseekbar library (com.warkiz.tickseekbar): a SeekBar (0..100) with ticks
// evenly spread, as many as the layout's app:tsb_ticks_count (or tick texts); letting go snaps
// the thumb to the nearest tick. The tick texts and section colours are kept, not drawn.
package com.warkiz.tickseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class TickSeekBar extends SeekBar {
    private OnSeekChangeListener listener;
    private int ticksCount;
    private String[] tickTexts;
    private int[] sectionColors;

    public TickSeekBar(Context context) {
        this(context, null);
    }

    public TickSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Max is fixed at 100 and only tsb_ticks_count is read from the layout; other tsb_
        // attributes such as tsb_max or tsb_show_tick_texts are ignored, whereas TickSeekBar
        // applies them.
        setMax(100);
        if (attrs != null) {
            ticksCount = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "tsb_ticks_count", 0);
        }
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    SeekParams params = new SeekParams(TickSeekBar.this);
                    params.progress = progress;
                    params.progressFloat = progress;
                    params.fromUser = fromUser;
                    params.thumbPosition = tickIndex(progress);
                    params.tickText = tickTexts != null && params.thumbPosition < tickTexts.length ? tickTexts[params.thumbPosition] : null;
                    listener.onSeeking(params);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(TickSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (ticksCount > 1) {
                    setProgress(tickIndex(getProgress()) * getMax() / (ticksCount - 1));
                }
                if (listener != null) {
                    listener.onStopTrackingTouch(TickSeekBar.this);
                }
            }
        });
    }

    private int tickIndex(int progress) {
        if (ticksCount < 2) {
            return 0;
        }
        return Math.round(progress * (ticksCount - 1) / (float) getMax());
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public void customTickTexts(String[] tickTexts) {
        this.tickTexts = tickTexts;
        if (tickTexts != null && tickTexts.length > 1) {
            ticksCount = tickTexts.length;
        }
    }

    public void customSectionTrackColor(ColorCollector collector) {
        int sections = Math.max(1, ticksCount - 1);
        int[] colors = new int[sections];
        if (collector.collectSectionTrackColor(colors)) {
            sectionColors = colors;
        }
    }
}
