/*
 * Lets the user set a temporary presence (a status, a duration and a message) and sends it as JSON
 * through AppSdk.setTemporaryPresence. requestParams holds the request body and is updated as
 * choices are made. findView seeds ext_id, status "away" and 3600 seconds. onSelectResult replaces
 * the status after PresenceTempSelectActivity returns, onTimeSelected replaces the seconds, and
 * submit adds the message text just before sending. loadPresence fills the message box from the
 * saved information for the chosen status. initData refreshes the status label and icon on resume
 * and on level-1 LevelHolder events.
 */
package com.jaltalin.linkus.business.setting.presence;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.alibaba.fastjson.JSON;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.setting.presence.setting.PresenceMapVo;
import com.jaltalin.linkus.libs.utils.TimeFormatter;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.EmailValidator;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.StringUtils;
import com.jaltalin.linkus.model.PSeriesPresenceModel;

import app.event.LevelHolder;

import java.util.HashMap;

import feature.FeatureManager;

import log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.contacts2.ExtensionManager;

import com.lxj.xpopup.XPopup;

import app.login.PresenceManager;

import app.presence.PresenceMapManager;

public class PresenceTemporarilyActivity extends ToolBarActivity {
    /**
     * Starting value handed to the time picker, replaced after each valid pick. The default
     * matches the one hour seeded in findView and shown in durationText.
     */
    private String durationValue = "01:00";

    private TextView durationText;
    private EditText informationEdit;

    private ImageView statusIcon;
    private TextView statusName;

    /**
     * The status key shown on screen. It is also sent to the selector so the selector can mark it,
     * and initData reads it.
     */
    private String presenceStatus = "away";

    /**
     * The request body is built up piece by piece. Each key keeps only the last value written, so
     * the request carries the latest choice for each field.
     */
    private final HashMap<String, Object> requestParams = new HashMap<>();
    private ActivityResultLauncher<Intent> selectLauncher;


    public PresenceTemporarilyActivity() {
        super(R.layout.activity_presence_temporarily_settings, R.string.setting_temporary_presence);
    }

