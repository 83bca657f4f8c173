/*
 * Fills one call-log entry row with its formatted start time, a status line, a divider that is
 * hidden on the last row, and a quality button that opens a popup. The views and the context are
 * looked up in bindViews, and handleData uses them on every bind, so bindViews must run first. The
 * row count given to the constructor is the only way the holder can tell that a position is the
 * last one.
 */
package app.calllog;

import com.jaltalin.linkus.business.setting.quality.QualityTipManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.TimeFormatter;
import com.jaltalin.linkus.libs.widget.ClickImageView;
import com.jaltalin.linkus.model.CallLogModel;
import com.jaltalin.linkus.vo.CallQualityVo;
import com.jaltalin.linkus.widget.popup.call.quality.CallQualityPopupView;

import kale.adapter.item.AdapterItem;

import java.util.Date;

import log.Logger;

import app.calls.BrandConfig;

public class CallLogViewHolder implements AdapterItem<CallLogModel> {
    /**
     * This is compared with each bind position, so it must equal the size of the list this adapter
     * shows, or the wrong row loses its divider.
     */
    private final int itemCount;

    // 成员变量
    private TextView startTimeText = null;
    private TextView statusText = null;
    private ClickImageView qualityButton = null;
    private View divider = null;
    /**
     * This is taken from the item view in bindViews and used for date formatting, the status text
     * and the popup content.
     */
    private Context context;

    public CallLogViewHolder(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    public void bindViews(@NonNull View itemView) {
        startTimeText = itemView.findViewById(R.id.call_log_start_time);
        statusText = itemView.findViewById(R.id.call_log_status);
        divider = itemView.findViewById(R.id.call_log_item_divider);
        qualityButton = itemView.findViewById(R.id.call_log_quality_button);
        context = itemView.getContext();
    }

    @Override
    public void handleData(CallLogModel item, int position) {
        // 处理分隔线显示
        if (position == itemCount - 1) {
            divider.setVisibility(View.INVISIBLE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        // 处理通话时间
        Date startTime = TimeFormatter.parseDate(item.getDatetimeStr(), "yyyy-MM-dd HH:mm:ss");
        String startTimeStr = TimeFormatter.formatDate(context, startTime);
        startTimeText.setText(startTimeStr);

        // 处理通话状态
        String statusText = item.getStatusDetailStr(context);
        this.statusText.setText(statusText);

        // 处理通话质量按钮
        CallQualityVo callQualityVo = item.getCallQualityVo();
        // All four conditions must hold: the feature is enabled, quality data exists, and its
        // duration is neither empty nor the string "0".
        if (QualityTipManager.getInstance().isQualityEnabled() && callQualityVo != null
                && !TextUtils.isEmpty(callQualityVo.getDuration())
                && !"0".equals(callQualityVo.getDuration())) {
            Logger.log("gtd======" + item.getCallQualityVo());
            qualityButton.setVisibility(View.VISIBLE);
            // The listener is replaced on every bind, so a recycled row opens the popup for the
            // item bound now.
            qualityButton.setOnClickListener(v -> showQualityPopup(item, v));
        } else {
            qualityButton.setVisibility(View.GONE);
        }
    }

    private void showQualityPopup(CallLogModel item, View v) {
        // The popup has no shadow and closes on back press or an outside touch. Its content uses
        // the context stored at bind time.
        new com.lxj.xpopup.XPopup.Builder(v.getContext()).hasShadowBg(Boolean.FALSE).dismissOnBackPressed(true).dismissOnTouchOutside(true).asCustom(new CallQualityPopupView(context, item.getCallQualityVo())).show();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.call_log_item;
    }

    @Override
    public void setViews() {
    }
}
