/*
 * Lets the user edit the forward-to prefix and number for one forwarding case of a presence
 * status, and save them to the server. findView reads the intent extras and then fills the fields
 * from one of two models. It uses a P-series model when a "category" extra exists, and a
 * PresenceModel otherwise, so both load methods depend on type, from and extension being set
 * first. Saving validates the input. It then either writes an external number into the model, or
 * stores the number as the extension's mobile and points the presence at it. Both run on a
 * background task, and a result of 0 returns the updated model under "data" with RESULT_OK.
 */
package com.jaltalin.linkus.business.setting.presence.dest;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.EmailValidator;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.StringUtils;
import com.jaltalin.linkus.libs.widget.CleanAbleEditText;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.PSeriesPresenceModel;
import com.jaltalin.linkus.model.PresenceModel;
import com.jaltalin.linkus.model.ResultModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.calls.SimpleTextWatcher;
import app.contacts2.ExtensionManager;
import app.login.PresenceManager;
import log.Logger;

public class DestinationNumberActivity extends ToolBarActivity {

    private CleanAbleEditText prefixEdit;

    private CleanAbleEditText numberEdit;

    private String number;
    private String prefix;
    /**
     * Forwarding case from the "type" extra, default 1. The values 0, 1 and any other value pick
     * the A, N and B transfer fields of PresenceModel, or the always, no-answer and busy fields of
     * the P-series model.
     */
    private int type;
    /**
     * Destination kind from the "from" extra. It decides isExternal and is written back as the
     * transfer-to value on PresenceModel saves.
     */
    private String from;

    private PresenceModel presence;
    private PSeriesPresenceModel pSeriesPresence;
    private ExtensionModel extension;
    /**
     * True when the intent carries a "category" extra. It selects the P-series model, its JSON
     * save body and the SIP number pattern instead of the PresenceModel path.
     */
    private boolean hasCategory;
    /**
     * P-series only, default true: true uses the in_ forwarding fields and false the ex_ ones, and
     * the value is passed to setDest and setPrefix.
     */
    private boolean category;
    /**
     * External number versus the extension's own mobile; the "from" value that counts as external
     * differs between the two load paths.
     */
    private boolean isExternal;

    public DestinationNumberActivity() {
        super(R.layout.activity_destination_number);
    }

