/*
 * Edits the auto-answer ring delay. start() passes the current delay as the int extra "data".
 * findView shows it in a field limited to three digits. Save writes the value through
 * AutoAnswerSettings on a BackgroundTask, finishing on success and showing a toast on failure.
 */
package com.jaltalin.linkus.business.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.databinding.ActivityAutoAnswerRingBinding;
import com.jaltalin.linkus.libs.base.ToolBarBindingActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.EmailValidator;
import com.jaltalin.linkus.libs.utils.StringUtils;

import call.settings.AutoAnswerSettings;

public class AutoAnswerRingActivity extends ToolBarBindingActivity<ActivityAutoAnswerRingBinding> {
    public AutoAnswerRingActivity() {
        super(R.string.setting_answer_ring_delay);
    }

    private void onBackClicked(View v) {
        finish();
    }

    public static void start(Context ctx, int ringTime) {
        Intent intent = new Intent(ctx, AutoAnswerRingActivity.class);
        intent.putExtra("data", ringTime);
        ctx.startActivity(intent);
    }

    @Override
    public ActivityAutoAnswerRingBinding createBinding() {
        return ActivityAutoAnswerRingBinding.inflate(getLayoutInflater());
    }

    @Override
    public void findView() {

        // A missing extra shows 0.
        int number = getIntent().getIntExtra("data",0);
        getBinding().etAutoAnswerRingValue.setText(number + "");
        // Limits input to three characters matching the digits-only pattern, so values range from
        // 0 to 999.
        StringUtils.addInputLimitWatcher(getBinding().etAutoAnswerRingValue, 3, EmailValidator.getDigitsOnlyPattern(), true);
        setLeftTv(R.string.common_back, this::onBackClicked);
        setRightTv(R.string.common_save, v -> {
            new BackgroundTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... voids) {
                    // Empty input saves 0; otherwise the digits are parsed, e.g. "15" gives 15.
                    int number = 0;
                    String ringTime = getBinding().etAutoAnswerRingValue.getText().toString();
                    if (!TextUtils.isEmpty(ringTime)){
                        number = Integer.valueOf(ringTime);
                    }
                    return AutoAnswerSettings.getInstance().setAutoAnswerDelayTime(number);

                }

                @Override
                protected void onPreExecute() {
                    showProgressDialog();
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    closeProgressDialog();
                    // Success finishes the screen. Failure leaves it open with a toast so the
                    // value can be saved again.
                    if (aBoolean) {
                        closeProgressDialog();
                        finish();
                    } else {
                        showToast(R.string.setting_set_feature_fail);
                    }
                }
            }.executeParallel();


        });
    }
}
