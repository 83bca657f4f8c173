/*
 * Lets the user pick the dynamic agent action for one presence status and, where the server
 * supports PApi8, a pause reason, saving each change at once. findView reads the presence model
 * from the intent, builds the action list and starts loading pause reasons. A tap on either list
 * marks the choice in its adapter and calls saveDynamicAgentAction, which compares it with the
 * last saved action and code before sending JSON in the background. A failed save rebuilds both
 * lists from the saved fields; a successful one updates them and returns the model as the activity
 * result.
 */
package com.jaltalin.linkus.business.setting.presence;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.model.PSeriesPresenceModel;
import com.jaltalin.linkus.model.ResultModel;
import com.jaltalin.linkus.model.TagModel;
import com.jaltalin.linkus.vo.PauseReasonVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.contacts2.ExtensionManager;
import feature.FeatureManager;
import log.Logger;
import app.login.LoginManager;
import app.login.PresenceManager;

@SuppressLint("NotifyDataSetChanged")
public class PresenceDynamicAgentActivity extends ToolBarActivity {

    private TextView pauseInfoView;
    private CardView pauseCardView;
    /**
     * Backing list for the action adapter; refreshActionTags clears and refills it before handing
     * it to the adapter.
     */
    private final List<TagModel> actionTags = new ArrayList<>();
    private DynamicAgentActionAdapter actionAdapter;

    /**
     * Pause reasons from the server, null until the first successful fetch; after
     * updatePauseReasonList runs it starts with a local "none" entry whose code is empty.
     */
    private List<PauseReasonVo> pauseReasons;
    private PauseReasonAdapter pauseReasonAdapter;
    /**
     * Non-null only while a fetch is running; loadPauseReasons checks it so a second fetch is not
     * started.
     */
    private BackgroundTask<Void, Void, Integer> loadPauseReasonsTask;

    private String status;
    /**
     * This and pauseReasonCode hold the last saved state: the baseline for change checks and what
     * the lists are restored to after a failed save. An empty pause code means no reason is
     * selected.
     */
    private String dynamicAgentAction;
    private String pauseReasonCode = "";
    /**
     * 服务端不支持暂停原因
     */
    private boolean pauseReasonUnsupported = false;
    /**
     * Received from and returned to the caller; when the extra is missing it stays null and the
     * save path skips updating it.
     */
    private PSeriesPresenceModel presenceModel;

    public PresenceDynamicAgentActivity() {
        super(R.layout.activity_presence_dynamic_agent, R.string.dynamic_agent_title);
    }

    @Override
    public void findView() {
        // Without the extra, status and action stay null, so on older APIs the list offers the
        // non-available actions with none selected.
        presenceModel = IntentUtils.getExtra(getIntent(), "data", PSeriesPresenceModel.class);

        RecyclerView actionRecyclerView = (RecyclerView) findViewById(R.id.base_rv);
        actionAdapter = new DynamicAgentActionAdapter(null);
        actionRecyclerView.setAdapter(actionAdapter);
        if (presenceModel != null) {
            status = presenceModel.getStatus();
            dynamicAgentAction = presenceModel.getDynamic_agent_action();
            pauseReasonCode = presenceModel.getPause_reason_code();
        }
        refreshActionTags("available".equals(status), dynamicAgentAction);
        // The pause views are looked up below on the main thread before this task's onPostExecute
        // can run, so those fields are set by the time it uses them.
        loadPauseReasons();
        actionAdapter.setOnItemClickListener((adapter, view, position) ->
                PresenceDynamicAgentActivity.this.onActionItemClick(adapter, view, position));

        pauseInfoView = (TextView) findViewById(R.id.pause_info);
        pauseCardView = (CardView) findViewById(R.id.cv_pause_reason);
        VerticalRecyclerView pauseReasonRecyclerView = (VerticalRecyclerView) findViewById(R.id.rv_pause_reason);
        pauseReasonAdapter = new PauseReasonAdapter(null);
        pauseReasonRecyclerView.setAdapter(pauseReasonAdapter);
        pauseReasonAdapter.setOnItemClickListener((adapter, view, position) ->
                PresenceDynamicAgentActivity.this.onPauseReasonItemClick(adapter, view, position));
    }

