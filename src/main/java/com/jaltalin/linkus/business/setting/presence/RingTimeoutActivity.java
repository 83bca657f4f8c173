/*
 * Lets the user pick a ring timeout in seconds, either from seven presets or as a custom value,
 * and saves every change right away. If the intent has a "data" extra, it edits one presence
 * status of a PSeriesPresenceModel and posts JSON through AppSdk.updatePSeriesPersonalInfo.
 * Otherwise it edits the single setting from the "number" extra through AppSdk.setRingTimeOut.
 * savedTimeout holds the last stored value: saves with an unchanged value are skipped, and a
 * failed or cancelled save redraws the tags from it. Back returns the model in personal mode, or a
 * plain RESULT_OK otherwise.
 */
package com.jaltalin.linkus.business.setting.presence;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.model.PSeriesPresenceModel;
import com.jaltalin.linkus.model.ResultModel;
import com.jaltalin.linkus.model.TagModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.contacts2.ExtensionManager;
import app.login.SettingConfManager;
import log.Logger;
import com.lxj.xpopup.XPopup;

/**
 * 响铃超时设置界面
 */
public class RingTimeoutActivity extends ToolBarActivity {

    /**
     * True when the intent carries a presence model; it selects the request, the cache to update
     * and the back result.
     */
    private boolean isPersonalMode;
    private String status;
    private PSeriesPresenceModel presenceModel;
    private int savedTimeout; //保存的超时时间
    /**
     * Rebuilt by refreshTags: indexes 0–6 hold the presets 10 to 300, and index 7 is the custom
     * row that other code addresses by that number.
     */
    private final List<TagModel> tagList = new ArrayList<>();
    private RingTimeoutAdapter timeoutAdapter;

    public RingTimeoutActivity() {
        super(R.layout.activity_p_series_ring_timeout, R.string.presence_ring_timeout);
    }

    @Override
    public void findView() {
        // The mode depends only on whether the extra exists, so if the extra is present but cannot
        // be read, savedTimeout and status keep their defaults of 0 and null.
        isPersonalMode = getIntent().hasExtra("data");
        if (isPersonalMode) {
            presenceModel = IntentUtils.getExtra(getIntent(), "data", PSeriesPresenceModel.class);
            if (presenceModel != null) {
                savedTimeout = presenceModel.getRing_timeout();
                status = presenceModel.getStatus();
            }
        } else {
            // A missing "number" extra starts at 30 seconds.
            savedTimeout = getIntent().getIntExtra("number", 30);
        }

        RecyclerView recyclerView = findViewById(R.id.rv_ring_timeout);
        timeoutAdapter = new RingTimeoutAdapter();
        recyclerView.setAdapter(timeoutAdapter);

        // The initial draw marks the stored value; for example 45 matches no preset and shows up
        // selected in the custom row.
        refreshTags(savedTimeout);
        timeoutAdapter.setOnItemClickListener((adapter, view, position) -> onTagItemClick(adapter, view, position));
    }

