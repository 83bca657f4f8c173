/*
 * Lists transcription languages to pick from. The current value arrives as the "data" extra,
 * VoicemailTranscriptionSettings builds the option list from it, and SettingAILanguageAdapter
 * shows that list with dividers between rows. Tapping a row starts SetLanguageTask for that
 * position, which saves the language and closes this screen, returning RESULT_OK only for "auto".
 */
package com.jaltalin.linkus.business.ai;

import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.databinding.ActivitySettingAilanguageBinding;
import com.jaltalin.linkus.libs.base.ToolBarBindingActivity;
import com.jaltalin.linkus.libs.widget.SpacesItemDecoration;

import ai.VoicemailTranscriptionSettings;

public class SettingAILanguageActivity extends ToolBarBindingActivity<ActivitySettingAilanguageBinding> {
    private SpacesItemDecoration createItemDecoration() {
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(this, LinearLayout.VERTICAL);
        itemDecoration.setDivider(R.color.color_divider, 1, 16f, 0f);
        return itemDecoration;
    }

    private void onLanguageItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Every tap starts a new task, and the task reads the item itself from the adapter at that
        // position.
        new SetLanguageTask(this, adapter, position).executeParallel();
    }

    @Override
    public ActivitySettingAilanguageBinding createBinding() {
        return ActivitySettingAilanguageBinding.inflate(getLayoutInflater());
    }

    @Override
    public void findView() {
        setActionBarTitle(R.string.voicemail_voicemail_language);
        String data = getIntent().getStringExtra("data");
        // The extra is passed unchanged, so a missing value reaches getLanguageOptions as null.
        BaseQuickAdapter adapter = new SettingAILanguageAdapter(VoicemailTranscriptionSettings.getInstance().getLanguageOptions(data));
        getBinding().vrvLanguage.setAdapter(adapter);
        getBinding().vrvLanguage.addItemDecoration(createItemDecoration());
        //绑定事件
        adapter.setOnItemClickListener(this::onLanguageItemClick);
    }
}
