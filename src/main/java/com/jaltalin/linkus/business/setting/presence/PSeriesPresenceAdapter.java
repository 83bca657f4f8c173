package com.jaltalin.linkus.business.setting.presence;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import app.contacts2.ExtensionManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.business.setting.presence.setting.PresenceMapVo;
import com.jaltalin.linkus.libs.utils.TimeFormatter;
import com.jaltalin.linkus.model.PSeriesPresenceModel;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import app.login.PresenceManager;

import feature.FeatureManager;

import app.presence.PresenceMapManager;

/**
 * Presence list for P-series servers: normal status cards plus a single temporary-status entry.
 */
public class PSeriesPresenceAdapter extends BaseMultiItemQuickAdapter<PSeriesPresenceModel, BaseViewHolder> {

    /**
     * Temporary status expiry in seconds since the epoch; 0 means no temporary status.
     */
    private int temporaryExpireTime;
    /**
     * When not null, this overrides the manager's current status so the list can show a change
     * before the manager catches up.
     */
    private String overrideStatus;

    PSeriesPresenceAdapter(@Nullable List<PSeriesPresenceModel> data) {
        super(data);
        addItemType(PSeriesPresenceModel.TYPE_PRESENCE_NORMAL, 2131558703);
        addItemType(PSeriesPresenceModel.TYPE_PRESENCE_TEMPORARY, 2131558707);
        addChildClickViewIds(2131362464);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PSeriesPresenceModel model) {
        int itemViewType = model.getItemType();

        if (itemViewType == PSeriesPresenceModel.TYPE_PRESENCE_NORMAL) {
            CardView cardView = helper.getView(2131362198);
            String status = model.getStatus();
            String currentStatus = PresenceManager.getInstance().getPresenceId();
            if (overrideStatus != null) {
                currentStatus = overrideStatus;
            }

            String information = model.getInformation();
            if (TextUtils.isEmpty(information)) {
                helper.setGone(2131363266, true);
            } else {
                helper.setText(2131363266, information);
                helper.setGone(2131363266, false);
            }

            // Only the card whose status equals the current status gets the highlight and, with a
            // temporary status active, the expiry line.
            if (Objects.equals(status, currentStatus)) {
                cardView.setCardBackgroundColor(getContext().getResources().getColor(2131099709));
                helper.setImageResource(2131362464, 2131231058);
                helper.setTextColorRes(2131363258, 2131100659);
                helper.setTextColorRes(2131363266, 2131100658);

                if (temporaryExpireTime != 0) {
                    helper.setGone(2131363271, false);

                    // Converts seconds to milliseconds for Date; for example 1700000000 becomes
                    // 1700000000000, and the 1000L keeps the product from overflowing int.
                    long time = temporaryExpireTime * 1000L;
                    helper.setText(2131363271, getContext().getString(2131953620, TimeFormatter.getStringTime(new Date(time))));

                    // While a temporary status is active, the extension's presence info replaces
                    // the card's own information text.
                    String presenceInfo = ExtensionManager.getInstance().getLoginExtension().getPresenceInfo();
                    if (!TextUtils.isEmpty(presenceInfo)) {
                        helper.setText(2131363266, presenceInfo);
                        helper.setGone(2131363266, false);
                    } else {
                        helper.setGone(2131363266, true);
                    }
                } else {
                    helper.setGone(2131363271, true);
                }

            } else {
                cardView.setCardBackgroundColor(getContext().getResources().getColor(2131099688));
                helper.setImageResource(2131362464, 2131231057);
                helper.setTextColorRes(2131363258, 2131099859);
                helper.setTextColorRes(2131363266, 2131099855);
                helper.setGone(2131363271, true);
            }

            PresenceMapVo presenceMapVo = PresenceMapManager.getInstance().getPresenceMap(status);
            helper.setText(2131363258, presenceMapVo.getDisplay_name());
            helper.setImageResource(2131362471, presenceMapVo.getDisplay_icon());

        } else if (itemViewType == PSeriesPresenceModel.TYPE_PRESENCE_TEMPORARY) {
            // The temporary entry's extra view shows only when feature 9 is present.
            helper.setVisible(2131362480, FeatureManager.getInstance().isEnabled(9));
        }

    }

    int getTemporaryExpireTime() {
        return temporaryExpireTime;
    }

    void setOverrideStatus(String status) {
        overrideStatus = status;
    }

    void setTemporaryExpireTime(int time) {
        temporaryExpireTime = time;
    }
}
