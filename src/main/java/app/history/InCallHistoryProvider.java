/*
 * Reuses CallLogAdapter's list and overrides only the row and child taps. The tapped row's data is
 * cast to SortModel, so every row must hold a SortModel.
 */
package app.history;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import app.calllog2.CallLogAdapter;
import app.login.CallManager;

/**
 * The call history shown from the in-call pads (local history): a tap adds the number to the
 * conference when one is being built, else dials it beside the current call (type 0 transfers).
 */
public class InCallHistoryProvider extends CallLogAdapter {
    /**
     * Set by whoever opens the list; any value other than 0 dials a plain extra call.
     */
    private final int type;

    public InCallHistoryProvider(Activity activity, int type) {
        super(activity, false);
        this.type = type;
    }

    @Override
    protected void onNoDoubleClick(@NonNull BaseViewHolder holder, @NonNull View view, Object data, int position) {
        String number = ((SortModel) data).getNumber();
        // The conference flag is checked first, so while a conference is being built the type is
        // ignored. Name and prefix are always passed empty.
        if (CallManager.getInstance().isMultiparty()) {
            CallManager.getInstance().dialMultiparty(number, "", "", activity);
        } else {
            CallManager.getInstance().dialNumber(activity, number, "", "", type == 0);
        }
    }

    /** No call details from inside a call. */
    @Override
    protected void onNoDoubleChildClick(@NonNull BaseViewHolder holder, @NonNull View view, Object data, int position) {
    }
}
