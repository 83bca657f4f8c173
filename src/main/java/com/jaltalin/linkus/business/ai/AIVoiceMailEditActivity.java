/*
 * Shows an editable copy of a voicemail transcription, passed in as the "data" extra, with "msg"
 * as the key it is saved under. The Done action compares the edited text with the original. Only
 * when they differ does it start SaveVoicemailTask, which saves and closes the screen; otherwise
 * the screen simply closes.
 */
package com.jaltalin.linkus.business.ai;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.databinding.ActivityAivoiceMailEditBinding;
import com.jaltalin.linkus.libs.base.ToolBarBindingActivity;

import java.util.Objects;

public class AIVoiceMailEditActivity extends ToolBarBindingActivity<ActivityAivoiceMailEditBinding> {


    /**
     * Both values travel as intent extras under "data" and "msg", which findView reads back.
     */
    public static void start(Context context, String msg, String data) {
        Intent intent = new Intent(context, AIVoiceMailEditActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("msg", msg);
        context.startActivity(intent);
    }

    @Override
    public ActivityAivoiceMailEditBinding createBinding() {
        return ActivityAivoiceMailEditBinding.inflate(getLayoutInflater());
    }

    @Override
    public void findView() {

        String data = getIntent().getStringExtra("data");
        String msg = getIntent().getStringExtra("msg");
        getBinding().etContent.setText(data);

        setLeftTv(R.string.voicemail_voicemail_recording, (this::onBackClick));
        // The lambda captures the original data and msg, so the later comparison is made against
        // the text the screen opened with.
        setRightTv(R.string.Done,(v)-> onSaveClick(data,msg,v));
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSaveClick(@Nullable String data,String msg, View view) {
        // The edited text is never null, so a missing "data" extra never matches it and always
        // leads to a save.
        if (!Objects.equals(data,  getBinding().etContent.getText().toString())) {
            new SaveVoicemailTask(this,msg).executeParallel();
        } else {
            finish();
        }
    }

}
