/*
 * Lists the forwarding destinations for one forwarding case of a P-series presence status, marks
 * the one in use and lets the user pick another. The model comes in through the intent. `type`
 * picks the always (0), no-answer (1) or busy (any other value) fields, and `category` picks the
 * in_ or ex_ variant. Picking ext_vm or end_call writes to the model and saves at once. Picking a
 * number row opens DestinationNumberActivity, and other rows open
 * DestinationDetailPSeriesActivity, whose returned model replaces the local one. Back always hands
 * the current model to the caller with RESULT_OK.
 */
package com.jaltalin.linkus.business.setting.presence.dest.pseries;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.setting.presence.dest.DestinationAdapter;
import com.jaltalin.linkus.business.setting.presence.dest.DestinationNumberActivity;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedItemClickListener;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.PSeriesPresenceModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.contacts2.ExtensionManager;
import destination.DestinationItem;
import log.Logger;
import app.login.PresenceManager;

public class DestinationPSeriesActivity extends ToolBarActivity {
    public DestinationPSeriesActivity() {
        super(R.layout.acitivity_destination_config, R.string.destination);
    }

    /**
     * Selects the forwarding case: 0 reads the always-forward fields, 1 the no-answer fields,
     * anything else the busy fields; findView defaults it to 1.
     */
    private int type;
    /**
     * True reads the in_ fields of the model, false the ex_ fields.
     */
    private boolean category;
    private String destType;
    /**
     * Destination type of the last successful save (or the one found on entry), used to roll the
     * model back when a save fails.
     */
    private String lastDestType;
    private DestinationAdapter adapter;
    private List<DestinationItem> items;
    private ActivityResultLauncher<Intent> resultLauncher;
    private PSeriesPresenceModel presenceModel;
    /**
     * Prefix of the current forwarding case, never null after refreshItems; it is passed on to the
     * number screen.
     */
    private String prefix = "";

    private void registerResultLauncher() {
        // The launcher has to exist before setListener installs the clicks that launch it, which
        // is why findView calls this before setListener.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> handleActivityResult(result));
    }

