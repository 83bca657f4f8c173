/*
 * Debounced click handler for the delete button. When IDs are selected it asks for confirmation,
 * and on confirm it starts a DeleteTask on the data sync pool.
 */
package com.jaltalin.linkus.business.calllog.online.dial.manage;

import app.task.TaskPoolManager;

import android.content.DialogInterface;
import android.view.View;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedClickListener;

class DeleteClickListener extends DebouncedClickListener{
    final CdrOnlineManageActivity manageActivity;

    DeleteClickListener(CdrOnlineManageActivity manageActivity) {
        this.manageActivity = manageActivity;
    }

    @Override
    public void onNoDoubleClick(View v) {
        if (manageActivity.selectedIds.isEmpty()) {
            // With nothing selected no dialog is shown.
            return;
        } else {
            DialogUtils.showConfirm(manageActivity.activity, 0, R.string.delete, R.string.delete_callrecords_tips, R.string.cancel, this::onConfirmDelete, null, true);
        }
    }

    private void onConfirmDelete(DialogInterface dialog, int which) {
        // Runs only after the dialog is confirmed; cancelling leaves the selection as it is.
        new DeleteTask(this).executeOnExecutor2(TaskPoolManager.getInstance().getDataSyncPool(), new Void[0]);
    }
}
