/*
 * Builds the advanced options screen: cache size and clearing, CallKit, IP defense, ring timeout,
 * call waiting, recording, Wi-Fi/cellular auto-switch and the auto-answer and paging options. Rows
 * are shown or hidden by server support, feature flags and OS level, and changes are written to
 * MMKV storage, the SDK or AutoAnswerSettings. findView sets every view and its initial state
 * before attaching listeners, and onResume rereads the auto-answer options. Settings saved through
 * AutoAnswerSettings run as background tasks behind a progress dialog, and on failure they put the
 * checkbox back to its state before the click. Turning CallKit on goes through a confirm dialog
 * and, from Android 12, a permission request handled by CallKitPermissionListener.
 */
package com.jaltalin.linkus.business.setting;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.business.setting.presence.RingTimeoutActivity;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.jni.AppSdk3;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.libs.utils.FileUtils;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.StringUtils;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedClickListener;
import com.jaltalin.linkus.telecom.TelecomManager2;

import call.settings.AutoAnswerSettings;

import app.db.DbManager;

import feature.FeatureManager;

import log.Logger;

import app.login.LoginManager;
import app.login.PermissionRequester;
import app.login.SettingConfManager;

import record.RecordSettings;

import app.core.AppStorage;

public class SettingAdvanceOptionsActivity extends ToolBarActivity {

    private RelativeLayout ringTimeoutLayout;
    private TextView ringTimeoutText;
    private CheckBox ipDefenseCheck;
    /**
     * Package-private so that CallKitPermissionListener can uncheck it when permission is denied.
     */
    CheckBox callKitCheck;
    /**
     * Package-private so that AutoAnswerSaveTask can set the saved or restored state once its save
     * ends.
     */
    CheckBox autoAnswerCheck;
    private TextView cacheSizeText;
    private ActivityResultLauncher<Intent> ringTimeoutLauncher;

    /**
     * Stays -1 until loadRingTimeout fills it in. It is sent to RingTimeoutActivity as the
     * "number" extra.
     */
    private int ringTimeout = -1;
    /**
     * Holds isCurrentServerSupported(). When true, the ring timeout row is hidden and
     * loadRingTimeout returns without loading anything.
     */
    private boolean isRestricted;
    private TextView autoSwitchText;
    private ConstraintLayout cardLayout1;
    private ConstraintLayout cardLayout2;
    private CheckBox secureMediaCheck, hideNumberCheck, autoProvisionCheck, encryptedSignalCheck, keepAliveCheck;
    private TextView autoAnswerRingText;
    /**
     * Cloned from the two card layouts in refreshOptionStates. The click handlers change row
     * visibility in these sets and apply them back with an animation.
     */
    private final ConstraintSet constraintSet1 = new ConstraintSet();
    private final ConstraintSet constraintSet2 = new ConstraintSet();


    public SettingAdvanceOptionsActivity() {
        super(R.layout.activity_advance_options, R.string.setting_title_advanced_options);
    }

    @Override
    public void findView() {
        // Sums the download, voicemail, blur and photo folders. The size is worked out only here,
        // so the label changes afterwards only when clearCacheData overwrites it.
        long filesSize = FileUtils.getPathSize(AppStorage.getDownloadDir());
        filesSize += FileUtils.getPathSize(AppStorage.getVoicemailDir());
        filesSize += FileUtils.getPathSize(AppStorage.getBlurDir());
        filesSize += FileUtils.getPathSize(AppStorage.getPhotoDir());
        String cacheSize = FileUtils.formatSize(filesSize);
        cacheSizeText = findViewById(R.id.advance_cache_size_text);
        cacheSizeText.setText("");
        // Clearing and then appending gives the label "description(size)".
        cacheSizeText.append(getResources().getString(R.string.setting_label_clear_cache_data_desc) + "(" + cacheSize + ")");
        callKitCheck = findViewById(R.id.advance_callkit_check);

        // The CallKit row is shown only from API 26 and only when the device reports the telecom
        // feature. onCallKitToggled also does nothing below API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && TelecomManager2.getInstance().hasTelecomFeature(activity)) {
            findViewById(R.id.advance_callkit_separate).setVisibility(View.VISIBLE);
            findViewById(R.id.advance_call_kit_layout).setVisibility(View.VISIBLE); // call kit only for oreo
        } else {
            findViewById(R.id.advance_callkit_separate).setVisibility(View.GONE);
            findViewById(R.id.advance_call_kit_layout).setVisibility(View.GONE); // call kit only for oreo
        }
        ipDefenseCheck = findViewById(R.id.advance_ip_defense_check);
        // Stored as 1 or 0. Any other value shows the box unchecked.
        int ipDefense = MmkvStore.getInt2("ip_defense", 0);
        ipDefenseCheck.setChecked(ipDefense == 1);

