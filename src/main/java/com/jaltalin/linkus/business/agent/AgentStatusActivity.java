/*
 * Shows and changes the agent's status across all queues at once, starting from an AgentResultVo
 * passed under "data". refreshView fills the option list, the pause reason list and the inbound
 * and outbound queue lists from that result. Option and pause reason taps call QueueAgentManager
 * on a BackgroundTask, reload the result on success and redraw. When queue agent mode is on,
 * tapping a queue opens SingleAgentStatusActivity through resultLauncher, and the result it
 * returns redraws this screen. updatePauseReasonCode derives pauseReasonCode from the paused
 * queues, and that code drives the pause reason check mark.
 */
package com.jaltalin.linkus.business.agent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.agent.vo.AgentOptionVo;
import com.jaltalin.linkus.business.agent.vo.AgentResultVo;
import com.jaltalin.linkus.business.agent.vo.AgentVo;
import com.jaltalin.linkus.databinding.ActivityAgentStatusBinding;
import com.jaltalin.linkus.libs.base.ToolBarBindingActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedItemClickListener;
import com.jaltalin.linkus.libs.widget.SpacesItemDecoration;
import com.jaltalin.linkus.vo.PauseReasonVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import agent.QueueAgentManager;

public class AgentStatusActivity extends ToolBarBindingActivity<ActivityAgentStatusBinding> {

    private AgentOptionAdapter optionAdapter;
    private PauseReasonAdapter pauseReasonAdapter;
    private QueueAdapter queueAdapter;
    /**
     * Separate adapter for outbound queues; refreshView refills both queue adapters on every call.
     */
    private QueueAdapter outboundQueueAdapter;
    /**
     * Set to "pause" after a successful pause option and to null after any other successful
     * option; passed to optionAdapter to mark the row.
     */
    private String selectedStatus;
    private ActivityResultLauncher<Intent> resultLauncher;
    /**
     * Pause reason code shared by the paused queues, or null once two paused queues with different
     * codes are found or after a successful non-pause option.
     */
    private String pauseReasonCode;

    /**
     * Packs the tapped queue and the full reason list under the keys that
     * SingleAgentStatusActivity reads back in its findView.
     */
    private Intent createSingleAgentIntent(Context context, AgentVo agentVo, ArrayList<PauseReasonVo> pauseReasonVoList) {
        Intent intent = new Intent(context, SingleAgentStatusActivity.class);
        intent.putExtra("data", agentVo);
        intent.putExtra("from", pauseReasonVoList);
        return intent;
    }

    private SpacesItemDecoration createItemDecoration() {
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(this, RecyclerView.VERTICAL);
        spacesItemDecoration.setDivider(R.color.premise, 1, 16, 0.0f);
        return spacesItemDecoration;
    }

    /**
     * @param agentResultVo 与status页面保持一致回显暂停原因的code
     */
    private void updatePauseReasonCode(AgentResultVo agentResultVo) {
        // Inbound and outbound entries are scanned together, so a shared code must agree across
        // both sides.
        List<AgentVo> agentVoList = new ArrayList<>();
        if (!agentResultVo.getInboundAgentList().isEmpty()) {
            agentVoList.addAll(agentResultVo.getInboundAgentList());
        }
        if (!agentResultVo.getOutboundAgentList().isEmpty()) {
            agentVoList.addAll(agentResultVo.getOutboundAgentList());
        }
        String temp_pause_reason_code = null;
        // Non-paused entries are skipped. The first paused entry with a non-empty code sets the
        // shared code, and a later paused entry with a different code clears it and stops the
        // scan. Example: paused codes "1","1" leave "1"; "1","2" leave null.
        for (AgentVo agentVo : agentVoList) {
            if (!Objects.equals("pause", agentVo.getQueue_status())) {
                continue;
            }
            if (TextUtils.isEmpty(temp_pause_reason_code)) {
                temp_pause_reason_code = agentVo.getPause_reason_code();
                pauseReasonCode = temp_pause_reason_code;
            } else {
                if (!Objects.equals(temp_pause_reason_code, agentVo.getPause_reason_code())) {
                    pauseReasonCode = null;
                    break;
                }
            }
        }
    }

    @Override
    public ActivityAgentStatusBinding createBinding() {
        return ActivityAgentStatusBinding.inflate(getLayoutInflater());
    }

