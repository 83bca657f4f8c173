/*
 * Reloads transfer queues into ConversationManager off the main thread, then has
 * MessageTransferQueueFragment rebuild its view from them. The fragment's retry view starts this
 * task.
 */
package com.jaltalin.linkus.message.transfer;

import android.view.View;

import com.jaltalin.linkus.libs.utils.BackgroundTask;

import app.login.ConversationManager;

class QueueLoadTask extends BackgroundTask<Void, Void, Void> {

    final MessageTransferQueueFragment fragment;
    final View view;

    QueueLoadTask(MessageTransferQueueFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        ConversationManager.getInstance().loadTransferQueues();
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        fragment.loadQueues(view);
    }
}