        // Defaults to true, so the box starts checked when Call_kit was never stored. This runs
        // before setListener, so onCallKitToggled is not called and no confirm dialog opens while
        // the screen is built.
        if (MmkvStore.getBoolean2("Call_kit", true)) {
            callKitCheck.setChecked(true);
        }
        ringTimeoutLayout = findViewById(R.id.advance_ring_timeout_layout);
        isRestricted = LoginManager.getInstance().isCurrentServerSupported();
        if (isRestricted) {
            ringTimeoutLayout.setVisibility(View.GONE);
        } else {
            ringTimeoutLayout.setVisibility(View.VISIBLE);
        }
        ringTimeoutText = findViewById(R.id.advance_ring_timeout_text);
        autoAnswerCheck = findViewById(R.id.advance_auto_answer_check);
        // Must follow the findViewById for autoAnswerCheck, because it sets that box's state and
        // enabled flag.
        refreshAutoAnswerState();
        // With false the value is read from local config and no SDK call is made.
        loadRingTimeout(false);
        autoSwitchText = findViewById(R.id.auto_switch_wifi_cellular_text);
        // The auto-switch row is shown only when supportsMultiCall4 is true. Feature 15 then
        // decides whether it is clickable and shows an end arrow, or is disabled with no
        // drawables.
        if (LoginManager.getInstance().supportsMultiCall4()) {
            autoSwitchText.setVisibility(View.VISIBLE);
        } else {
            autoSwitchText.setVisibility(View.GONE);
        }
        if (FeatureManager.getInstance().isEnabled(15)) {
            autoSwitchText.setEnabled(true);
            autoSwitchText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
        } else {
            autoSwitchText.setEnabled(false);
            autoSwitchText.setCompoundDrawablesRelative(null, null, null, null);
        }
        setupRecordOption();
        setListener();
        registerResultLauncher();
        // Must run before setClickListeners, because it assigns the checkbox and text fields that
        // setClickListeners attaches listeners to.
        refreshOptionStates();
        setClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads every auto-answer state, so a value changed on another screen, such as the delay
        // from AutoAnswerRingActivity, shows when the user returns.
        refreshOptionStates();
    }
    private void refreshOptionStates() {
        View cardView1 = findViewById(R.id.record_layout_1);
        cardLayout1 = findViewById(R.id.auto_answer_layout_auto_answer_layout1);
        // Captures the card's current constraints, so later edits change only visibility before
        // applyTo.
        constraintSet1.clone(cardLayout1);
        secureMediaCheck = findViewById(R.id.answer_secure_media_check);
        hideNumberCheck = findViewById(R.id.answer_hide_number_check);
        autoAnswerRingText = findViewById(R.id.auto_answer_ring_times_text);
        View cardView2 = findViewById(R.id.record_layout_2);
        cardLayout2 = findViewById(R.id.answer_layout_auto_answer_layout2);
        constraintSet2.clone(cardLayout2);
        autoProvisionCheck = findViewById(R.id.answer_auto_provision_check);
        encryptedSignalCheck = findViewById(R.id.answer_encrypted_signal_check);
        keepAliveCheck = findViewById(R.id.answer_show_caller_id_check);
        boolean callWaitingSupported = AutoAnswerSettings.getInstance().isCallWaitingSupported();
        // Both cards are shown or hidden together, based only on whether call waiting is
        // supported.
        if (callWaitingSupported) {
            cardView1.setVisibility(View.VISIBLE);
            cardView2.setVisibility(View.VISIBLE);
        } else {
            cardView1.setVisibility(View.GONE);
            cardView2.setVisibility(View.GONE);
        }
        // 加载状态
        boolean isEnabled = AutoAnswerSettings.getInstance().isAutoAnswerEnabled();
        secureMediaCheck.setChecked(isEnabled);
        // The ring-times row and its separator are shown only while auto answer is on.
        findViewById(R.id.auto_answer_ring_times).setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        findViewById(R.id.auto_answer_ring_times_separate).setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        isEnabled = AutoAnswerSettings.getInstance().isAutoAnswerToneEnabled();
        hideNumberCheck.setChecked(isEnabled);
        int autoAnswerDelay = AutoAnswerSettings.getInstance().getAutoAnswerDelayTime();
        // Concatenation turns the delay into text. Passing the int straight to setText would treat
        // it as a string resource id.
        autoAnswerRingText.setText("" + autoAnswerDelay);

        isEnabled = AutoAnswerSettings.getInstance().isAutoAnswerPagingEnabled();
        autoProvisionCheck.setChecked(isEnabled);
        // The paging sub-rows are shown only while paging auto answer is on.
        findViewById(R.id.answer_separate_layout1).setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        findViewById(R.id.answer_separate_layout2).setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        isEnabled = AutoAnswerSettings.getInstance().isAutoAnswerPagingToneEnabled();
        encryptedSignalCheck.setChecked(isEnabled);
        isEnabled = AutoAnswerSettings.getInstance().isAutoAnswerPagingBargeEnabled();
        keepAliveCheck.setChecked(isEnabled);
    }

    private void refreshAutoAnswerState() {
        autoAnswerCheck.setChecked(AutoAnswerSettings.getInstance().isCallWaitingEnabled());
        // Feature 14 decides whether the box can be toggled. When it is off the box is dimmed to
        // half alpha but still shows the stored call-waiting state.
        boolean isEnabled = FeatureManager.getInstance().isEnabled(14);
        autoAnswerCheck.setEnabled(isEnabled);
        autoAnswerCheck.setAlpha(isEnabled ? 1.0f : 0.5f);
    }

    private void setupRecordOption() {
        // When the record feature is off, the row and separator are hidden and no listener is
        // attached.
        if (RecordSettings.getInstance().isFeatureEnabled()) {
            findViewById(R.id.advance_record_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.advance_record_switch_separate).setVisibility(View.VISIBLE);
            CheckBox recordCheck = findViewById(R.id.advance_record_check);
            // This value sets the initial state. Each click reads the stored state again and writes
            // its opposite, so clicks alternate.
            boolean isEnabled = RecordSettings.getInstance().isRecordEnabled();
            recordCheck.setChecked(isEnabled);
            recordCheck.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    boolean newEnabled = !RecordSettings.getInstance().isRecordEnabled();
                    RecordSettings.getInstance().setRecordEnabled(newEnabled);
                    recordCheck.setChecked(newEnabled);
                }
            });
        } else {
            findViewById(R.id.advance_record_layout).setVisibility(View.GONE);
            findViewById(R.id.advance_record_switch_separate).setVisibility(View.GONE);

        }
    }

    private void registerResultLauncher() {
        // Results come back through onRingTimeoutResult. The launcher is read only when the ring
        // timeout row is clicked.
        ringTimeoutLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onRingTimeoutResult);
    }

    public void setListener() {
        cacheSizeText.setOnClickListener(v -> {
            showClearCacheDialog();
        });
        findViewById(R.id.advance_starpre_layout).setOnClickListener(view -> startActivity(new Intent(activity, SettingPrefixActivity.class)));
        // Change listeners fire on programmatic setChecked too. So the CallKit dialog's cancel
        // paths, which uncheck the box, also run onCallKitToggled(false).
        ipDefenseCheck.setOnCheckedChangeListener((buttonView, isChecked) -> onIpDefenseChanged(buttonView, isChecked));
        callKitCheck.setOnCheckedChangeListener((buttonView, isChecked) -> onCallKitToggled(buttonView, isChecked));
        ringTimeoutLayout.setOnClickListener(view -> {
            Intent intent = new Intent(activity, RingTimeoutActivity.class);
            // After the local load, a stored -1 has already been turned into 30, so the screen
            // receives 30.
            intent.putExtra("number", ringTimeout);
            ringTimeoutLauncher.launch(intent);
        });
        // A click listener, not a change listener, so setChecked from refreshAutoAnswerState or
        // AutoAnswerSaveTask does not start another save.
        autoAnswerCheck.setOnClickListener(view -> onAutoAnswerClicked(view));
        autoSwitchText.setOnClickListener(view -> SettingAutoSwitchActivity.start(activity));
    }

    private void showClearCacheDialog() {
        // Only the confirm button gets a handler; cancel passes null.
        DialogUtils.showConfirmDialog(this, 0,
                R.string.setting_label_clear_cache_data_desc,
                R.string.general_common_ok, R.string.general_common_cancel//ok,cancel
                //确认
                , (dialog, which) -> clearCacheData(dialog, which),
                //取消
                null,
                true);
    }

    private void clearCacheData(DialogInterface dialog, int which) {
        // Deletes only the download and voicemail folders, then empties the contacts version
        // table, resets PBX data and calls AppSdk.cacheLogin with the current network type. The
        // label is then set to "(0B)" without measuring again.
        FileUtils.deleteRecursively(AppStorage.getDownloadDir(), true);
        FileUtils.deleteRecursively(AppStorage.getVoicemailDir(), true);
        DbManager.getInstance().getAppDatabase().contactsVersionDao().deleteAll();
        LoginManager.getInstance().resetPbxData(false);
        AppSdk.cacheLogin(NetworkUtils.getNetworkType(this));
        cacheSizeText.setText("");
        cacheSizeText.append(getResources().getString(R.string.setting_label_clear_cache_data_desc) + "(" + 0 + "B" + ")");
        dialog.dismiss();
    }

    private void onRingTimeoutResult(ActivityResult result) {
        // Any other result code leaves the shown timeout unchanged.
        if (result.getResultCode() == Activity.RESULT_OK) {
            loadRingTimeout(true);
        }
    }

    /**
     * Touches no instance state, so it is static. The value is stored first and then passed to
     * AppSdk3, both as 1 or 0.
     */
    private static void onIpDefenseChanged(CompoundButton buttonView, boolean isChecked) {
        MmkvStore.putInt2("ip_defense", isChecked ? 1 : 0);
        AppSdk3.setIpDefense(isChecked ? 1 : 0);
    }

    private void onCallKitToggled(CompoundButton buttonView, boolean isChecked) {
        // Below API 26 toggling does nothing, which matches the row being hidden there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isChecked) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                String message;
                // The message string takes the app name once or twice, depending on
                // ThemeUtils.useSingleAppName.
                if (ThemeUtils.useSingleAppName()) {
                    message = getString(R.string.settings_callkit_message, getString(R.string.app_name));
                } else {
                    message = getString(R.string.settings_callkit_message, getString(R.string.app_name), getString(R.string.app_name));
                }

                Dialog callKitDialog = builder.setTitle(StringUtils.getColoredSpannable(this, getString(R.string.settings_callkit_title), R.color.ues_red))
                        .setMessage(message)// 点击"确认"后的操作tip
                        .setPositiveButton(R.string.general_common_ok, (dialog2, which) -> onCallKitConfirmed(dialog2, which)).setNegativeButton(R.string.general_common_cancel, (dialog1, which) -> onCallKitNegative(dialog1, which))// 点击"取消"后的操作
                        .create();
                callKitDialog.show();
                // Dismissing with back or a tap outside also unchecks the box, through
                // onCallKitCancelled.
                callKitDialog.setOnCancelListener(dialog -> onCallKitCancelled(dialog));
            } else {
                // Unchecking turns telecom off and stores false, with no confirmation.
                TelecomManager2.getInstance().closeTelecom();
                MmkvStore.putBoolean2("Call_kit", false);
            }
        }
    }

    private void onCallKitConfirmed(DialogInterface dialog2, int which) {
        // From Android 12, READ_PHONE_NUMBERS is requested and CallKitPermissionListener finishes
        // enabling or unchecks the box. The dialog is dismissed right after the request, whatever
        // its outcome.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionRequester.getInstance().requestPermissionsWithRationale(activity, new CallKitPermissionListener(this), Manifest.permission.READ_PHONE_NUMBERS);
        } else {
            FirebaseAnalytics.getInstance(App.getInstance().getContext()).logEvent("ad_enable_callkit", null);
            TelecomManager2.getInstance().initTelecom(App.getInstance().getContext());
            MmkvStore.putBoolean2("Call_kit", Boolean.TRUE);
        }
        dialog2.dismiss();
    }

    private void onCallKitNegative(DialogInterface dialog1, int which) {
        // Unchecking fires onCallKitToggled(false), which closes telecom and stores Call_kit as
        // false.
        callKitCheck.setChecked(false);
        dialog1.dismiss();
    }

    private void onCallKitCancelled(DialogInterface dialog) {
        callKitCheck.setChecked(false);
    }

    private void onAutoAnswerClicked(View view) {
        // The click has already toggled the box, so isChecked is the state the user asked for.
        boolean isChecked = autoAnswerCheck.isChecked();
        new AutoAnswerSaveTask(this, isChecked).executeParallel();
    }

    private void setClickListeners() {
        // Each auto-answer box below follows the same pattern: read the toggled state, save it in
        // a background task behind the progress dialog, then set the box.
        secureMediaCheck.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                final boolean isChecked = secureMediaCheck.isChecked();
                new BackgroundTask<Void, Void, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        showProgressDialog();
                    }

                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        return AutoAnswerSettings.getInstance().setAutoAnswerEnabled(isChecked);
                    }

                    @Override
                    protected void onPostExecute(Boolean success) {
                        closeProgressDialog();
                        // Example: an unchecked box is clicked, so isChecked is true. If the save
                        // returns false, the box is set back to unchecked.
                        secureMediaCheck.setChecked(success ? isChecked : !isChecked);
                        if (isChecked) {
                            constraintSet1.setVisibility(R.id.auto_answer_ring_times, View.VISIBLE);
                            constraintSet1.setVisibility(R.id.auto_answer_ring_times_separate, View.VISIBLE);
                        } else {
                            constraintSet1.setVisibility(R.id.auto_answer_ring_times, View.GONE);
                            constraintSet1.setVisibility(R.id.auto_answer_ring_times_separate, View.GONE);
                        }
                        // Starting the delayed transition before applyTo animates the rows as they
                        // appear or disappear.
                        TransitionManager.beginDelayedTransition(cardLayout1);
                        constraintSet1.applyTo(cardLayout1);
                    }

                }.executeParallel();
            }
        });

        hideNumberCheck.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                final boolean isChecked = hideNumberCheck.isChecked();
                new BackgroundTask<Void, Void, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        showProgressDialog();
                    }

                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        return AutoAnswerSettings.getInstance().setAutoAnswerToneEnabled(isChecked);
                    }

                    @Override
                    protected void onPostExecute(Boolean success) {
                        closeProgressDialog();
                        hideNumberCheck.setChecked(success ? isChecked : !isChecked);
                    }

                }.executeParallel();
            }
        });


        autoAnswerRingText.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // The delay is read again at click time and passed to AutoAnswerRingActivity.
                int autoAnswerDelay = AutoAnswerSettings.getInstance().getAutoAnswerDelayTime();
                AutoAnswerRingActivity.start(activity, autoAnswerDelay);
            }
        });

        autoProvisionCheck.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                final boolean isChecked = autoProvisionCheck.isChecked();
                new BackgroundTask<Void, Void, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        showProgressDialog();
                    }

                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        return AutoAnswerSettings.getInstance().setAutoAnswerPagingEnabled(isChecked);
                    }

                    @Override
                    protected void onPostExecute(Boolean success) {
                        closeProgressDialog();
                        autoProvisionCheck.setChecked(success ? isChecked : !isChecked);
                        if (isChecked) {
                            constraintSet2.setVisibility(R.id.answer_separate_layout1, View.VISIBLE);
                            constraintSet2.setVisibility(R.id.answer_separate_layout2, View.VISIBLE);
                        } else {
                            constraintSet2.setVisibility(R.id.answer_separate_layout1, View.GONE);
                            constraintSet2.setVisibility(R.id.answer_separate_layout2, View.GONE);
                        }
                        TransitionManager.beginDelayedTransition(cardLayout2);
                        constraintSet2.applyTo(cardLayout2);
                    }

                }.executeParallel();
            }
        });

        encryptedSignalCheck.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                final boolean isChecked = encryptedSignalCheck.isChecked();
                new BackgroundTask<Void, Void, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        showProgressDialog();
                    }

                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        return AutoAnswerSettings.getInstance().setAutoAnswerPagingToneEnabled(isChecked);
                    }

                    @Override
                    protected void onPostExecute(Boolean success) {
                        closeProgressDialog();
                        encryptedSignalCheck.setChecked(success ? isChecked : !isChecked);
                    }

                }.executeParallel();
            }
        });

        keepAliveCheck.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                final boolean isChecked = keepAliveCheck.isChecked();
                new BackgroundTask<Void, Void, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        showProgressDialog();
                    }

                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        return AutoAnswerSettings.getInstance().setAutoAnswerPagingBargeEnabled(isChecked);
                    }

                    @Override
                    protected void onPostExecute(Boolean success) {
                        closeProgressDialog();
                        keepAliveCheck.setChecked(success ? isChecked : !isChecked);
                    }

                }.executeParallel();
            }
        });
    }

    private void loadRingTimeout(boolean isRefresh) {
        // The row is hidden in this case, so nothing is loaded and ringTimeout stays -1.
        if (isRestricted) {
            return;
        }
        if (isRefresh) {
            new BackgroundTask<Void, Void, String>() {

                @Override
                protected void onCancelled(String s) {
                    super.onCancelled(s);
                }

                @Override
                protected String doInBackground(Void... voids) {
                    // Fetches the value as a string from the SDK. The label is updated only after
                    // this returns.
                    return AppSdk.getRingTimeOutBlock();
                }

                @Override
                protected void onPostExecute(String ringTimeOut) {
                    Logger.info("setRingTimeout ringTimeOut ==" + ringTimeOut);
                    // An empty or null result leaves both ringTimeout and the label unchanged.
                    if (!TextUtils.isEmpty(ringTimeOut)) {
                        ringTimeout = Integer.parseInt(ringTimeOut);
                        ringTimeoutText.setText(ringTimeout + "s");
                    }
                }
            }.executeParallel();
        } else {
            ringTimeout = SettingConfManager.getInstance().getRingTimeout();
            // -1 means no stored value and shows as 30s. For example, a stored 45 shows as "45s".
            ringTimeout = ringTimeout == -1 ? 30 : ringTimeout;
            ringTimeoutText.setText(ringTimeout + "s");
        }
    }
}
