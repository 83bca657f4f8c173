/*
 * Bottom sheet where the user picks an hour (0–23) and a minute (0–59) on two wheels, starting
 * from a "H:M" string. onCreate builds the wheel items, sets the start positions and switches the
 * unit labels between singular and plural while the wheels scroll. Cancel only dismisses. Confirm
 * dismisses first and then passes the selected hour and minute strings to the listener.
 */
package com.jaltalin.linkus.business.setting.presence;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.ScreenUtils;
import com.jaltalin.linkus.widget.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

import app.wheel.LoopViewScrollListener;

public class TimeTempSelectorPopupView extends BottomPopupView {

    private Context context;
    private TimeSelectListener listener;
    /**
     * Initial time as "H:M"; it is parsed only in onCreate.
     */
    private String time;

    public TimeTempSelectorPopupView(@NonNull Context context, String time, TimeSelectListener l) {
        super(context);
        this.context = context;
        this.listener = l;
        this.time = time;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_p_series_time_temp_selector;
    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at 70% of screen height, for example 1400 px on a 2000 px screen.
        return (int) (ScreenUtils.getScreenHeight(context) * 0.7f);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView cancelTv = (TextView) this.findViewById(R.id.cancel_tv);
        TextView confirmTv = (TextView) this.findViewById(R.id.confirm_tv);
        LoopView hourLoopView = (LoopView) this.findViewById(R.id.loop_view_h);
        TextView timeHourTv = (TextView) this.findViewById(R.id.time_hour_tv);
        LoopView minutesLoopView = (LoopView) this.findViewById(R.id.loop_view_m);
        TextView timeMinutesTv = (TextView) this.findViewById(R.id.time_minutes_tv);

        // The time must contain ':' or split[1] throws; only the first two parts are used.
        String[] split = time.split(":");
        String h = split[0];
        String m = split[1];

        List<String> hourItems = new ArrayList<>();
        List<String> minutesItems = new ArrayList<>();
        // One loop fills both lists: hours stop at 23 and minutes run to 59, all without leading
        // zeros.
        for (int i = 0; i < 60; i++) {
            if (i < 24) {
                hourItems.add(String.valueOf(i));
            }
            minutesItems.add(String.valueOf(i));
        }

        // Matching is exact text, so "08" or "05" is not found because the items are unpadded like
        // "8" and "5".
        int hourPosition = hourItems.indexOf(h);
        int minutesPosition = minutesItems.indexOf(m);

        hourLoopView.setItems(hourItems);
        // A hour that is not found starts the wheel at index 1 (hour "1"); a minute that is not
        // found starts at index 0 (minute "0").
        hourLoopView.setInitPosition(hourPosition == -1 ? 1 : hourPosition);
        minutesLoopView.setItems(minutesItems);
        minutesLoopView.setInitPosition(minutesPosition == -1 ? 0 : minutesPosition);

        hourLoopView.setOnItemScrollListener(new LoopViewScrollListener() {

            @Override
            public void onItemSelected(LoopView loopView, int index, int currentPosition, int offsetPosition) {

            }

            @Override
            public void onItemScrolled(LoopView loopView, int index, int currentPosition, int offsetPosition, int pageSize
            ) {
                // Index 0 or 1 uses the singular label and 2 and up the plural; the label changes
                // only on scroll, not at start.
                timeHourTv.setText(index > 1 ? R.string.presence_hours : R.string.presence_hour);
            }
        });
        minutesLoopView.setOnItemScrollListener(new LoopViewScrollListener() {
            @Override
            public void onItemSelected(LoopView loopView, int index, int currentPosition, int offsetPosition) {

            }

            @Override
            public void onItemScrolled(LoopView loopView, int index, int currentPosition, int offsetPosition, int pageSize
            ) {
                timeMinutesTv.setText(index > 1 ? R.string.presence_minutes : R.string.presence_minute);
            }
        });

        //取消事件
        cancelTv.setOnClickListener((this::onCancelClicked));

        //确认事件
        confirmTv.setOnClickListener((v) -> onConfirmClicked(hourLoopView, minutesLoopView, v));
    }

    /**
     * Receives the wheel texts as given, for example "9" and "30", not zero-padded.
     */
    public interface TimeSelectListener {
        void onTimeSelected(String hour, String minute);
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    private void onConfirmClicked(LoopView hourLoopView, LoopView minutesLoopView, View v) {
        // dismissWith runs the callback after the sheet has closed, so the listener acts once the
        // popup is gone.
        dismissWith(() -> notifyListener(hourLoopView, minutesLoopView));
    }

    private void notifyListener(LoopView hourLoopView, LoopView minutesLoopView) {
        // With a null listener, confirm only closes the sheet.
        if (listener != null) {
            String hour = hourLoopView.getSelectedItemValue();
            String minutes = minutesLoopView.getSelectedItemValue();
            listener.onTimeSelected(hour, minutes);
        }
    }
}
