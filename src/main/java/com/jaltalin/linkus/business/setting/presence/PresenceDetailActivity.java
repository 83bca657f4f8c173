/*
 * Shows and edits the settings of one presence status of the logged-in extension. The status model
 * arrives in the launching intent under "data" and is redrawn by refreshView on every resume.
 * Sub-screens get the model through one shared launcher, and an OK result replaces it and pushes
 * it to PresenceManager. Each of the three checkboxes stores its new state in a field, sends a
 * one-entry presence_list JSON through AppSdk on a background task, then either writes the change
 * into the model and refreshes or reverts the box. Pressing back returns the current model to the
 * caller under "data".
 */
package com.jaltalin.linkus.business.setting.presence;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.user.UserPropertySettingActivity;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.PSeriesPresenceModel;
import com.jaltalin.linkus.model.ResultModel;

import app.contacts2.ExtensionManager;
import feature.FeatureManager;
import log.Logger;
import app.login.LoginManager;
import app.login.PresenceManager;
import app.presence.PresenceMapManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PresenceDetailActivity extends ToolBarActivity {
    /**
     * Status being edited. It is set from the intent in getIntentData, replaced by sub-screen
     * results, and changed in place by the save callbacks. Every listener and refreshView reads
     * it, so it must be set before the views are used.
     */
    private PSeriesPresenceModel presenceModel;
    private LinearLayout informationLayout;
    private TextView informationView;
    private TextView ringTimeoutView;
    private TextView ringStrategyView;
    private TextView dynamicAgentView;
    private TextView categoryOverviewView;
    private TextView statusOverviewView;
    private TextView mobileView;
    /**
     * Each of the three Enabled fields holds the checkbox state captured at the click that started
     * a save. The save uses it to build its 0/1 value and, on failure, to put the box back to the
     * opposite state.
     */
    private boolean ringMobileEnabled;
    private CheckBox ringMobileCheckBox;
    private RelativeLayout ringMobileLayout;
    private boolean pushNotifyEnabled;
    private CheckBox pushNotifyCheckBox;
    private boolean acceptCallEnabled;
    private ConstraintLayout acceptCallLayout;
    private CheckBox acceptCallCheckBox;
    /**
     * Last seen values of feature flags 9 to 13. They let refreshView change a group of views only
     * when a flag has flipped. They start true, so the first refresh only changes groups whose
     * flag is off and leaves enabled groups as the layout defines them.
     */
    private boolean lastFlag9State = true;
    private boolean lastFlag10State = true;
    private boolean lastFlag11State = true;
    private boolean lastFlag13State = true;
    private boolean lastFlag12State = true;
    /**
     * Shared by every presence sub-screen that returns an edited model; results go to
     * onPresenceInfoResult.
     */
    private ActivityResultLauncher<Intent> activityLauncher;
    /**
     * Used only for the mobile-number editor; its result just re-reads the number, because the
     * presence model is not involved.
     */
    private ActivityResultLauncher<Intent> userSettingLauncher;

    public PresenceDetailActivity() {
        super(R.layout.activity_presence_detail);
    }

    /**
     * The request has the form {"id": extId, "presence_list": [{"enb_accept_call_from_rg": 0 or 1,
     * "status": current status}]}, so only this status entry and this one key are sent. For
     * example, checking the box sends 1 for the current status.
     */
    private void saveAcceptCallFromRg() {
        final int acceptCall = acceptCallEnabled ? 1 : 0;
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", ExtensionManager.getInstance().getLoginExtension().getExtId());
        List<HashMap<String, Object>> list = new ArrayList<>();
        HashMap<String, Object> map1 = new HashMap<>();
        map1.put("enb_accept_call_from_rg", acceptCall);
        map1.put("status", presenceModel.getStatus());
        list.add(map1);
        map.put("presence_list", list);
        final String json = JSON.toJSONString(map);
        Logger.info("提交手机推送设置数据=%s", json);
        new BackgroundTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                ResultModel updatePSeriesPersonalInfo = AppSdk.updatePSeriesPersonalInfo(json);
                // A null response is treated as code 1, so it takes the same failure path as any
                // non-zero server code.
                return updatePSeriesPersonalInfo == null ? 1 : updatePSeriesPersonalInfo.getCode();
            }

            @Override
            protected void onPostExecute(Integer code) {
                if (code != 0) {
                    showToast(R.string.save_failed);
                    // The box was already toggled by the click, so setting it to the opposite of
                    // the captured state undoes the change; the model is left untouched.
                    acceptCallCheckBox.setChecked(!acceptCallEnabled);
                    return;
                }
                // Only after the server accepts the change is it written into the local model and
                // shared through PresenceManager, so the cache never holds a value the server
                // refused.
                presenceModel.setEnb_accept_call_from_rg(acceptCall);
                PresenceManager.getInstance().updatePSeriesPresence(presenceModel);
                refreshView();
            }
        }.executeParallel();
    }

    /**
     * Same request shape and result handling as saveAcceptCallFromRg, with the key
     * client_push_notify.
     */
    private void savePushNotify() {
        final int pushNotify = pushNotifyEnabled ? 1 : 0;
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", ExtensionManager.getInstance().getLoginExtension().getExtId());
        List<HashMap<String, Object>> list = new ArrayList<>();
        HashMap<String, Object> map1 = new HashMap<>();
        map1.put("client_push_notify", pushNotify);
        map1.put("status", presenceModel.getStatus());
        list.add(map1);
        map.put("presence_list", list);
        final String json = JSON.toJSONString(map);
        Logger.info("提交手机推送设置数据=%s", json);
        new BackgroundTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                ResultModel updatePSeriesPersonalInfo = AppSdk.updatePSeriesPersonalInfo(json);
                return updatePSeriesPersonalInfo == null ? 1 : updatePSeriesPersonalInfo.getCode();
            }

            @Override
            protected void onPostExecute(Integer code) {
                if (code != 0) {
                    showToast(R.string.save_failed);
                    pushNotifyCheckBox.setChecked(!pushNotifyEnabled);
                    return;
                }
                presenceModel.setClient_push_notify(pushNotify);
                PresenceManager.getInstance().updatePSeriesPresence(presenceModel);
                refreshView();
            }
        }.executeParallel();
    }

    /**
     * Same request shape as the other saves, with the key enb_ring_mobile. It is the only save
     * that shows a blocking progress dialog while the request runs.
     */
    private void saveRingMobile() {
        final int ringMobile = ringMobileEnabled ? 1 : 0;
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", ExtensionManager.getInstance().getLoginExtension().getExtId());
        List<HashMap<String, Object>> list = new ArrayList<>();
        HashMap<String, Object> map1 = new HashMap<>();
        map1.put("enb_ring_mobile", ringMobile);
        map1.put("status", presenceModel.getStatus());
        list.add(map1);
        map.put("presence_list", list);

        final String json = JSON.toJSONString(map);
        Logger.info("提交手机同振数据=%s", json);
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
                ResultModel updatePSeriesPersonalInfo = AppSdk.updatePSeriesPersonalInfo(json);
                return updatePSeriesPersonalInfo == null ? 1 : updatePSeriesPersonalInfo.getCode();
            }

            @Override
            protected void onPostExecute(Integer code) {
                // The dialog is closed before the result is checked, so it is dismissed on both
                // the success path and the failure path.
                closeProgressDialog();
                if (code != 0) {
                    showToast(R.string.save_failed);
                    ringMobileCheckBox.setChecked(!ringMobileEnabled);
                    return;
                }
                presenceModel.setEnb_ring_mobile(ringMobile);
                PresenceManager.getInstance().updatePSeriesPresence(presenceModel);
                refreshView();
            }
        }.executeParallel();
    }

    /**
     * Maps the stored action string to its label. A null or unknown action, including an empty
     * string, falls through to the no-change text.
     */
    private String getDynamicAgentText() {
        String action = presenceModel.getDynamic_agent_action();
        if ("login".equals(action)) {
            return getString(R.string.dynamic_agent_login);
        } else if ("logout".equals(action)) {
            return getString(R.string.dynamic_agent_logout);
        } else if ("pause".equals(action)) {
            return getString(R.string.dynamic_agent_pause);
        } else if ("login_last".equals(action)) {
            return getString(R.string.dynamic_agent_login_last);
        } else {
            return getString(R.string.dynamic_agent_no_change);
        }
    }

    /**
     * Reads the number from the login extension each time it is called rather than from the
     * presence model. A null or empty number shows the not-set text.
     */
    private void showMobile() {
        ExtensionModel extension = ExtensionManager.getInstance().getLoginExtension();
        String mobile = extension.getMobile();
        if (TextUtils.isEmpty(mobile)) {
            mobileView.setText(R.string.not_set);
        } else {
            mobileView.setText(mobile);
        }
    }

    /**
     * AndroidX requires registerForActivityResult to be called before the activity is started, so
     * this has to stay within the setup path.
     */
    private void registerResultLaunchers() {
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPresenceInfoResult);
        userSettingLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onUserSettingResult);
    }

    private void showStatusTitle() {
        String status = presenceModel.getStatus();
        // Title comes from the display name that PresenceMapManager holds for this status, not
        // from a field of the presence model.
        setActionBarTitle(PresenceMapManager.getInstance().getPresenceMap(status).getDisplay_name());
    }

    /**
     * Any OK result from a sub-screen must carry the full edited model under "data", because that
     * model replaces the current one outright. The screen is redrawn by the refreshView call in
     * onResume, which Android runs after delivering the result.
     */
    private void onPresenceInfoResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            presenceModel = IntentUtils.getExtra(data, "data", PSeriesPresenceModel.class);
            PresenceManager.getInstance().updatePSeriesPresence(presenceModel);
        }
    }

    @Override
    public void findView() {
        // The model must be loaded first, because showStatusTitle below reads its status.
        getIntentData();
        informationLayout = findViewById(R.id.layout_information);
        informationView = findViewById(R.id.tv_information);
        ringTimeoutView = findViewById(R.id.tv_ring_timeout);
        ringMobileCheckBox = findViewById(R.id.ckb_ring_mobile);
        pushNotifyCheckBox = findViewById(R.id.ckb_push_notify);
        acceptCallLayout = findViewById(R.id.layout_accept_call);
        acceptCallCheckBox = findViewById(R.id.ckb_accept_call);
        dynamicAgentView = findViewById(R.id.tv_dynamic_agent_strategy);
        ringMobileLayout = findViewById(R.id.layout_ring_mobile);
        mobileView = findViewById(R.id.tv_mobile);
        categoryOverviewView = findViewById(R.id.tv_category_overview);
        statusOverviewView = findViewById(R.id.tv_status_overview);
        ringStrategyView = findViewById(R.id.tv_ring_strategy);
        showStatusTitle();
        setListener();
        registerResultLaunchers();
    }

    @Override
    public void onBackPressed() {
        // Always finishes with RESULT_OK, even when nothing was changed, so the caller can take
        // back the model with every edit made here and in the sub-screens.
        Intent intent = new Intent();
        intent.putExtra("data", presenceModel);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    private void getIntentData() {
        presenceModel = IntentUtils.getExtra(getIntent(), "data", PSeriesPresenceModel.class);
        Logger.debug("presenceModel ==" + JSON.toJSON(presenceModel));
    }

    private void onUserSettingResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            showMobile();
        }
    }

    private void openRingStrategy(View view) {
        Intent intent = new Intent(this, RingStrategyPSeriesActivity.class);
        intent.putExtra("data", presenceModel);
        activityLauncher.launch(intent);
    }

    private void openDynamicAgent(View view) {
        Intent intent = new Intent(this, PresenceDynamicAgentActivity.class);
        intent.putExtra("data", presenceModel);
        activityLauncher.launch(intent);
    }

    private void onRingMobileToggled(View view) {
        // The CheckBox has already toggled itself when the click listener runs, so isChecked gives
        // the new state the user asked for.
        ringMobileEnabled = ringMobileCheckBox.isChecked();
        // With no network the click is undone at once, with the same failed-save toast used for
        // server errors, and no request is sent.
        if (!isNetworkConnected()) {
            showToast(R.string.save_failed);
            ringMobileCheckBox.setChecked(!ringMobileEnabled);
            return;
        }

        // The mobile-number row is shown or hidden at once to match the new state, before the
        // server has answered.
        ringMobileLayout.setVisibility(ringMobileEnabled ? View.VISIBLE : View.GONE);
        saveRingMobile();
    }

    private void onPushNotifyToggled(View view) {
        pushNotifyEnabled = pushNotifyCheckBox.isChecked();
        if (!isNetworkConnected()) {
            showToast(R.string.save_failed);
            pushNotifyCheckBox.setChecked(!pushNotifyEnabled);
            return;
        }

        savePushNotify();
    }

    /**
     * Redraws everything from presenceModel and the feature flags. Text and checkbox values are
     * set on every call, while the enabled state, the arrow icon and the alpha of a group change
     * only when its flag differs from the cached value.
     */
    private void refreshView() {
        String information = presenceModel.getInformation();
        // Views are only updated when a feature flag differs from the state of the last refresh
        if (lastFlag9State != FeatureManager.getInstance().isEnabled(9)) {
            lastFlag9State = FeatureManager.getInstance().isEnabled(9);
            if (lastFlag9State) {
                informationLayout.setEnabled(true);
                // An enabled row gets a right-arrow drawable as a tap hint; disabled rows have
                // their compound drawables cleared.
                informationView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
            } else {
                informationLayout.setEnabled(false);
                informationView.setCompoundDrawables(null, null, null, null);
            }
        }

        if (!TextUtils.isEmpty(information)) {
            informationView.setText(information);
        } else {
            informationView.setText(R.string.not_set);
        }

        if (lastFlag10State != FeatureManager.getInstance().isEnabled(10)) {
            lastFlag10State = FeatureManager.getInstance().isEnabled(10);
            if (lastFlag10State) {
                categoryOverviewView.setEnabled(true);
                statusOverviewView.setEnabled(true);
                categoryOverviewView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
                statusOverviewView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
            } else {
                categoryOverviewView.setEnabled(false);
                statusOverviewView.setEnabled(false);
                categoryOverviewView.setCompoundDrawables(null, null, null, null);
                statusOverviewView.setCompoundDrawables(null, null, null, null);
            }
        }

        if (lastFlag11State != FeatureManager.getInstance().isEnabled(11)) {
            lastFlag11State = FeatureManager.getInstance().isEnabled(11);
            if (lastFlag11State) {
                ringStrategyView.setEnabled(true);
                ringStrategyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
            } else {
                ringStrategyView.setEnabled(false);
                ringStrategyView.setCompoundDrawables(null, null, null, null);
            }
        }

        if (lastFlag13State != FeatureManager.getInstance().isEnabled(13)) {
            lastFlag13State = FeatureManager.getInstance().isEnabled(13);
            if (lastFlag13State) {
                findViewById(R.id.layout_tab4).setEnabled(true);
                ringTimeoutView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
            } else {
                findViewById(R.id.layout_tab4).setEnabled(false);
                ringTimeoutView.setCompoundDrawables(null, null, null, null);
            }
        }

        // Ring timeout is shown as a whole number with an "s" suffix, for example 30 becomes
        // "30s".
        ringTimeoutView.setText(String.format(Locale.getDefault(), "%ds", presenceModel.getRing_timeout()));


        // Flag 12 controls the checkbox group, the mobile row and the dynamic agent row together.
        // Disabled boxes are dimmed to half alpha as well as made non-clickable.
        if (lastFlag12State != FeatureManager.getInstance().isEnabled(12)) {
            lastFlag12State = FeatureManager.getInstance().isEnabled(12);
            if (lastFlag12State) {
                ringMobileCheckBox.setEnabled(true);
                ringMobileCheckBox.setAlpha(1.0f);
                mobileView.setEnabled(true);
                mobileView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
                pushNotifyCheckBox.setEnabled(true);
                pushNotifyCheckBox.setAlpha(1.0f);
                acceptCallCheckBox.setEnabled(true);
                acceptCallCheckBox.setAlpha(1.0f);
                findViewById(R.id.layout_dynamic_agent).setEnabled(true);
                dynamicAgentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
            } else {
                findViewById(R.id.layout_tab).setEnabled(false);
                ringMobileCheckBox.setEnabled(false);
                ringMobileCheckBox.setAlpha(0.5f);
                mobileView.setEnabled(false);
                mobileView.setCompoundDrawables(null, null, null, null);
                pushNotifyCheckBox.setEnabled(false);
                pushNotifyCheckBox.setAlpha(0.5f);
                acceptCallCheckBox.setEnabled(false);
                acceptCallCheckBox.setAlpha(0.5f);
                findViewById(R.id.layout_dynamic_agent).setEnabled(false);
                dynamicAgentView.setCompoundDrawables(null, null, null, null);
            }
        }

        // The box state and the visibility of the mobile row both come from the stored value, so a
        // refresh overrides any visibility set earlier by onRingMobileToggled.
        boolean ringMobileOn = presenceModel.getEnb_ring_mobile() == 1;
        ringMobileCheckBox.setChecked(ringMobileOn);
        ringMobileLayout.setVisibility(ringMobileOn ? View.VISIBLE : View.GONE);
        showMobile();
        int pushNotify = presenceModel.getClient_push_notify();
        pushNotifyCheckBox.setChecked(pushNotify == 1);
        // The accept-call row is shown and filled in only when the login reports API 23 support.
        // Otherwise the row is not touched and stays as the layout defines it.
        if (LoginManager.getInstance().isApi23Supported()) {
            acceptCallLayout.setVisibility(View.VISIBLE);
            int acceptCall = presenceModel.getEnb_accept_call_from_rg();
            acceptCallCheckBox.setChecked(acceptCall == 1);
        }
        dynamicAgentView.setText(getDynamicAgentText());
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshView();
    }

    /**
     * Every row that opens a sub-screen passes the current model under "data" and goes through
     * activityLauncher, so whatever that screen returns replaces the model on the way back.
     */
    public void setListener() {
        informationLayout.setOnClickListener(view -> {
            Intent intent = new Intent(this, PresenceInfoActivity.class);
            intent.putExtra("data", presenceModel);
            activityLauncher.launch(intent);
        });

        findViewById(R.id.layout_tab4).setOnClickListener(view -> {
            Intent intent = new Intent(this, RingTimeoutActivity.class);
            intent.putExtra("data", presenceModel);
            activityLauncher.launch(intent);
        });

        categoryOverviewView.setOnClickListener(view -> {
            Intent intent = new Intent(this, PresenceOverviewPSeriesActivity.class);
            intent.putExtra("data", presenceModel);
            // The same overview screen serves two rows; the "category" extra chooses which view it
            // opens, true here and false for the status overview.
            intent.putExtra("category", true);
            activityLauncher.launch(intent);
        });

        statusOverviewView.setOnClickListener(view -> {
            Intent intent = new Intent(this, PresenceOverviewPSeriesActivity.class);
            intent.putExtra("data", presenceModel);
            intent.putExtra("category", false);
            activityLauncher.launch(intent);
        });

        ringStrategyView.setOnClickListener(this::openRingStrategy);

        findViewById(R.id.layout_dynamic_agent).setOnClickListener(this::openDynamicAgent);

        ringMobileCheckBox.setOnClickListener(this::onRingMobileToggled);

        mobileView.setOnClickListener(view -> {
            ExtensionModel extension = ExtensionManager.getInstance().getLoginExtension();
            Intent intent = new Intent(this, UserPropertySettingActivity.class);
            // The editor gets the login extension with type "mobile" rather than the presence
            // model. On return, onUserSettingResult only re-reads the number.
            intent.putExtra("data", extension);
            intent.putExtra("type", "mobile");
            userSettingLauncher.launch(intent);
        });


        pushNotifyCheckBox.setOnClickListener(this::onPushNotifyToggled);

        // Follows the same capture, offline-revert and save steps as the other two checkboxes, but
        // is written inline.
        acceptCallCheckBox.setOnClickListener(v -> {
            acceptCallEnabled = acceptCallCheckBox.isChecked();
            if (!isNetworkConnected()) {
                showToast(R.string.save_failed);
                acceptCallCheckBox.setChecked(!acceptCallEnabled);
                return;
            }
            saveAcceptCallFromRg();
        });
    }


}
