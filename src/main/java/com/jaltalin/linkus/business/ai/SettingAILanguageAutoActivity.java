/*
 * Keeps the chosen language codes in a list, seeded from the space-separated "data" extra. After
 * every tap it rebuilds the adapter's rows from
 * VoicemailTranscriptionSettings.getSelectedLanguages, fed with the current codes joined by
 * spaces. Save joins the codes the same way and sends them off the main thread. The screen closes
 * only when the PBX accepts them. On failure it stays open with the codes kept, so the user can
 * try again.
 */
package com.jaltalin.linkus.business.ai;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.databinding.ActivitySettingAilanguageAutoBinding;
import com.jaltalin.linkus.libs.base.ToolBarBindingActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ai.VoicemailTranscriptionSettings;

/**
 * Picks the languages the PBX may detect when the voicemail language is "auto": a tap selects or
 * clears a language (VoicemailTranscriptionSettings disables the rest once five are chosen or one
 * of the same base language is), and Save sends the codes, separated by spaces.
 */
public class SettingAILanguageAutoActivity extends ToolBarBindingActivity<ActivitySettingAilanguageAutoBinding> {
    /**
     * The single source of truth for the selection. The adapter's rows are always derived from it
     * and never edited directly.
     */
    private final List<String> codes = new ArrayList<>();
    private SettingAILanguageAdapter adapter;

    @Override
    public ActivitySettingAilanguageAutoBinding createBinding() {
        return ActivitySettingAilanguageAutoBinding.inflate(getLayoutInflater());
    }

    @Override
    public void findView() {
        setActionBarTitle(R.string.voicemail_auto_detect_language);
        String data = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(data)) {
            // Example: "en fr" seeds the codes en and fr. A null or empty extra leaves the list
            // empty.
            codes.addAll(Arrays.asList(data.split(" ")));
        }
        // A null extra is passed as the empty string, so getSelectedLanguages always gets a
        // string.
        adapter = new SettingAILanguageAdapter(VoicemailTranscriptionSettings.getInstance().getSelectedLanguages(data == null ? "" : data));
        getBinding().vrvLanguageAuto.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onLanguageClick);
        setRightTv(R.string.save, v -> save());
    }

    private void onLanguageClick(BaseQuickAdapter<?, ?> a, View view, int position) {
        AILanguageVo vo = adapter.getItem(position);
        // Disabled rows are the ones the settings object refused, for example once five are
        // chosen. Tapping them changes nothing.
        if (vo.isDisabled()) {
            return;
        }
        // Toggle: remove returns false when the code was not chosen, and only then is it added.
        // That way a code never appears twice through taps.
        if (!codes.remove(vo.getCode())) {
            codes.add(vo.getCode());
        }
        // Rebuilds every row, so disabled states are worked out again. For example, clearing the
        // fifth language re-enables the rest.
        adapter.setList(VoicemailTranscriptionSettings.getInstance().getSelectedLanguages(TextUtils.join(" ", codes)));
    }

    private void save() {
        // Captured on the main thread before the task starts, so taps during the save cannot
        // change what is sent.
        String languages = TextUtils.join(" ", codes);
        new BackgroundTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                showProgressDialog();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                // Only the language list is passed. The two other arguments are null.
                return VoicemailTranscriptionSettings.getInstance().saveVoicemailAiSettings(null, null, languages);
            }

            @Override
            protected void onPostExecute(Boolean saved) {
                closeProgressDialog();
                // On failure the screen stays open with the selection intact, so Save can be
                // tapped again.
                if (saved) {
                    ToastUtils.showToast(R.string.tip_saved_successfully);
                    finish();
                } else {
                    ToastUtils.showToast(R.string.server_error);
                }
            }
        }.executeParallel();
    }
}
