/*
 * Handles taps on the bulk delete button: debounced taps open a confirm dialog, and confirming
 * starts DeleteContactsTask on the data sync pool. The listener holds the activity so the task can
 * reach its selection and views.
 */
package com.jaltalin.linkus.business.main.directory.contacts.bulkdel;

import android.view.View;

import app.task.TaskPoolManager;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedClickListener;

class DeleteClickListener extends DebouncedClickListener {
    final BulkDeleteContactsActivity activity;

    DeleteClickListener(BulkDeleteContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(View v) {
        //这里一定要判断下.按钮可点击不代表没有数据
        if (!activity.selectedIds.isEmpty()) {
            // Only the confirm button starts the task; the cancel side gets a null listener, so
            // nothing is deleted.
            DialogUtils.showConfirmDialog(
                    activity.activity,
                    0,
                    R.string.delete_contact_content,
                    R.string.sure,
                    R.string.cancel,
                    (dialog, which) -> new DeleteContactsTask(this).executeOnExecutor2(TaskPoolManager.getInstance().getDataSyncPool())
                    ,
                    null,
                    true);
        }
    }
}