    @Override
    public void findView() {
        setActionBarTitle(R.string.agent_status_title);
        // The result passed by start. The pause code is derived before the pause reason adapter is
        // created, so its first bind already shows the mark.
        AgentResultVo resultVo = (AgentResultVo) getIntent().getSerializableExtra("data");
        updatePauseReasonCode(resultVo);
        // All adapters start empty and are attached before refreshView fills them from the result.
        optionAdapter = new AgentOptionAdapter(null);
        getBinding().vrvAgentOption.setAdapter(optionAdapter);
        pauseReasonAdapter = new PauseReasonAdapter(null);
        pauseReasonAdapter.setSelectedCode(pauseReasonCode);
        getBinding().vrvPauseReason.setAdapter(pauseReasonAdapter);
        queueAdapter = new QueueAdapter(null);
        getBinding().vrvQueue.setAdapter(queueAdapter);
        outboundQueueAdapter = new QueueAdapter(null);
        getBinding().vrvOutboundQueue.setAdapter(outboundQueueAdapter);
        refreshView(resultVo);

        bindOptionClickListener();
        bindPauseReasonClickListener();
        getBinding().vrvAgentOption.addItemDecoration(createItemDecoration());
        getBinding().vrvPauseReason.addItemDecoration(createItemDecoration());
        getBinding().vrvQueue.addItemDecoration(createItemDecoration());
        // The toolbar's right-hand text closes this screen through finish.
        setRightTv(R.string.exit, this::onBackClick);
        // Only queue taps use the launcher, and they run it long after this point.
        registerResultLauncher();
    }

