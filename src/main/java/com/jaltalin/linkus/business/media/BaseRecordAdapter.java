/*
 * Abstract BaseQuickAdapter base that fixes rows to VoiceRecordModel with BaseViewHolder, passing
 * the layout id and a nullable list straight to the parent.
 */
package com.jaltalin.linkus.business.media;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.model.VoiceRecordModel;

import java.util.List;

public abstract class BaseRecordAdapter extends BaseQuickAdapter<VoiceRecordModel, BaseViewHolder> {
    public BaseRecordAdapter(int layoutResId, @Nullable List<VoiceRecordModel> data) {
        super(layoutResId, data);
    }
}