    private void handleActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            // The child screen's model replaces the local one entirely, and the list is rebuilt
            // from it. Any other result code leaves everything unchanged. lastDestType is not
            // advanced here.
            presenceModel = IntentUtils.getSerializableExtra(result.getData(), "data", PSeriesPresenceModel.class);
            refreshItems();
        }
    }

    /**
     * Sends only the status and the current case's child map to the server on a worker thread. On
     * failure it restores the previous destination type.
     */
    private void savePresence() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showToast(R.string.pbx_not_logged);
            return;
        }
        new BackgroundTask<Void, Void, Integer>() {
            @Override
            protected void onCancelled() {
                super.onCancelled();
                closeProgressDialog();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog(R.string.saving);
            }

            @Override
            protected Integer doInBackground(Void... voids) {
                // Builds {"id": <login extension id>, "presence_list": [<child map with "status"
                // added>]}, so a single presence entry is sent per save.
                HashMap<String, Object> map = new HashMap<>();
                List<HashMap<String, Object>> list = new ArrayList<>();
                HashMap<String, Object> jsonChildMap = presenceModel.getJsonChildMap();
                jsonChildMap.put("status", presenceModel.getStatus());
                list.add(jsonChildMap);
                map.put("id", ExtensionManager.getInstance().getLoginExtension().getExtId());
                map.put("presence_list", list);
                String json = JSON.toJSONString(map);

                Logger.info("save presence= %s", json);
                return PresenceManager.getInstance().savePresence(json);
            }

            @Override
            protected void onPostExecute(Integer errCode) {
                closeProgressDialog();

                // An error code of 0 means success. The result is set but the screen stays open,
                // and lastDestType moves forward so that later failures roll back to this choice.
                if (errCode == 0) {
                    setResult(Activity.RESULT_OK, new Intent().putExtra("data", presenceModel));
                    lastDestType = destType;
                } else {
                    showToast(R.string.edit_failure);
                    // Rolls back to the last saved destination type with a null value, then
                    // redraws so the selection matches the model again.
                    presenceModel.setDest(type, category, lastDestType, null);
                    refreshItems();
                }
            }
        }.executeParallel();
    }

    /**
     * Rebuilds the whole item list from the model. For example, with type 1, category false,
     * ex_no_answer_forward_dest "external_num", prefix "9" and number "100", the external_num row
     * gets the value "9100" and is selected; every other row gets "" and is unselected.
     */
    private void refreshItems() {
        items = new ArrayList<>();
        String value = null;
        // Stays "" when there is no login extension or it has no mobile, so a mobile_number
        // destination then shows only the prefix.
        String mobile = "";
        ExtensionModel model = ExtensionManager.getInstance().getLoginExtension();
        if (model != null && !TextUtils.isEmpty(model.getMobile())) {
            mobile = model.getMobile();
        }
        if (type == 0) {
            destType = category ? presenceModel.getIn_always_forward_dest() : presenceModel.getEx_always_forward_dest();
            prefix = category ? presenceModel.getIn_always_forward_prefix() : presenceModel.getEx_always_forward_prefix();
            // A null prefix becomes "" so that string concatenation below does not produce "null".
            prefix = TextUtils.isEmpty(prefix) ? "" : prefix;
            if (Objects.equals(destType, "play_greeting")) {
                value = category ? presenceModel.getIn_always_forward_value() : presenceModel.getEx_always_forward_value();
            } else if (Objects.equals(destType, "external_num")) {
                value = category ? presenceModel.getIn_always_forward_num() : presenceModel.getEx_always_forward_num();
                value = prefix + value;
            } else if (Objects.equals(destType, "mobile_number")) {
                value = prefix + mobile;
            } else {
                value = category ? presenceModel.getIn_always_forward_text() : presenceModel.getEx_always_forward_text();
            }
        } else if (type == 1) {
            destType = category ? presenceModel.getIn_no_answer_forward_dest() : presenceModel.getEx_no_answer_forward_dest();
            prefix = category ? presenceModel.getIn_no_answer_forward_prefix() : presenceModel.getEx_no_answer_forward_prefix();
            prefix = TextUtils.isEmpty(prefix) ? "" : prefix;
            if (Objects.equals(destType, "play_greeting")) {
                value = category ? presenceModel.getIn_no_answer_forward_value() : presenceModel.getEx_no_answer_forward_value();
            } else if (Objects.equals(destType, "external_num")) {
                value = category ? presenceModel.getIn_no_answer_forward_num() : presenceModel.getEx_no_answer_forward_num();
                value = prefix + value;
            } else if (Objects.equals(destType, "mobile_number")) {
                value = prefix + mobile;
            } else {
                value = category ? presenceModel.getIn_no_answer_forward_text() : presenceModel.getEx_no_answer_forward_text();
            }
        } else {
            destType = category ? presenceModel.getIn_busy_forward_dest() : presenceModel.getEx_busy_forward_dest();
            prefix = category ? presenceModel.getIn_busy_forward_prefix() : presenceModel.getEx_busy_forward_prefix();
            prefix = TextUtils.isEmpty(prefix) ? "" : prefix;
            if (Objects.equals(destType, "play_greeting")) {
                value = category ? presenceModel.getIn_busy_forward_value() : presenceModel.getEx_busy_forward_value();
            } else if (Objects.equals(destType, "external_num")) {
                value = category ? presenceModel.getIn_busy_forward_num() : presenceModel.getEx_busy_forward_num();
                value = prefix + value;
            } else if (Objects.equals(destType, "mobile_number")) {
                value = prefix + mobile;
            } else {
                value = category ? presenceModel.getIn_busy_forward_text() : presenceModel.getEx_busy_forward_text();
            }
        }

        // The presence names and resource ids are read as index-aligned lists. Row i's code is
        // name i, which lets setListener reuse the click position as an index into the names.
        int size = PresenceManager.getInstance().getPresenceNames().size();
        for (int i = 0; i < size; i++) {
            int name = PresenceManager.getInstance().getResIds().get(i);
            String code = PresenceManager.getInstance().getPresenceNames().get(i);
            // Only a row whose code equals destType receives the value and the selected flag.
            String temp = Objects.equals(destType, code) ? value : "";

            DestinationItem item = new DestinationItem(name, code, temp, Objects.equals(destType, code));

            items.add(item);
        }
        adapter.setList(items);
        adapter.notifyDataSetChanged();
    }

    private void setListener() {
        adapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            protected void onNoDoubleClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Positions in items match the indices of the presence names, because refreshItems
                // builds them in that order.
                DestinationItem item = items.get(position);
                // Codes not listed in any case are ignored, since the switch has no default.
                switch (item.getCode()) {
                    // These destinations need no further input, so the model is updated, redrawn
                    // and saved immediately.
                    case "ext_vm":
                    case "end_call": {
                        presenceModel.setDest(type, category, item.getCode(), null);
                        refreshItems();
                        savePresence();
                        break;
                    }
                    case "external_num":
                    case "mobile_number": {
                        Intent intent = new Intent(activity, DestinationNumberActivity.class);
                        intent.putExtra("data", presenceModel);
                        intent.putExtra("type", type);
                        intent.putExtra("category", category);
                        intent.putExtra("prefix", prefix);
                        // Passes the clicked row's code as "from".
                        intent.putExtra("from", PresenceManager.getInstance().getPresenceNames().get(position));
                        resultLauncher.launch(intent);
                        break;
                    }
                    case "play_greeting":
                    case "extension":
                    case "ivr":
                    case "queue":
                    case "group_vm":
                    case "ring_group": {
                        // These destinations need a concrete target, so the current row value is
                        // passed as "number" for preselection.
                        Intent intent = new Intent(activity, DestinationDetailPSeriesActivity.class);
                        intent.putExtra("data", presenceModel);
                        intent.putExtra("type", type);
                        intent.putExtra("number", item.getValue());
                        intent.putExtra("category", category);
                        intent.putExtra("from", PresenceManager.getInstance().getPresenceNames().get(position));
                        resultLauncher.launch(intent);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void findView() {
        VerticalRecyclerView recyclerView = findViewById(R.id.recyclerView);
        // The order matters. The adapter must exist before refreshItems calls setList, and
        // lastDestType is copied only after refreshItems has filled destType.
        presenceModel = IntentUtils.getSerializableExtra(getIntent(), "data", PSeriesPresenceModel.class);
        type = getIntent().getIntExtra("type", 1);
        category = getIntent().getBooleanExtra("category", true);
        // items is still null here; refreshItems replaces the adapter's list right after.
        adapter = new DestinationAdapter(items);
        recyclerView.setAdapter(adapter);
        registerResultLauncher();
        refreshItems();
        lastDestType = destType;
        setListener();
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK with the in-memory model no matter whether any save happened.
        Intent intent = new Intent();
        intent.putExtra("data", presenceModel);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }
}
