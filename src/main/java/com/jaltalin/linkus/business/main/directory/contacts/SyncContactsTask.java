/*
 * Deletes all personal contacts through ContactsManager on a background thread. The fragment's
 * progress dialog is shown before and closed when the task finishes or is cancelled, and only a
 * true result makes the fragment reload its list.
 */
package com.jaltalin.linkus.business.main.directory.contacts;

import app.contacts.ContactsManager;

import com.jaltalin.linkus.libs.utils.BackgroundTask;

class SyncContactsTask extends BackgroundTask<Void, Void, Boolean> {
    /**
     * Held for the task's whole run; every callback below calls into this fragment.
     */
    final ContactsFragment fragment;

    SyncContactsTask(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return ContactsManager.getInstance().deleteAllPersonalContacts();
    }

    @Override
    protected void onPostExecute(Boolean success) {
        this.fragment.closeProgressDialog();
        if (success) {
            this.fragment.refreshContacts();
        }
    }

    @Override
    protected void onCancelled() {
        this.fragment.closeProgressDialog();
    }

    @Override
    protected void onPreExecute() {
        this.fragment.showProgressDialog(-1);
    }
}
