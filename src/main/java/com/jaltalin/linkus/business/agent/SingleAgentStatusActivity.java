/*
 * Manages the login, pause and unpause state of one queue. AgentStatusActivity opens it with the
 * queue's AgentVo under "data" and the pause reason list under "from". Option and pause reason
 * taps each run a QueueAgentManager call for queueId on a BackgroundTask and reload the full
 * AgentResultVo on success. The code then picks this queue's entry out of that result and rebuilds
 * both lists through refreshAdapters. The last successfully loaded result is kept and handed back
 * to the caller on back press, so the caller can redraw its queue lists.
 */
package com.jaltalin.linkus.business.agent;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.agent.vo.AgentOptionVo;
import com.jaltalin.linkus.business.agent.vo.AgentResultVo;
import com.jaltalin.linkus.business.agent.vo.AgentVo;
import com.jaltalin.linkus.databinding.ActivitySingleAgentStatusBinding;
import com.jaltalin.linkus.libs.base.ToolBarBindingActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedItemClickListener;
import com.jaltalin.linkus.vo.PauseReasonVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import agent.QueueAgentManager;

public class SingleAgentStatusActivity extends ToolBarBindingActivity<ActivitySingleAgentStatusBinding> {

    private AgentOptionAdapter optionAdapter;
    private PauseReasonAdapter pauseReasonAdapter;
    /**
     * Status shown as checked in the option list; set to "pause" after a successful pause and
     * cleared after any other successful option.
     */
    private String selectedStatus;
    /**
     * This queue's pause reason code as reported by the reloaded result; marks the matching pause
     * reason row.
     */
    private String selectedPauseCode;
    private int queueId;
    /**
     * Latest full result loaded after a successful action. It stays null if no action has
     * succeeded, and onBackPressed hands it back.
     */
    private AgentResultVo result;
    private ArrayList<PauseReasonVo> pauseReasons;

    @Override
    public ActivitySingleAgentStatusBinding createBinding() {
        return ActivitySingleAgentStatusBinding.inflate(getLayoutInflater());
    }

    @Override
    public void findView() {
        AgentVo agentVo = (AgentVo) getIntent().getSerializableExtra("data");
        // Unchecked cast of the reason list passed by AgentStatusActivity; every refreshAdapters
        // call reuses the same list.
        pauseReasons = (ArrayList<PauseReasonVo>) getIntent().getSerializableExtra("from");
        setActionBarTitle(agentVo.getQueue_name() + "[" + agentVo.getQueue_number() + "]");
        // Every queue call on this screen targets this id, which also finds this queue in reloaded
        // results.
        queueId = agentVo.getQueue_id();
        optionAdapter = new AgentOptionAdapter(null);
        getBinding().rv.setAdapter(optionAdapter);
        pauseReasonAdapter = new PauseReasonAdapter(null);
        getBinding().rvPauseReason.setAdapter(pauseReasonAdapter);
        refreshAdapters(agentVo);
        bindOptionClickListener();
        bindPauseReasonClickListener();
    }

    /**
     * Selections are set before setList because setList rebinds the rows, and convert reads the
     * selections during that bind. QueueAgentManager builds the option list from the given agent's
     * state.
     */
    private void refreshAdapters(AgentVo agentVo) {
        List<AgentOptionVo> agentOptionVoList = QueueAgentManager.getInstance().getAgentOptions(agentVo);
        optionAdapter.setSelectedStatus(selectedStatus);
        optionAdapter.setList(agentOptionVoList);
        pauseReasonAdapter.setSelectedCode(selectedPauseCode);
        pauseReasonAdapter.setList(pauseReasons);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // result may be null here; AgentStatusActivity then skips its refresh.
        intent.putExtra("data", result);
        setResult(Activity.RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    private void bindOptionClickListener() {
        optionAdapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            protected void onNoDoubleClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                AgentOptionVo agentOptionVo = (AgentOptionVo) adapter.getData().get(position);
                new BackgroundTask<Void, Void, AgentResultVo>() {

                    @Override
                    protected AgentResultVo doInBackground(Void... unused) {
                        boolean success = false;
                        // Only these four values map to a call; any other value leaves success
                        // false, and the failure toast is shown.
                        switch (agentOptionVo.getStatusValue()) {
                            case "logout":
                                success = QueueAgentManager.getInstance().logoutQueue(queueId);
                                break;
                            case "login":
                                success = QueueAgentManager.getInstance().loginQueue(queueId);
                                break;
                            case "pause":
                                success = QueueAgentManager.getInstance().pauseQueue(null, queueId);
                                break;
                            case "unpause":
                                success = QueueAgentManager.getInstance().unpauseQueue(queueId);
                                break;
                        }
                        if (success) {
                            // Stored in the field from the background task so that a later back
                            // press can return it.
                            result = QueueAgentManager.getInstance().loadAgentResult();
                            return result;
                        }
                        return new AgentResultVo(-1);
                    }

                    @Override
                    protected void onPostExecute(AgentResultVo agentResultVo) {
                        super.onPostExecute(agentResultVo);
                        closeProgressDialog();
                        if (agentResultVo.isSuccess()) {
                            showToast(R.string.st_lw_successfully);
                            // Pulls this queue's entry from the reloaded result; its state and
                            // pause code drive the rebuild below.
                            AgentVo agentVo = QueueAgentManager.getInstance().findAgentByQueueId(queueId, agentResultVo);
                            // The pause reason panel appears only after a successful pause; other
                            // options hide it and clear both selections.
                            if (Objects.equals(agentOptionVo.getStatusValue(), "pause")) {
                                selectedStatus = agentOptionVo.getStatusValue();
                                selectedPauseCode = agentVo.getPause_reason_code();
                                getBinding().tvPresencePauseReason.setVisibility(View.VISIBLE);
                                getBinding().rvPauseReason.setVisibility(View.VISIBLE);
                            } else {
                                selectedStatus = null;
                                selectedPauseCode = null;
                                getBinding().tvPresencePauseReason.setVisibility(View.GONE);
                                getBinding().rvPauseReason.setVisibility(View.GONE);
                            }
                            refreshAdapters(agentVo);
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

    private void bindPauseReasonClickListener() {
        pauseReasonAdapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            protected void onNoDoubleClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                PauseReasonVo pauseReasonVo = (PauseReasonVo) adapter.getData().get(position);
                new BackgroundTask<Void, Void, AgentResultVo>() {
                    @Override
                    protected AgentResultVo doInBackground(Void... unused) {
                        // Pauses only this queue, passing the tapped reason code where the option
                        // path passes null.
                        boolean success = QueueAgentManager.getInstance().pauseQueue(pauseReasonVo.getCode(), queueId);
                        if (success) {
                            result = QueueAgentManager.getInstance().loadAgentResult();
                            return result;
                        }
                        return new AgentResultVo(-1);
                    }

                    @Override
                    protected void onPostExecute(AgentResultVo agentResultVo) {
                        super.onPostExecute(agentResultVo);
                        closeProgressDialog();
                        if (agentResultVo.isSuccess()) {
                            AgentVo agentVo = QueueAgentManager.getInstance().findAgentByQueueId(queueId, agentResultVo);
                            // Marks the code reported by the reloaded result rather than the
                            // tapped code.
                            selectedPauseCode = agentVo.getPause_reason_code();
                            refreshAdapters(agentVo);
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
}