    @Override
    public void findView() {
        requestParams.put("ext_id", ExtensionManager.getInstance().getLoginExtension().getExtId());
        // These defaults must agree with presenceStatus, durationValue and the default duration
        // label. Otherwise the screen and the request would describe different settings.
        requestParams.put("temporary_presence_status", "away");
        requestParams.put("temporary_seconds", 3600);

        statusIcon = findViewById(R.id.statusIcon);
        statusName = findViewById(R.id.statusName);

        durationText = findViewById(R.id.durationText);

        String defDuration = String.format("1 %s", getString(R.string.hour));
        durationText.setText(defDuration);

        informationEdit = findViewById(R.id.informationEdit);
        StringUtils.addInputLimitWatcher(informationEdit, 255, EmailValidator.getSafeTextPattern(), true);
        // Runs after informationEdit has been looked up, because loadPresence writes into it.
        loadPresence(presenceStatus);

        TextView descInfo = findViewById(R.id.descInfo);
        descInfo.setText(getString(R.string.temporary_presence_desc, getString(R.string.app_name)));

        informationEdit = findViewById(R.id.informationEdit);
        findViewById(R.id.selectStatusLayout).setOnClickListener(this::onSelectClick);
        findViewById(R.id.durationLayout).setOnClickListener(v -> showTimePicker());
        setRightTv(R.string.save, this::onSaveClick);

        // The launcher must exist before onSelectClick can fire. AndroidX also requires
        // registerForActivityResult to be called before the activity reaches STARTED.
        registerSelectLauncher();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePresenceChange(LevelHolder levelHolder){
        if(levelHolder.getLevel() == 1) initData();
    }

    private void submit() {
        if (!isNetworkConnected()) return;

        // While feature 9 is not enabled, a toast is shown and nothing is sent.
        if(!FeatureManager.getInstance().isEnabled(9)){
            showToast(R.string.PES_TEMORARY_FP);
            return;
        }

        showProgressDialog(R.string.please_wait);

        String information = informationEdit.getText().toString();
        // The message is read at submit time, so text typed after loadPresence filled the box is
        // included.
        requestParams.put("temporary_presence_information", information);

        // The JSON is serialized on the main thread, so the background call works on a fixed
        // snapshot of requestParams.
        String paramsJson = JSON.toJSONString(requestParams);
        Logger.info("提交临时presence状态设置=%s", paramsJson);

        new BackgroundTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... voids) {
                // The native result code is returned after the pause below. onPostExecute treats 0
                // as success.
                int result =  AppSdk.setTemporaryPresence(paramsJson);
               try {
                   Thread.sleep(300);
               } catch (InterruptedException e) {
                   e.printStackTrace();
               }
                return result;
            }

            @Override
            protected void onPostExecute(Integer result) {
                closeProgressDialog();
                // On success the screen closes with RESULT_OK and no data. Any other code leaves
                // the screen open so the user can retry.
                if (result == 0) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(R.string.setting_update_fail);
                }
            }
        }.executeParallel();
    }

    private void loadPresence(String status) {
        // Stored first so that later initData and launchSelectActivity calls use the new status.
        presenceStatus = status;

        PSeriesPresenceModel getPresence = PresenceManager.getInstance().getPSeriesPresence(status);
        if (getPresence != null){
            String information = getPresence.getInformation();
            // A null or empty saved message clears the box instead of keeping the previous
            // status's text.
            informationEdit.setText(TextUtils.isEmpty(information) ? "" : information);
        } else {
            informationEdit.setText("");
        }
    }

    /**
     * Builds a label using singular or plural words based on whether each value is greater than 1.
     * For example, (2, 30) gives "2 hours 30 minutes", (1, 1) gives "1 hour 1 minute", (0, 45)
     * gives "45 minutes", and (0, 0) gives "", which onTimeSelected rejects.
     */
    private String formatDuration(int h, int m) {
        StringBuilder builder = new StringBuilder();
        if (h > 1) {
            builder.append(h).append(" ").append(getString(R.string.hours));
        } else if (h > 0) {
            builder.append(h).append(" ").append(getString(R.string.hour));
        }
        if (m > 1) {
            // Adds a separating space only when an hours part has already been written.
            builder.append(builder.length() > 0 ? " " : "");
            builder.append(m).append(" ").append(getString(R.string.minutes));
        } else if (m > 0) {
            builder.append(builder.length() > 0 ? " " : "");
            builder.append(m).append(" ").append(getString(R.string.minute));
        }
        return builder.toString();
    }

    private void registerSelectLauncher() {
        selectLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),result -> {
            onSelectResult(result);
        });
    }

    private void launchSelectActivity() {
        Intent intent = new Intent(activity, PresenceTempSelectActivity.class);
        // Sends the current status so the selector can mark it.
        intent.putExtra("data", presenceStatus);

        selectLauncher.launch(intent);
    }


    private void onSelectClick(View view) {
        launchSelectActivity();
    }

    private void onSaveClick(View view) {
        submit();
    }

    private void onSelectResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent intent = result.getData();
            PresenceTempOption data = IntentUtils.getExtra(intent, "data", PresenceTempOption.class);
            // The status enters the request only on RESULT_OK. A cancelled selection leaves the
            // previous status and the screen unchanged.
            requestParams.put("temporary_presence_status", data.getStatus());
            statusIcon.setImageResource(data.getIcon());
            statusName.setText(data.getName());
            // Replaces the message box with the saved information for the new status, discarding
            // any text typed before the selection.
            loadPresence(data.getStatus());
        }
    }

    private void showTimePicker() {
        // The popup ignores outside touches and dragging, and is destroyed on dismiss, so each
        // opening builds a fresh picker seeded with the current durationValue.
        new XPopup.Builder(activity)
            .dismissOnTouchOutside(Boolean.FALSE)
            .enableDrag(false).isDestroyOnDismiss(true)
            .asCustom(new TimeTempSelectorPopupView(activity, durationValue, this::onTimeSelected)).show();
    }

    private void onTimeSelected(String hour, String minute) {
        // Hours and minutes arrive as strings from the picker and must parse as integers.
        String durationString = formatDuration(Integer.parseInt(hour), Integer.parseInt(minute));
        // An empty label means both parts were 0. In that case a toast is shown and the duration
        // and request stay unchanged.
        if (TextUtils.isEmpty(durationString)) {
            showToast(R.string.setting_timezone_msg);
            return;
        }
        // The L suffixes keep the arithmetic in long. For example, "1" and "30" give 3600 + 1800 =
        // 5400 seconds.
        long s = (Integer.parseInt(hour)) * 60 * 60L + Integer.parseInt(minute) * 60L;
        // The picker's next starting value comes from converting the seconds to milliseconds and
        // formatting them.
        durationValue = TimeFormatter.getTimeString(s * 1000);

        durationText.setText(durationString);
        // This stores a long where the default was the int 3600. fastjson writes both as plain
        // JSON numbers.
        requestParams.put("temporary_seconds", s);
    }

    private void initData() {
        // Reads presenceStatus, so after a selection the label and icon show the chosen status.
        PresenceMapVo presenceMapVo = PresenceMapManager.getInstance().getPresenceMap(presenceStatus);
        statusName.setText(presenceMapVo.getDisplay_name());
        statusIcon.setImageResource(presenceMapVo.getDisplay_icon());
    }


    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android delivers activity results before onResume, so presenceStatus already holds any
        // new selection by the time this runs.
        initData();
        if ( !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }
}
