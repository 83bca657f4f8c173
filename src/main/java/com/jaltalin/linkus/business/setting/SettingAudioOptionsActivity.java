/*
 * Builds the call audio settings screen: it reads stored preferences into checkboxes and two gain
 * sliders, pushes the matching values into the audio SDK, and writes each user change back to the
 * key-value store and, where needed, to the SDK. findView drives setup in a fixed order: it looks
 * up views, clones the root ConstraintSet, restores stored state, and only then attaches
 * listeners, so the setChecked and setProgress calls made while loading don't fire the change
 * handlers. The shared constraintSet carries the visibility of the gain controls between initData
 * and the AGC handler. onResume refreshes the codec, ringtone and network-quality rows each time
 * the screen comes back.
 */
package com.jaltalin.linkus.business.setting;

import android.app.Dialog;
import android.content.DialogInterface;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.warkiz.tickseekbar.OnSeekChangeListener;
import com.warkiz.tickseekbar.TickSeekBar;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.setting.codec.SettingCodecActivity;
import com.jaltalin.linkus.business.setting.codec.multiple.MultipleCodecActivity;
import com.jaltalin.linkus.business.setting.quality.NetworkTipsActivity;
import com.jaltalin.linkus.business.setting.quality.QualityTipManager;
import com.jaltalin.linkus.business.setting.ring.SettingRingtoneActivity;
import com.jaltalin.linkus.jni.AppSdk2;
import com.jaltalin.linkus.jni.AppSdk3;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.libs.utils.StringUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;

import java.util.Arrays;
import java.util.Objects;

import app.codec.CodecManager;
import app.config.GeneralConfigManager;
import app.login.FloatWindowManager;
import app.login.LoginManager;
import app.login.RingtoneController;
import log.Logger;

public class SettingAudioOptionsActivity extends ToolBarActivity {
    private CheckBox dialpadTones;
    private CheckBox vibration;
    private TickSeekBar speakerGain;
    private TickSeekBar microphoneGain;
    /**
     * Gain multipliers, one per slider tick. Index i maps to progress i * 20 on a 0 to 100 scale,
     * so 2.0f sits at progress 40. Both the restore code and the seek listeners index this array
     * by position.
     */
    private final Float[] gainValues = {0.5f, 1.0f, 2.0f, 4.0f, 6.0f, 8.0f};
    /**
     * Labels drawn under the slider ticks. There is one per entry in gainValues, in the same
     * order.
     */
    private final String[] tickLabels = {"-25", "0", "25", "50", "100", "200"};
    private CardView multipleCodecCard;
    private LinearLayout codecLayout;
    private TextView primaryStatusText;
    private TextView secondaryStatusText;
    private TextView statusText;
    private CheckBox webrtc;
    private CheckBox agc;
    private ConstraintLayout rootLayout;
    /**
     * Cloned from rootLayout in findView. initData and onAgcChanged change visibilities on this
     * one copy and apply it back, so the clone has to happen before either of them runs.
     */
    private final ConstraintSet constraintSet = new ConstraintSet();
    private CheckBox localRecordCheckBox;
    private CheckBox iceCheckBox;
    private TextView networkQualityText;

    public SettingAudioOptionsActivity() {
        super(R.layout.activity_setting_audio_options, R.string.l_call_settings);
    }

