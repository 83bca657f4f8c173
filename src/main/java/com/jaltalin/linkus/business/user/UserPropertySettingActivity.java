/*
 * Edits one property (name, first_name, last_name, mobile or email) of an extension passed in the
 * intent, chosen by the "type" extra. findView pre-fills the input and sets length limits for the
 * type; the save listener writes the value into the extension, builds a JSON map of the id and
 * changed field, validates it and calls saveProperty. saveProperty submits on a background task
 * through one of two SDK calls chosen by server support and turns the status code into a toast. On
 * code 0 it stores the contact locally and returns the edited extension with RESULT_OK.
 */
package com.jaltalin.linkus.business.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.StringUtils;
import com.jaltalin.linkus.libs.utils.EmailValidator;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ResultModel;

import java.util.HashMap;
import java.util.Map;

import app.calls.SimpleTextWatcher;
import app.contacts2.ExtensionManager;
import app.login.LoginManager;
import app.login.PresenceManager;

import feature.FeatureManager;

import log.Logger;

public class UserPropertySettingActivity extends ToolBarActivity {
    /**
     * Read from the "type" extra. findView falls back to "name" only to choose the title and the
     * limits; the field keeps the raw extra.
     */
    private String propertyType;
    private ExtensionModel extension;
    private EditText inputEdit;

    public UserPropertySettingActivity() {
        super(R.layout.activity_user_property);
    }

    /**
     * The JSON map is sent only to a supported server. Otherwise the whole contact (number, name,
     * mobile, email) is sent from the extension, which onClick has already changed, and the map is
     * not used.
     */
    private void saveProperty(String param) {
        new BackgroundTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                Logger.info("开始保存用户单项信息");

                if (LoginManager.getInstance().isCurrentServerSupported()) {
                    Logger.info("提交用户单项信息修改=%s", param);
                    return saveViaPSeries(param);
                } else {
                    return AppSdk.setExtContactInfoBlock(extension.getExtension(), extension.getName(),
                            extension.getMobile(), extension.getEmail(), "");
                }
            }

