/*
 * Bottom sheet showing a fixed snapshot of call statistics taken from a CallQualityVo: network
 * type, codec, and the receive and transmit figures. All text is written once in onCreate from
 * string fields. Loss ratios are multiplied by 100 and shown with a percent sign. Jitter values
 * are shown with two decimals and an ms suffix. New statistics need a new popup.
 */
package com.jaltalin.linkus.widget.popup.call.quality;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.ScreenUtils;
import com.jaltalin.linkus.vo.CallQualityVo;

/**
 * 通话质量统计弹窗
 */
public class CallQualityPopupView extends BottomPopupView {

    private Context context;

    private TextView titleView, networkTypeView, codecView;

    private TextView rxView, rxLostView, rxMaxJitterView, rxAvgJitterView;
    private TextView txView, txLostView, txAvgJitterView, txMaxJitterView;

    private CallQualityVo callQuality;

    public CallQualityPopupView(@NonNull Context context, CallQualityVo callQuality) {
        super(context);

        this.context = context;
        this.callQuality = callQuality;
    }

    /**
     * 格式化小数，保留两位
     */
    private String formatRaw(String data) {
        // Same as formatScaled with a factor of 1. For example, "12.3" gives "12.30".
        return formatScaled(data, 1);
    }

    /**
     * 格式化小数，数据乘以 value 后保留两位
     */
    private String formatScaled(String data, int value) {
        // The input is parsed as a double, so null or non-numeric text throws instead of
        // returning. For example, a loss ratio of "0.0512" with a value of 100 gives "5.12". The
        // result uses the default locale, so the decimal mark may be a comma.
        return String.format("%.2f", Double.parseDouble(data) * value);
    }

    /**
     * 首字母大写
     */
    private String capitalize(String str) {
        // A null or empty input gives an empty string instead of failing on chars[0].
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        char[] chars = str.toCharArray();
        // Only ASCII a–z is raised, by subtracting 32, the gap between 'a' and 'A'. For example,
        // "wifi" becomes "Wifi", while a digit or an uppercase first character passes through
        // unchanged.
        if (chars[0] >= 'a' && chars[0] <= 'z') {
            chars[0] = (char) (chars[0] - 32);
        }
        return new String(chars);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_row;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // Views can only be looked up from onCreate onward, after dialog_row has been inflated, so
        // the lookups are not done in the constructor.
        titleView = findViewById(R.id.tv_call_type_title);
        titleView.setTypeface(ListUtils.getTypeface());

        networkTypeView = findViewById(R.id.tv_call_quality_network_type_text);
        codecView = findViewById(R.id.tv_call_quality_codec_text);

        rxView = findViewById(R.id.tv_call_quality_rx_text);
        rxLostView = findViewById(R.id.tv_call_quality_rx_lost_text);
        rxMaxJitterView = findViewById(R.id.tv_call_quality_rx_max_jitter_text);
        rxAvgJitterView = findViewById(R.id.tv_call_quality_rx_avg_jitter_text);

        txView = findViewById(R.id.tv_call_quality_tx_text);
        txLostView = findViewById(R.id.tv_call_quality_tx_lost_text);
        txAvgJitterView = findViewById(R.id.tv_call_quality_tx_avg_jitter_text);
        txMaxJitterView = findViewById(R.id.tv_call_quality_tx_max_jitter_text);

        networkTypeView.setText(capitalize(callQuality.getNetwork_type()));
        codecView.setText(callQuality.getCodec());

        // The rx and tx values are shown as given. Only the loss and jitter fields pass through
        // the formatters, so those fields must hold numeric strings.
        rxView.setText(callQuality.getRx());
        rxLostView.setText(formatScaled(callQuality.getRx_lost(),100) + "%");
        rxAvgJitterView.setText(formatRaw(callQuality.getRx_avg_jitter()) + "ms");
        rxMaxJitterView.setText(formatRaw(callQuality.getRx_max_jitter()) + "ms");

        txView.setText(callQuality.getTx());
        txLostView.setText(formatScaled(callQuality.getTx_lost(),100) + "%");
        txAvgJitterView.setText(formatRaw(callQuality.getTx_avg_jitter()) + "ms");
        txMaxJitterView.setText(formatRaw(callQuality.getTx_max_jitter()) + "ms");
    }

    @Override
    protected int getMaxHeight() {
        // Same 70% cap as the other bottom sheets. For example, an 1800 px screen gives 1260 px.
        return (int) (ScreenUtils.getScreenHeight(context) * 0.7f);
    }
}
