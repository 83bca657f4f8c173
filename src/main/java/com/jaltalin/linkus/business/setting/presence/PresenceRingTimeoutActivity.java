/*
 * Lets the user pick how long calls ring for one presence status and saves the choice to the
 * server. findView reads the PSeriesPresenceModel passed in the "data" extra and builds eight
 * tags: seven fixed presets and a custom slot at index 7. The user picks a tag by clicking it, or
 * enters a value for the custom slot through a dialog. save() sends the selected timeout in a
 * background request and, when the reply code is 0, returns the updated model to the caller with
 * RESULT_OK. The adapter, the tag list and the original timeout are shared by these steps, so
 * findView must run before any of them.
 */
package com.jaltalin.linkus.business.setting.presence;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import log.Logger;
import app.contacts2.ExtensionManager;
import com.jaltalin.linkus.model.PSeriesPresenceModel;
import com.jaltalin.linkus.model.ResultModel;
import com.jaltalin.linkus.model.TagModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class PresenceRingTimeoutActivity extends ToolBarActivity {
    /**
     * Passed in by the caller and, after a successful save, returned through setResult with its
     * ring timeout updated.
     */
    private PSeriesPresenceModel presenceModel;
    /**
     * The timeout the screen opened with. initTags uses it to choose the starting selection, and
     * save() compares against it to skip saving when nothing changed.
     */
    private int ringTimeout;
    private String status;
    private RingTimeoutAdapter ringTimeoutAdapter;

    private List<TagModel> tagList = new ArrayList<>();

    public PresenceRingTimeoutActivity() {
        super(R.layout.activity_presence_ring_timeout, R.string.pb_contact_ring_timeout);
    }

    /**
     * Marks only the item at position as selected and clears every other item. The whole list is
     * then redrawn so the old highlight goes away.
     */
    private void selectTag(int position) {
        for (int i = 0; i < ringTimeoutAdapter.getData().size(); i++) {
            if (position == i) {
                ringTimeoutAdapter.getData().get(i).setSelect(true);
            } else {
                ringTimeoutAdapter.getData().get(i).setSelect(false);
            }
        }
        ringTimeoutAdapter.notifyDataSetChanged();
    }

    private void showRingTimeoutDialog() {
        View view = LayoutInflater.from(PresenceRingTimeoutActivity.this).inflate(R.layout.dialog_custom_input, null);
        EditText etInput = view.findViewById(R.id.et_input);
        // Fills the box with the timeout that is selected now, and puts the cursor at the end so
        // the user can edit it at once.
        etInput.setText(String.valueOf(getSelectedTimeout()));
        etInput.setSelection(etInput.getText().length());
        etInput.requestFocus();
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.set_ring_timeout);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view).setPositiveButton(R.string.ok, (dialog, which) -> {
            String newRingTimeout = etInput.getText().toString();
            // Accepts whole seconds from 5 to 300, inclusive. For example "4" shows the error
            // toast and leaves the dialog open, while "300" is accepted.
            if (TextUtils.isEmpty(newRingTimeout) || Integer.parseInt(newRingTimeout) < 5 || Integer.parseInt(newRingTimeout) > 300) {
                showToast(R.string.number_error);
                return;
            }
            // Index 7 is the custom slot that initTags appends last. Its text holds the typed
            // value, and selecting it then makes it the active choice.
            ringTimeoutAdapter.getData().get(7).setValue(newRingTimeout);
            selectTag(7);
            dialog.dismiss();
        }).setNegativeButton(R.string.cancel, null).create().show();
    }

    /**
     * Uses request code 0, so the caller gets the updated model back in onActivityResult under the
     * "data" extra.
     */
    public static void start(Activity context, PSeriesPresenceModel presence) {
        Intent intent = new Intent(context, PresenceRingTimeoutActivity.class);
        intent.putExtra("data", presence);
        context.startActivityForResult(intent, 0);
    }

    private void save() {
        // Returns without any feedback when there is no network, so the screen stays open.
        if (!isNetworkConnected()) return;

        final int timeout = ringTimeoutAdapter.getSelectedTimeout();
        boolean noChange = timeout == ringTimeout;
        // An unchanged timeout closes the screen without setting a result, so the caller keeps its
        // model as it was.
        if (noChange) {
            Logger.info("超时时间无改动，不需要保存");
            finish();
            return;
        }
        showProgressDialog(R.string.please_wait);
        new BackgroundTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                String body = buildRequestJson(timeout);
                Logger.info("提交响铃超时配置：%s", body);
                ResultModel model = AppSdk.updatePSeriesPersonalInfo(body);

                // A null reply is mapped to code 1, so onPostExecute treats it as a failure the
                // same way as a non-zero server code.
                return model != null ? model.getCode() : 1;
            }

            @Override
            protected void onPostExecute(Integer result) {
                closeProgressDialog();
                if (result == 0) {
                    presenceModel.setRing_timeout(timeout);
                    setResult(RESULT_OK, new Intent().putExtra("data", presenceModel));
                    finish();
                } else {
                    showToast(R.string.rest_failed);
                }
            }
        }.executeParallel();
    }

    @NotNull
    private String buildRequestJson(int timeout) {
        Map<String, Object> map = new HashMap<>();
        List<Map<String, Object>> lists = new ArrayList<>();
        Map<String, Object> object = new HashMap<>();
        object.put("status", status);
        object.put("ring_timeout", timeout);
        lists.add(object);
        map.put("id", ExtensionManager.getInstance().getLoginExtension().getExtId());
        map.put("presence_list", lists);
        return JSON.toJSONString(map);
    }

    /**
     * 获取选择的超时时间
     */
    private int getSelectedTimeout() {
        return ringTimeoutAdapter.getSelectedTimeout();
    }

    /**
     * 判断是否存在选中的tag
     */
    private boolean hasSelectedTag(List<TagModel> tags) {
        for (TagModel tag : tags) {
            if (tag.isSelect()) return true;
        }
        return false;
    }

    /**
     * The third argument is true only for the preset equal to ringTimeout. For example, 30 marks
     * the fourth preset and leaves the custom slot blank. A value of 45 matches no preset, so the
     * custom slot is appended holding "45" and passed true.
     */
    private void initTags() {
        tagList.add(new TagModel(10, "10", ringTimeout == 10));
        tagList.add(new TagModel(15, "15", ringTimeout == 15));
        tagList.add(new TagModel(20, "20", ringTimeout == 20));
        tagList.add(new TagModel(30, "30", ringTimeout == 30));
        tagList.add(new TagModel(60, "60", ringTimeout == 60));
        tagList.add(new TagModel(120, "120", ringTimeout == 120));
        tagList.add(new TagModel(300, "300", ringTimeout == 300));
        if (hasSelectedTag(tagList)) {
            tagList.add(new TagModel(0, "", false));
        } else {
            tagList.add(new TagModel(0, String.valueOf(ringTimeout), true));
        }
        ringTimeoutAdapter.setList(tagList);
    }

    @Override
    public void findView() {
        // If the extra is missing, ringTimeout stays 0 and status stays null, so initTags places
        // "0" in the custom slot.
        presenceModel = (PSeriesPresenceModel) getIntent().getSerializableExtra("data");
        RecyclerView recyclerView = findViewById(R.id.rv_ringout_timeout_list);
        // The adapter must exist before initTags runs, because initTags hands its list to the
        // adapter.
        ringTimeoutAdapter = new RingTimeoutAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(ringTimeoutAdapter);
        if (presenceModel != null) {
            ringTimeout = presenceModel.getRing_timeout();
            status = presenceModel.getStatus();
        }
        initTags();
        setRightIv(R.drawable.ic_save, v -> save());
        ringTimeoutAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Choosing a preset clears the custom slot's text. Clicking the custom slot only opens
            // the dialog, and the selection changes after the dialog's OK is accepted.
            if (position != 7) {
                ringTimeoutAdapter.getData().get(7).setValue(null);
                selectTag(position);
            } else {
                showRingTimeoutDialog();
            }
        });
    }
}