    @Override
    public void findView() {
        // The edits are found before loading because loadTransferData may attach an input limit
        // watcher to numberEdit.
        prefixEdit = findViewById(R.id.et_destination_prefix_input);
        numberEdit = findViewById(R.id.et_destination_number_input);

        // These values must be read before the load methods run, since both branch on type, from
        // and extension.
        hasCategory = getIntent().hasExtra("category");
        from = getIntent().getStringExtra("from");
        type = getIntent().getIntExtra("type", 1);
        extension = ExtensionManager.getInstance().getLoginExtension();

        if (hasCategory) {
            loadPSeriesTransferData();
        } else {
            loadTransferData();
        }

        // Either load path can leave prefix or number null, for example the P-series path with no
        // "prefix" extra and no stored mobile, so both fall back to empty text.
        if (this.prefix == null) {
            this.prefix = "";
        }

        if (this.number == null) {
            this.number = "";
        }

        prefixEdit.setText(this.prefix);
        numberEdit.setText(this.number);

        if (isExternal) {
            setActionBarTitle(R.string.call_forwarding_to);//外部号码
        } else {
            //切换到已存储的信息
            setActionBarTitle(R.string.user_info);
            numberEdit.setHint(R.string.number_);
        }

        // Save stays enabled only while the number field is non-empty; the check also runs once
        // below so the first state matches the loaded number.
        numberEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                setRightTvEnable(isNumberEntered());
            }
        });

        setRightTvEnable(isNumberEntered());

        setRightTv(R.string.save, this::onSaveClick);
        setLeftTv(R.string.cancel, v -> finish());
    }

    /**
     * External destinations read the stored forward number for this type and category; for
     * example, type 2 with category false reads getEx_busy_forward_num(). Otherwise the number is
     * the login extension's mobile when it has one. The prefix comes only from a "prefix" extra.
     */
    private void loadPSeriesTransferData() {
        isExternal = Objects.equals(from, "external_num");
        pSeriesPresence = IntentUtils.getExtra(getIntent(), "data", PSeriesPresenceModel.class);

        if (getIntent().hasExtra("prefix")) {
            this.prefix = getIntent().getStringExtra("prefix");
        }

        this.category = getIntent().getBooleanExtra("category", true);
        if (this.isExternal) {
            if (this.type == 0) {
                this.number = category ? pSeriesPresence.getIn_always_forward_num() : pSeriesPresence.getEx_always_forward_num();
            } else if (this.type == 1) {
                this.number = category ? pSeriesPresence.getIn_no_answer_forward_num() : pSeriesPresence.getEx_no_answer_forward_num();
            } else {
                this.number = category ? pSeriesPresence.getIn_busy_forward_num() : pSeriesPresence.getEx_busy_forward_num();
            }
        } else {
            if (this.extension != null && !TextUtils.isEmpty(this.extension.getMobile()))
                this.number = this.extension.getMobile();
        }
    }

    /**
     * Prefix and number come from the transfer fields for type; for example, type 0 reads
     * getAtransferprefix() and getAtransfernum(). For a non-external destination the number is
     * replaced by the extension's mobile, or by empty text when there is none. External input
     * instead gets StringUtils' input limit watcher with a limit of 15.
     */
    private void loadTransferData() {
        isExternal = Objects.equals(from, "customnumber");
        presence = IntentUtils.getExtra(getIntent(), "data", PresenceModel.class);

        if (type == 0) {
            prefix = presence.getAtransferprefix();
            number = presence.getAtransfernum();
        } else if (type == 1) {
            prefix = presence.getNtransferprefix();
            number = presence.getNtransfernum();
        } else {
            prefix = presence.getBtransferprefix();
            number = presence.getBtransfernum();
        }

        if (!isExternal) {//移动号码
            if (extension != null && !TextUtils.isEmpty(extension.getMobile()))
                number = extension.getMobile();
            else number = "";
        } else {
            StringUtils.addInputLimitWatcher(numberEdit, 15, null, true);
        }
    }

    private boolean isNumberEntered() {
        return !TextUtils.isEmpty(numberEdit.getText().toString());
    }

    private void onSaveClick(View v) {
        save();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Checks the network, then validates the trimmed input. The prefix must match the phone-digits
     * pattern, and the number must match the SIP pattern on the P-series path or the phone format
     * pattern otherwise. The first failing check shows an alert and stops the save.
     */
    private void save() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showToast(R.string.network_is_unavailable);
            return;
        }

        String pre = prefixEdit.getText().toString().trim();
        String num = numberEdit.getText().toString().trim();

        if (!EmailValidator.matchesPattern(pre, EmailValidator.getPhoneDigitsPattern())) {
            showAlert(R.string.ctd_prefix_alert);
            return;
        }

        if (hasCategory) {
            if (!EmailValidator.matchesPattern(num, EmailValidator.getSipNumberPattern())) {
                showAlert(R.string.number_validation);
                return;
            }
        } else {
            if (!EmailValidator.matchesPattern(num, EmailValidator.getPhoneFormatPattern())) {
                showAlert(R.string.ctd_number_alert);
                return;
            }
        }

        if (isExternal) {
            saveExternal(pre, num);
        } else {
            saveMobile(pre, num);
        }

    }

    /**
     * Writes the external number into the in-memory model on a background task and uploads the
     * model; the network is checked again before the task starts.
     */
    private void saveExternal(String pre, String num) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showToast(R.string.network_is_unavailable);
            return;
        }

        new BackgroundTask<Void, Void, Integer>() {
            @Override
            protected void onCancelled(Integer integer) {
                // Closes the progress dialog opened in onPreExecute when the task is cancelled.
                super.onCancelled(integer);
                closeProgressDialog();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog(R.string.sending_please_wait);
            }

            @Override
            protected Integer doInBackground(Void... voids) {
                if (hasCategory) {
                    // setDest records the "external_num" kind and the number for this type and
                    // category before the whole entry is serialized.
                    pSeriesPresence.setDest(type, category, "external_num", num);
                    pSeriesPresence.setPrefix(type, category, pre);

                    return savePresenceData();
                } else {
                    // Only the transfer fields of the selected type change; the transfer-to value
                    // is the "from" extra, here the external kind.
                    if (type == 0) {
                        presence.setAtransferto(from);
                        presence.setAtransferprefix(pre);
                        presence.setAtransfernum(num);
                    } else if (type == 1) {
                        presence.setNtransferto(from);
                        presence.setNtransferprefix(pre);
                        presence.setNtransfernum(num);
                    } else {
                        presence.setBtransferto(from);
                        presence.setBtransferprefix(pre);
                        presence.setBtransfernum(num);
                    }
                    return PresenceManager.getInstance().savePresence(presence);
                }
            }

            @Override
            protected void onPostExecute(Integer integer) {
                closeProgressDialog();
                // 0 is the success code of the save calls. On success the edited model goes back
                // to the caller and the screen closes; otherwise it stays open with a failure
                // toast.
                if (integer == 0) {
                    showToast(R.string.saved_successfully);
                    Intent data = new Intent();
                    if (hasCategory) {
                        data.putExtra("data", pSeriesPresence);
                    } else {
                        data.putExtra("data", presence);
                    }
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    showToast(R.string.save_failed_message);
                }
            }
        }.executeParallel();
    }

    /**
     * Builds the P-series body as {"id": login extension id, "presence_list": [entry]}, where
     * entry is the model's child map with its status added. It sends the body through
     * PresenceManager and returns its result code.
     */
    private int savePresenceData() {
        Map<String, Object> map = new HashMap<>();
        List<Map<String, Object>> filterList = new ArrayList<>();
        Map<String, Object> jsonChildMap = pSeriesPresence.getJsonChildMap();

        jsonChildMap.put("status", pSeriesPresence.getStatus());
        filterList.add(jsonChildMap);
        map.put("id", ExtensionManager.getInstance().getLoginExtension().getExtId());
        map.put("presence_list", filterList);

        String json = JSON.toJSONString(map);
        Logger.log("save presence= %s", json);
        return PresenceManager.getInstance().savePresence(json);
    }

    /**
     * Saves the number as the extension's mobile first. Only if that update returns 0 is the
     * presence pointed at the mobile destination with the new prefix. The mobile is set on the
     * extension before the task starts, so both update calls read it from there.
     */
    private void saveMobile(String prefix, String num) {
        if (!NetworkUtils.isNetworkAvailable(activity) || extension == null) {
            showToast(R.string.network_is_unavailable);
            return;
        }

        extension.setMobile(num);
        new BackgroundTask<Void, Void, Integer>() {
            @Override
            protected void onCancelled(Integer integer) {
                super.onCancelled(integer);
                closeProgressDialog();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog(R.string.sending_please_wait);
            }

            @Override
            protected Integer doInBackground(Void... voids) {
                // Starts at -1 so a missing or non-zero P-series response counts as failure.
                int rst = -1;
                if (hasCategory) {
                    Map<String, Object> map = new HashMap<>();
                    ResultModel res = null;
                    // Sends only the extension id and the new mobile number.
                    map.put("id", extension.getExtId());
                    map.put("mobile_number", extension.getMobile());

                    String json = JSON.toJSONString(map);
                    Logger.log("提交用户单项信息修改=%s", json);

                    res = AppSdk.updatePSeriesPersonalInfo(json);

                    if (res != null && res.getCode() == 0) {
                        rst = res.getCode();
                    }
                } else {
                    // Sends the extension's contact fields with the new mobile and an empty last
                    // argument, and uses the returned code directly.
                    rst = AppSdk.setExtContactInfoBlock(extension.getExtension(),
                            extension.getName(), extension.getMobile(), extension.getEmail(), "");
                }

                // The cached extension is refreshed and the presence saved only after the mobile
                // update succeeds; a failure returns its code and leaves the presence untouched.
                if (rst == 0) {
                    //update extension
                    ExtensionManager.getInstance().updateExtension(extension);

                    if (hasCategory) {
                        pSeriesPresence.setDest(type, category, "mobile_number", num);
                        pSeriesPresence.setPrefix(type, category, prefix);

                        return savePresenceData();
                    } else {
                        // The number is not written to the transfer fields here; only the
                        // transfer-to value and prefix change, while the number itself went into
                        // the extension's mobile.
                        if (type == 0) {
                            presence.setAtransferto(from);
                            presence.setAtransferprefix(prefix);
                        } else if (type == 1) {
                            presence.setNtransferto(from);
                            presence.setNtransferprefix(prefix);
                        } else {
                            presence.setBtransferto(from);
                            presence.setBtransferprefix(prefix);
                        }
                        return PresenceManager.getInstance().savePresence(presence);
                    }
                }

                return rst;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                closeProgressDialog();
                if (integer == 0) {
                    showToast(R.string.saved_successfully);
                    Intent data = new Intent();
                    if (hasCategory) {
                        data.putExtra("data", pSeriesPresence);
                    } else {
                        data.putExtra("data", presence);
                    }
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    showToast(R.string.save_failed_message);
                }
            }
        }.executeParallel();
    }

    /**
     * Skips the dialog while the activity is finishing or destroyed, since showing one then can
     * fail; the single OK button only dismisses it.
     */
    private void showAlert(int msg) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(StringUtils.getColoredString(this, R.string.alert, R.color.alert_font_color));
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.ok, DestinationNumberActivity::dismissDialog);
        builder.create().show();
    }

}
