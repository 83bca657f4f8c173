/*
 * Lets the user view and switch presence using one of two adapters, chosen once in findView: the
 * P-series list when LoginManager reports the current server as supported, and the S-series list
 * otherwise. P-series changes are sent as JSON through AppSdk.updatePSeriesPersonalInfo in a
 * background task and shown by overriding the adapter's highlighted status. S-series changes call
 * AppSdk.selectPresence and rewrite every model's current id. OK results from the detail and
 * temporary screens reload the list, and LevelHolder events received while resumed reload the
 * P-series list.
 */
package com.jaltalin.linkus.business.setting.presence;

import com.jaltalin.linkus.R;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.contacts2.ExtensionManager;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.model.PSeriesPresenceModel;
import com.jaltalin.linkus.model.PSeriesUserInfo;
import com.jaltalin.linkus.model.PresenceModel;
import com.jaltalin.linkus.model.ResultModel;

import app.event.LevelHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import feature.FeatureManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.login.PresenceManager;
import app.login.LoginManager;

import org.greenrobot.eventbus.EventBus;

import log.Logger;

public class PresenceActivity extends ToolBarActivity {

    private PSeriesPresenceAdapter pSeriesAdapter;
    private SSeriesPresenceAdapter sSeriesAdapter;
    private ActivityResultLauncher<Intent> detailLauncher;
    private ActivityResultLauncher<Intent> temporarilyLauncher;
    /**
     * Starts true and is reset from feature flag 9 on P-series setup and after each successful
     * update. When false, P-series row taps are ignored, but edit-icon taps still open details.
     */
    private boolean presenceEditable = true;

    private void updatePresence(String presence) {
        showProgressDialog(R.string.loading);

        // The extension id is read on the main thread before the task starts, and sent as the "id"
        // field.
        int extId = ExtensionManager.getInstance().getLoginExtension().getExtId();
        new BackgroundTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                String param = buildPresenceJson(extId, presence);
                Logger.log("切换presence状态传递值：%s", param);
                ResultModel result = AppSdk.updatePSeriesPersonalInfo(param);
                // A null result is mapped to code 1, so onPostExecute treats it like any other
                // non-zero code, as a failure.
                if (result == null) {
                    return 1;
                } else {
                    return result.getCode();
                }
            }

