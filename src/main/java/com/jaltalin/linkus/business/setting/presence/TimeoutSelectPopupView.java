/*
 * Bottom sheet with one wheel of timeout seconds that opens at the given value; it is shown by the
 * custom row of RingTimeoutActivity. Cancel only dismisses. Confirm dismisses and then hands the
 * selected value to the listener as an int.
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

public class TimeoutSelectPopupView extends BottomPopupView {

    private Context context;
    private TimeoutSelectListener listener;
    private int timeout;

    public TimeoutSelectPopupView(@NonNull Context context, int timeout, TimeoutSelectListener l) {
        super(context);
        this.context = context;
        this.listener = l;
        this.timeout = timeout;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_p_series_timeout_selector;
    }

    @Override
    protected int getMaxHeight() {
        return (int) (ScreenUtils.getScreenHeight(context) * 0.7f);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView cancelTv = (TextView) this.findViewById(R.id.cancel_tv);
        TextView confirmTv = (TextView) this.findViewById(R.id.confirm_tv);
        LoopView loopView = (LoopView) this.findViewById(R.id.loop_view);

        List<String> timeoutItems = new ArrayList<>();
        // Items run from 5 to 299 inclusive, 295 entries, so 300 itself cannot be picked here.
        for (int i = 5; i < 300; i++) {
            timeoutItems.add(String.valueOf(i));
        }

        // Start position example: 30 gives index 25; a value outside the range, such as 300, falls
        // back to index 0, which is 5 seconds.
        int position = timeoutItems.indexOf(timeout + "");
        loopView.setItems(timeoutItems);
        loopView.setInitPosition(position == -1 ? 0 : position);

        //取消事件
        cancelTv.setOnClickListener((this::onCancelClicked));

        //确认事件
        confirmTv.setOnClickListener((v) -> onConfirmClicked(loopView, v));
    }

    public interface TimeoutSelectListener {
        void onTimeoutSelected(int timeout);
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    private void onConfirmClicked(LoopView loopView, View v) {
        // The listener is called only after the dismiss finishes.
        dismissWith(() -> notifyListener(loopView));
    }

    private void notifyListener(LoopView loopView) {
        if (listener != null) {
            String value = loopView.getSelectedItemValue();
            // The selected text comes from the numeric list built in onCreate and is converted to
            // an int for the listener.
            listener.onTimeoutSelected(Integer.valueOf(value));
        }
    }
}
