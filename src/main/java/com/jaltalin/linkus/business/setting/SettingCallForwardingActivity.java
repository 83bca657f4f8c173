/*
 * Edits the user's three call-forwarding rules (always, busy and no answer) and submits them
 * through AppSdk2.setFollowmeBlock. findView loads the saved configuration from SettingConfManager
 * into fields and binds the views. It then sets checkboxes and section visibility in
 * applyForwardStatus, fills labels and radios in refreshViews, and attaches listeners last. Row
 * clicks in onClick change a section's target type or open a number editor, and
 * onWindowFocusChanged copies the editors' prefixes and numbers back according to the per-editor
 * picking flags. The done button runs saveSettings in a background task, and only a zero SDK
 * result is also written back to SettingConfManager.
 */
package com.jaltalin.linkus.business.setting;

import android.annotation.SuppressLint;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.jni.AppSdk2;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.EmailValidator;
import app.ui.sheet.ActionSheetDialog;
import app.core.AppStorage;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.SettingConfModel;
import app.login.SettingConfManager;
import app.contacts2.ExtensionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SettingCallForwardingActivity extends ToolBarActivity implements View.OnClickListener {

    private TextView noAnswerExtensionText;
    /**
     * Static, like the other prefix and target-type fields below, so the value is shared by every
     * instance of this activity and outlives the one that set it. getIntentData overwrites the
     * prefixes whenever a saved configuration exists, but overwrites the target types only when
     * the saved target is non-empty.
     */
    private static String noAnswerPrefix = "";
    /**
     * Target type sent to the SDK for the always section. onClick sets it to "voicemail",
     * "extension", "usersmobile" or "customnumber" as rows are clicked or picked, while
     * alwaysTarget keeps the loaded value that refreshViews reads.
     */
    private static String alwaysTargetType = "voicemail";
    private static String busyTargetType = "voicemail";
    private static String noAnswerTargetType = "voicemail";
    /**
     * Prefix shown in front of both the mobile and the custom number in the always section's
     * labels, and sent to the SDK as a separate argument; alwaysNumber itself holds the custom
     * number without it.
     */
    private static String alwaysPrefix = "";
    private static String busyPrefix = "";
    /**
     * Login extension, read in findView and again in onRestart. Its mobile number seeds the mobile
     * editors in onClick and replaces forwardMobile in saveSettings when it is non-empty.
     */
    private ExtensionModel currentExtension;
    /**
     * Mobile number of the login extension, or "" when there is none. onRestart pushes it into
     * flagged mobile editors, and onWindowFocusChanged uses it to redraw the mobile label after a
     * custom pick.
     */
    private String currentMobile;
    private CheckBox alwaysForwardCheck, busyForwardCheck, noAnswerForwardCheck;
    private CallForwardInput alwaysMobileEditor;
    /**
     * Picking flags tell onWindowFocusChanged which editors to copy back. A mobile flag is raised
     * when its row is clicked, but a custom flag is raised only when its editor reports a pick.
     * Each pick listener lowers the flags of the other sections' editors of the same kind and of
     * its own section's other editor.
     */
    private boolean alwaysMobilePicking = false;
    private CallForwardInput alwaysCustomEditor;
    private boolean alwaysCustomPicking = false;
    private CallForwardInput busyMobileEditor;
    private boolean busyMobilePicking = false;
    private CallForwardInput busyCustomEditor;
    private boolean busyCustomPicking = false;
    /**
     * Mobile number sent to the SDK and shown after each section's prefix in the mobile labels. It
     * is loaded from the saved configuration and replaced in saveSettings by the login extension's
     * mobile when that is non-empty.
     */
    private String forwardMobile = "";
    /**
     * The statuses start as "no" and the numbers as ""; the others stay null until getIntentData
     * copies the saved configuration into them.
     */
    private String alwaysForwardStatus = "no", alwaysForwardEnabled,  alwaysTarget, alwaysExtension, alwaysNumber = "";
    private String busyForwardStatus = "no", busyForwardEnabled,  busyTarget, busyExtension, busyNumber = "";
    private String noAnswerForwardStatus = "no", noAnswerForwardEnabled,  noAnswerTarget, noAnswerExtension, noAnswerNumber = "";
    private RelativeLayout alwaysVoicemailRow, alwaysExtensionRow;
    private LinearLayout alwaysMobileRow;
    private RelativeLayout noAnswerVoicemailRow, noAnswerExtensionRow;
    private LinearLayout noAnswerMobileRow;
    private RelativeLayout busyVoicemailRow, busyExtensionRow;
    private LinearLayout busyMobileRow, busyCustomRow;
    private RadioButton alwaysVoicemailRadio, alwaysExtensionRadio,
            alwaysMobileRadio, alwaysCustomRadio;
    private RadioButton noAnswerVoicemailRadio, noAnswerExtensionRadio,
            noAnswerMobileRadio, noAnswerCustomRadio;
    private RadioButton busyVoicemailRadio, busyExtensionRadio,
            busyMobileRadio, busyCustomRadio;
    private LinearLayout alwaysCustomRow, noAnswerCustomRow;
    private TextView alwaysExtensionText, alwaysMobileText, alwaysCustomText;
    private TextView noAnswerMobileText, noAnswerCustomText;
    private TextView busyMobileText, busyCustomText;
    private TextView busyExtensionText;
    private CallForwardInput noAnswerMobileEditor;
    private boolean noAnswerMobilePicking = false;
    private CallForwardInput noAnswerCustomEditor;
    private boolean noAnswerCustomPicking = false;
    /**
     * Layouts hidden whenever always-forward is turned on, and shown again when it is off, by
     * applyForwardStatus and the always listener.
     */
    private RelativeLayout forwardDetailsLayout, forwardHintLayout;
    /**
     * Dividers that follow the same rule as the layouts above: hidden while always-forward is on
     * and visible while it is off.
     */
    private View alwaysDivider, busyDivider;
    // Extra views shown or hidden together with each forwarding section
    private View[] alwaysRowViews;
    /**
     * Each ids array is resolved into its views array in findView, index for index. Both arrays
     * therefore have the same length, which lets every loop bounded by an ids length safely index
     * the matching views array.
     */
    private int[] alwaysRowIds =  {R.id.row_always_voicemail, R.id.row_always_extension, R.id.row_always_mobile, R.id.row_always_custom};
    private View[] noAnswerRowViews;
    private int[] noAnswerRowIds = {R.id.row_no_answer_voicemail, R.id.row_no_answer_extension, R.id.row_no_answer_mobile, R.id.row_no_answer_custom};
    private View[] busyRowViews;
    private int[] busyRowIds = {R.id.row_busy_voicemail, R.id.row_busy_extension, R.id.row_busy_mobile, R.id.row_busy_custom};

    public SettingCallForwardingActivity() {
        super(R.layout.activity_setting_call_forwarding, R.string.henhao_setting_call_forwarding);
    }

    /**
     * Sets all four always radios in one call. Every caller passes exactly one true, which keeps a
     * single target selected in the section.
     */
    private void setAlwaysTargetChecked(boolean voicemail, boolean ext, boolean mobile, boolean customized){
        alwaysVoicemailRadio.setChecked(voicemail);
        alwaysExtensionRadio.setChecked(ext);
        alwaysMobileRadio.setChecked(mobile);
        alwaysCustomRadio.setChecked(customized);
    }

    /**
     * Turns the extensions into ascending integers for the picker. Extension strings that fail
     * EmailValidator's digits-only pattern are dropped, and parseInt removes leading zeros. For
     * example, "1002", "1000" and "0105", if all three match, give [105, 1000, 1002].
     */
    private ArrayList<Integer> sortExtensionNumbers(List<ExtensionModel> arrayList) {
        ArrayList<Integer> extensionlist = new ArrayList<Integer>();
        for (ExtensionModel Model : arrayList) {
            if (EmailValidator.matchesPattern(Model.getExtension(), EmailValidator.getDigitsOnlyPattern())){
                extensionlist.add(Integer.parseInt(Model.getExtension()));
            }
        }
        Collections.sort(extensionlist, new Comparator<Integer>() {
            public int compare(Integer obj1, Integer obj2) {
                // 升序排列
                if (obj1.equals(obj2))
                    return 0;
                else
                    return obj1.compareTo(obj2);
            }
        });
        return extensionlist;
    }

    /**
     * Copies the loaded values into the labels of all three sections. Each mobile and custom label
     * joins prefix and number, so prefix "9" and forwardMobile "5551234" show "95551234". Must run
     * after applyForwardStatus, because it reads the checkboxes that method sets.
     */
    @SuppressLint("SetTextI18n")
    private void refreshViews() {
        //总是转接
        alwaysMobileText.setText(alwaysPrefix + forwardMobile);
        alwaysCustomText.setText(alwaysPrefix + alwaysNumber);
        alwaysExtensionText.setText(alwaysExtension);
        // The radio is selected from alwaysTarget, the loaded value, and only while the box is
        // checked. A target outside the four known strings leaves the radios unchanged. The always
        // listener in setListener later reselects from alwaysTargetType.
        if (alwaysForwardCheck.isChecked()) {
            if (alwaysTarget.equalsIgnoreCase("voicemail")) {
                setAlwaysTargetChecked(true, false, false, false);
            } else if (alwaysTarget.equalsIgnoreCase("extension")) {
                setAlwaysTargetChecked(false, true, false, false);
            } else if (alwaysTarget.equalsIgnoreCase("usersmobile")) {
                setAlwaysTargetChecked(false, false, true, false);
            } else if (alwaysTarget.equalsIgnoreCase("customnumber")) {
                setAlwaysTargetChecked(false, false, false, true);
            }
        }

        //无应答转接
        noAnswerMobileText.setText(noAnswerPrefix + forwardMobile);
        noAnswerCustomText.setText(noAnswerPrefix + noAnswerNumber);
        noAnswerExtensionText.setText(noAnswerExtension);
        // Same matching for no-answer. Its checkbox listener never sets radios, so the selection
        // made here stays until a row is clicked.
        if (noAnswerForwardCheck.isChecked()) {
            if (noAnswerTarget.equalsIgnoreCase("voicemail")) {
                setNoAnswerTargetChecked(true, false, false, false);
            } else if (noAnswerTarget.equalsIgnoreCase("extension")) {
                setNoAnswerTargetChecked(false, true, false, false);
            } else if (noAnswerTarget.equalsIgnoreCase("usersmobile")) {
                setNoAnswerTargetChecked(false, false, true, false);
            } else if (noAnswerTarget.equalsIgnoreCase("customnumber")) {
                setNoAnswerTargetChecked(false, false, false, true);
            }
        }

        //遇忙转接
        busyMobileText.setText(busyPrefix + forwardMobile);
        busyCustomText.setText(busyPrefix + busyNumber);
        busyExtensionText.setText(busyExtension);
        // Same matching for busy; like no-answer, its checkbox listener leaves the radios alone.
        if (busyForwardCheck.isChecked()) {
            if (busyTarget.equalsIgnoreCase("voicemail")) {
                setBusyTargetChecked(true, false, false, false);
            } else if (busyTarget.equalsIgnoreCase("extension")) {
                setBusyTargetChecked(false, true, false, false);
            } else if (busyTarget.equalsIgnoreCase("usersmobile")) {
                setBusyTargetChecked(false, false, true, false);
            } else if (busyTarget.equalsIgnoreCase("customnumber")) {
                setBusyTargetChecked(false, false, false, true);
            }
        }

    }

    private void setNoAnswerTargetChecked(boolean voicemail, boolean ext, boolean mobile, boolean customized){
        noAnswerVoicemailRadio.setChecked(voicemail);
        noAnswerExtensionRadio.setChecked(ext);
        noAnswerMobileRadio.setChecked(mobile);
        noAnswerCustomRadio.setChecked(customized);
    }

    /**
     * Runs on the background thread started by the done button, so it must not touch views except
     * to read their text. When the current extension has a mobile number, that number replaces
     * forwardMobile before submitting. With no current extension, forwardMobile is kept.
     */
    private int saveSettings() {
        //保存设置到服务器
        checkNotEmpty(forwardMobile);
        if (currentExtension != null && !TextUtils.isEmpty(currentExtension.getMobile())) {
            forwardMobile = currentExtension.getMobile();
        }

        checkNotEmpty(alwaysForwardStatus);
        //总是转接
        checkNotEmpty(alwaysTargetType);
        checkNotEmpty(alwaysExtensionText.getText().toString().trim());
        checkNotEmpty(alwaysCustomText.getText().toString().trim());

        checkNotEmpty(busyForwardStatus);
        //遇忙转接
        checkNotEmpty(busyTargetType);
        checkNotEmpty(busyExtensionText.getText().toString().trim());
        checkNotEmpty(busyCustomText.getText().toString().trim());

        checkNotEmpty(noAnswerForwardStatus);
        //无应答转接
        checkNotEmpty(noAnswerTargetType);
        checkNotEmpty(noAnswerExtensionText.getText().toString().trim());
        checkNotEmpty(noAnswerCustomText.getText().toString().trim());

        // The SDK's result passes back unchanged to onPostExecute.
        return submitSettings();
    }

    /**
     * Sends all three sections to AppSdk2.setFollowmeBlock: first the mobile number, then for
     * always, busy and no-answer in turn the status, target type, extension and custom number, and
     * finally the three prefixes. Extensions are read from the label texts, which an extension
     * pick in onClick overwrites. Custom numbers come from the fields that onWindowFocusChanged
     * fills, without their prefix.
     */
    private int submitSettings() {
        //保存设置到服务器
        int result = AppSdk2.setFollowmeBlock(forwardMobile,
                alwaysForwardStatus,
                alwaysTargetType,
                alwaysExtensionText.getText().toString(),
                alwaysNumber,
                busyForwardStatus,
                busyTargetType,
                busyExtensionText.getText().toString(),
                busyNumber,
                noAnswerForwardStatus,
                noAnswerTargetType,
                noAnswerExtensionText.getText().toString(),
                noAnswerNumber,
                alwaysPrefix,
                busyPrefix,
                noAnswerPrefix);
        // Only a result of 0 mirrors the same values into SettingConfManager. After a failed
        // submit, the local configuration, and therefore what the next getIntentData loads, stays
        // as it was.
        if (result == 0) {
            //保存设置到本地
            SettingConfManager.getInstance().saveSettingConf(forwardMobile,
                    alwaysForwardStatus,
                    alwaysTargetType,
                    alwaysExtensionText.getText().toString(),
                    alwaysNumber,
                    busyForwardStatus,
                    busyTargetType,
                    busyExtensionText.getText().toString(),
                    busyNumber,
                    noAnswerForwardStatus,
                    noAnswerTargetType,
                    noAnswerExtensionText.getText().toString(),
                    noAnswerNumber,
                    alwaysPrefix,
                    busyPrefix,
                    noAnswerPrefix);
        }
        return result;
    }

    /**
     * Loads the locally saved configuration into fields. With no saved configuration every field
     * keeps its initial value, so the enabled flags stay null and applyForwardStatus returns
     * without touching the checkboxes.
     */
    private void getIntentData() {
        SettingConfModel settingConfModel = SettingConfManager.getInstance().getSettingConf();
        if (settingConfModel != null) {
            forwardMobile = settingConfModel.getMobile();
            alwaysForwardEnabled = settingConfModel.getAlwaysForward();
            alwaysTarget = settingConfModel.getAtransferTo();
            alwaysExtension = settingConfModel.getAtransferext();
            alwaysNumber = settingConfModel.getAtransferNum();
            busyForwardEnabled = settingConfModel.getBusyForward();
            busyTarget = settingConfModel.getBtrandferTo();
            busyExtension = settingConfModel.getBtrandferext();
            busyNumber = settingConfModel.getBtransferNum();
            noAnswerForwardEnabled = settingConfModel.getNoAnswerForward();
            noAnswerTarget = settingConfModel.getnTransferTo();
            noAnswerExtension = settingConfModel.getNtransferext();
            noAnswerNumber = settingConfModel.getnTransferNum();
            // A saved target replaces the static target type only when it is non-empty; otherwise
            // "voicemail" or the choice left by an earlier instance remains. The prefixes just
            // below are replaced unconditionally with whatever the model returns.
            if (!TextUtils.isEmpty(alwaysTarget)) alwaysTargetType = alwaysTarget;
            if (!TextUtils.isEmpty(busyTarget)) busyTargetType = busyTarget;
            if (!TextUtils.isEmpty(noAnswerTarget)) noAnswerTargetType = noAnswerTarget;

            alwaysPrefix = settingConfModel.getAtransferprefix();
            busyPrefix = settingConfModel.getBtransferprefix();
            noAnswerPrefix = settingConfModel.getNtransferprefix();
        }
    }

    private void checkNotEmpty(String para) {
        TextUtils.isEmpty(para);
    }

    /**
     * Sets the three checkboxes, the status strings sent on save, and which rows are visible,
     * comparing the loaded enabled flags case-insensitively with "yes". If the always or no-answer
     * flag is empty, it returns early and every checkbox and status keeps its initial state. Runs
     * before setListener, so these setChecked calls trigger no listener.
     */
    private void applyForwardStatus() {
        if (TextUtils.isEmpty(alwaysForwardEnabled) || TextUtils.isEmpty(noAnswerForwardEnabled)) {
            return;
        }

        // Always-forward takes precedence. Example: always "YES", no-answer "no" and busy "yes"
        // give always checked with its rows shown and no-answer unchecked. Busy ends up checked
        // with status "yes", but its rows stay hidden because always-forward is on.
        if (alwaysForwardEnabled.equalsIgnoreCase("yes")) {
            alwaysForwardCheck.setChecked(true);
            setAlwaysDetailsVisibility(View.VISIBLE);

            forwardDetailsLayout.setVisibility(View.GONE);
            forwardHintLayout.setVisibility(View.GONE);
            setNoAnswerDetailsVisibility(View.GONE);
            setBusyDetailsVisibility(View.GONE);

            alwaysForwardStatus="yes";

            for (int i = 0; i < alwaysRowIds.length; i++) {
                alwaysRowViews[i].setVisibility(View.VISIBLE);
            }
            alwaysDivider.setVisibility(View.GONE);
            busyDivider.setVisibility(View.GONE);

            for (int i = 0; i < noAnswerRowIds.length; i++) {
                noAnswerRowViews[i].setVisibility(View.GONE);
            }
            for (int i = 0; i < busyRowIds.length; i++) {
                busyRowViews[i].setVisibility(View.GONE);
            }
        } else {
            alwaysDivider.setVisibility(View.VISIBLE);
            busyDivider.setVisibility(View.VISIBLE);
            alwaysForwardCheck.setChecked(false);
            setAlwaysDetailsVisibility(View.GONE);

            forwardDetailsLayout.setVisibility(View.VISIBLE);
            forwardHintLayout.setVisibility(View.VISIBLE);
            alwaysForwardStatus = "no";

            for (int i = 0; i < alwaysRowIds.length; i++) {
                alwaysRowViews[i].setVisibility(View.GONE);
            }
            setAlwaysDetailsVisibility(View.GONE);
        }

        if (noAnswerForwardEnabled.equalsIgnoreCase("yes")) {

            // Details appear only when always-forward is off, but the checkbox and status are
            // still set either way, so the rule is still sent on save.
            if (!alwaysForwardCheck.isChecked()) {
                setNoAnswerDetailsVisibility(View.VISIBLE);
            }
            noAnswerForwardCheck.setChecked(true);
            noAnswerForwardStatus = "yes";
        } else {
            for (int i = 0; i < noAnswerRowIds.length; i++) {
                noAnswerRowViews[i].setVisibility(View.GONE);
            }
            noAnswerForwardCheck.setChecked(false);
            setNoAnswerDetailsVisibility(View.GONE);
            noAnswerForwardStatus = "no";
        }
        if (busyForwardEnabled.equalsIgnoreCase("yes")) {
            // Same precedence for busy: its rows are shown only while the always checkbox is
            // unchecked, while the checkbox and status follow the loaded flag.
            if (!alwaysForwardCheck.isChecked()) {
                setBusyDetailsVisibility(View.VISIBLE);
            } else {
                setBusyDetailsVisibility(View.GONE);
            }
            busyForwardCheck.setChecked(true);
            busyForwardStatus = "yes";
        } else {
            for (int i = 0; i < busyRowIds.length; i++) {
                busyRowViews[i].setVisibility(View.GONE);
            }
            busyForwardCheck.setChecked(false);
            setBusyDetailsVisibility(View.GONE);
            busyForwardStatus = "no";
        }
    }

    /**
     * Shows or hides all four target rows of the always section together. The no-answer and busy
     * helpers below do the same for their own sections.
     */
    private void setAlwaysDetailsVisibility(int visibility){
        alwaysVoicemailRow.setVisibility(visibility);
        alwaysExtensionRow.setVisibility(visibility);
        alwaysMobileRow.setVisibility(visibility);
        alwaysCustomRow.setVisibility(visibility);
    }

    private void setNoAnswerDetailsVisibility(int visibility){
        noAnswerVoicemailRow.setVisibility(visibility);
        noAnswerExtensionRow.setVisibility(visibility);
        noAnswerMobileRow.setVisibility(visibility);
        noAnswerCustomRow.setVisibility(visibility);
    }

    private void setBusyDetailsVisibility(int visibility){
        busyMobileRow.setVisibility(visibility);
        busyCustomRow.setVisibility(visibility);
        busyExtensionRow.setVisibility(visibility);
        busyVoicemailRow.setVisibility(visibility);
    }

    private void setBusyTargetChecked(boolean voicemail, boolean ext, boolean mobile, boolean customized){
        busyVoicemailRadio.setChecked(voicemail);
        busyExtensionRadio.setChecked(ext);
        busyMobileRadio.setChecked(mobile);
        busyCustomRadio.setChecked(customized);
    }

    /**
     * The save flow first closes the progress dialog, then reports success only for an SDK result
     * of 0.
     */
    @Override
    public void findView() {
        // Saving calls the SDK, so it runs in a BackgroundTask off the main thread. The
        // progress dialog stays open until onPostExecute, where 0 means success and any other
        // value means failure.
        setRightIv(R.drawable.actionbar_ic_done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog(R.string.common_loading);
                new BackgroundTask<Void, Void, Integer>() {
                    @Override
                    protected Integer doInBackground(Void... params) {
                        return saveSettings();
                    }

                    @Override
                    protected void onPostExecute(Integer integer) {
                        closeProgressDialog();
                        if (integer == 0) {
                            showToast(R.string.call_setting_save_success);
                        } else {
                            showToast(R.string.setting_config_updating_failed);
                        }
                    }
                }.executeParallel();



            }
        });

        // Order matters here. The saved values load first, then the row arrays and views are
        // bound, then the editors are built. applyForwardStatus then sets the checkboxes that
        // refreshViews reads, and setListener comes last so the setChecked calls made during setup
        // fire no listener.
        getIntentData();
        alwaysRowViews = new View[alwaysRowIds.length];
        for (int i = 0; i < alwaysRowIds.length; i++) {
            alwaysRowViews[i] =  findViewById(alwaysRowIds[i]);
        }
        noAnswerRowViews = new View[noAnswerRowIds.length];
        for (int i = 0; i < noAnswerRowIds.length; i++) {
            noAnswerRowViews[i] =  findViewById(noAnswerRowIds[i]);
        }
        busyRowViews = new View[busyRowIds.length];
        for (int i = 0; i < busyRowIds.length; i++) {
            busyRowViews[i] =  findViewById(busyRowIds[i]);
        }

        alwaysDivider = findViewById(R.id.always_sub_divider);
        busyDivider = findViewById(R.id.busy_sub_divider);

        forwardDetailsLayout = findViewById(R.id.forward_details_layout);
        forwardHintLayout = findViewById(R.id.forward_hint_layout);
        alwaysForwardCheck = findViewById(R.id.always_enable);
        noAnswerForwardCheck = findViewById(R.id.na_enable);
        busyForwardCheck = findViewById(R.id.busy_enable);

        alwaysVoicemailRow = findViewById(R.id.always_voicemail_row);
        alwaysVoicemailRadio = findViewById(R.id.always_voicemail_radio);

        alwaysExtensionRow = findViewById(R.id.always_extension_row);
        alwaysExtensionRadio = findViewById(R.id.always_extension_radio);

        alwaysMobileRow = findViewById(R.id.always_mobile_row);
        alwaysMobileText = findViewById(R.id.always_mobile_text);
        alwaysMobileRadio = findViewById(R.id.always_mobile_radio);

        alwaysCustomRow = findViewById(R.id.always_custom_row);
        alwaysCustomRadio = findViewById(R.id.always_custom_radio);
        alwaysCustomText = findViewById(R.id.always_custom_text);
        alwaysExtensionText = findViewById(R.id.always_extension_text);

        noAnswerVoicemailRow = findViewById(R.id.na_voicemail_row);
        noAnswerVoicemailRadio = findViewById(R.id.na_voicemail_radio);

        noAnswerExtensionRow = findViewById(R.id.na_extension_row);
        noAnswerExtensionRadio = findViewById(R.id.na_extension_radio);

        noAnswerMobileRow = findViewById(R.id.na_mobile_row);
        noAnswerMobileText = findViewById(R.id.na_mobile_text);
        noAnswerMobileRadio = findViewById(R.id.na_mobile_radio);

        noAnswerCustomRow = findViewById(R.id.na_custom_row);
        noAnswerCustomRadio = findViewById(R.id.na_custom_radio);
        noAnswerCustomText = findViewById(R.id.na_custom_text);
        noAnswerExtensionText = findViewById(R.id.na_extension_text);

        busyVoicemailRow = findViewById(R.id.busy_voicemail_row);
        busyVoicemailRadio = findViewById(R.id.busy_voicemail_radio);

        busyExtensionRow = findViewById(R.id.busy_extension_row);
        busyExtensionRadio = findViewById(R.id.busy_extension_radio);

        busyMobileRow = findViewById(R.id.busy_mobile_row);
        busyMobileText = findViewById(R.id.busy_mobile_text);
        busyMobileRadio = findViewById(R.id.busy_mobile_radio);

        busyCustomRow = findViewById(R.id.busy_custom_row);
        busyCustomRadio = findViewById(R.id.busy_custom_radio);
        busyCustomText = findViewById(R.id.busy_custom_text);
        busyExtensionText = findViewById(R.id.busy_extension_text);

        // currentMobile falls back to "" when there is no login extension, while onClick seeds the
        // mobile editors from currentExtension directly.
        currentExtension = ExtensionManager.getInstance().getLoginExtension();
        if (currentExtension != null) {
            currentMobile = currentExtension.getMobile();
        } else {
            currentMobile = "";
        }

        // Each section gets its own pair of editors: the mobile ones receive the login extension
        // and the custom ones receive null. onWindowFocusChanged reads back only the editors whose
        // picking flag is raised.
        noAnswerMobileEditor = new CallForwardInput(activity, currentExtension);
        noAnswerCustomEditor = new CallForwardInput(activity, null);
        busyMobileEditor = new CallForwardInput(activity, currentExtension);
        busyCustomEditor = new CallForwardInput(activity, null);
        alwaysMobileEditor = new CallForwardInput(activity, currentExtension);
        alwaysCustomEditor = new CallForwardInput(activity, null);

        applyForwardStatus();
        refreshViews();
        setListener();
    }

    /**
     * Handles the clicks that setListener routes from all twelve target rows, in one if-else chain
     * that spans the three sections. A voicemail row takes effect at once, and an extension row
     * opens a sorted picker. Mobile and custom rows open their editors, where only the pick
     * listener changes the radio and target type; prefixes and numbers are copied later in
     * onWindowFocusChanged.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        //如果是总是转接
        if (i == R.id.always_voicemail_row) {
            setAlwaysTargetChecked(true, false, false, false);
            alwaysTargetType="voicemail";

        } else if (i == R.id.always_extension_row) {
            // If getAllExtensions(false) returns null, nothing opens. The sheet also stays closed
            // when no extension survives sortExtensionNumbers, as checked by getItemCount below.
            final List<ExtensionModel> list = ExtensionManager.getInstance().getAllExtensions(false);
            if (list != null) {
                final ArrayList<Integer> extensions = sortExtensionNumbers(list);
                ActionSheetDialog actionSheet = new ActionSheetDialog(activity);
                actionSheet.build();
                actionSheet.setCancelable(true);
                actionSheet.setCanceledOnTouchOutside(true);
                for (int j = 0; j < extensions.size(); j++) {
                    final int finalJ = j;
                    // Each item shows the number, "--" and PhoneNumberUtils' formatting of it.
                    // finalJ captures the index, so a click writes the plain number into the
                    // extension label that submitSettings later sends.
                    actionSheet.addItemWithText(
                            "" + extensions.get(j) + "--" + PhoneNumberUtils.formatNumber(extensions.get(j) + ""), ActionSheetDialog.TextColor.Blue, new ActionSheetDialog.OnItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    alwaysExtensionText.setText(extensions.get(finalJ) + "");
                                    setAlwaysTargetChecked(false, true, false, false);
                                    alwaysTargetType = "extension";
                                }
                            }, null);
                }
                if( actionSheet.getItemCount() > 0) {
                    actionSheet.show();
                }
            }
        } else if (i == R.id.always_mobile_row) {
            // The flag is raised before the editor opens, and only another editor's pick listener
            // lowers it. Until then, onWindowFocusChanged copies this editor's prefix and text
            // back on every focus change, whether or not a pick happened.
            alwaysMobilePicking = true;
            alwaysMobileEditor.show();
            // The editor is seeded with the login extension's mobile rather than the saved
            // forwardMobile, or with "" when there is none.
            String number = "";
            if (currentExtension != null && !TextUtils.isEmpty(currentExtension.getMobile())) {
                number = currentExtension.getMobile();
            }
            alwaysMobileEditor.setNumber(number);
            alwaysMobileEditor.setPrefix(alwaysPrefix);
            alwaysMobileEditor.setOnPickListener(new CallForwardInput.OnPickListener() {
                @Override
                public void onClick() {
                    setAlwaysTargetChecked(false, false, true, false);
                    alwaysTargetType = "usersmobile";
                    busyMobilePicking = false;
                    noAnswerMobilePicking = false;
                    alwaysCustomPicking = false;
                }
            });
        } else if (i == R.id.always_custom_row) {
            // Unlike the mobile row, the custom flag is raised only inside the pick listener. The
            // editor's prefix and number therefore reach alwaysNumber in onWindowFocusChanged only
            // after a pick here, now or earlier.
            alwaysCustomEditor.show();
            alwaysCustomEditor.setPrefix(alwaysPrefix);
            alwaysCustomEditor.setNumber(alwaysNumber);
            alwaysCustomEditor.setOnPickListener(new CallForwardInput.OnPickListener() {
                @Override
                public void onClick() {
                    setAlwaysTargetChecked(false, false, false, true);
                    alwaysTargetType = "customnumber";
                    alwaysCustomPicking = true;
                    busyCustomPicking = false;
                    noAnswerCustomPicking = false;
                    alwaysMobilePicking = false;
                }
            });
        } else

        //如果是无应答转接
        if (i == R.id.na_voicemail_row) {
            // The no-answer rows mirror the always rows above, but write to the no-answer label,
            // type, editors and flags.
            setNoAnswerTargetChecked(true, false, false, false);
            noAnswerTargetType = "voicemail";

        } else if (i == R.id.na_extension_row) {
            final List<ExtensionModel> list = ExtensionManager.getInstance().getAllExtensions(false);
            if (list != null) {
                final ArrayList<Integer> extensions = sortExtensionNumbers(list);
                ActionSheetDialog actionSheet = new ActionSheetDialog(activity);
                actionSheet.build();
                actionSheet.setCancelable(true);
                actionSheet.setCanceledOnTouchOutside(true);
                for (int j = 0; j < extensions.size(); j++) {
                    final int finalJ = j;
                    actionSheet.addItemWithText(
                            "" + extensions.get(j) + "--" + PhoneNumberUtils.formatNumber(extensions.get(j) + ""), ActionSheetDialog.TextColor.Blue, new ActionSheetDialog.OnItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                noAnswerExtensionText.setText(extensions.get(finalJ) + "");
                                setNoAnswerTargetChecked(false, true, false, false);
                                noAnswerTargetType = "extension";
                            }
                        }, null);
                }
                if( actionSheet.getItemCount() > 0) {
                    actionSheet.show();
                }
            }
        } else if (i == R.id.na_mobile_row) {
            // Same flow as the always mobile row. The pick clears the other two sections' mobile
            // flags and this section's custom flag.
            noAnswerMobilePicking = true;
            noAnswerMobileEditor.show();
            String number = "";
            if (currentExtension != null && !TextUtils.isEmpty(currentExtension.getMobile())) {
                number = currentExtension.getMobile();
            }
            noAnswerMobileEditor.setNumber(number);
            noAnswerMobileEditor.setPrefix(noAnswerPrefix);
            noAnswerMobileEditor.setOnPickListener(new CallForwardInput.OnPickListener() {
                @Override
                public void onClick() {
                    setNoAnswerTargetChecked(false, false, true, false);
                    noAnswerTargetType = "usersmobile";
                    alwaysMobilePicking = false;
                    busyMobilePicking = false;
                    noAnswerCustomPicking = false;
                }
            });
        } else if (i == R.id.na_custom_row) {
            // Custom editor seeded with the saved no-answer prefix and number; its flag rises only
            // on a pick.
            noAnswerCustomEditor.show();
            noAnswerCustomEditor.setPrefix(noAnswerPrefix);
            noAnswerCustomEditor.setNumber(noAnswerNumber);
            noAnswerCustomEditor.setOnPickListener(new CallForwardInput.OnPickListener() {
                @Override
                public void onClick() {
                    setNoAnswerTargetChecked(false, false, false, true);
                    noAnswerTargetType = "customnumber";
                    alwaysCustomPicking = false;
                    busyCustomPicking = false;
                    noAnswerCustomPicking = true;
                    noAnswerMobilePicking = false;
                }
            });
        } else

        //如果是遇忙转接
        if (i == R.id.busy_voicemail_row) {
            // The busy rows mirror the always rows, writing to the busy label, type, editors and
            // flags.
            setBusyTargetChecked(true, false, false, false);
            busyTargetType = "voicemail";

        } else if (i == R.id.busy_extension_row) {
            final List<ExtensionModel> list = ExtensionManager.getInstance().getAllExtensions(false);
            if (list != null) {
                final ArrayList<Integer> extensions = sortExtensionNumbers(list);
                ActionSheetDialog actionSheet = new ActionSheetDialog(activity);
                actionSheet.build();
                actionSheet.setCancelable(true);
                actionSheet.setCanceledOnTouchOutside(true);
                for (int j = 0; j < extensions.size(); j++) {
                    final int finalJ = j;
                    actionSheet.addItemWithText(
                            "" + extensions.get(j) + "--" + PhoneNumberUtils.formatNumber(extensions.get(j) + ""), ActionSheetDialog.TextColor.Blue, new ActionSheetDialog.OnItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                busyExtensionText.setText(extensions.get(finalJ) + "");
                                setBusyTargetChecked(false, true, false, false);
                                busyTargetType = "extension";
                            }
                        }, null);
                }
                if( actionSheet.getItemCount() > 0) {
                    actionSheet.show();
                }
            }
        } else if (i == R.id.busy_mobile_row) {
            // Raised before the editor opens, like the other mobile flags, so onWindowFocusChanged
            // keeps copying from this editor until another pick lowers it.
            busyMobilePicking = true;
            busyMobileEditor.show();
            String number = "";
            if (currentExtension != null && !TextUtils.isEmpty(currentExtension.getMobile())) {
                number = currentExtension.getMobile();
            }
            busyMobileEditor.setNumber(number);
            busyMobileEditor.setPrefix(busyPrefix);
            busyMobileEditor.setOnPickListener(new CallForwardInput.OnPickListener() {
                @Override
                public void onClick() {
                    setBusyTargetChecked(false, false, true, false);
                    busyTargetType = "usersmobile";
                    alwaysMobilePicking = false;
                    noAnswerMobilePicking = false;
                    busyCustomPicking = false;
                }
            });
        } else if (i == R.id.busy_custom_row) {
            busyCustomEditor.show();
            busyCustomEditor.setPrefix(busyPrefix);
            busyCustomEditor.setNumber(busyNumber);
            busyCustomEditor.setOnPickListener(new CallForwardInput.OnPickListener() {
                @Override
                public void onClick() {
                    setBusyTargetChecked(false, false, false, true);
                    busyTargetType = "customnumber";
                    alwaysCustomPicking = false;
                    busyMobilePicking = false;
                    busyCustomPicking = true;
                    noAnswerCustomPicking = false;
                }
            });
        }
    }

    /**
     * Runs when the activity returns after being stopped. It re-reads the login extension so that
     * a changed mobile number reaches each mobile editor whose picking flag is still raised. Any
     * exception is passed to AppStorage.reportCrash instead of propagating.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        try {
            currentExtension = ExtensionManager.getInstance().getLoginExtension();
            if (currentExtension != null) {
                currentMobile = currentExtension.getMobile();
            } else {
                currentMobile = "";
            }

            if (alwaysMobilePicking){
                alwaysMobileEditor.setNumber(currentMobile);
            }

            if (noAnswerMobileEditor != null && noAnswerMobilePicking){
                noAnswerMobileEditor.setNumber(currentMobile);
            }

            if (busyMobilePicking){
                busyMobileEditor.setNumber(currentMobile);
            }


        } catch (Exception e) {
            AppStorage.reportCrash(e, "SettingCallForwardingActivity");
        }
    }

    /**
     * Runs on every change of window focus, for example when a dialog over the activity opens or
     * closes, and copies each flagged editor's values into fields and labels. A mobile pick takes
     * only the prefix and redraws the custom label with it. A custom pick also takes the number
     * and redraws the mobile label from currentMobile.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (alwaysMobileEditor != null && alwaysMobilePicking) {
            alwaysPrefix = alwaysMobileEditor.getPrefix();
            alwaysMobileText.setText(alwaysMobileEditor.getDisplayText());
            alwaysCustomText.setText(alwaysPrefix + alwaysNumber);
        }

        if (noAnswerMobileEditor != null && noAnswerMobilePicking) {
            noAnswerPrefix = noAnswerMobileEditor.getPrefix();
            noAnswerMobileText.setText(noAnswerMobileEditor.getDisplayText());
            noAnswerCustomText.setText(noAnswerPrefix + noAnswerNumber);
        }

        if (busyMobileEditor != null && busyMobilePicking) {
            busyPrefix = busyMobileEditor.getPrefix();
            busyMobileText.setText(busyMobileEditor.getDisplayText());
            busyCustomText.setText(busyPrefix + busyNumber);
        }
        // The custom blocks run after the mobile ones, so when both flags of one section are
        // raised the custom editor's prefix wins. Example: prefix "9" and number "123" set
        // alwaysPrefix to "9", alwaysNumber to "123" and the mobile label to "9" followed by
        // currentMobile.
        if (alwaysCustomEditor != null && alwaysCustomPicking) {
            alwaysPrefix = alwaysCustomEditor.getPrefix();
            alwaysNumber = alwaysCustomEditor.getNumber();
            alwaysCustomText.setText(alwaysCustomEditor.getDisplayText());
            alwaysMobileText.setText(alwaysPrefix + currentMobile);
        }
        if (noAnswerCustomEditor != null && noAnswerCustomPicking) {
            noAnswerPrefix = noAnswerCustomEditor.getPrefix();
            noAnswerNumber = noAnswerCustomEditor.getNumber();
            noAnswerCustomText.setText(noAnswerCustomEditor.getDisplayText());
            noAnswerMobileText.setText(noAnswerPrefix + currentMobile);
        }
        if (busyCustomEditor != null && busyCustomPicking) {
            busyPrefix = busyCustomEditor.getPrefix();
            busyNumber = busyCustomEditor.getNumber();
            busyCustomText.setText(busyCustomEditor.getDisplayText());
            busyMobileText.setText(busyPrefix + currentMobile);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Attaches the three checkbox listeners and routes all twelve target rows to onClick. Because
     * findView calls it last, only the user's own toggles reach these listeners.
     */
    public void setListener() {
        alwaysForwardCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning always-forward off restores the hint, the details layout and the
                // dividers, and shows the other two sections only where their boxes are checked.
                // Turning it on hides both other sections and reselects the always radio from
                // alwaysTargetType, the value onClick last chose.
                if (!isChecked) {
                    alwaysForwardStatus = "no";
                    setAlwaysDetailsVisibility(View.GONE);
                    if (noAnswerForwardCheck.isChecked()) {
                        forwardDetailsLayout.setVisibility(View.VISIBLE);
                        setNoAnswerDetailsVisibility(View.VISIBLE);
                        for (int i = 0; i < noAnswerRowIds.length; i++) {
                            noAnswerRowViews[i].setVisibility(View.VISIBLE);
                        }
                    } else {
                        setNoAnswerDetailsVisibility(View.GONE);
                    }
                    if (busyForwardCheck.isChecked()) {
                        for (int i = 0; i < busyRowIds.length; i++) {
                            busyRowViews[i].setVisibility(View.VISIBLE);
                        }
                        setBusyDetailsVisibility(View.VISIBLE);
                    } else {
                        setBusyDetailsVisibility(View.GONE);
                    }

                    forwardHintLayout.setVisibility(View.VISIBLE);
                    forwardDetailsLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < alwaysRowIds.length; i++) {
                        alwaysRowViews[i].setVisibility(View.GONE);
                    }
                    alwaysDivider.setVisibility(View.VISIBLE);
                    busyDivider.setVisibility(View.VISIBLE);
                } else {
                    for (int i = 0; i < alwaysRowIds.length; i++) {
                        alwaysRowViews[i].setVisibility(View.VISIBLE);
                    }

                    for (int i = 0; i < noAnswerRowIds.length; i++) {
                        noAnswerRowViews[i].setVisibility(View.GONE);
                    }

                    for (int i = 0; i < busyRowIds.length; i++) {
                        busyRowViews[i].setVisibility(View.GONE);
                    }

                    alwaysDivider.setVisibility(View.GONE);
                    busyDivider.setVisibility(View.GONE);

                    forwardDetailsLayout.setVisibility(View.GONE);
                    setNoAnswerDetailsVisibility(View.GONE);
                    forwardHintLayout.setVisibility(View.GONE);
                    setBusyDetailsVisibility(View.GONE);

                    setAlwaysDetailsVisibility(View.VISIBLE);

                    alwaysForwardStatus = "yes";

                    if (alwaysTargetType.equalsIgnoreCase("voicemail")) {
                        setAlwaysTargetChecked(true, false, false, false);
                    } else if (alwaysTargetType.equalsIgnoreCase("extension")) {
                        setAlwaysTargetChecked(false, true, false, false);
                    } else if (alwaysTargetType.equalsIgnoreCase("usersmobile")) {
                        setAlwaysTargetChecked(false, false, true, false);
                    } else if (alwaysTargetType.equalsIgnoreCase("customnumber")) {
                        setAlwaysTargetChecked(false, false, false, true);
                    }
                }
            }
        });
        noAnswerForwardCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggles only the no-answer rows and noAnswerForwardStatus, the value
                // submitSettings sends; it does not read the always checkbox.
                if (!isChecked) {
                    setNoAnswerDetailsVisibility(View.GONE);
                    noAnswerForwardStatus="no";
                    for (int i = 0; i < noAnswerRowIds.length; i++) {
                        noAnswerRowViews[i].setVisibility(View.GONE);
                    }
                } else {
                    for (int i = 0; i < noAnswerRowIds.length; i++) {
                        noAnswerRowViews[i].setVisibility(View.VISIBLE);
                    }
                    setNoAnswerDetailsVisibility(View.VISIBLE);
                    noAnswerForwardStatus="yes";
                }
            }
        });
        busyForwardCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Like the no-answer listener, this one only updates the busy rows and
                // busyForwardStatus.
                if (!isChecked) {
                    setBusyDetailsVisibility(View.GONE);
                    for (int i = 0; i < busyRowIds.length; i++) {
                        busyRowViews[i].setVisibility(View.GONE);
                    }
                    busyForwardStatus="no";
                } else {
                    for (int i = 0; i < busyRowIds.length; i++) {
                        busyRowViews[i].setVisibility(View.VISIBLE);
                    }
                    setBusyDetailsVisibility(View.VISIBLE);
                    busyForwardStatus="yes";
                }
            }
        });

        // Every target row shares this activity as its click listener, and onClick tells the rows
        // apart by view id.
        alwaysVoicemailRow.setOnClickListener(this);
        alwaysExtensionRow.setOnClickListener(this);
        alwaysMobileRow.setOnClickListener(this);
        alwaysCustomRow.setOnClickListener(this);
        noAnswerVoicemailRow.setOnClickListener(this);
        noAnswerExtensionRow.setOnClickListener(this);
        noAnswerMobileRow.setOnClickListener(this);
        noAnswerCustomRow.setOnClickListener(this);
        busyVoicemailRow.setOnClickListener(this);
        busyExtensionRow.setOnClickListener(this);
        busyMobileRow.setOnClickListener(this);
        busyCustomRow.setOnClickListener(this);
    }

}