            @Override
            protected void onPostExecute(Integer code) {
                // On success, the expiry is cleared to 0 and the saved status is forced as
                // highlighted. The selected card then loses its time line and switches highlight
                // without a reload.
                if (code == 0) {
                    updateProgressDialog(getString(R.string.save_success));
                    presenceEditable = FeatureManager.getInstance().isEnabled(9);
                    pSeriesAdapter.setTemporaryExpireTime(0);
                    pSeriesAdapter.setOverrideStatus(presence);
                    pSeriesAdapter.notifyDataSetChanged();
                } else {
                    showToast(R.string.save_failed);
                }
                closeProgressDialogDelay();
            }
        }.executeParallel();
    }

    private void selectSSeriesPresence(String id) {
        showProgressDialog(R.string.loading);
        new BackgroundTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                // Returns the SDK code; 0 means success. Any other code leaves the list unchanged
                // and shows no message.
                return AppSdk.selectPresence("xxx", id);
            }

            @Override
            protected void onPostExecute(Integer code) {
                if (code == 0) {
                    // Every model gets the same current id, because each row carries the shared
                    // selection. The updated list is passed to PresenceManager before the redraw.
                    List<PresenceModel> list = sSeriesAdapter.getData();
                    for (int index = 0; index < list.size(); index++) {
                        list.get(index).setCurrentid(id);
                    }
                    PresenceManager.getInstance().updatePresenceList(list);
                    sSeriesAdapter.notifyDataSetChanged();
                }
                closeProgressDialogDelay();
            }
        }.executeParallel();
    }

    @NonNull
    private String buildPresenceJson(int extId, String presence) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", extId);
        map.put("presence_status", presence);
        return JSON.toJSONString(map);
    }

    /**
     * Passing refresh true, as after an OK from the temporary screen, forces
     * PresenceManager.reload() in the background. Passing false reuses cached user info unless
     * none exists. With no login extension, the dialog is closed and nothing is loaded.
     */
    private void loadPresenceList(boolean refresh) {
        if (refresh) {
            showProgressDialog(R.string.save_success);
        } else {
            showProgressDialog(R.string.presence_switching);
        }

        if (ExtensionManager.getInstance().getLoginExtension() == null) {
            closeProgressDialogDelay();
            return;
        }

        new BackgroundTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                PSeriesUserInfo pInfo = PresenceManager.getInstance().getPSeriesUserInfo();
                // A return of -1 means a reload happened. onPostExecute then reads the expiry
                // again from the reloaded info, or uses 0 if the info is still null.
                if (pInfo == null || refresh) {
                    PresenceManager.getInstance().reload();
                    return -1;
                } else {
                    return pInfo.getTemporary_presence_expire_time();
                }
            }

            @Override
            protected void onPostExecute(Integer expireTime) {
                closeProgressDialogDelay();
                List<PSeriesPresenceModel> list = PresenceManager.getInstance().getPSeriesPresenceList();
                // A "temporarily" entry is appended at the end of the list. The row click handler
                // opens the temporary screen for it instead of updating presence.
                PSeriesPresenceModel pSeriesPresenceModel = new PSeriesPresenceModel();
                pSeriesPresenceModel.setStatus("temporarily");
                list.add(pSeriesPresenceModel);

                if (expireTime == -1) {
                    PSeriesUserInfo info = PresenceManager.getInstance().getPSeriesUserInfo();
                    expireTime = info == null ? 0 : info.getTemporary_presence_expire_time();
                }

                Logger.log("临时状态到期时间为：%d, 当前时间为%d, presencelist size = %d", expireTime, System.currentTimeMillis(), list.size());
                // The override is cleared so highlighting follows PresenceManager again, and the
                // expiry is applied before setList redraws.
                pSeriesAdapter.setOverrideStatus(null);
                pSeriesAdapter.setTemporaryExpireTime(expireTime);
                pSeriesAdapter.setList(list);
            }
        }.executeParallel();
    }

    /**
     * PresenceManager's S-series entries are copied into a new list, which stays empty when the
     * manager has none.
     */
    private void loadSSeriesPresenceList() {
        showProgressDialog(R.string.presence_switching);
        List<PresenceModel> list = new ArrayList<>();
        List<PresenceModel> presences = PresenceManager.getInstance().getPresenceList();
        if (ListUtils.isNotEmpty(presences)) {
            list.addAll(presences);
        }
        sSeriesAdapter.setList(list);
        closeProgressDialogDelay();
    }

    public PresenceActivity() {
        super(R.layout.activity_presence, R.string.presence_title);
    }

    @Override
    public void findView() {
        VerticalRecyclerView rvPresence = findViewById(R.id.recycler_view);
        pSeriesAdapter = new PSeriesPresenceAdapter(null);
        sSeriesAdapter = new SSeriesPresenceAdapter(null);

        // The branch is chosen once. The adapter that is not attached still gets listeners in
        // setListener but is never shown.
        if (LoginManager.getInstance().isCurrentServerSupported()) {
            presenceEditable = FeatureManager.getInstance().isEnabled(9);
            rvPresence.setAdapter(pSeriesAdapter);
            loadPresenceList(false);
        } else {
            rvPresence.setAdapter(sSeriesAdapter);
            loadSSeriesPresenceList();
        }
        setListener();
        registerResultLaunchers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePresenceChange(LevelHolder levelHolder) {
        loadPresenceList(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering on pause and registering on resume, only when not already registered,
        // limits event delivery to the foreground.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setListener() {
        sSeriesAdapter.setOnItemClickListener((adapter, view, position) -> onSSeriesItemClick(adapter, view, position));
        sSeriesAdapter.setOnItemChildClickListener((adapter, view, position) -> onSSeriesItemChildClick(adapter, view, position));

        pSeriesAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!presenceEditable) {
                return;
            }
            // The temporary row launches its own screen, and the OK result triggers a forced
            // reload in onTemporarilyResult.
            String presence = pSeriesAdapter.getData().get(position).getStatus();
            if ("temporarily".equals(presence)) {
                Intent intent = new Intent(activity, PresenceTemporarilyActivity.class);
                temporarilyLauncher.launch(intent);
                return;
            }
            confirmPresenceChange(presence);
        });

        pSeriesAdapter.setOnItemChildClickListener((adapter, view, position) -> onPSeriesItemChildClick(adapter, view, position));

    }

    private void registerResultLaunchers() {
        detailLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onDetailResult(result));
        temporarilyLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onTemporarilyResult(result));
    }

    private void confirmPresenceChange(String presence) {
        // Returns without any change when isNetworkConnected() is false.
        if(!isNetworkConnected()){
            return;
        }
        // While a temporary presence is active (expiry greater than 0), the user must confirm
        // replacing it; otherwise the update starts straight away.
        if (pSeriesAdapter.getTemporaryExpireTime() > 0) {
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.presence_change_confirm)
                    .setPositiveButton(R.string.public_ok, (dialog, which) -> onConfirmPresence(presence, dialog, which))
                    .setNegativeButton(R.string.public_cancel, null)
                    .create().show();
        } else {
            updatePresence(presence);
        }
    }

    /**
     * An OK result from either detail screen reloads whichever list is in use; any other result is
     * ignored.
     */
    private void onDetailResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (LoginManager.getInstance().isCurrentServerSupported()) {
                loadPresenceList(false);
            } else {
                loadSSeriesPresenceList();
            }
        }
    }

    private void onTemporarilyResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            loadPresenceList(true);
        }
    }

    private void onConfirmPresence(String presence, DialogInterface dialog, int which) {
        updatePresence(presence);
    }

    /**
     * An S-series row tap selects that presence at once, with no confirmation, after the network
     * check.
     */
    private void onSSeriesItemClick(BaseQuickAdapter adapter, View view, int position) {
        if(!isNetworkConnected()){
            return;
        }
        PresenceModel model = sSeriesAdapter.getData().get(position);
        selectSSeriesPresence(model.getPresenceid());
    }

    private void onSSeriesItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The edit icon opens the S-series overview with the tapped model as "data", and the
        // result returns through onDetailResult.
        PresenceModel model = (PresenceModel) adapter.getData().get(position);
        Intent intent = new Intent(activity, PresenceOverviewSSeriesActivity.class);
        intent.putExtra("data", model);
        detailLauncher.launch(intent);
    }

    private void onPSeriesItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The edit icon opens the P-series detail screen with the tapped model as "data", and the
        // result returns through onDetailResult.
        PSeriesPresenceModel model = (PSeriesPresenceModel) adapter.getData().get(position);
        Intent intent = new Intent(activity, PresenceDetailActivity.class);
        intent.putExtra("data", model);
        detailLauncher.launch(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PresenceActivity.class);
        context.startActivity(intent);
    }
}
