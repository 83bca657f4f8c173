/*
 * Binds each SwitchAndFlipItem to one of two row layouts, chosen by the item's getItemType: a
 * title-only row, or a row with a title, a subtitle and a status badge. After that, it sets the
 * device icon from the item's type string, which is the same step for both layouts.
 */
package com.jaltalin.linkus.widget.popup.call.switch_flip;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;

import java.util.List;

public class SwitchAndFlipAdapter extends BaseMultiItemQuickAdapter<SwitchAndFlipItem, BaseViewHolder> {


    public SwitchAndFlipAdapter(@Nullable List<SwitchAndFlipItem> data) {
        super(data);
        // getItemType returns only these two values, so each of them is registered with its own
        // layout here.
        addItemType(SwitchAndFlipItem.ITEM_TYPE_NORMAL, R.layout.item_switch_and_flip_normal);
        addItemType(SwitchAndFlipItem.ITEM_TYPE_SIP, R.layout.item_switch_and_flip_sip);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SwitchAndFlipItem bean) {
        int itemViewType = bean.getItemType();
        switch (itemViewType) {
            case SwitchAndFlipItem.ITEM_TYPE_NORMAL:
                // set view data
                helper.setText(R.id.tv_device_title, bean.getTitle());
                break;

            case SwitchAndFlipItem.ITEM_TYPE_SIP:
                // set view data
                helper.setText(R.id.tv_device_title, bean.getTitle());
                helper.setText(R.id.tv_device_subtitle, bean.getSubtitle());
                // setGone takes a "hide" flag, so isBadgeShown is negated: a shown badge means the
                // view is not gone.
                helper.setGone(R.id.tv_device_status, !bean.isBadgeShown());
                break;
        }

        // Matching is exact and case-sensitive. A type outside these five strings leaves the image
        // view as it already was, including on a recycled holder. A null type throws, because a
        // switch on a String calls hashCode.
        switch (bean.getType()) {
            case "linkusdesktop":
                helper.setImageResource(R.id.iv_device_img, R.drawable.ic_private_phone);
                break;

            case "linkusweb":
                helper.setImageResource(R.id.iv_device_img, R.drawable.ic_web_phone);
                break;

            case "sip":
                helper.setImageResource(R.id.iv_device_img, R.drawable.ic_sip);
                break;

            case "fxs":
                helper.setImageResource(R.id.iv_device_img, R.drawable.ic_fxs);
                break;

            case "linkusdyncrm":
                helper.setImageResource(R.id.iv_device_img, R.mipmap.logo_dynamics365_g);
                break;
        }

    }
}
