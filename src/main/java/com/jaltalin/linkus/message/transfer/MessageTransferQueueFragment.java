/*
 * Tab content for picking a queue. It reads queues from ConversationManager and binds them to
 * MsgQueueAdapter, together with any click listener set beforehand. Its retry view starts
 * QueueLoadTask, which calls loadQueues again when it finishes.
 */
package com.jaltalin.linkus.message.transfer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.login.ConversationManager;

/**
 * Shows the queues already loaded by ConversationManager; null means loading failed and brings up a
 * retry view, and an empty list shows the empty state.
 */
public class MessageTransferQueueFragment extends BaseTabFragment {

    /**
     * Takes effect only if set before loadQueues builds the adapter, because it is attached only
     * at that point.
     */
    private OnItemClickListener itemClickListener;

    public MessageTransferQueueFragment() {
        super(R.layout.frag_message_transfer_queue);
    }

    @Override
    public void findView(View view) {
        setStateViewResId(R.drawable.view_no_queue, R.string.no_search_results);

        loadQueues(view);
    }

    /**
     * Package-visible so that QueueLoadTask can call it back on the main thread with the same root
     * view.
     */
    final void loadQueues(View view) {
        List<SortModel> queues = ConversationManager.getInstance().getTransferQueues();
        if (queues == null) {
            setReTryStateView(R.drawable.view_retry, R.string.server_error, R.string.reload, R.drawable.btn_custom_accent_borderless, v -> onRetry(view, v));
            return;
        }

        if (queues.isEmpty()) {
            showEmptyView();
        } else {
            showDataView();
            RecyclerView rvQueues = view.findViewById(R.id.rcv_queue_list);
            BaseQuickAdapter<SortModel, BaseViewHolder> adapter = new MsgQueueAdapter();
            adapter.setList(queues);
            rvQueues.setAdapter(adapter);

            if (itemClickListener != null) {
                adapter.setOnItemClickListener(itemClickListener);
            }
        }
    }

    private void onRetry(View view, View v) {
        // The loading view stays until QueueLoadTask's onPostExecute calls loadQueues, which swaps
        // in the data, empty or retry state.
        showLoadingView();

        new QueueLoadTask(this, view).execute();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
