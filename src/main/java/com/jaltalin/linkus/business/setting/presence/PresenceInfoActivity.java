/*
 * Edits a presence information text and saves it, using one of two model kinds depending on
 * whether the current server is supported. findView loads the original text from the matching
 * intent extra, fills the field and enables the save button once the text changes. saveInfo
 * finishes without a request when the text is unchanged, or else saves in the background and
 * returns the updated model as the activity result. For the supported-server model it sends JSON
 * built from the received status; otherwise it updates the model and saves that.
 */
package com.jaltalin.linkus.business.setting.presence;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.EmailValidator;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.StringUtils;
import com.jaltalin.linkus.model.PSeriesPresenceModel;
import com.jaltalin.linkus.model.PresenceModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.contacts2.ExtensionManager;
import feature.FeatureManager;
import log.Logger;
import app.login.LoginManager;
import app.login.PresenceManager;
import app.calls.SimpleTextWatcher;

public class PresenceInfoActivity extends ToolBarActivity {

    private EditText infoEdit;
    private PresenceModel presenceModel;
    private PSeriesPresenceModel pSeriesModel;
    /**
     * Set once in findView; selects which model, extra type and save path are used.
     */
    private boolean isPSeries;
    /**
     * Baseline for the unchanged check; null when no model was passed, so any text, even empty,
     * then counts as a change.
     */
    private String originalInfo;
    private String presenceStatus;

    public PresenceInfoActivity() {
        super(R.layout.activity_presence_info, R.string.presence_info_title);
    }

    @Override
    public void findView() {
        infoEdit = (EditText) findViewById(R.id.et_info);

        isPSeries = LoginManager.getInstance().isCurrentServerSupported();
        if (isPSeries) {
            pSeriesModel = IntentUtils.getExtra(getIntent(), "data", PSeriesPresenceModel.class);
            if (pSeriesModel != null) {
                originalInfo = pSeriesModel.getInformation();
                presenceStatus = pSeriesModel.getStatus();
            }
        } else {
            presenceModel = IntentUtils.getExtra(getIntent(), "data", PresenceModel.class);
            if (presenceModel != null) {
                originalInfo = presenceModel.getStateinfo();
            }
            // Only this path limits input, to 255 characters matching the safe-text pattern.
            StringUtils.addInputLimitWatcher(infoEdit, 255, EmailValidator.getSafeTextPattern(), true);
        }
        if (!TextUtils.isEmpty(originalInfo)) {
            infoEdit.setText(originalInfo);
        }
        // The watcher is added after setText above, so filling in the original text leaves save
        // disabled.
        setRightTvEnable(false);
        infoEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                setRightTvEnable(true);
            }
        });
        showKeyboardDelayed(infoEdit);
        setLeftTv(R.string.public_cancel, this::onBackClick);
        setRightTv(R.string.save, view -> saveInfo());
    }

    private void saveInfo() {
        // Returns without any message when offline.
        if (!isNetworkConnected()) return;
        // When FeatureManager reports 9 as disabled, the save is refused with a toast.
        if (!FeatureManager.getInstance().isEnabled(9)) {
            showLongToast(R.string.presence_info_too_long);
            return;
        }
        String info = infoEdit.getText().toString();
        if (Objects.equals(originalInfo, info)) {
            Logger.info("信息无改动，不需要调用接口保存");
            finish();
        } else if (!isPSeries && presenceModel == null) {
            showToast(R.string.save_failed);
        } else {
            showProgressDialog(R.string.loading);
            new BackgroundTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... voids) {
                    if (isPSeries) {
                        String json = buildPSeriesInfoJson(info);
                        return PresenceManager.getInstance().savePresence(json);
                    } else {
                        // The model is changed before the request, so it holds the new text even
                        // if the save fails.
                        presenceModel.setStateinfo(info);
                        return PresenceManager.getInstance().savePresence(presenceModel);
                    }
                }

                @Override
                protected void onPostExecute(Integer code) {
                    closeProgressDialog();
                    if (code == 0) {
                        if (isPSeries) {
                            // The model may be null here, and the result then carries a null
                            // extra.
                            if (pSeriesModel != null) {
                                pSeriesModel.setInformation(info);
                            }
                            setResult(Activity.RESULT_OK, new Intent().putExtra("data", pSeriesModel));
                        } else {
                            presenceModel.setStateinfo(info);
                            setResult(Activity.RESULT_OK, new Intent().putExtra("data", presenceModel));
                        }
                        showToast(R.string.save_success);
                        finish();
                    } else {
                        showToast(R.string.save_failed);
                    }
                }
            }.executeParallel();
        }
    }

    @NonNull
    private String buildPSeriesInfoJson(String info) {
        Map<String, Object> paramsMap = new HashMap<>();
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("status", presenceStatus);
        params.put("information", info);
        list.add(params);
        paramsMap.put("id", ExtensionManager.getInstance().getLoginExtension().getExtId());
        paramsMap.put("presence_list", list);
        return JSON.toJSONString(paramsMap);
    }

    private void onBackClick(View view) {
        // Leaves without setting a result, so the edit is discarded.
        finish();
    }
}