    private void saveDynamicAgentAction() {
        if (!isNetworkConnected()) {//提前判断网络
            showToast(R.string.nonetworktip_error);
            return;
        }
        // Reflects the tag just marked by selectActionTag.
        String action = actionAdapter.getSelectedValue();
        // Only when pause is chosen and the server supports PApi8 is the newly selected reason
        // sent; otherwise the saved code is sent unchanged.
        boolean enablePause = Objects.equals(action, "pause") && LoginManager.getInstance().supportsPApi8();
        String pauseCode;
        if (enablePause) {
            pauseCode = pauseReasonAdapter.getSelectedCode();
        } else {
            pauseCode = pauseReasonCode;
        }
        // Example: saved "pause" with code "A", user taps reason "B": the action matches but the
        // code differs, so it saves. Switching to "login" compares only the action.
        if (enablePause) {
            if (Objects.equals(action, dynamicAgentAction) && Objects.equals(pauseCode, pauseReasonCode)) {
                Logger.info("坐席状态无改动，不需要保存");
                return;
            }
        } else {
            if (Objects.equals(action, dynamicAgentAction)) {
                Logger.info("坐席状态无改动，不需要保存");
                return;
            }
        }
        // Effectively final copy for use inside the anonymous task.
        String finalPauseCode = pauseCode;
        new BackgroundTask<Void, Void, Integer>() {
            @Override
            protected void onCancelled() {
                super.onCancelled();
                closeProgressDialog();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog(R.string.loading);
            }

            @Override
            protected Integer doInBackground(Void... voids) {
                String json = buildDynamicAgentJson(action, finalPauseCode);
                Logger.info("提交动态坐席状态配置：%s", json);
                ResultModel resultModel = AppSdk.updatePSeriesPersonalInfo(json);
                // A null result is mapped to 1 so onPostExecute takes the failure branch.
                if (resultModel == null)
                    return 1;
                return resultModel.getCode();
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            protected void onPostExecute(Integer code) {
                closeProgressDialog();
                if (code == 0) {
                    if (presenceModel != null) presenceModel.setDynamic_agent_action(action);
                    dynamicAgentAction = action;
                    // The pause code is part of the request only with PApi8, so only then is it
                    // recorded as saved.
                    if (LoginManager.getInstance().supportsPApi8()) {
                        pauseReasonCode = finalPauseCode;
                        if (presenceModel != null) presenceModel.setPause_reason_code(finalPauseCode);
                    }
                    setPauseViewsVisible(Objects.equals(action, "pause"));
                    setResult(Activity.RESULT_OK, new Intent().putExtra("data", presenceModel));
                } else {//修改失败，UI恢复原状
                    refreshActionTags("available".equals(status), dynamicAgentAction);
                    // Also restores the pause reason selection and the visibility of the pause
                    // views from the unchanged saved values.
                    updatePauseReasonList(pauseReasonCode, dynamicAgentAction);
                    showToast(R.string.save_failed);
                }
            }
        }.executeParallel();
    }

    @NonNull
    private String buildDynamicAgentJson(String action, String pauseReason) {
        Map<String, Object> paramsMap = new HashMap<>();
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("status", status);
        params.put("dynamic_agent_action", action);
        if (LoginManager.getInstance().supportsPApi8()) {
            params.put("pause_reason_code", pauseReason);
        }
        list.add(params);
        paramsMap.put("id", ExtensionManager.getInstance().getLoginExtension().getExtId());
        paramsMap.put("presence_list", list);
        return JSON.toJSONString(paramsMap);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void refreshActionTags(boolean isAvailable, String action) {
        actionTags.clear();
        if (LoginManager.getInstance().supportsPApi23()) {
            actionTags.add(new TagModel(0, "no_action", Objects.equals(action, "no_action")));
            actionTags.add(new TagModel(1, "login", Objects.equals(action, "login")));
            if (LoginManager.getInstance().supportsPApi25()) {
                actionTags.add(new TagModel(2, "login_last", Objects.equals(action, "login_last")));
            }
            actionTags.add(new TagModel(3, "logout", Objects.equals(action, "logout")));
            actionTags.add(new TagModel(4, "pause", Objects.equals(action, "pause")));
        } else {
            actionTags.add(new TagModel(0, "no_action", Objects.equals(action, "no_action")));
            if (isAvailable)
                actionTags.add(new TagModel(1, "login", Objects.equals(action, "login")));
            else {
                actionTags.add(new TagModel(3, "logout", Objects.equals(action, "logout")));
                actionTags.add(new TagModel(4, "pause", Objects.equals(action, "pause")));
            }
        }
        actionAdapter.setList(actionTags);
        actionAdapter.notifyDataSetChanged();
    }

    private void loadPauseReasons() {
        // Without PApi8 nothing is fetched, and the pause views stay as the layout defines them.
        if (!LoginManager.getInstance().supportsPApi8()) return;
        // Prevents overlapping fetches, for example from repeated retry taps.
        if (loadPauseReasonsTask != null) return;
        (loadPauseReasonsTask = new BackgroundTask<Void, Void, Integer>() {
            @Override
            protected void onCancelled() {
                super.onCancelled();
                loadPauseReasonsTask = null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoadingView();
            }

            @Override
            protected Integer doInBackground(Void... voids) {
                ResultModel resultModel = PresenceManager.getInstance().fetchPauseReasons();
                // The list is stored only on success with a non-null object; a failed fetch leaves
                // any earlier list in place.
                if (resultModel.getCode() == 0) {
                    if (resultModel.getObject() != null) {
                        pauseReasons = (List<PauseReasonVo>) resultModel.getObject();
                    }
                }
                return resultModel.getCode();
            }

            @Override
            protected void onPostExecute(Integer code) {
                if (code == 0) {
                    showDataView();
                    // Selection follows the saved code and visibility follows the saved action.
                    updatePauseReasonList(pauseReasonCode, dynamicAgentAction);
                    setPauseViewsVisible(Objects.equals(dynamicAgentAction, "pause"));
                } else if (code == -1000101) {
                    // This code makes setPauseViewsVisible a no-op for the rest of the activity,
                    // so the hidden views stay hidden.
                    pauseReasonUnsupported = true;
                    showDataView();
                    pauseCardView.setVisibility(View.GONE);
                    pauseInfoView.setVisibility(View.GONE);
                } else {
                    // Any other code shows a retry view whose button starts a fresh fetch.
                    setReTryStateView(R.drawable.ic_empty_load_failed, R.string.load_failed,
                            R.string.public_reload, R.drawable.ye_shape_btn_transparent_selector, view -> {
                                showLoadingView();
                                loadPauseReasons();
                            });
                }
                // Cleared at the end so a later retry can start a new task.
                loadPauseReasonsTask = null;
            }
        }).executeParallel();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void updatePauseReasonList(String pauseReasonCode, String action) {
        if (!LoginManager.getInstance().supportsPApi8()) {
            Logger.info("Do not support Pause Reason!");
            return;
        }
        setPauseViewsVisible(Objects.equals(action, "pause"));
        if (pauseReasons != null) {
            if (!pauseReasons.isEmpty() && TextUtils.isEmpty(pauseReasons.get(0).getCode())) {//当前排序code为空且置顶的，即None项，移除掉
                pauseReasons.remove(0);
            }
            for (PauseReasonVo pauseReasonVo : pauseReasons) {
                if (TextUtils.isEmpty(pauseReasonCode)) {
                    pauseReasonVo.setSelect(false);
                } else {
                    pauseReasonVo.setSelect(Objects.equals(pauseReasonVo.getCode(), pauseReasonCode));
                }
            }
        } else {
            // Reasons not fetched yet: the list ends up holding only the none entry.
            pauseReasons = new ArrayList<>();
        }
        PauseReasonVo none = new PauseReasonVo();
        none.setCode("");
        none.setReason(getString(R.string.pause_reason_none));
        none.setSelect(TextUtils.isEmpty(pauseReasonCode));
        pauseReasons.add(0, none);  //空置项的顺序应该是第一个
        pauseReasonAdapter.setList(pauseReasons);
        pauseReasonAdapter.notifyDataSetChanged();
    }

    private void onActionItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Both click handlers do nothing unless FeatureManager reports 12 as enabled.
        if (!FeatureManager.getInstance().isEnabled(12)) return;
        // The selection is shown before the save; a failed save restores the saved one.
        selectActionTag(position);
        saveDynamicAgentAction();
    }

    private void onPauseReasonItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (!FeatureManager.getInstance().isEnabled(12)) return;
        selectPauseReason(position);
        saveDynamicAgentAction();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void selectActionTag(int position) {
        for (int i = 0; i < actionAdapter.getData().size(); i++) {
            actionAdapter.getData().get(i).setSelect(position == i);
        }
        actionAdapter.notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void selectPauseReason(int position) {
        for (int i = 0; i < pauseReasonAdapter.getData().size(); i++) {
            pauseReasonAdapter.getData().get(i).setSelect(position == i);
        }
        pauseReasonAdapter.notifyDataSetChanged();
    }
    /**
     * Does nothing without PApi8 or after the server reported pause reasons unsupported, leaving
     * the views as they are.
     */
    private void setPauseViewsVisible(boolean visible) {
        if(!LoginManager.getInstance().supportsPApi8()) return;
        if(pauseReasonUnsupported) return;
        pauseInfoView.setVisibility(visible ? View.VISIBLE : View.GONE);
        pauseCardView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
