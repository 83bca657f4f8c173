/*
 * Binds each EndpointItem to one row of the endpoint popup list. A row shows the endpoint's name,
 * an icon chosen by endpoint type and a check mark when the item is selected, and the last row
 * gets its own background. The items and their flags are built by EndpointPopupView, which hands
 * the list to this adapter.
 */
package com.jaltalin.linkus.widget.popup.endpoint;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.telecom.CallEndpointCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;

import java.util.List;

/**
 * Limited to API 26 and up, like the popup view that creates this adapter.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class EndpointAdapter extends BaseQuickAdapter<EndpointItem, BaseViewHolder> {

    public EndpointAdapter(@Nullable List<EndpointItem> data) {
        super(R.layout.item_endpoint_popup, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, EndpointItem item) {
        CallEndpointCompat endpoint = item.getEndpoint();
        holder.setText(R.id.endpoint_name, endpoint.getName());

        // The earpiece icon is also used for unknown endpoint types
        int icon = R.drawable.ic_endpoint_earpiece;
        // Types without a case here keep the icon set just above.
        switch (endpoint.getType()) {
            case CallEndpointCompat.TYPE_EARPIECE:
                icon = R.drawable.ic_endpoint_earpiece;
                break;
            case CallEndpointCompat.TYPE_SPEAKER:
                icon = R.drawable.ic_endpoint_speaker;
                break;
            case CallEndpointCompat.TYPE_BLUETOOTH:
                icon = R.drawable.ic_endpoint_bluetooth;
                break;
            case CallEndpointCompat.TYPE_WIRED_HEADSET:
                icon = R.drawable.ic_endpoint_headset;
                break;
        }
        holder.setImageResource(R.id.endpoint_icon, icon);
        holder.setVisible(R.id.checked, item.isSelected());

        boolean isLast = item.isLast();
        // The last row hides its bottom divider and takes the last-item background, and every
        // other row keeps the divider and the plain background.
        holder.setGone(R.id.bottom_line, isLast);
        holder.setBackgroundResource(R.id.endpoint_layout, isLast ? R.drawable.bg_popup_last_item_1 : R.drawable.bg_popup_item_1);
    }
}