    /**
     * Shows the media-encryption card and the ICE checkbox only when the login result reports lcs
     * login "yes" and the stored server_support_ice value is above zero; the default of -1 keeps
     * them hidden. The box is ticked from the saved config value whether or not it is shown. This
     * method also assigns iceCheckBox, which setListener uses, so it has to run first.
     */
    private void updateIceVisibility() {
        TextView encryptionLabel = findViewById(R.id.tv_enb_label);
        iceCheckBox = findViewById(R.id.cb_enbice);
        int serverSupportsIce = MmkvStore.getInt2("server_support_ice", -1);
        String savedIceState = GeneralConfigManager.getInstance().getEnbIce();
        iceCheckBox.setChecked(Objects.equals(savedIceState, "yes"));
        if (LoginManager.getInstance().getLoginResultModel().getLcsLogin().equals("yes") && serverSupportsIce > 0) {
            findViewById(R.id.cv_media_encryption).setVisibility(View.VISIBLE);
            findViewById(R.id.llayout_enb).setVisibility(View.VISIBLE);
            encryptionLabel.setVisibility(View.VISIBLE);
            iceCheckBox.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.cv_media_encryption).setVisibility(View.GONE);
            findViewById(R.id.llayout_enb).setVisibility(View.GONE);
            encryptionLabel.setVisibility(View.GONE);
            iceCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * Only ever shows the network-quality card. When quality tips are off, it leaves the layout's
     * own visibility untouched and attaches no click handler.
     */
    private void updateNetworkQuality() {
        if (QualityTipManager.getInstance().isQualityEnabled()) {
            findViewById(R.id.card_network_quality).setVisibility(View.VISIBLE);
            findViewById(R.id.statusNetworkQualityLayout).setVisibility(View.VISIBLE);
            networkQualityText.setText(QualityTipManager.getInstance().getTipMessageResId());
            findViewById(R.id.ll_network_quality_tips).setOnClickListener(this::onNetworkTipsClick);
        }
    }

    /**
     * Always reveals the local-record row, then ticks the box when the stored value is "yes"; the
     * default "no" leaves it unticked. This runs before setListener, so ticking the box here does
     * not open the confirmation dialog.
     */
    private void initLocalRecord() {
        TextView localRecordLabel = findViewById(R.id.tv_local_record);
        View localRecordDescription = findViewById(R.id.tv_local_record_desc);
        localRecordLabel.setVisibility(View.VISIBLE);
        localRecordCheckBox.setVisibility(View.VISIBLE);
        localRecordDescription.setVisibility(View.VISIBLE);
        String localRecordEnabled = MmkvStore.getStringWithContext(activity, "local_record", "no");
        if ("yes".equals(localRecordEnabled)) {
            localRecordCheckBox.setChecked(true);
        }
    }

    /**
     * Fills five section colors of the speaker slider's track, all with the accent color.
     */
    private boolean fillSpeakerTickColors(int[] colors) {
        colors[0] = ContextCompat.getColor(activity, R.color.activeColorAccent);
        colors[1] = ContextCompat.getColor(activity, R.color.activeColorAccent);
        colors[2] = ContextCompat.getColor(activity, R.color.activeColorAccent);
        colors[3] = ContextCompat.getColor(activity, R.color.activeColorAccent);
        colors[4] = ContextCompat.getColor(activity, R.color.activeColorAccent);
        return true;
    }

    /**
     * Same as fillSpeakerTickColors, for the microphone slider.
     */
    private boolean fillMicrophoneTickColors(int[] colors) {
        colors[0] = ContextCompat.getColor(activity, R.color.activeColorAccent);
        colors[1] = ContextCompat.getColor(activity, R.color.activeColorAccent);
        colors[2] = ContextCompat.getColor(activity, R.color.activeColorAccent);
        colors[3] = ContextCompat.getColor(activity, R.color.activeColorAccent);
        colors[4] = ContextCompat.getColor(activity, R.color.activeColorAccent);
        return true;
    }

    /**
     * Opening ringtone settings is refused while the floating window is showing; the user gets a
     * toast and no screen starts.
     */
    private void onRingtoneClick(View view) {
        if (FloatWindowManager.getInstance().isShowing()) {
            ToastUtils.showToast(R.string.pw_disturb_no_support);
            Logger.log("悬浮窗不支持该操作");
            return;
        }
        SettingRingtoneActivity.start(activity);
    }

    private void onNetworkTipsClick(View view) {
        NetworkTipsActivity.start(activity);
    }

    /**
     * Checked means manual gain: it calls agcSetting(0), reapplies the saved speaker and
     * microphone gains (default 1.0) and shows the sliders. Unchecked resets both gains to the
     * neutral 1.0 before calling agcSetting(1), then hides the sliders.
     */
    private void onAgcChanged(CompoundButton buttonView, boolean isChecked) {
        TransitionManager.beginDelayedTransition(rootLayout);
        if (isChecked) {
            AppSdk3.agcSetting(0);
            float savedGain = MmkvStore.getFloat2(activity, "speaker_gain", 1.0f);
            float microphoneGain = MmkvStore.getFloat2(activity, "microphone_gain", 1.0f);
            AppSdk3.adjustSpeakerGain(savedGain);
            AppSdk3.adjustMicrophoneGain(microphoneGain);
            constraintSet.setVisibility(R.id.sb_speaker_layout, View.VISIBLE);
            constraintSet.setVisibility(R.id.sb_main_mic_layout, View.VISIBLE);
            constraintSet.setVisibility(R.id.sb_speaker_txt, View.VISIBLE);
            constraintSet.setVisibility(R.id.sb_min_mic_txt, View.VISIBLE);
            constraintSet.setVisibility(R.id.audio_adjustment, View.VISIBLE);
        } else {
            AppSdk3.adjustSpeakerGain(1.0f);
            AppSdk3.adjustMicrophoneGain(1.0f);
            AppSdk3.agcSetting(1);
            constraintSet.setVisibility(R.id.sb_speaker_layout, View.GONE);
            constraintSet.setVisibility(R.id.sb_main_mic_layout, View.GONE);
            constraintSet.setVisibility(R.id.sb_speaker_txt, View.GONE);
            constraintSet.setVisibility(R.id.sb_min_mic_txt, View.GONE);
            constraintSet.setVisibility(R.id.audio_adjustment, View.GONE);
        }
        TransitionManager.beginDelayedTransition(rootLayout);
        // Applying the shared set switches all five slider-related views together, and the pending
        // transition animates the change.
        constraintSet.applyTo(rootLayout);
        // The stored "agc" flag is the inverse of the checkbox state
        MmkvStore.putBooleanWithContext(activity, "agc", !isChecked);
    }

    /**
     * OK button: starts local recording in the SDK and stores "yes", so initLocalRecord ticks the
     * box the next time the screen opens.
     */
    private void onLocalRecordConfirm(DialogInterface dialog, int which) {
        AppSdk2.startLocalRecord(1);
        MmkvStore.putString2(activity, "local_record", "yes");
        dialog.dismiss();
    }

    /**
     * Unticking here re-enters onLocalRecordChanged with false, which calls startLocalRecord(0)
     * and stores "no" before the dialog closes.
     */
    private void onLocalRecordCancel(DialogInterface dialog, int which) {
        localRecordCheckBox.setChecked(false);
        dialog.dismiss();
    }

    /**
     * Runs when the dialog is cancelled by back or an outside touch. Unticking reverts the box the
     * same way the Cancel button does.
     */
    private void onLocalRecordDismiss(DialogInterface dialog) {
        localRecordCheckBox.setChecked(false);
    }

    private void initData() {
        int dialpadValue = MmkvStore.getIntOrZero(activity, "dialpadtones");
        // Only 101 means off. A missing key reads as 0, so the tones show as on.
        dialpadTones.setChecked(dialpadValue != 101);
        boolean vibrationEnabled = MmkvStore.getBoolean2("vibration", false);
        vibration.setChecked(vibrationEnabled);
        // Loading the screen also re-applies the stored webrtc choice to the SDK, with the same
        // arguments the click handler uses.
        if (MmkvStore.getBoolean2("webrtc", false)) {
            webrtc.setChecked(true);
            AppSdk3.setWebrtcValue(3, 20);
        } else {
            webrtc.setChecked(false);
            AppSdk3.setWebrtcValue(0, 20);
        }
        // The stored agc flag defaults to true, which leaves the box unticked and the gain sliders
        // hidden. The flag is the inverse of the checkbox, as onAgcChanged writes it.
        if (MmkvStore.getBooleanWithContext(activity, "agc", true)) {
            agc.setChecked(false);
            constraintSet.setVisibility(R.id.sb_speaker_layout, View.GONE);
            constraintSet.setVisibility(R.id.sb_main_mic_layout, View.GONE);
            constraintSet.setVisibility(R.id.sb_speaker_txt, View.GONE);
            constraintSet.setVisibility(R.id.sb_min_mic_txt, View.GONE);
            constraintSet.setVisibility(R.id.audio_adjustment, View.GONE);
        } else {
            agc.setChecked(true);
            constraintSet.setVisibility(R.id.sb_speaker_layout, View.VISIBLE);
            constraintSet.setVisibility(R.id.sb_main_mic_layout, View.VISIBLE);
            constraintSet.setVisibility(R.id.sb_speaker_txt, View.VISIBLE);
            constraintSet.setVisibility(R.id.sb_min_mic_txt, View.VISIBLE);
            constraintSet.setVisibility(R.id.audio_adjustment, View.VISIBLE);
        }
        TransitionManager.beginDelayedTransition(rootLayout);
        constraintSet.applyTo(rootLayout);
        int gainOptionsLength = gainValues.length;
        float savedSpeakerGain = MmkvStore.getFloat2(activity, "speaker_gain", 1.0f);
        if (savedSpeakerGain > 0.0f) {
            // indexOf needs an exact Float match. With six entries, 100 / (6 - 1) gives a step of
            // 20, so a saved 4.0f is index 3 and progress 60. A value not in gainValues falls back
            // to index 0, the 0.5 tick. A non-positive value leaves the slider as it is.
            int gainIndex = Arrays.asList(gainValues).indexOf(savedSpeakerGain);
            int progress = (gainIndex == -1 ? 0 : gainIndex) * (100 / (gainOptionsLength - 1));
            speakerGain.setProgress(progress);
        }
        float savedMicrophoneGain = MmkvStore.getFloat2(activity, "microphone_gain", 1.0f);
        if (savedMicrophoneGain > 0.0f) {
            int gainIndex = Arrays.asList(gainValues).indexOf(savedMicrophoneGain);
            int progress = (gainIndex == -1 ? 0 : gainIndex) * (100 / (gainOptionsLength - 1));
            microphoneGain.setProgress(progress);
        }
    }

    /**
     * Ticking only asks for confirmation; recording starts and "yes" is stored in
     * onLocalRecordConfirm. Unticking stops recording and stores "no" at once, and this also runs
     * when the dialog handlers untick the box.
     */
    private void onLocalRecordChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            AlertDialog dialog = dialogBuilder
                    .setTitle(StringUtils.getColoredSpannable(this, getString(R.string.base_alert), R.color.failure))
                    .setMessage(R.string.start_local_rec_reminder)
                    .setPositiveButton(R.string.ok, (dialogInterface, which) -> onLocalRecordConfirm(dialogInterface, which))
                    .setNegativeButton(R.string.cancel, (dialogInterface, which) -> onLocalRecordCancel(dialogInterface, which))
                    .create();
            dialog.show();
            dialog.setOnCancelListener(dialogInterface -> onLocalRecordDismiss(dialogInterface));
        } else {
            AppSdk2.startLocalRecord(0);
            MmkvStore.putString2(activity, "local_record", "no");
        }
    }

    private void onVibrationChanged(CompoundButton buttonView, boolean isChecked) {
        MmkvStore.putBooleanWithContext(activity, "vibration", isChecked);
    }

    private void onDialpadTonesChanged(CompoundButton buttonView, boolean isChecked) {
        // Stored as 100 for on and 101 for off, the two values that initData tells apart.
        int value = isChecked ? 100 : 101;
        MmkvStore.putIntAndCommit(activity, "dialpadtones", value);
    }

    private void onCodecClick(View view) {
        SettingCodecActivity.start(activity);
    }

    /**
     * A click listener, not a checked-change listener, drives this, so setChecked reverts in
     * setIceEnabled don't call it again.
     */
    private void onIceClick(View view) {
        setIceEnabled(iceCheckBox.isChecked());
    }

    /**
     * Saves the new ICE choice on the server in a background task. A progress dialog shows from
     * onPreExecute until onPostExecute or onCancelled. While the floating window is showing, or
     * when the save reports failure, the box is set back to the state it had before the click.
     */
    private void setIceEnabled(boolean enabled) {
        if (FloatWindowManager.getInstance().isShowing()) {
            iceCheckBox.setChecked(!enabled);
            ToastUtils.showToast(R.string.pw_disturb_no_support);
            Logger.log("悬浮窗不支持该操作");
            return;
        }
        new BackgroundTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Runs off the main thread, and its Boolean result is passed to onPostExecute.
                return GeneralConfigManager.getInstance().saveEnbIceRemote(enabled ? "yes" : "no");
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                closeProgressDialog();
                ToastUtils.showText(success ? R.string.base_saved : R.string.base_save_failed);
                if (!success) {
                    iceCheckBox.setChecked(!enabled);
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                closeProgressDialog();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }
        }.executeParallel();
    }

    /**
     * Called last in findView, after all restore steps, so the programmatic state set there
     * reaches none of these handlers.
     */
    private void setListener() {
        vibration.setOnCheckedChangeListener(this::onVibrationChanged);
        dialpadTones.setOnCheckedChangeListener(this::onDialpadTonesChanged);
        codecLayout.setOnClickListener(this::onCodecClick);
        multipleCodecCard.setOnClickListener(v -> MultipleCodecActivity.start(activity));
        iceCheckBox.setOnClickListener(this::onIceClick);
        // The click listener reads the already-toggled state. Because setChecked does not fire
        // OnClickListener, the revert below does not re-enter this handler.
        webrtc.setOnClickListener(v -> {
            int webrtcMode = webrtc.isChecked() ? 3 : 0;
            int result;
            if (webrtcMode == 0) {
                result = AppSdk3.setWebrtcValue(0, 20);
                MmkvStore.putBooleanWithContext(activity, "webrtc", false);
            } else {
                result = AppSdk3.setWebrtcValue(3, 20);
                MmkvStore.putBooleanWithContext(activity, "webrtc", true);
            }
            // The SDK rejected the change: revert the checkbox and the stored value
            if (result != 0) {
                webrtc.setChecked(!webrtc.isChecked());
                // webrtcMode 0 means the box was just unticked, so true restores the earlier "on"
                // value, and the reverse holds for mode 3.
                boolean rollbackValue = webrtcMode == 0;
                MmkvStore.putBooleanWithContext(activity, "webrtc", rollbackValue);
            }
        });
        agc.setOnCheckedChangeListener(this::onAgcChanged);
        speakerGain.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(com.warkiz.tickseekbar.SeekParams event) {
            }

            @Override
            public void onStopTrackingTouch(TickSeekBar seekBar) {
                // Progress moves in steps of 20, one step per entry in gainValues
                int gainIndex = (((seekBar.getProgress() + 20) / 20) - 1);
                // For example, progress 60 gives (80 / 20) - 1 = 3, the 4.0f gain. Progress 0 to
                // 100 yields indexes 0 to 5.
                float selectedGain = SettingAudioOptionsActivity.this.gainValues[gainIndex];
                MmkvStore.putFloat2(SettingAudioOptionsActivity.this.activity, "speaker_gain", selectedGain);
                AppSdk3.adjustSpeakerGain(selectedGain);
            }

            @Override
            public void onStartTrackingTouch(TickSeekBar seekBar) {
            }
        });
        microphoneGain.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(com.warkiz.tickseekbar.SeekParams event) {
            }

            @Override
            public void onStopTrackingTouch(TickSeekBar seekBar) {
                // Same mapping as the speaker slider: progress 100 gives (120 / 20) - 1 = 5, the
                // 8.0f gain, saved under microphone_gain and applied to the SDK.
                int gainIndex = (((seekBar.getProgress() + 20) / 20) - 1);
                float selectedGain = SettingAudioOptionsActivity.this.gainValues[gainIndex];
                MmkvStore.putFloat2(SettingAudioOptionsActivity.this.activity, "microphone_gain", selectedGain);
                AppSdk3.adjustMicrophoneGain(selectedGain);
            }

            @Override
            public void onStartTrackingTouch(TickSeekBar seekBar) {
            }
        });
        localRecordCheckBox.setOnCheckedChangeListener(this::onLocalRecordChanged);
    }

    @Override
    public void findView() {
        dialpadTones = findViewById(R.id.cb_dialpad);
        webrtc = findViewById(R.id.cb_webrtc);
        agc = findViewById(R.id.cb_agc);
        speakerGain = findViewById(R.id.sb_speaker_layout);
        microphoneGain = findViewById(R.id.sb_main_mic_layout);
        LinearLayout ringtoneLayout = findViewById(R.id.layout_ringtone);
        statusText = findViewById(R.id.tv_status_text);
        vibration = findViewById(R.id.cb_vibration);
        primaryStatusText = findViewById(R.id.tv_status_codec_multiple_text);
        secondaryStatusText = findViewById(R.id.tv_status_codec_text2);
        codecLayout = findViewById(R.id.layout_codec);
        multipleCodecCard = findViewById(R.id.card_codec_multiple);
        localRecordCheckBox = findViewById(R.id.cb_local_record);
        speakerGain.customSectionTrackColor(this::fillSpeakerTickColors);
        microphoneGain.customSectionTrackColor(this::fillMicrophoneTickColors);
        ringtoneLayout.setOnClickListener(this::onRingtoneClick);
        speakerGain.customTickTexts(tickLabels);
        microphoneGain.customTickTexts(tickLabels);
        rootLayout = findViewById(R.id.audiooptoion_root);
        // Must come before initData, which edits this copy.
        constraintSet.clone(rootLayout);
        networkQualityText = findViewById(R.id.tv_status_network_quality);
        // updateIceVisibility assigns iceCheckBox, and each restore step must finish before
        // setListener attaches handlers.
        updateIceVisibility();
        initData();
        initLocalRecord();
        updateNetworkQuality();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Three cases. With multi-call support and Opus off, it shows the single codec row with
        // the selected name. With Opus on, it hides that row and shows the multiple-codec card
        // with all selected names. Otherwise it hides the codec row.
        if (CodecManager.getInstance().supportsMultiCall() && !CodecManager.getInstance().isOpusEnabled()) {
            findViewById(R.id.iv_codec_multiple_arrow).setVisibility(View.VISIBLE);
            codecLayout.setVisibility(View.VISIBLE);
            primaryStatusText.setText(CodecManager.getInstance().getSelectedCodecName());
        } else if (CodecManager.getInstance().isOpusEnabled()) {
            findViewById(R.id.iv_codec_multiple_arrow).setVisibility(View.GONE);
            codecLayout.setVisibility(View.GONE);
            findViewById(R.id.tv_audio_codec2).setVisibility(View.VISIBLE);
            multipleCodecCard.setVisibility(View.VISIBLE);
            secondaryStatusText.setText(CodecManager.getInstance().getSelectedCodecNames());
        } else {
            findViewById(R.id.iv_codec_multiple_arrow).setVisibility(View.GONE);
            codecLayout.setVisibility(View.GONE);
        }
        statusText.setText(RingtoneController.getInstance().getSavedRingtoneName());
        if (QualityTipManager.getInstance().isQualityEnabled()) {
            networkQualityText.setText(QualityTipManager.getInstance().getTipMessageResId());
        }
    }
}
