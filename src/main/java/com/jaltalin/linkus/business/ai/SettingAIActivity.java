/*
 * Shows the AI voicemail settings: a transcription on/off switch, the transcription language and,
 * when that language is auto-detect, the auto-detected language names. initData reads the general
 * config and binds all views. It runs from findView and again whenever an OffsetHolder event with
 * offset 0 arrives, so findView registers for events and the result launcher before the first
 * load. Toggling the switch saves in the background and then sets the switch to the state the save
 * actually reached. Picking a language opens SettingAILanguageActivity for a result and shows a
 * preload notice when it returns RESULT_OK.
 */
package com.jaltalin.linkus.business.ai;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.generalconfig.GeneralConfigVo;
import com.jaltalin.linkus.databinding.ActivitySettingAiActivityBinding;
import com.jaltalin.linkus.libs.base.ToolBarBindingActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.DialogUtils;

import app.event.OffsetHolder;

import feature.FeatureManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

import ai.VoicemailTranscriptionSettings;

public class SettingAIActivity extends ToolBarBindingActivity<ActivitySettingAiActivityBinding> {
    /**
     * Set once by registerResultLauncher; onLanguageClick launches through it, so it must exist
     * before any language row can be clicked.
     */
    private ActivityResultLauncher<Intent> resultLauncher;

    private void registerResultLauncher() {
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onLanguageResult);
    }

    /**
     * Started without a result, so nothing comes back through onLanguageResult from this screen.
     */
    private void onAutoLanguageClick(GeneralConfigVo vo, View v) {
        Intent intent = new Intent(this, SettingAILanguageAutoActivity.class);
        intent.putExtra("data", vo.getAuto_detect_language());
        startActivity(intent);
    }

    private void onLanguageClick(GeneralConfigVo vo, View v) {
        Intent intent = new Intent(this, SettingAILanguageActivity.class);
        intent.putExtra("data", vo.getVoicemail_transcription_language());
        resultLauncher.launch(intent);
    }

    /**
     * Only RESULT_OK shows the preload dialog, and SetLanguageTask sets it just after saving the
     * "auto" code; a back press or any other language gives no dialog.
     */
    private void onLanguageResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            DialogUtils.showDialog(activity, 0, R.string.voicemail_voicemail_language_preload, R.string.Yes, null, true);
        }
    }

    private void initData() {
        GeneralConfigVo configVo = VoicemailTranscriptionSettings.getInstance().getGeneralConfig();
        // With no config there is nothing to bind, so the screen closes; the return keeps the rest
        // of the method from reading a null config.
        if (configVo == null) {
            finish();
            return;
        }
        // 语音转文字开关
        getBinding().cbAiVoicemailTranscription.setChecked(configVo.getEnable_voicemail_transcription() == 1);
        getBinding().cbAiVoicemailTranscription.setOnClickListener(v ->
                new BackgroundTask<Void, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        // By the time the click runs, the checkbox has already toggled, so status
                        // is the state the user asked for.
                        int status = getBinding().cbAiVoicemailTranscription.isChecked() ? 1 : 0;
                        // The task returns the state the switch should show: the requested state
                        // if the save worked, and the previous one if it failed. For example,
                        // turning it on (status 1) with a failed save returns false, and
                        // onPostExecute unchecks it again.
                        if (VoicemailTranscriptionSettings.getInstance().saveVoicemailAiSettings(status, null, null)) {
                            return status == 1;
                        } else {
                            return status != 1;
                        }
                    }

                    @Override
                    protected void onPostExecute(Boolean status) {
                        closeProgressDialog();
                        getBinding().cbAiVoicemailTranscription.setChecked(status);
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
                }.executeParallel()
        );

        // Feature 17 decides whether the switch can be used; when it is off, the switch is
        // disabled and dimmed to half opacity.
        boolean isStart = FeatureManager.getInstance().isEnabled(17);
        getBinding().cbAiVoicemailTranscription.setEnabled(isStart);
        getBinding().cbAiVoicemailTranscription.setAlpha(isStart ? 1f : 0.5f);
        // 语音转文字语言
        String language = VoicemailTranscriptionSettings.getInstance().getVoicemailLanguageResId(configVo) == -1 ? "" : this.getString(VoicemailTranscriptionSettings.getInstance().getVoicemailLanguageResId(configVo));
        getBinding().tvVoicemailLanguage.setText(language);

        // Auto mode is recognised by the resource id matching the auto-detect string; it decides
        // whether the divider and the auto-language row are shown.
        boolean isAuto = VoicemailTranscriptionSettings.getInstance().getVoicemailLanguageResId(configVo) == R.string.voicemail_auto_detect_language;
        // 自动语言识别项
        getBinding().lineDivider4.setVisibility(isAuto ? View.VISIBLE : View.GONE);
        getBinding().llVoicemailLanguageAuto.setVisibility(isAuto ? View.VISIBLE : View.GONE);
        if (isAuto) {
            String autoLanguage = VoicemailTranscriptionSettings.getInstance().getAutoDetectLanguageNames(this, configVo);
            getBinding().tvVoicemailLanguageAuto.setText(autoLanguage);
        }
        // 自动语言设置
        getBinding().llVoicemailLanguageAuto.setOnClickListener((v) -> onAutoLanguageClick(configVo, v));
        // 设置语言
        getBinding().llVoicemailLanguage.setOnClickListener((v) -> onLanguageClick(configVo, v));

        // The same feature check as the switch; turning it off also disables both language rows
        // and removes their arrow icons.
        if (FeatureManager.getInstance().isEnabled(17)) {
            getBinding().llVoicemailLanguage.setEnabled(true);
            getBinding().llVoicemailLanguageAuto.setEnabled(true);
            getBinding().tvVoicemailLanguage.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_black, 0);
            getBinding().tvVoicemailLanguageAuto.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_black, 0);
        } else {
            getBinding().llVoicemailLanguage.setEnabled(false);
            getBinding().llVoicemailLanguageAuto.setEnabled(false);
            getBinding().tvVoicemailLanguage.setCompoundDrawablesRelative(null, null, null, null);
            getBinding().tvVoicemailLanguageAuto.setCompoundDrawablesRelative(null, null, null, null);
        }
    }

    @Override
    public ActivitySettingAiActivityBinding createBinding() {
        return ActivitySettingAiActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public void findView() {
        setActionBarTitle(R.string.title_artificial_intelligence_assistant);
        // Registering before initData means an OffsetHolder sent during or after the first load
        // triggers a refresh; onDestroy undoes this.
        EventBus.getDefault().register(this);
        registerResultLauncher();
        initData();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSTTSetting(OffsetHolder rsp) {
        // Only offset 0 reloads the screen; events with any other offset are ignored.
        if (rsp.getOffset() == 0) {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check means unregister runs only when this instance is actually
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
