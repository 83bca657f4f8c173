/*
 * Opens the picker with a request code tagged with this action's bar position. When ImFragment
 * routes the result back, each picked path is turned into a File for the subclass.
 */
package com.jaltalin.linkus.im.business.session.actions;

import android.app.Activity;
import android.content.Intent;
import com.jaltalin.linkus.im.common.media.picker.PickImageHelper;
import com.jaltalin.linkus.widget.image.picker.activity.PickImageActivity;

import java.io.File;
import java.util.List;

import picker.PickedItem;
import picker.PickerResults;

/**
 * Picks pictures with PickImageActivity (album) and hands each file to onPicked.
 */
public abstract class PickImageAction extends BaseAction {
    private static final int PICK_IMAGE = 4;
    private final boolean multiSelect;

    protected PickImageAction(int iconResId, int titleId, boolean multiSelect) {
        super(iconResId, titleId);
        this.multiSelect = multiSelect;
    }

    protected abstract void onPicked(File file);

    @Override
    public void onClick() {
        PickImageActivity.start(getActivity(), makeRequestCode(PICK_IMAGE), 1, PickImageHelper.tempFile(), multiSelect, 9, true, false, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ImFragment has already reduced requestCode to its low 8 bits, so it equals PICK_IMAGE
        // for this action's own result. Cancelled or data-less results are dropped.
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null) return;
        List<PickedItem> items = PickerResults.fromIntent(data);
        if (items == null) return;
        // One onPicked call per picked item, in list order.
        for (PickedItem item : items) onPicked(new File(item.getPath()));
    }
}
