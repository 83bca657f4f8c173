/*
 * Deletes the selected contact ids in the background through batchDeletePersonalContacts. A
 * progress dialog is shown from onPreExecute until onPostExecute or onCancelled. On success, the
 * selection is cleared, the button updated and the list reloaded through a diff; on failure, the
 * selection stays so the user can try again.
 */
package com.jaltalin.linkus.business.main.directory.contacts.bulkdel;

import app.contacts.ContactsManager;

import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.List;

class DeleteContactsTask extends BackgroundTask<Void, Void, Boolean> {
    final DeleteClickListener listener;

    DeleteContactsTask(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Reads selectedIds on the pool thread; it is cleared only in onPostExecute after success.
        return ContactsManager.getInstance().batchDeletePersonalContacts(listener.activity.selectedIds);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        listener.activity.closeProgressDialog();
        if (result) {
            //刷新列表
            listener.activity.selectedIds.clear();
            // The button is updated after clearing, so it turns unclickable with the plain delete
            // label.
            listener.activity.updateDeleteButton();
            List<SortModel> sortModels = listener.activity.loadContacts();
            listener.activity.adapter.setDiffNewData(sortModels);
            //全选按钮不会更新
        }
    }

    @Override
    protected void onCancelled() {
        listener.activity.closeProgressDialog();
    }

    @Override
    protected void onPreExecute() {
        listener.activity.showProgressDialog();
    }
}
