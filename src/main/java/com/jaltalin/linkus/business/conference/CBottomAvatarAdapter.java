/*
 * Binds each picked SelectedModel to a row of the picker's bottom strip. BaseQuickAdapter inflates
 * the item layout and calls convert for every row, and convert only sets the name that is shown.
 */
package com.jaltalin.linkus.business.conference;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.model.PhotoModel;
import com.jaltalin.linkus.model.SelectedModel;

import java.util.List;

/**
 * The row of people picked so far at the bottom of the conference member picker; a tap removes one.
 */
public class CBottomAvatarAdapter extends BaseQuickAdapter<SelectedModel, BaseViewHolder> {

    public CBottomAvatarAdapter(List<SelectedModel> data) {
        super(R.layout.item_conference_picked, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SelectedModel item) {
        // A unit's members come with no name of their own; their photo JSON carries it.
        String name = item.getName();
        if (TextUtils.isEmpty(name)) {
            // This runs only when the name is null or empty. The photo URI must then hold
            // PhotoModel JSON, and the name parsed from it is shown instead.
            name = JSON.parseObject(item.getPhotoUri(), PhotoModel.class).getName();
        }
        holder.setText(R.id.conference_picked_name, name);
    }
}