    @Override
    public void onBackPressed() {
        if (isPersonalMode) {
            // The returned model carries any saved timeout, because onPostExecute updates it only
            // after a successful save.
            setResult(RESULT_OK, new Intent().putExtra("data", presenceModel));
        } else {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    private void onTagItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (!isNetworkConnected()) {
            showToast(R.string.common_toast_network_unavailable);
            return;
        }

        TagModel model = timeoutAdapter.getItem(position);

        // Index 7 is the custom row: presets redraw the selection and save at once, while the
        // custom row opens the picker and saves only after confirm.
        if (position != 7) {
            refreshTags(model.getTag());
            saveTimeout();
        } else {
            showTimeoutPicker();
        }
    }

    private void refreshTags(int timeout) {
        tagList.clear();
        tagList.add(new TagModel(10, "10", timeout == 10));
        tagList.add(new TagModel(15, "15", timeout == 15));
        tagList.add(new TagModel(20, "20", timeout == 20));
        tagList.add(new TagModel(30, "30", timeout == 30));
        tagList.add(new TagModel(60, "60", timeout == 60));
        tagList.add(new TagModel(120, "120", timeout == 120));
        tagList.add(new TagModel(300, "300", timeout == 300));
        // A value that matches a preset leaves the custom row empty and unselected; any other
        // value, for example 45, fills the custom row with "45" and selects it.
        boolean hasSelectTimeout = hasSelectedTag(tagList);
        if (hasSelectTimeout) {
            tagList.add(new TagModel(0, "", false));
        } else {
            tagList.add(new TagModel(0, String.valueOf(timeout), true));
        }
        timeoutAdapter.setList(tagList);
        timeoutAdapter.notifyDataSetChanged();
    }

    private boolean hasSelectedTag(List<TagModel> tagModels) {
        for (TagModel tag : tagModels) {
            if (tag.isSelect()) {
                return true;
            }
        }
        return false;
    }

    private void onCustomTimeoutSelected(int timeout) {
        // The picked value goes into the custom row's text; getSelectedTimeout reads the value,
        // not the tag, so this row's tag of 0 does not matter.
        TagModel tag = timeoutAdapter.getData().get(7);
        tag.setValue(timeout + "");
        clearSelection();
        saveTimeout();
    }

    private void clearSelection() {
        for (int i = 0; i < timeoutAdapter.getData().size(); i++) {
            // Selects only index 7 and clears every preset, so getSelectedTimeout returns the
            // custom value.
            timeoutAdapter.getData().get(i).setSelect(7 == i);
        }
        timeoutAdapter.notifyDataSetChanged();
    }

    /**
     * 时间选择器
     */
    private void showTimeoutPicker() {
        // The wheel starts at the last saved value; touch outside and drag are both off, so the
        // sheet closes only through cancel or confirm.
        new XPopup.Builder(activity).dismissOnTouchOutside(false).enableDrag(false).isDestroyOnDismiss(true)
                .asCustom(new TimeoutSelectPopupView(activity, savedTimeout, timeout -> onCustomTimeoutSelected(timeout)))
                .show();
    }

    /**
     * 保存超时设置
     */
    private void saveTimeout() {
        int timeout = timeoutAdapter.getSelectedTimeout();
        // An unchanged value skips the request and the progress dialog.
        if (timeout == savedTimeout) {
            Logger.log("超时时间无改动，不需要保存");
            return;
        }

        new BackgroundTask<Void, Void, Integer>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog(R.string.common_prompt_submitting);
            }

            @Override
            protected Integer doInBackground(Void... voids) {
                if (isPersonalMode) {
                    String param = buildUpdateJson(timeout);
                    Logger.log("提交响铃超时配置：%s", param);
                    ResultModel resultModel = AppSdk.updatePSeriesPersonalInfo(param);
                    // A null response counts as failure code 1, so the screen rolls back instead
                    // of failing.
                    return resultModel == null ? 1 : resultModel.getCode();
                }
                // The non-personal path sends the timeout as a decimal string and returns the
                // SDK's code directly.
                return AppSdk.setRingTimeOut(timeout + "");
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                // A cancelled task restores the tag selection to the last stored value.
                refreshTags(savedTimeout);
                closeProgressDialog();
            }

            @Override
            protected void onPostExecute(Integer code) {
                closeProgressDialog();
                if (code == 0) {
                    // Only a success updates the local copy, the model in personal mode or the
                    // global setting otherwise, so the back result and later reads match the
                    // server.
                    if (isPersonalMode) {
                        //更新缓存数据
                        presenceModel.setRing_timeout(timeout);
                    } else {
                        SettingConfManager.getInstance().setRingTimeout(timeout);
                    }
                    // Moving savedTimeout forward only on success keeps it as the rollback point
                    // for later failures and the no-change check.
                    savedTimeout = timeout;
                } else {
                    // On failure the UI is redrawn from the previous value, so the shown selection
                    // does not drift from what is stored.
                    refreshTags(savedTimeout);
                    showToast(R.string.common_tip_submit_error);
                }
            }
        }.executeParallel();

    }

    /**
     * 构建请求参数
     */
    @NonNull
    private String buildUpdateJson(int timeout) {
        // Builds an object with "id" set to the login extension's ext id and "presence_list"
        // holding one entry, for example status plus "ring_timeout": 60. Only the current status's
        // timeout is sent.
        Map<String, Object> presence = new HashMap<>();
        List<Object> list = new ArrayList<>();
        Map<String, Object> presenceItem = new HashMap<>();
        presenceItem.put("status", status);
        presenceItem.put("ring_timeout", timeout);
        list.add(presenceItem);

        presence.put("id", ExtensionManager.getInstance().getLoginExtension().getExtId());
        presence.put("presence_list", list);
        return JSON.toJSONString(presence);
    }
}
