/*
 * Renders one row per queue agent entry, choosing the layout by item type: type 0 shows a presence
 * icon, and type 1 shows a running pause timer and an optional pause reason. Both types show the
 * queue name with its number in brackets. Both hide the activation indicator whenever queue agent
 * mode is off in QueueAgentManager.
 */
package com.jaltalin.linkus.business.agent;

import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.agent.vo.AgentVo;

import java.util.List;
import java.util.Objects;

import agent.QueueAgentManager;

public class QueueAdapter extends BaseMultiItemQuickAdapter<AgentVo, BaseViewHolder> {

    public QueueAdapter(@Nullable List<AgentVo> data) {
        super(data);
        addItemType(0, R.layout.item_agent_queue);
        addItemType(1, R.layout.item_agent_queue_2);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AgentVo item) {
        boolean agentEnabled = QueueAgentManager.getInstance().isQueueAgentEnabled();
        helper.setText(R.id.queue_name, item.getQueue_name() + "[" + item.getQueue_number() + "]");
        // Type 0 shows the available icon only for status "unpause"; any other status, null
        // included, shows the break icon.
        if (item.getItemType() == 0) {
            helper.setImageResource(R.id.queue_presence, Objects.equals(item.getQueue_status(), "unpause")
                    ? R.drawable.presence_available : R.drawable.presence_break);
            helper.setGone(R.id.queue_activated, !agentEnabled);
        } else {
            ((TextView) (helper.findView(R.id.paused_reasons_txt))).setText(getContext().getString(R.string.paused) + " : ");
            Chronometer chronometer = (Chronometer) helper.findView(R.id.paused_reasons_time);
            // getPause_reason_time is scaled by 1000 against currentTimeMillis, so it is epoch
            // seconds, and millis is the time since the pause began. The base is set that far back
            // on the elapsed-realtime clock. Example: a pause 90 s ago gives millis 90000, and the
            // chronometer starts at 01:30.
            long millis = System.currentTimeMillis() - (item.getPause_reason_time() * 1000L);
            chronometer.setBase(SystemClock.elapsedRealtime() - millis);
            chronometer.setFormat("%s");
            chronometer.start();
            // The "from" line appears only when a pause reason name exists.
            if (!TextUtils.isEmpty(item.getPause_reason_name())) {
                helper.setText(R.id.paused_from, getContext().getString(R.string.st_lw_from) + " : " + item.getPause_reason_name());
                helper.setGone(R.id.paused_from, false);
            } else {
                helper.setGone(R.id.paused_from, true);
            }
            helper.setGone(R.id.queue_activated, !agentEnabled);
        }
    }
}
