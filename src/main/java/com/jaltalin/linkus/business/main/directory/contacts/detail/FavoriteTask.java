/*
 * Toggles a contact's favourite state on the server for ContactsDetailFragment. It shows a
 * progress dialog first, then changes the fragment's shared contact model in the background and
 * calls add or remove. On the main thread it reports the result and refreshes the icon. For
 * contacts of type 0 it resets the data source when the selected group is -3.
 */
package com.jaltalin.linkus.business.main.directory.contacts.detail;

import app.contacts.ContactsManager;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.BackgroundTask;

class FavoriteTask extends BackgroundTask<Void, Void, Boolean> {
    final ContactsDetailFragment fragment;
    /**
     * The favourite state before the toggle: true means a removal is requested, false an addition.
     */
    final boolean favorite;

    FavoriteTask(ContactsDetailFragment fragment, boolean favorite) {
        this.fragment = fragment;
        this.favorite = favorite;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // The model is flipped before the server call, and it is reverted if the call fails.
        fragment.contact.setFavorite(favorite ? 0 : 1);
        // When favorite is true, the model is set to 0 and removeFavorite runs. When it is false,
        // the model is set to 1 and addFavorite runs.
        return favorite
                ? ContactsManager.getInstance().removeFavorite(fragment.contact)
                : ContactsManager.getInstance().addFavorite(fragment.contact);
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        fragment.closeProgressDialog();
        if (isSuccess) {
            fragment.showToast(favorite ? R.string.cancel_favorite_success : R.string.add_favorite_success);
        } else {
            fragment.contact.setFavorite(favorite ? 1 : 0);
            fragment.showToast(R.string.api_error);
        }
        // Resets the data source only when the contact is of type 0 and the group selected in
        // ContactsManager is -3.
        if (fragment.contact.getContactsType() == 0
                && ContactsManager.getInstance().getSelectedGroup(false) == -3) {
            ContactsManager.getInstance().getDataSource().reset();
        }
        // Rebinds the icon and its click listener from the model as it is now, so the next tap
        // toggles from the updated state.
        fragment.updateFavoriteIcon();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.showProgressDialog(R.string.api_processing);
    }
}