    private void registerResultLauncher() {
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onSingleAgentResult);
    }

    private void onBackClick(View view) {
        finish();
    }


    /**
     * 单独坐席logout成功后 这里会刷新页面数据 使用最新数据
     */
    private void onSingleAgentResult(ActivityResult result) {
        // A cancel, a missing extra or a null result leaves the screen as it is; a returned result
        // fully replaces the lists.
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (null != data) {
                if (data.hasExtra("data")) {
                    AgentResultVo resultVo = (AgentResultVo) data.getSerializableExtra("data");
                    if (null != resultVo) {
                        refreshView(resultVo);
                    }
                }
            }
        }
    }

    private void refreshView(AgentResultVo resultVo) {
        optionAdapter.setList(resultVo.getAgentOptionVoList());
        pauseReasonAdapter.setList(resultVo.getPauseReasonVoList());
        // Each queue section and its header are hidden when their list is empty. The inbound
        // header reads as a plain queue list when there are no outbound queues and as an inbound
        // list otherwise.
        if (resultVo.getInboundAgentList().isEmpty()) {
            getBinding().tvInboundQueue.setVisibility(View.GONE);
            getBinding().cvInboundQueue.setVisibility(View.GONE);
        } else {
            getBinding().tvInboundQueue.setText(resultVo.getOutboundAgentList().isEmpty() ? R.string.queue_list : R.string.inbound_queue_list);
            getBinding().tvInboundQueue.setVisibility(View.VISIBLE);
            getBinding().cvInboundQueue.setVisibility(View.VISIBLE);
        }
        if (resultVo.getOutboundAgentList().isEmpty()) {
            getBinding().tvOutboundQueue.setVisibility(View.GONE);
            getBinding().cvOutboundQueue.setVisibility(View.GONE);
        } else {
            getBinding().tvOutboundQueue.setVisibility(View.VISIBLE);
            getBinding().cvOutboundQueue.setVisibility(View.VISIBLE);
        }
        queueAdapter.setList(resultVo.getInboundAgentList());
        outboundQueueAdapter.setList(resultVo.getOutboundAgentList());
        // Queue taps are wired only in queue agent mode. The listeners are set again on each
        // refresh and capture this resultVo, so position indexes the same list that was just given
        // to the adapter.
        if (QueueAgentManager.getInstance().isQueueAgentEnabled()) {
            queueAdapter.setOnItemClickListener(new DebouncedItemClickListener() {
                @Override
                protected void onNoDoubleClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    Intent singleAgentIntent = createSingleAgentIntent(activity, resultVo.getInboundAgentList().get(position), resultVo.getPauseReasonVoList());
                    resultLauncher.launch(singleAgentIntent);
                }
            });
            outboundQueueAdapter.setOnItemClickListener(new DebouncedItemClickListener() {
                @Override
                protected void onNoDoubleClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    Intent singleAgentIntent = createSingleAgentIntent(activity, resultVo.getOutboundAgentList().get(position), resultVo.getPauseReasonVoList());
                    resultLauncher.launch(singleAgentIntent);
                }
            });
        }
    }

    private void bindOptionClickListener() {
        optionAdapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            protected void onNoDoubleClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Read from the adapter's data, so it is the option row as currently shown.
                AgentOptionVo agentOptionVo = (AgentOptionVo) adapter.getData().get(position);
                new BackgroundTask<Void, Void, AgentResultVo>() {

                    @Override
                    protected AgentResultVo doInBackground(Void... unused) {
                        boolean success = false;
                        // Each value maps to a call on all queues, and a plain pause passes null
                        // as the reason. Any other value leaves success false, and the failure
                        // toast is shown.
                        switch (agentOptionVo.getStatusValue()) {
                            case "logout":
                                success = QueueAgentManager.getInstance().logoutAllQueues();
                                break;
                            case "login":
                                success = QueueAgentManager.getInstance().loginAllQueues();
                                break;
                            case "pause":
                                success = QueueAgentManager.getInstance().pauseAllQueues(null);
                                break;
                            case "unpause":
                                success = QueueAgentManager.getInstance().unpauseAllQueues();
                                break;
                            case "login_last":
                                success = QueueAgentManager.getInstance().loginLastQueue();
                                break;
                        }
                        // On success the full result is reloaded; otherwise a result built with -1
                        // is returned for the failure branch.
                        if (success) return QueueAgentManager.getInstance().loadAgentResult();
                        return new AgentResultVo(-1);
                    }

                    @Override
                    protected void onPostExecute(AgentResultVo agentResultVo) {
                        super.onPostExecute(agentResultVo);
                        closeProgressDialog();
                        if (agentResultVo.isSuccess()) {
                            // Re-derives the shared pause code from the new result before marking
                            // the reason list.
                            updatePauseReasonCode(agentResultVo);
                            pauseReasonAdapter.setSelectedCode(pauseReasonCode);
                            // The reason panel is shown only after pause; any other option hides
                            // it and clears both the status and the reason selection.
                            if (Objects.equals(agentOptionVo.getStatusValue(), "pause")) {
                                getBinding().tvPauseReason.setVisibility(View.VISIBLE);
                                getBinding().cvPauseReason.setVisibility(View.VISIBLE);
                                AgentStatusActivity.this.selectedStatus = agentOptionVo.getStatusValue();
                            } else {
                                AgentStatusActivity.this.selectedStatus = null;
                                getBinding().tvPauseReason.setVisibility(View.GONE);
                                getBinding().cvPauseReason.setVisibility(View.GONE);
                                pauseReasonCode = null;
                                pauseReasonAdapter.setSelectedCode(null);
                            }
                            // The selection is set before refreshView because its setList rebinds
                            // the option rows.
                            AgentStatusActivity.this.optionAdapter.setSelectedStatus(selectedStatus);
                            refreshView(agentResultVo);
                            showToast(R.string.st_lw_successfully);
                        } else {
                            showToast(R.string.st_lw_failed);
                        }
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // onPostExecute closes this dialog first, on both outcomes.
                        showProgressDialog(R.string.loading);
                    }
                }.execute();
            }
        });
    }

    private void bindPauseReasonClickListener() {
        pauseReasonAdapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            protected void onNoDoubleClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                PauseReasonVo pauseReasonVo = (PauseReasonVo) adapter.getData().get(position);
                new BackgroundTask<Void, Void, AgentResultVo>() {
                    @Override
                    protected AgentResultVo doInBackground(Void... unused) {
                        // Pauses every queue with the tapped reason code.
                        boolean success = QueueAgentManager.getInstance().pauseAllQueues(pauseReasonVo.getCode());
                        if (success) return QueueAgentManager.getInstance().loadAgentResult();
                        return new AgentResultVo(-1);
                    }

                    @Override
                    protected void onPostExecute(AgentResultVo agentResultVo) {
                        super.onPostExecute(agentResultVo);
                        closeProgressDialog();
                        if (agentResultVo.isSuccess()) {
                            // The tapped code becomes the marked one without being recomputed from
                            // the result.
                            pauseReasonCode = pauseReasonVo.getCode();
                            pauseReasonAdapter.setSelectedCode(pauseReasonCode);
                            refreshView(agentResultVo);
                            showToast(R.string.st_lw_successfully);
                        } else {
                            showToast(R.string.st_lw_failed);
                        }
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        showProgressDialog(R.string.loading);
                    }
                }.execute();
            }
        });
    }

    /**
     * Entry point: the result goes under "data", which findView casts back to AgentResultVo.
     */
    public static void start(Context context, AgentResultVo resultVo) {
        Intent intent = new Intent(context, AgentStatusActivity.class);
        intent.putExtra("data", resultVo);
        context.startActivity(intent);
    }
}
