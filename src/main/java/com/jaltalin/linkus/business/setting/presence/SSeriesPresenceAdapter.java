/*
 * Draws one card per PresenceModel in a list of presence statuses. The card whose presenceid
 * equals its currentid gets the highlighted colours and icon; the rest get the plain style. The
 * presenceid code picks the name and status icon. The row icon is registered for child clicks, so
 * taps on it go to whichever child-click listener the host sets.
 */
package com.jaltalin.linkus.business.setting.presence;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.model.PresenceModel;

import java.util.List;
import java.util.Objects;

public class SSeriesPresenceAdapter extends BaseQuickAdapter<PresenceModel, BaseViewHolder> {

    SSeriesPresenceAdapter(List<PresenceModel> list) {
        super(R.layout.recycler_item_s_series_status, list);
        // Only the icon view raises child-click events; taps elsewhere on the card go through the
        // normal item click.
        addChildClickViewIds(R.id.item_iv_icon);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PresenceModel item) {
        String presenceid = item.getPresenceid();
        String currentid = item.getCurrentid();
        CardView cardView = (CardView) holder.getView(R.id.cardv);

        String stateinfo = item.getStateinfo();
        // Status info is shown only when non-empty; setGone collapses the view so an empty row
        // takes no space.
        if (TextUtils.isEmpty(stateinfo)) {
            holder.setGone(R.id.tv_status, true);
        } else {
            holder.setText(R.id.tv_status, stateinfo);
            holder.setGone(R.id.tv_status, false);

        }

        // Objects.equals also treats two null ids as the current status.
        if (Objects.equals(presenceid, currentid)) {
            cardView.setCardBackgroundColor(getContext().getResources().getColor(R.color.themeColor1));
            holder.setImageResource(R.id.item_iv_icon, R.drawable.selected);
            holder.setTextColorRes(R.id.item_tv_name, R.color.white);
            holder.setTextColorRes(R.id.tv_status, R.color.tipColor6);
        } else {
            cardView.setCardBackgroundColor(getContext().getResources().getColor(R.color.itemBackgroundColor1));
            holder.setImageResource(R.id.item_iv_icon, R.drawable.un_selected);
            holder.setTextColorRes(R.id.item_tv_name, R.color.lineColor15);
            holder.setTextColorRes(R.id.tv_status, R.color.iconColor15);
        }

        // Codes map "0" to available, "1" to away, "2" to busy, "3" to do-not-disturb and "4" to
        // invisible, which uses the offline icon; any other code sets neither the name nor the
        // icon.
        switch (presenceid) {
            case "0":
                holder.setText(R.id.item_tv_name, R.string.presence_available);
                holder.setImageResource(R.id.item_iv_status, R.drawable.presence_s_available);
                break;
            case "2":
                holder.setText(R.id.item_tv_name, R.string.presence_busy);
                holder.setImageResource(R.id.item_iv_status, R.drawable.presence_s_busy);
                break;
            case "1":
                holder.setText(R.id.item_tv_name, R.string.presence_away);
                holder.setImageResource(R.id.item_iv_status, R.drawable.presence_s_away);
                break;
            case "3":
                holder.setText(R.id.item_tv_name, R.string.presence_dnd);
                holder.setImageResource(R.id.item_iv_status, R.drawable.presence_s_dnd);
                break;
            case "4":
                holder.setText(R.id.item_tv_name, R.string.presence_invisible);
                holder.setImageResource(R.id.item_iv_status, R.drawable.presence_s_offline);
                break;

        }
    }
}
