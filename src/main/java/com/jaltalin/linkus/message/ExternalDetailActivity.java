/*
 * Shows the details of an external phone number passed in the "external_number" extra. It displays
 * the number and an avatar built from its last three characters. It offers a call on tap, a dial
 * on long press and a new message. Adding the number to contacts opens a dialog: one option adds
 * it to an existing contact and the other starts a new one. Both dialog handlers dismiss the
 * dialog before starting the next screen.
 */
package com.jaltalin.linkus.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.viewbinding.ViewBinding;

import com.alibaba.fastjson.JSON;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.contacts.AddToContactsActivity;
import com.jaltalin.linkus.business.main.directory.contacts.modify.CreateContactActivity;
import com.jaltalin.linkus.databinding.ActivityExternalDetailBinding;
import com.jaltalin.linkus.libs.base.ToolBarBindingActivity;
import com.jaltalin.linkus.model.ExternalModel;
import com.jaltalin.linkus.model.PhotoModel;

import app.core.AppStorage;

import app.login.CallManager;

import app.calls.CallActions;

public class ExternalDetailActivity extends ToolBarBindingActivity<ActivityExternalDetailBinding> {

    /**
     * Uses startActivity, so this screen returns no result to the caller.
     */
    public static void start(Context context, String data) {
        Intent intent = new Intent(context, ExternalDetailActivity.class);
        intent.putExtra("external_number", data);
        context.startActivity(intent);
    }

    @Override
    public ActivityExternalDetailBinding createBinding() {
        return ActivityExternalDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    public void findView() {
        // The number must not be null: length() below would throw NullPointerException.
        String externalNumber = getIntent().getStringExtra("external_number");
        ((ActivityExternalDetailBinding) getBinding()).tvNumber.setText(externalNumber);
        String avatar = externalNumber;
        // Keeps only the last three characters, so "5551234" gives "234"; numbers of three
        // characters or fewer are used whole.
        if (externalNumber.length() > 3) {
            avatar = externalNumber.substring(externalNumber.length() - 3, externalNumber.length());
        }
        // The PhotoModel goes to loadAvatar as a JSON string.
        PhotoModel photoModel = new PhotoModel(AppStorage.getPhotoPath("uploadphoto2.jpg"), avatar, true);
        ((ActivityExternalDetailBinding) getBinding()).ivAvatar.loadAvatar(JSON.toJSONString(photoModel));
        ((ActivityExternalDetailBinding) getBinding()).tvExternalNumber.setText(externalNumber);
        ((ActivityExternalDetailBinding) getBinding()).ivCall.setOnClickListener(view -> onCallClick(externalNumber, view));
        ((ActivityExternalDetailBinding) getBinding()).ivCall.setOnLongClickListener(view -> onCallLongClick(externalNumber, view));
        ((ActivityExternalDetailBinding) getBinding()).ivMessage.setOnClickListener(view -> onMessageClick(externalNumber, view));
        ((ActivityExternalDetailBinding) getBinding()).tvAdd2contacts.setOnClickListener(view -> onAddContactClick(externalNumber, view));
    }

    private void onCallClick(String external, View view) {
        CallManager.getInstance().callNumber(activity, external, external);
    }

    /**
     * Returning false leaves the long press unconsumed, so Android may also deliver the ordinary
     * click when the finger lifts.
     */
    private boolean onCallLongClick(String external, View view) {
        CallActions.dial(activity, external, external);
        return false;
    }

    private void onMessageClick(String external, View view) {
        MessageCreateActivity.startWithNumber(this, external);
    }

    private void onAddContactClick(String external, View view) {
        showActionDialog(external);
    }

    /**
     * Dismisses first so the dialog does not stay open behind the next screen.
     */
    private void onAddToContactsClick(AlertDialog dialog, String external, View view) {
        dialog.dismiss();
        AddToContactsActivity.start(this, external);
    }

    private void onCreateContactClick(AlertDialog dialog, String external, View view) {
        dialog.dismiss();
        // The raw number is wrapped in an ExternalModel for the create-contact screen.
        ExternalModel model = new ExternalModel(external);
        CreateContactActivity.startWithExternal(activity, model);
    }

    private void showActionDialog(String external) {
        // clRoot is passed only to supply layout params; false keeps the view out of the activity
        // layout so the dialog can own it.
        View dialogView = getLayoutInflater().inflate(R.layout.layout_add_contact, ((ActivityExternalDetailBinding) getBinding()).clRoot, false);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(dialogView);
        // The listeners below are attached after show(); each one holds the dialog so it can
        // dismiss it.
        dialog.show();

        (dialogView.findViewById(R.id.tv_take_photo)).setOnClickListener(view -> onAddToContactsClick(dialog, external, view));
        (dialogView.findViewById(R.id.tv_select_album)).setOnClickListener(view -> onCreateContactClick(dialog, external, view));
    }
}
