/*
 * Confirm-button listener for the delete dialog opened by EditContactActivity; a debounced click
 * calls the activity's deleteContact, which runs the deletion in the background.
 */
package com.jaltalin.linkus.business.main.directory.contacts.modify;

import android.content.DialogInterface;

import com.jaltalin.linkus.libs.utils.fastclick.DebouncedDialogClickListener;

class ConfirmDeleteListener extends DebouncedDialogClickListener {
    final EditContactActivity activity;

    ConfirmDeleteListener(EditContactActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onNoDoubleClick(DialogInterface dialog, int which) {
        activity.deleteContact();
    }
}
