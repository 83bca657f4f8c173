/*
 * Binds two view types: normal presence cards and a temporary-presence row. A normal card is
 * highlighted when its status equals the current presence, which comes from PresenceManager unless
 * overrideStatus is set. Only the highlighted card can show the temporary-expiry time, and then
 * its info text comes from the login extension. The owning screen sets overrideStatus and
 * temporaryExpireTime, then redraws by notifying or replacing the list.
 */
package com.jaltalin.linkus.business.setting.presence;

import com.jaltalin.linkus.R;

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

public class PSeriesPresenceAdapter extends BaseMultiItemQuickAdapter<PSeriesPresenceModel, BaseViewHolder> {

    /**
     * Temporary-presence expiry in seconds, turned into milliseconds for display. Zero hides the
     * time line on the highlighted card.
     */
    private int temporaryExpireTime;
    /**
     * When non-null, this status is highlighted in place of PresenceManager's id. PresenceActivity
     * sets it to the saved status after a successful update and clears it to null on each list
     * load.
     */
    private String overrideStatus;

    PSeriesPresenceAdapter(@Nullable List<PSeriesPresenceModel> data) {
        super(data);
        addItemType(PSeriesPresenceModel.TYPE_PRESENCE_NORMAL, R.layout.item_presence);
        addItemType(PSeriesPresenceModel.TYPE_PRESENCE_TEMPORARY, R.layout.item_presence_temporary);
        // The edit icon is registered for child clicks, which PresenceActivity routes to the
        // detail screen.
        addChildClickViewIds(R.id.iv_presence_edit);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PSeriesPresenceModel model) {
        int itemViewType = model.getItemType();

        if (itemViewType == PSeriesPresenceModel.TYPE_PRESENCE_NORMAL) {
            CardView cardView = helper.getView(R.id.card_presence);
            String status = model.getStatus();
            String currentStatus = PresenceManager.getInstance().getPresenceId();
            if (overrideStatus != null) {
                currentStatus = overrideStatus;
            }

            String information = model.getInformation();
            // Visibility is first set from the model's own information; the highlighted branch
            // below may replace the text or hide it.
            if (TextUtils.isEmpty(information)) {
                helper.setGone(R.id.tv_presence_info, true);
            } else {
                helper.setText(R.id.tv_presence_info, information);
                helper.setGone(R.id.tv_presence_info, false);
            }

            if (Objects.equals(status, currentStatus)) {
                cardView.setCardBackgroundColor(getContext().getResources().getColor(R.color.blue_6));
                helper.setImageResource(R.id.iv_presence_edit, R.drawable.ic_presence_edit_selected);
                helper.setTextColorRes(R.id.tv_presence_name, R.color.text_presence_title);
                helper.setTextColorRes(R.id.tv_presence_info, R.color.text_presence_small_title);

                if (temporaryExpireTime != 0) {
                    helper.setGone(R.id.tv_presence_time, false);

                    // The seconds value is widened to long before multiplying, because int math
                    // would overflow: 3,000,000 × 1000 = 3,000,000,000, which is above the int
                    // maximum of 2,147,483,647.
                    long time = temporaryExpireTime * 1000L;
                    helper.setText(R.id.tv_presence_time, getContext().getString(R.string.presence_updated_at, TimeFormatter.getStringTime(new Date(time))));

                    // While a temporary presence is active, the login extension's presence info
                    // replaces the model's information on the highlighted card, and the line is
                    // hidden when that info is empty.
                    String presenceInfo = ExtensionManager.getInstance().getLoginExtension().getPresenceInfo();
                    if (!TextUtils.isEmpty(presenceInfo)) {
                        helper.setText(R.id.tv_presence_info, presenceInfo);
                        helper.setGone(R.id.tv_presence_info, false);
                    } else {
                        helper.setGone(R.id.tv_presence_info, true);
                    }
                } else {
                    helper.setGone(R.id.tv_presence_time, true);
                }

            } else {
                cardView.setCardBackgroundColor(getContext().getResources().getColor(R.color.background_2));
                helper.setImageResource(R.id.iv_presence_edit, R.drawable.ic_presence_edit);
                helper.setTextColorRes(R.id.tv_presence_name, R.color.gray_9);
                helper.setTextColorRes(R.id.tv_presence_info, R.color.gray_5);
                helper.setGone(R.id.tv_presence_time, true);
            }

            // Name and icon always come from the presence map for this row's status, whether or
            // not the row is highlighted.
            PresenceMapVo presenceMapVo = PresenceMapManager.getInstance().getPresenceMap(status);
            helper.setText(R.id.tv_presence_name, presenceMapVo.getDisplay_name());
            helper.setImageResource(R.id.iv_presence_display_icon, presenceMapVo.getDisplay_icon());

        } else if (itemViewType == PSeriesPresenceModel.TYPE_PRESENCE_TEMPORARY) {
            // The temporary row's extra view is visible only when feature flag 9 is enabled.
            helper.setVisible(R.id.presence_temporary_extra, FeatureManager.getInstance().isEnabled(9));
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
