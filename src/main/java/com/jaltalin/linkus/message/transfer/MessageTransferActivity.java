/*
 * Screen for transferring the conversation named by the cnv_id extra to an extension or a queue.
 * When messaging is enabled, it loads transfer queues in the background behind a progress dialog
 * before adding MessageTransferMainFragment; otherwise it adds the fragment at once. A picked
 * target goes through a self-transfer check, a confirm dialog and a network check before
 * TransferTask runs on the SDK pool. The loaded queues are cleared on destroy.
 */
package com.jaltalin.linkus.message.transfer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import app.contacts2.ExtensionManager;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;

import app.task.TaskPoolManager;

import app.login.ConversationManager;

public class MessageTransferActivity extends ToolBarActivity {

    /**
     * The conversation to transfer, or -1 when the launching intent lacks cnv_id. It is
     * package-visible because TransferTask reads it.
     */
    int convId;

    public MessageTransferActivity() {
        super(R.layout.activity_message_transfer);
    }

    @Override
    public void findView() {
        setActionBarTitle(R.string.sip_transfer);
        setLeftTv(R.string.cancel, this::onBackClick);
        setDividerLineVisibility(false);

        convId = getIntent().getIntExtra("cnv_id", -1);
        if (ConversationManager.getInstance().isMessageEnabled()) {
            new BackgroundTask<Void, Void, Void>() {
                @Override
                protected void onCancelled(Void unused) {
                    // Closes the dialog opened in onPreExecute if the load is cancelled.
                    closeProgressDialog();
                }

                @Override
                protected void onPreExecute() {
                    showProgressDialog();
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    // Fills ConversationManager's transfer queues, which
                    // MessageTransferQueueFragment later reads through getTransferQueues.
                    ConversationManager.getInstance().loadTransferQueues();
                    return null;
                }

                @Override
                protected void onPostExecute(Void unused) {
                    closeProgressDialog();
                    showMainFragment();
                }
            }.execute();
        } else {
            showMainFragment();
        }
    }

    private void showMainFragment() {
        // The fragment is added to the back stack, so it can be popped before the activity itself
        // finishes. The queues may finish loading after the screen was left or its state saved,
        // so the commit allows state loss.
        MessageTransferMainFragment fragment = new MessageTransferMainFragment(this::onTransferSelected);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.add(R.id.fl_container, fragment);
        beginTransaction.addToBackStack(null);
        beginTransaction.commitAllowingStateLoss();
    }

    private void onBackClick(View view) {
        this.finish();
    }

    public static void start(Activity activity, int cnvId) {
        Intent intent = new Intent(activity, MessageTransferActivity.class);
        intent.putExtra("cnv_id", cnvId);
        // The caller receives the result under request code 100010, and TransferTask sets
        // RESULT_OK on success.
        activity.startActivityForResult(intent, 100010);
    }

    private void onTransferSelected(SortModel item) {
        // Can't transfer to Oneself
        if (item.getItemType() == 0) {
            // Item type 0 carries an ExtensionModel. Picking the logged-in extension shows an
            // error toast and stops before the confirm dialog.
            if (((ExtensionModel) item.getObject()).getExtId() == ExtensionManager.getInstance().getLoginExtension().getExtId()) {
                showToast(R.string.Conversation_transfer_error);
                return;
            }
        }

        DialogUtils.showConfirmDialog(activity, 0, R.string.Conversation_transfer_msg, R.string.Confirm,
                R.string.cancel, (dialog, which) -> {
                    // Only the positive button reaches the transfer, because the other listener
                    // passed is null.
                    onTransferConfirmed(item, dialog, which);
                }, null, false);
    }

    private void onTransferConfirmed(SortModel item, DialogInterface dialog, int which) {
        // Connectivity is checked when the user confirms, not when the item is picked, so a
        // connection lost while the dialog was open is still caught.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showToast(R.string.cellular_enable_message_service);
            return;
        }
        new TransferTask(this, item).executeOnExecutor2(TaskPoolManager.getInstance().getSdkPool());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the queues held in ConversationManager, whether they were loaded here or by a
        // retry in the queue tab.
        ConversationManager.getInstance().clearTransferQueues();
    }
}