            @Override
            protected void onPostExecute(Integer ret) {
                Logger.info("保存用户单项信息 状态码" + ret);
                // The progress dialog shown by onClick is closed before any outcome is reported.
                closeProgressDialog();
                // Codes: 0 is success, 407 is a mobile conflict, 408 means the email already
                // exists, and anything else is a generic failure. The default label comes first,
                // but that does not change which case matches.
                switch (ret) {
                    default:
                        showToast(R.string.operation_failed);
                        break;
                    case 407:
                        showToast(R.string.conflict_mobile);
                        break;
                    case 408:
                        Object[] argString = new Object[]{getString(R.string.common_email_address)};
                        showToast(getString(R.string.s_format_already_exist, argString));
                        break;
                    case 0:
                        // 保存后更新本地联系人信息
                        ExtensionManager.getInstance().updateExtension(extension);
                        showToast(R.string.modify_success);

                        Intent intent = new Intent();
                        // PersonalInfoActivity reads this "data" extra in its request 3 branch.
                        intent.putExtra("data", extension);
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                }
            }
        }.executeParallel();
    }

    @NonNull
    private Integer saveViaPSeries(String param) {
        ResultModel resultModel = AppSdk.updatePSeriesPersonalInfo(param);
        if (resultModel != null) {
            Object object;
            if (resultModel.getCode() == 0) {
                return 0;
            } else if ((object = resultModel.getObject()) != null) {
                JSONObject res = JSON.parseObject(object.toString());
                int errorCode = res.getIntValue("errcode");
                if (errorCode == 40003) {
                    JSONArray jsonArray = res.getJSONArray("duplicate_field_list");
                    JSONObject item = (JSONObject) jsonArray.get(0);
                    String field = item.getString("field");

                    if ("email_addr".equals(field)) {
                        return 408;
                    }
                }
            }
        }

        return -1;
    }

    private final View.OnClickListener saveClickListener = new View.OnClickListener() {
        private void saveAfterConfirm(Map<String, Object> param, DialogInterface di, int i) {
            showProgressDialog(R.string.common_saving);
            String json = JSON.toJSONString(param);
            saveProperty(json);
        }

        @Override
        public void onClick(View view) {
            String value = inputEdit.getText().toString().trim();
            Map<String, Object> param = new HashMap<>();
            // Every request carries the extension id, whatever the property.
            param.put("id", extension.getExtId());

            switch (propertyType) {
                case "first_name":
                    extension.setFirstName(value);
                    param.put("first_name", value);
                    break;
                case "last_name":
                    extension.setLastName(value);
                    param.put("last_name", value);
                    break;
                case "name":
                    // "name" adds nothing to the map. The new value travels only in the extension
                    // field, which the unsupported-server SDK call reads.
                    extension.setName(value);
                    break;
                case "mobile":
                    extension.setMobile(value);
                    param.put("mobile_number", value);
                    break;
                case "email":
                    extension.setEmail(value);
                    param.put("email_addr", value);
                    break;
                default:
                    break;
            }

            // Read after the switch, so these include the value just entered.
            String firstName = extension.getFirstName();
            String lastName = extension.getLastName();

            String email = extension.getEmail();
            String mobile = extension.getMobile();

            // 校验手机号是否合法
            if ("mobile".equals(propertyType) && !TextUtils.isEmpty(mobile)) {
                if (LoginManager.getInstance().isCurrentServerSupported()
                        && !EmailValidator.matchesPattern(mobile, EmailValidator.getPhoneFormatPattern())) {
                    showErrorDialog(R.string.mobile_number_incorrect);
                    return;
                } else if (!LoginManager.getInstance().isCurrentServerSupported()
                        && !EmailValidator.matchesPattern(mobile, EmailValidator.getPhoneDigitsPattern())) {
                    showErrorDialog(R.string.mobile_number_incorrect_linkus);
                    return;
                }
            }

            // An empty email skips validation. A supported server uses the basic check; otherwise
            // the stricter one applies.
            if ("email".equals(propertyType) && !TextUtils.isEmpty(email)) {
                if (LoginManager.getInstance().isCurrentServerSupported()) {
                    if (!EmailValidator.isValidEmailBasic(email)) {
                        showErrorDialog(R.string.invalid_email_address);
                        return;
                    }
                } else {
                    if (!EmailValidator.isValidEmail(email)) {
                        showErrorDialog(R.string.invalid_email_address);
                        return;
                    }
                }
            }

            // With the call service enabled, an email change needs confirmation; saving happens
            // only from the dialog's confirm button.
            if ("email".equals(propertyType) && PresenceManager.getInstance().isCallServiceEnabled()) {
                DialogUtils.showConfirmDialog(activity, "",
                        getString(R.string.conflict_user_email), R.string.confirm, R.string.cancel,
                        (di, i) -> saveAfterConfirm(param, di, i), null, true);
                return;
            }

            // First and last name may each be cleared only while the other stays non-empty.
            // Clearing the first name with a last name set passes; if both end up empty, an error
            // is shown.
            if ("first_name".equals(propertyType)
                    && TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName)) {
                showErrorDialog(R.string.missing_user_name);
                return;
            }

            if ("last_name".equals(propertyType)
                    && TextUtils.isEmpty(lastName) && TextUtils.isEmpty(firstName)) {
                showErrorDialog(R.string.missing_user_name);
                return;
            }

            // The feature 8 edit right is checked after validation, just before saving.
            if (!FeatureManager.getInstance().isEnabled(8)) {
                showLongToast(R.string.operation_forbidden);
                return;
            }

            showProgressDialog(R.string.common_saving);
            String json = JSON.toJSONString(param);
            saveProperty(json);
        }
    };

    private void onBackClicked(View view) {
        finish();
    }

    private static void dismissDialog(DialogInterface di, int i) {
        di.dismiss();
    }

    private void showErrorDialog(int msgId) {
        // A dialog is not shown on a finishing or destroyed activity.
        if (isFinishing() || isDestroyed()) return;

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(StringUtils.getColoredString(this, R.string.dialog_hint, R.color.text_title))
                .setMessage(msgId)
                .setPositiveButton(R.string.confirm, UserPropertySettingActivity::dismissDialog)
                .create();

        dialog.show();
    }

    public static void start(Activity activity, ExtensionModel extension, String propertyType) {
        Intent intent = new Intent(activity, UserPropertySettingActivity.class);
        intent.putExtra("data", extension);
        intent.putExtra("type", propertyType);
        // Request code 3 matches the branch in PersonalInfoActivity.onActivityResult.
        activity.startActivityForResult(intent, 3);
    }

    @Override
    public void findView() {
        Intent intent = getIntent();
        inputEdit = findViewById(R.id.property_update_edt);

        // When an intent is present, its "data" extra must hold an extension, because each branch
        // below reads from it.
        if (intent != null) {
            extension = IntentUtils.getExtra(intent, "data", ExtensionModel.class);
            propertyType = intent.getStringExtra("type");
            String type = propertyType != null ? propertyType : "name";

            switch (type) {
                case "first_name":
                    setActionBarTitle(R.string.common_first_name);

                    if (!TextUtils.isEmpty(extension.getFirstName())) {
                        inputEdit.setText(extension.getFirstName());
                    }

                    // Names allow 63 characters and mobile 31. Email allows 255 on a supported
                    // server and 63 otherwise. Only "name" also filters input through the
                    // safe-text pattern.
                    StringUtils.addInputLimitWatcher(inputEdit, 63, null, true);
                    break;
                case "last_name":
                    setActionBarTitle(R.string.common_last_name);

                    if (!TextUtils.isEmpty(extension.getLastName())) {
                        inputEdit.setText(extension.getLastName());
                    }

                    StringUtils.addInputLimitWatcher(inputEdit, 63, null, true);
                    break;
                case "name":
                    setActionBarTitle(R.string.common_name);

                    if (!TextUtils.isEmpty(extension.getName())) {
                        inputEdit.setText(extension.getName());
                    }

                    StringUtils.addInputLimitWatcher(inputEdit, 63, EmailValidator.getSafeTextPattern(), true);
                    break;
                case "mobile":
                    setActionBarTitle(R.string.common_mobile);

                    if (!TextUtils.isEmpty(extension.getMobile())) {
                        inputEdit.setText(extension.getMobile());
                    }

                    if (!LoginManager.getInstance().isCurrentServerSupported()) {
                        // The phone keyboard is used only for the unsupported server, which also
                        // applies the digits-only validation on save.
                        inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                    }

                    StringUtils.addInputLimitWatcher(inputEdit, 31, null, true);
                    break;
                case "email":
                    setActionBarTitle(R.string.common_email_address);

                    if (!TextUtils.isEmpty(extension.getEmail())) {
                        inputEdit.setText(extension.getEmail());
                    }

                    StringUtils.addInputLimitWatcher(inputEdit,
                            LoginManager.getInstance().isCurrentServerSupported() ? 255 : 63, null, true);
                    break;
            }

            showKeyboardDelayed(inputEdit);
        }

        // Added after the pre-fill, so setting the initial text does not enable Save. Any later
        // change enables it, but for "name" Save stays enabled only while the trimmed text is
        // non-empty.
        inputEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String targetText = s.toString().trim();
                setRightTvEnable(!"name".equalsIgnoreCase(propertyType) || !TextUtils.isEmpty(targetText));
            }
        });

        setLeftTv(R.string.common_back, this::onBackClicked);
        setRightTv(R.string.common_save, saveClickListener);
        // Save starts disabled, so an untouched value cannot be resubmitted.
        setRightTvEnable(false);
    }
}
