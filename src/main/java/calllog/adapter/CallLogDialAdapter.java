/*
 * Adapts the online call-log list for a dial picker: each row hides its divider line, a tap dials
 * the row's number, and a long press either dials or opens a route dialog or a number-options
 * dialog. The direction given at construction chooses an audio call when it is 0 and a non-audio
 * call otherwise. CallManager's multiparty state takes precedence over direction whenever a number
 * is dialed.
 */
package calllog.adapter;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.login.CallManager;
import app.calls.CallActions;
import app.core.AppManager;
import app.calllog.adapter.OnlineCallLogAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.calllog.online.vo.CdrOnlineVo;
import com.jaltalin.linkus.business.dod.DodManager;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

public class CallLogDialAdapter extends OnlineCallLogAdapter {

    /**
     * Only the value 0 means an audio call; any other value dials as non-audio.
     */
    private final int direction;

    public CallLogDialAdapter(Activity activity, int direction) {
        super(activity);
        this.direction = direction;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, Object item) {
        super.convert(holder, item);
        holder.setGone(R.id.iv_divider_line, true);
    }

    @Override
    public void onClick(@NonNull BaseViewHolder helper, @NonNull View view, Object data, int position) {
        // Row data must be a SortModel wrapping a CdrOnlineVo, or these casts throw
        // ClassCastException.
        CdrOnlineVo log = (CdrOnlineVo) ((SortModel) data).getObject();
        dialNumber(log);
    }

    private void dialNumber(CdrOnlineVo log) {
        String number = log.getNumber();
        // During a multiparty call the number is added through dialMultiparty, and direction is
        // not consulted.
        if (CallManager.getInstance().isMultiparty()) {
            CallManager.getInstance().dialMultiparty(number, "", "", activity);
            return;
        }
        boolean isAudioCall = direction == 0;
        CallManager.getInstance().dialNumber(activity, number, "", "", isAudioCall);
    }

    @Override
    public boolean onLongClick(@NonNull BaseViewHolder helper, @NonNull View view, Object data, int position) {
        CdrOnlineVo logVo = (CdrOnlineVo) ((SortModel) data).getObject();
        String number = logVo.getNumber();
        // A number that AppManager already has a call record for is dialed exactly as on a tap.
        if (AppManager.hasCallRecord(number)) {
            dialNumber(logVo);
        } else {
            boolean isAudioCall = direction == 0;
            // The route dialog opens when DOD is disabled, or when there is no multiparty call and
            // the call is non-audio. For example, with DOD enabled, no multiparty call and
            // direction 0, the number options open instead.
            if (!DodManager.getInstance().isDodEnabled() || (!CallManager.getInstance().isMultiparty() && !isAudioCall)) {
                CallActions.showRouteDialog(activity, number, isAudioCall);
            } else {
                CallActions.showNumberOptions(activity, number, true);
            }
        }
        // Returning true consumes the long press so no tap follows it.
        return true;
    }
}
