/*
 * Lets the user edit three call-forwarding rules (always, no answer, busy) for either internal or
 * external calls, working on a serialized presence model that launch passes in. findView binds the
 * views, then getIntentData reads the model and direction flag, draws the saved state through
 * refreshForwardViews and selectDestination, and fetches the picker option lists on a background
 * thread. setListener then wires the switches and destination rows. Each pick checks one radio for
 * its rule through updateRadioButtons, shows the chosen label and writes the destination into the
 * model with setDest or setPrefix. The toolbar confirm icon calls saveSettings, which posts the
 * model as JSON and, on result code 0, hands it back to the caller with RESULT_OK.
 */
package com.jaltalin.linkus.business.setting.presence;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.setting.CallForwardInput;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import log.Logger;
import app.ui.sheet.ActionSheetDialog;
import feature.FeatureManager;
import app.contacts2.ExtensionManager;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.PSeriesPresenceModel;
import com.jaltalin.linkus.model.PersonalMenuOption;
import com.jaltalin.linkus.model.ResultModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Suppresses the lint warning about text built by concatenation, which this class does for every
 * "prefix + number" label.
 */
@SuppressLint("SetTextI18n")
public class PresenceCallForwardingActivity extends ToolBarActivity {
    // Forwarding rule indexes passed to the presence model
    private static int ALWAYS_INDEX = 0;
    /**
     * Every method that takes a rule index tests only ALWAYS_INDEX and NO_ANSWER_INDEX and sends
     * any other value to the busy branch, so these three values are the only meaningful ones.
     */
    private static int NO_ANSWER_INDEX = 1;
    private static int BUSY_INDEX = 2;

    /**
     * Always-rule views: each destination row has a radio button, and rows that carry a chosen
     * target (extension, ring group, queue, IVR, greeting, group voicemail) also have a label
     * showing that target.
     */
    private TextView alwaysExtensionText;
    private TextView alwaysRingGroupText;
    private TextView alwaysQueueText;
    private TextView alwaysIvrText;
    private TextView alwaysGreetingText;
    /**
     * Shows the always rule's prefix followed by its external number.
     */
    private TextView alwaysNumberText;
    private TextView alwaysGroupVmText;
    /**
     * Shows the always rule's prefix followed by the shared mobile number.
     */
    private TextView alwaysMobileText;
    private RadioButton alwaysGreetingRadio;
    private RadioButton alwaysMobileRadio;
    private RadioButton alwaysExternalRadio;
    private RadioButton alwaysExtensionRadio;
    private RadioButton alwaysRingGroupRadio;
    private RadioButton alwaysVoicemailRadio;
    private RadioButton alwaysQueueRadio;
    private RadioButton alwaysIvrRadio;
    private RadioButton alwaysEndCallRadio;
    private RadioButton alwaysGroupVmRadio;
    /**
     * Checked state mirrors the always rule's enable flag; toggling it also shows or hides
     * alwaysForwardLayout.
     */
    private CheckBox alwaysForwardSwitch;
    private LinearLayout alwaysForwardLayout;
    private LinearLayout alwaysGroupVmLayout;
    /**
     * Both always dividers are visible only while the always rule is off and the status is not
     * "do_not_disturb"; refreshForwardViews and the always switch listener keep this rule.
     */
    private View alwaysDivider;
    private View alwaysBottomDivider;

    /**
     * Dial prefix of the always rule, shared by its mobile and external destinations: both the
     * mobile label and the number label put it in front. It is read from the model only when the
     * saved destination is mobile_number or external_num, otherwise it stays "".
     */
    private String alwaysPrefix = "";

    /**
     * No-answer rule views, laid out the same way as the always group but without dividers.
     */
    private TextView noAnswerExtensionText;
    private TextView noAnswerRingGroupText;
    private TextView noAnswerQueueText;
    private TextView noAnswerIvrText;
    private TextView noAnswerGreetingText;
    private TextView noAnswerNumberText;
    private TextView noAnswerGroupVmText;
    private TextView noAnswerMobileText;
    private RadioButton noAnswerGreetingRadio;
    private RadioButton noAnswerMobileRadio;
    private RadioButton noAnswerExternalRadio;
    private RadioButton noAnswerExtensionRadio;
    private RadioButton noAnswerRingGroupRadio;
    private RadioButton noAnswerVoicemailRadio;
    private RadioButton noAnswerQueueRadio;
    private RadioButton noAnswerIvrRadio;
    private RadioButton noAnswerEndCallRadio;
    private RadioButton noAnswerGroupVmRadio;
    private CheckBox noAnswerSwitch;
    private LinearLayout noAnswerLayout;
    private LinearLayout noAnswerGroupVmLayout;

    /**
     * Prefix of the no-answer rule, shared by its mobile and external labels in the same way as
     * alwaysPrefix.
     */
    private String noAnswerPrefixValue = "";

    /**
     * Busy rule views, with the same layout as the no-answer group.
     */
    private TextView busyExtensionText;
    private TextView busyRingGroupText;
    private TextView busyQueueText;
    private TextView busyIvrText;
    private TextView busyGreetingText;
    private TextView busyNumberText;
    private TextView busyGroupVmText;
    private TextView busyMobileText;
    private RadioButton busyGreetingRadio;
    private RadioButton busyMobileRadio;
    private RadioButton busyExternalRadio;
    private RadioButton busyExtensionRadio;
    private RadioButton busyRingGroupRadio;
    private RadioButton busyVoicemailRadio;
    private RadioButton busyQueueRadio;
    private RadioButton busyIvrRadio;
    private RadioButton busyEndCallRadio;
    private RadioButton busyGroupVmRadio;
    private CheckBox busySwitch;
    private LinearLayout busyLayout;
    private LinearLayout busyGroupVmLayout;

    /**
     * External numbers of the three rules, read from the model on load and replaced when the
     * external dialog confirms a pick. A null value leaves that rule's number label unset in
     * refreshForwardViews.
     */
    private String alwaysNumber = "";
    private String noAnswerNumber = "";
    private String busyNumberValue = "";
    /**
     * Prefix of the busy rule, shared by its mobile and external labels in the same way as
     * alwaysPrefix.
     */
    private String busyPrefix = "";

    /**
     * Model edited in place: every pick and switch writes into it, saveSettings serializes it, and
     * it is returned to the caller as the "data" extra.
     */
    private PSeriesPresenceModel presenceModel;
    /**
     * Option lists for the pickers start empty and are replaced by loadMenuOptions on a background
     * thread; until that happens each picker only shows a no-data toast.
     */
    private List<PersonalMenuOption> extensionOptions = new ArrayList<>();
    private List<PersonalMenuOption> ringGroupOptions = new ArrayList<>();
    private List<PersonalMenuOption> queueOptions = new ArrayList<>();
    private List<PersonalMenuOption> ivrOptions = new ArrayList<>();
    private List<PersonalMenuOption> greetingOptions = new ArrayList<>();
    private List<PersonalMenuOption> groupVmOptions = new ArrayList<>();

    /**
     * Chooses whether the in_* or ex_* fields of the model are read and whether setDest, setPrefix
     * and setEnb are told internal or external.
     */
    private boolean isInternal;
    /**
     * True when the model status is "do_not_disturb"; it keeps the always dividers hidden even
     * when the always rule is switched off.
     */
    private boolean isDoNotDisturb;

    /**
     * Mobile number shown in all three mobile labels. It is "" when no login extension exists, is
     * refreshed from the extension before each mobile pick, and is replaced in onActivityResult.
     */
    private String mobileNumber;
    private ExtensionModel currentExtension;

    /**
     * One mobile dialog built with the login extension and one external dialog built with null.
     * Each row click reseeds the dialog and replaces its pick listener, so one instance serves all
     * three rules.
     */
    private CallForwardInput extensionMobilePicker;
    private CallForwardInput externalNumberPicker;

    /**
     * Passes the layout to ToolBarActivity, which inflates it before findView runs.
     */
    public PresenceCallForwardingActivity() {
        super(R.layout.activity_presence_call_forwarding);
    }

    /**
     * An empty IVR list only shows a toast. Otherwise each option becomes an action-sheet item;
     * tapping one checks only the IVR radio of the given rule, puts the option text in that rule's
     * IVR label and writes destination "ivr" with the option value and text into the model.
     */
    private void showIvrPicker(final int type) {
        if (!ListUtils.isNotEmpty(ivrOptions)) {
            showToast(com.jaltalin.linkus.R.string.common_web_no_data);
            return;
        }
        ActionSheetDialog actionSheet = new ActionSheetDialog(activity);
        actionSheet.build();
        actionSheet.setCancelable(true);
        actionSheet.setCanceledOnTouchOutside(true);
        for (int i = 0; i < ivrOptions.size(); i++) {
            PersonalMenuOption option = ivrOptions.get(i);
            actionSheet.addItemWithText(option.getText(), ActionSheetDialog.TextColor.Blue, which -> {
                // The ten flags follow the order vm, extension, ring group, queue, IVR, group
                // voicemail, mobile, external, greeting, end call; only the fifth (IVR) is true
                // here, so every other radio of this rule is cleared.
                updateRadioButtons(type, false, false, false, false, true, false, false, false, false, false);
                if (type == ALWAYS_INDEX)
                    alwaysIvrText.setText(String.valueOf(option.getText()));
                else if (type == NO_ANSWER_INDEX)
                    noAnswerIvrText.setText(String.valueOf(option.getText()));
                else
                    busyIvrText.setText(String.valueOf(option.getText()));
                // Uses the same type argument as the radio update, so the model and the checked
                // radio always refer to the same rule and direction.
                presenceModel.setDest(type, isInternal, "ivr", option.getValue(), option.getText());
            }, null);
        }
        if (actionSheet.getItemCount() > 0) {
            actionSheet.show();
        }
    }

    /**
     * Same flow as the IVR picker for group voicemail: a toast on an empty list, otherwise one
     * item per option, each checking only the group voicemail radio (sixth flag) and writing
     * destination "group_vm".
     */
    private void showGroupVmPicker(final int index) {
        if (!ListUtils.isNotEmpty(groupVmOptions)) {
            showToast(com.jaltalin.linkus.R.string.common_web_no_data);
            return;
        }
        ActionSheetDialog actionSheet = new ActionSheetDialog(activity);
        actionSheet.build();
        actionSheet.setCancelable(true);
        actionSheet.setCanceledOnTouchOutside(true);
        for (int i = 0; i < groupVmOptions.size(); i++) {
            PersonalMenuOption option = groupVmOptions.get(i);
            actionSheet.addItemWithText(option.getText(), ActionSheetDialog.TextColor.Blue, which -> {
                updateRadioButtons(index, false, false, false, false, false, true, false, false, false, false);
                if (index == ALWAYS_INDEX)
                    alwaysGroupVmText.setText(String.valueOf(option.getText()));
                else if (index == NO_ANSWER_INDEX)
                    noAnswerGroupVmText.setText(String.valueOf(option.getText()));
                else
                    busyGroupVmText.setText(String.valueOf(option.getText()));
                presenceModel.setDest(index, isInternal, "group_vm", option.getValue(), option.getText());
            }, null);
        }
        if (actionSheet.getItemCount() > 0) {
            actionSheet.show();
        }
    }

    /**
     * Starts the screen with request code 0, passing the model under "data" and the direction
     * under "type". On a successful save the edited model comes back in the result's "data" extra.
     */
    public static void launch(Activity pActivity, PSeriesPresenceModel model, boolean internal) {
        Intent intent = new Intent(pActivity, PresenceCallForwardingActivity.class);
        intent.putExtra("data", model);
        intent.putExtra("type", internal);
        pActivity.startActivityForResult(intent, 0);
    }

    /**
     * Must run after the views are bound, because refreshForwardViews writes into them. A missing
     * model finishes the activity, and the early return stops the drawing steps from reading a
     * null model.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        presenceModel = (PSeriesPresenceModel) intent.getSerializableExtra("data");
        // A missing "type" extra defaults to internal calls.
        isInternal = intent.getBooleanExtra("type", true);
        if (presenceModel == null) {
            Logger.info("intent传递数据为空");
            finish();
            return;
        }
        if (isInternal) {
            setActionBarTitle(R.string.setting_select_callout_id_call_forwarding_for_internal_calls);
        } else {
            setActionBarTitle(R.string.setting_select_callout_id_call_forwarding_for_external_calls);
        }
        refreshForwardViews();
        // The saved state is drawn before the option lists are fetched, so the screen does not
        // wait on the network; the task has no onPostExecute, so the lists are filled without a
        // redraw.
        new BackgroundTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                loadMenuOptions();
                return null;
            }
        }.executeParallel();
    }

    /**
     * Returns without feedback from this method when there is no network. Otherwise it builds
     * {"id": login extension id, "presence_list": [model child map with "status" added]}, for
     * example a child map ending in "status":"do_not_disturb", and sends it on a background
     * thread.
     */
    private void saveSettings() {
        if (!isNetworkConnected()) return;
        showProgressDialog(com.jaltalin.linkus.R.string.common_loading);
        Map<String, Object> map = new HashMap<>();
        List<Map<String, Object>> presenceList = new ArrayList<>();
        Map<String, Object> jsonChildMap = presenceModel.getJsonChildMap();
        // The status is put into the map returned by the model before that map is wrapped in the
        // one-element presence list.
        jsonChildMap.put("status", presenceModel.getStatus());
        presenceList.add(jsonChildMap);
        map.put("id", ExtensionManager.getInstance().getLoginExtension().getExtId());
        map.put("presence_list", presenceList);
        String json = JSON.toJSONString(map);
        Logger.info("save presence= %s", json);

        new BackgroundTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                ResultModel model = AppSdk.updatePSeriesPersonalInfo(json);
                // A null result is mapped to code 1, so a missing response is handled as a failure
                // instead of calling getCode on null.
                return null == model ? 1 : model.getCode();
            }

            @Override
            protected void onPostExecute(Integer aVoid) {
                closeProgressDialog();
                // Only code 0 counts as success: the edited model is returned and the screen
                // closes. Any other code keeps the screen open with a failure toast so the user
                // can retry.
                if (aVoid == 0) {
                    setResult(RESULT_OK, new Intent().putExtra("data", presenceModel));
                    finish();
                } else
                    showToast(com.jaltalin.linkus.R.string.common_web_item_operation_failed);
            }
        }.executeParallel();
    }

    /**
     * Exactly one of vm and endCall is true at each call site. vm gives destination "ext_vm",
     * otherwise "end_call", and a null value is passed because neither needs a target.
     */
    private void setVoicemailOrEndCall(int index, boolean vm, boolean endCall) {
        updateRadioButtons(index, vm, false, false, false, false, false, false, false, false, endCall);
        String dest = vm ? "ext_vm" : "end_call";
        presenceModel.setDest(index, isInternal, dest, null);
    }

    /**
     * Sets all ten radios of one rule, so passing exactly one true flag clears the others. This
     * makes radios that sit in separate rows act like one group. The argument order must match the
     * parameter list, which differs from the declaration order of the fields.
     */
    private void updateRadioButtons(int index, boolean vm, boolean extension, boolean ringGroup, boolean queue, boolean ivr, boolean groupVm, boolean mobile, boolean external, boolean play_greetings, boolean endCall) {
        if (index == ALWAYS_INDEX) {
            alwaysVoicemailRadio.setChecked(vm);
            alwaysExtensionRadio.setChecked(extension);
            alwaysRingGroupRadio.setChecked(ringGroup);
            alwaysQueueRadio.setChecked(queue);
            alwaysIvrRadio.setChecked(ivr);
            alwaysGroupVmRadio.setChecked(groupVm);
            alwaysMobileRadio.setChecked(mobile);
            alwaysExternalRadio.setChecked(external);
            alwaysGreetingRadio.setChecked(play_greetings);
            alwaysEndCallRadio.setChecked(endCall);
        } else if (index == NO_ANSWER_INDEX) {
            noAnswerVoicemailRadio.setChecked(vm);
            noAnswerExtensionRadio.setChecked(extension);
            noAnswerRingGroupRadio.setChecked(ringGroup);
            noAnswerQueueRadio.setChecked(queue);
            noAnswerIvrRadio.setChecked(ivr);
            noAnswerGroupVmRadio.setChecked(groupVm);
            noAnswerMobileRadio.setChecked(mobile);
            noAnswerExternalRadio.setChecked(external);
            noAnswerGreetingRadio.setChecked(play_greetings);
            noAnswerEndCallRadio.setChecked(endCall);
        } else {
            busyVoicemailRadio.setChecked(vm);
            busyExtensionRadio.setChecked(extension);
            busyRingGroupRadio.setChecked(ringGroup);
            busyQueueRadio.setChecked(queue);
            busyIvrRadio.setChecked(ivr);
            busyGroupVmRadio.setChecked(groupVm);
            busyMobileRadio.setChecked(mobile);
            busyExternalRadio.setChecked(external);
            busyGreetingRadio.setChecked(play_greetings);
            busyEndCallRadio.setChecked(endCall);
        }
    }

    /**
     * Falls back to "" when there is no login extension, so the label concatenation shows the
     * prefix alone instead of the word "null".
     */
    private void loadCurrentExtension() {
        currentExtension = ExtensionManager.getInstance().getLoginExtension();
        if (currentExtension != null) {
            mobileNumber = currentExtension.getMobile();
        } else {
            mobileNumber = "";
        }
    }

    /**
     * Each rule's mobile label is its own prefix followed by the shared number: prefix "9" with
     * mobile "5551234" gives "95551234", and an empty prefix shows the bare number.
     */
    private void refreshMobileTexts() {
        alwaysMobileText.setText(alwaysPrefix + mobileNumber);
        noAnswerMobileText.setText(noAnswerPrefixValue + mobileNumber);
        busyMobileText.setText(busyPrefix + mobileNumber);
    }

    /**
     * Fetches picker lists for the current extension on a background thread. The menu keys depend
     * on group voicemail support: with support "group_vm" is requested and the group voicemail
     * rows are shown, without it "presence" is requested and those rows are hidden, on the main
     * thread.
     */
    private void loadMenuOptions() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", ExtensionManager.getInstance().getLoginExtension().getExtId());
        map.put("extension", ExtensionManager.getInstance().getLoginUserName());
        if (FeatureManager.getInstance().isGroupVoicemailSupported()) {
            map.put("menu", "extension ivr ring_group queue vm_greeting group_vm");
            // Visibility changes are posted to the main thread because this method runs inside the
            // background task started by getIntentData.
            runOnUiThread(() -> {
                alwaysGroupVmLayout.setVisibility(View.VISIBLE);
                noAnswerGroupVmLayout.setVisibility(View.VISIBLE);
                busyGroupVmLayout.setVisibility(View.VISIBLE);
            });
        } else {
            map.put("menu", "extension ivr presence ring_group queue vm_greeting");
            runOnUiThread(() -> {
                alwaysGroupVmLayout.setVisibility(View.GONE);
                noAnswerGroupVmLayout.setVisibility(View.GONE);
                busyGroupVmLayout.setVisibility(View.GONE);
            });
        }
        // A null response leaves every option list as it was, which is empty on first load, so the
        // pickers keep showing the no-data toast.
        String json = AppSdk.getPSeriesPersonalMenuOption(JSON.toJSONString(map));
        if (json == null) {
            Logger.info("获取下拉框数据 为空");
            return;
        }
        Logger.debug("获取下拉框数据 = %s", json);
        // Each key that is present replaces its list; a missing key leaves the current list, so a
        // server without group voicemail options keeps groupVmOptions empty.
        JSONObject object = JSON.parseObject(json);
        if (object.containsKey("extension_options"))
            extensionOptions = JSON.parseArray(object.getString("extension_options"), PersonalMenuOption.class);
        if (object.containsKey("ring_group_options"))
            ringGroupOptions = JSON.parseArray(object.getString("ring_group_options"), PersonalMenuOption.class);
        if (object.containsKey("queue_options"))
            queueOptions = JSON.parseArray(object.getString("queue_options"), PersonalMenuOption.class);
        if (object.containsKey("ivr_options"))
            ivrOptions = JSON.parseArray(object.getString("ivr_options"), PersonalMenuOption.class);
        if (object.containsKey("vm_greeting_options"))
            greetingOptions = JSON.parseArray(object.getString("vm_greeting_options"), PersonalMenuOption.class);
        if (object.containsKey("group_vm_options")) {
            groupVmOptions = JSON.parseArray(object.getString("group_vm_options"), PersonalMenuOption.class);
        }
    }

    /**
     * For each rule in turn: an enable flag equal to 1 checks the switch and shows the rule
     * layout; the prefix is read only for mobile or external destinations; the number is always
     * read; selectDestination checks the saved radio. The mobile and number labels are drawn last,
     * once all prefixes are known.
     */
    private void refreshForwardViews() {
        // Only the value 1 counts as enabled; 0 or any other value leaves the rule switched off
        // and its layout gone.
        boolean enableAlways = (isInternal ? presenceModel.getEnb_in_always_forward() : presenceModel.getEnb_ex_always_forward()) == 1;
        isDoNotDisturb = "do_not_disturb".equals(presenceModel.getStatus());
        alwaysForwardSwitch.setChecked(enableAlways);
        alwaysForwardLayout.setVisibility(enableAlways ? View.VISIBLE : View.GONE);
        // Example: status "do_not_disturb" hides both dividers whatever the switch state; any
        // other status with the always rule off shows them.
        alwaysDivider.setVisibility(!isDoNotDisturb && !enableAlways ? View.VISIBLE : View.GONE);
        alwaysBottomDivider.setVisibility(!isDoNotDisturb && !enableAlways ? View.VISIBLE : View.GONE);
        String alwaysForwardDest = isInternal ? presenceModel.getIn_always_forward_dest() : presenceModel.getEx_always_forward_dest();
        // For other destination types the prefix field is not touched, so it keeps "" from its
        // initializer.
        if ("mobile_number".equals(alwaysForwardDest) || "external_num".equals(alwaysForwardDest)) {
            String prefix = isInternal ? presenceModel.getIn_always_forward_prefix() : presenceModel.getEx_always_forward_prefix();
            alwaysPrefix = TextUtils.isEmpty(prefix) ? "" : prefix;
        }
        alwaysNumber = isInternal ? presenceModel.getIn_always_forward_num() : presenceModel.getEx_always_forward_num();
        selectDestination(alwaysForwardDest, isInternal ? presenceModel.getIn_always_forward_text() : presenceModel.getEx_always_forward_text(), ALWAYS_INDEX);

        // No-answer rule, handled like the always rule but with no divider logic.
        boolean enbNoAnswer = (isInternal ? presenceModel.getEnb_in_no_answer_forward() : presenceModel.getEnb_ex_no_answer_forward()) == 1;
        noAnswerSwitch.setChecked(enbNoAnswer);
        noAnswerLayout.setVisibility(enbNoAnswer ? View.VISIBLE : View.GONE);
        String noAnswerDest = isInternal ? presenceModel.getIn_no_answer_forward_dest() : presenceModel.getEx_no_answer_forward_dest();
        if ("mobile_number".equals(noAnswerDest) || "external_num".equals(noAnswerDest)) {
            String prefix = isInternal ? presenceModel.getIn_no_answer_forward_prefix() : presenceModel.getEx_no_answer_forward_prefix();
            noAnswerPrefixValue = TextUtils.isEmpty(prefix) ? "" : prefix;
        }
        noAnswerNumber = isInternal ? presenceModel.getIn_no_answer_forward_num() : presenceModel.getEx_no_answer_forward_num();
        selectDestination(noAnswerDest, isInternal ? presenceModel.getIn_no_answer_forward_text() : presenceModel.getEx_no_answer_forward_text(), NO_ANSWER_INDEX);

        // Busy rule, handled the same way.
        boolean enbBusy = (isInternal ? presenceModel.getEnb_in_busy_forward() : presenceModel.getEnb_ex_busy_forward()) == 1;
        busySwitch.setChecked(enbBusy);
        busyLayout.setVisibility(enbBusy ? View.VISIBLE : View.GONE);
        String busyDest = isInternal ? presenceModel.getIn_busy_forward_dest() : presenceModel.getEx_busy_forward_dest();
        if ("mobile_number".equals(busyDest) || "external_num".equals(busyDest)) {
            String prefix = isInternal ? presenceModel.getIn_busy_forward_prefix() : presenceModel.getEx_busy_forward_prefix();
            busyPrefix = TextUtils.isEmpty(prefix) ? "" : prefix;
        }
        busyNumberValue = isInternal ? presenceModel.getIn_busy_forward_num() : presenceModel.getEx_busy_forward_num();
        selectDestination(busyDest, isInternal ? presenceModel.getIn_busy_forward_text() : presenceModel.getEx_busy_forward_text(), BUSY_INDEX);

        // Drawn after all three prefixes are set, because each mobile label depends on its rule's
        // prefix.
        refreshMobileTexts();

        // A null number leaves the label as it is instead of rendering prefix + "null".
        if (alwaysNumber != null)
            alwaysNumberText.setText(alwaysPrefix + alwaysNumber);
        if (noAnswerNumber != null)
            noAnswerNumberText.setText(noAnswerPrefixValue + noAnswerNumber);
        if (busyNumberValue != null)
            busyNumberText.setText(busyPrefix + busyNumberValue);
    }

    /**
     * Checks the radio matching the saved destination string for one rule. For extension,
     * ring_group, queue, ivr and group_vm the given text also fills the row label; play_greeting
     * reads the model's *_forward_value field instead; mobile, external, voicemail and end call
     * only check the radio. A string matching no case checks nothing. Radios are only set to true
     * here, which is enough because this runs on freshly bound views.
     */
    private void selectDestination(String destination, String value, int index) {
        switch (destination) {
            case "extension":
                if (index == ALWAYS_INDEX) {
                    alwaysExtensionRadio.setChecked(true);
                    alwaysExtensionText.setText(value);
                } else if (index == NO_ANSWER_INDEX) {
                    noAnswerExtensionRadio.setChecked(true);
                    noAnswerExtensionText.setText(value);
                } else {
                    busyExtensionRadio.setChecked(true);
                    busyExtensionText.setText(value);
                }
                break;
            // The mobile and external labels are filled later in refreshForwardViews, since they
            // need the rule's prefix.
            case "mobile_number":
                if (index == ALWAYS_INDEX)
                    alwaysMobileRadio.setChecked(true);
                else if (index == NO_ANSWER_INDEX)
                    noAnswerMobileRadio.setChecked(true);
                else
                    busyMobileRadio.setChecked(true);
                break;
            case "external_num":
                if (index == ALWAYS_INDEX)
                    alwaysExternalRadio.setChecked(true);
                else if (index == NO_ANSWER_INDEX)
                    noAnswerExternalRadio.setChecked(true);
                else
                    busyExternalRadio.setChecked(true);
                break;
            case "ext_vm":
                if (index == ALWAYS_INDEX)
                    alwaysVoicemailRadio.setChecked(true);
                else if (index == NO_ANSWER_INDEX)
                    noAnswerVoicemailRadio.setChecked(true);
                else
                    busyVoicemailRadio.setChecked(true);
                break;
            case "ring_group":
                if (index == ALWAYS_INDEX) {
                    alwaysRingGroupRadio.setChecked(true);
                    alwaysRingGroupText.setText(value);
                } else if (index == NO_ANSWER_INDEX) {
                    noAnswerRingGroupRadio.setChecked(true);
                    noAnswerRingGroupText.setText(value);
                } else {
                    busyRingGroupRadio.setChecked(true);
                    busyRingGroupText.setText(value);
                }
                break;
            case "queue":
                if (index == ALWAYS_INDEX) {
                    alwaysQueueRadio.setChecked(true);
                    alwaysQueueText.setText(value);
                } else if (index == NO_ANSWER_INDEX) {
                    noAnswerQueueRadio.setChecked(true);
                    noAnswerQueueText.setText(value);
                } else {
                    busyQueueRadio.setChecked(true);
                    busyQueueText.setText(value);
                }
                break;
            case "ivr":
                if (index == ALWAYS_INDEX) {
                    alwaysIvrRadio.setChecked(true);
                    alwaysIvrText.setText(value);
                } else if (index == NO_ANSWER_INDEX) {
                    noAnswerIvrRadio.setChecked(true);
                    noAnswerIvrText.setText(value);
                } else {
                    busyIvrRadio.setChecked(true);
                    busyIvrText.setText(value);
                }
                break;
            case "group_vm":
                if (index == ALWAYS_INDEX) {
                    alwaysGroupVmRadio.setChecked(true);
                    alwaysGroupVmText.setText(value);
                } else if (index == NO_ANSWER_INDEX) {
                    noAnswerGroupVmRadio.setChecked(true);
                    noAnswerGroupVmText.setText(value);
                } else {
                    busyGroupVmRadio.setChecked(true);
                    busyGroupVmText.setText(value);
                }
                break;
            case "end_call":
                if (index == ALWAYS_INDEX)
                    alwaysEndCallRadio.setChecked(true);
                else if (index == NO_ANSWER_INDEX)
                    noAnswerEndCallRadio.setChecked(true);
                else
                    busyEndCallRadio.setChecked(true);
                break;
            // The greeting label comes from the rule's value field for the current direction, not
            // from the value argument passed in.
            case "play_greeting":
                if (index == ALWAYS_INDEX) {
                    alwaysGreetingRadio.setChecked(true);
                    alwaysGreetingText.setText(isInternal ? presenceModel.getIn_always_forward_value() : presenceModel.getEx_always_forward_value());
                } else if (index == NO_ANSWER_INDEX) {
                    noAnswerGreetingRadio.setChecked(true);
                    noAnswerGreetingText.setText(isInternal ? presenceModel.getIn_no_answer_forward_value() : presenceModel.getEx_no_answer_forward_value());
                } else {
                    busyGreetingRadio.setChecked(true);
                    busyGreetingText.setText(isInternal ? presenceModel.getIn_busy_forward_value() : presenceModel.getEx_busy_forward_value());
                }
                break;
        }
    }

    /**
     * Extension items are labelled "text2-text": text2 "1001" with text "Sales" gives
     * "1001-Sales". That same combined string is shown in the row and stored as the destination
     * text, with the option value as the target.
     */
    private void showExtensionPicker(final int index) {
        if (!ListUtils.isNotEmpty(extensionOptions)) {
            showToast(com.jaltalin.linkus.R.string.common_web_no_data);
            return;
        }
        ActionSheetDialog actionSheet = new ActionSheetDialog(activity);
        actionSheet.build();
        actionSheet.setCancelable(true);
        actionSheet.setCanceledOnTouchOutside(true);
        for (int i = 0; i < extensionOptions.size(); i++) {
            PersonalMenuOption option = extensionOptions.get(i);
            final String text = String.format("%s-%s", option.getText2(), option.getText());
            actionSheet.addItemWithText(text, ActionSheetDialog.TextColor.Blue, which -> {
                // Only the second flag (extension) is true.
                updateRadioButtons(index, false, true, false, false, false, false, false, false, false, false);
                if (index == ALWAYS_INDEX)
                    alwaysExtensionText.setText(text);
                else if (index == NO_ANSWER_INDEX)
                    noAnswerExtensionText.setText(text);
                else
                    busyExtensionText.setText(text);
                presenceModel.setDest(index, isInternal, "extension", option.getValue(), text);
            }, null);
        }
        if (actionSheet.getItemCount() > 0) {
            actionSheet.show();
        }
    }

    /**
     * Queue picker: the same flow with the fourth flag and destination "queue"; the option text is
     * set directly rather than through String.valueOf.
     */
    private void showQueuePicker(final int type) {
        if (!ListUtils.isNotEmpty(queueOptions)) {
            showToast(com.jaltalin.linkus.R.string.common_web_no_data);
            return;
        }
        ActionSheetDialog actionSheet = new ActionSheetDialog(activity);
        actionSheet.build();
        actionSheet.setCancelable(true);
        actionSheet.setCanceledOnTouchOutside(true);
        for (int i = 0; i < queueOptions.size(); i++) {
            PersonalMenuOption option = queueOptions.get(i);
            actionSheet.addItemWithText(option.getText(), ActionSheetDialog.TextColor.Blue, which -> {
                updateRadioButtons(type, false, false, false, true, false, false, false, false, false, false);
                if (type == ALWAYS_INDEX)
                    alwaysQueueText.setText(option.getText());
                else if (type == NO_ANSWER_INDEX)
                    noAnswerQueueText.setText(option.getText());
                else
                    busyQueueText.setText(option.getText());
                presenceModel.setDest(type, isInternal, "queue", option.getValue(), option.getText());
            }, null);
        }
        if (actionSheet.getItemCount() > 0) {
            actionSheet.show();
        }
    }

    /**
     * Greeting picker: checks the ninth flag and writes destination "play_greeting"; unlike the
     * other list pickers it also writes a prefix.
     */
    private void showGreetingPicker(final int type) {
        if (!ListUtils.isNotEmpty(greetingOptions)) {
            showToast(com.jaltalin.linkus.R.string.common_web_no_data);
            return;
        }
        ActionSheetDialog actionSheet = new ActionSheetDialog(activity);
        actionSheet.build();
        actionSheet.setCancelable(true);
        actionSheet.setCanceledOnTouchOutside(true);
        for (int i = 0; i < greetingOptions.size(); i++) {
            PersonalMenuOption option = greetingOptions.get(i);
            actionSheet.addItemWithText(option.getText(), ActionSheetDialog.TextColor.Blue, which -> {
                updateRadioButtons(type, false, false, false, false, false, false, false, false, true, false);
                if (type == ALWAYS_INDEX)
                    alwaysGreetingText.setText(option.getText());
                else if (type == NO_ANSWER_INDEX)
                    noAnswerGreetingText.setText(option.getText());
                else
                    busyGreetingText.setText(option.getText());
                presenceModel.setDest(type, isInternal, "play_greeting", option.getValue(), option.getText());
                // Writes prefix "1" for this rule and direction every time a greeting is chosen.
                presenceModel.setPrefix(type, isInternal, "1");
            }, null);
        }
        if (actionSheet.getItemCount() > 0) {
            actionSheet.show();
        }
    }

    /**
     * Ring-group picker: checks the third flag and writes destination "ring_group"; the option
     * value is passed through String.valueOf before it goes to the model.
     */
    private void showRingGroupPicker(final int type) {
        if (!ListUtils.isNotEmpty(ringGroupOptions)) {
            showToast(com.jaltalin.linkus.R.string.common_web_no_data);
            return;
        }
        ActionSheetDialog actionSheet = new ActionSheetDialog(activity);
        actionSheet.build();
        actionSheet.setCancelable(true);
        actionSheet.setCanceledOnTouchOutside(true);
        for (int i = 0; i < ringGroupOptions.size(); i++) {
            PersonalMenuOption option = ringGroupOptions.get(i);
            actionSheet.addItemWithText(option.getText(), ActionSheetDialog.TextColor.Blue, which -> {
                updateRadioButtons(type, false, false, true, false, false, false, false, false, false, false);
                if (type == ALWAYS_INDEX)
                    alwaysRingGroupText.setText(String.valueOf(option.getText()));
                else if (type == NO_ANSWER_INDEX)
                    noAnswerRingGroupText.setText(String.valueOf(option.getText()));
                else
                    busyRingGroupText.setText(String.valueOf(option.getText()));
                presenceModel.setDest(type, isInternal, "ring_group", String.valueOf(option.getValue()), option.getText());
            }, null);
        }
        if (actionSheet.getItemCount() > 0) {
            actionSheet.show();
        }
    }

    /**
     * Order matters: the login extension is loaded before the mobile dialog is built with it, the
     * views are bound before getIntentData draws into them, and listeners are attached last so the
     * initial setChecked calls in refreshForwardViews do not fire them.
     */
    @Override
    public void findView() {
        loadCurrentExtension();
        extensionMobilePicker = new CallForwardInput(activity, currentExtension);
        // The external dialog gets no extension, so its number comes only from the stored rule
        // number passed in on each click.
        externalNumberPicker = new CallForwardInput(activity, null);

        alwaysForwardSwitch = findViewById(R.id.ckb_always_switcher);
        alwaysForwardLayout = findViewById(R.id.ll_always_forward);
        alwaysVoicemailRadio = findViewById(R.id.always_rdo_voicemail);
        alwaysExtensionText = findViewById(R.id.always_txt_extension);
        alwaysExtensionRadio = findViewById(R.id.always_rdo_extension);
        alwaysRingGroupText = findViewById(R.id.always_txt_ring_group);
        alwaysRingGroupRadio = findViewById(R.id.always_rdo_ring_group);
        alwaysQueueText = findViewById(R.id.always_txt_queue);
        alwaysQueueRadio = findViewById(R.id.always_rdo_queue);
        alwaysIvrText = findViewById(R.id.always_txt_ivr);
        alwaysIvrRadio = findViewById(R.id.always_rdo_ivr);
        alwaysMobileText = findViewById(R.id.always_txt_mobile);
        alwaysMobileRadio = findViewById(R.id.always_rdo_mobile);
        alwaysNumberText = findViewById(R.id.always_txt_number);
        alwaysExternalRadio = findViewById(R.id.always_rdo_external);
        alwaysGreetingText = findViewById(R.id.always_txt_greeting);
        alwaysGreetingRadio = findViewById(R.id.always_rdo_greeting);
        alwaysEndCallRadio = findViewById(R.id.always_rdo_end_call);

        // Group voicemail rows are hidden or shown later by loadMenuOptions, depending on feature
        // support.
        alwaysGroupVmLayout = findViewById(R.id.always_ll_group_vm);
        alwaysGroupVmText = findViewById(R.id.always_txt_group_vm);
        alwaysGroupVmRadio = findViewById(R.id.always_rdo_group_vm);

        noAnswerSwitch = findViewById(R.id.ckb_no_answer_switcher);
        // The always dividers are bound here, between the other groups, but only the always rule's
        // state controls them.
        alwaysDivider = findViewById(R.id.always_divider);
        noAnswerLayout = findViewById(R.id.ll_no_answer_forward);
        noAnswerVoicemailRadio = findViewById(R.id.no_answer_rdo_voicemail);
        noAnswerExtensionText = findViewById(R.id.no_answer_txt_extension);
        noAnswerExtensionRadio = findViewById(R.id.no_answer_rdo_extension);
        noAnswerRingGroupText = findViewById(R.id.no_answer_txt_ring_group);
        noAnswerRingGroupRadio = findViewById(R.id.no_answer_rdo_ring_group);
        noAnswerQueueText = findViewById(R.id.no_answer_txt_queue);
        noAnswerQueueRadio = findViewById(R.id.no_answer_rdo_queue);
        noAnswerIvrText = findViewById(R.id.no_answer_txt_ivr);
        noAnswerIvrRadio = findViewById(R.id.no_answer_rdo_ivr);
        noAnswerMobileText = findViewById(R.id.no_answer_txt_mobile);
        noAnswerMobileRadio = findViewById(R.id.no_answer_rdo_mobile);
        noAnswerNumberText = findViewById(R.id.no_answer_txt_number);
        noAnswerExternalRadio = findViewById(R.id.no_answer_rdo_external);
        noAnswerGreetingText = findViewById(R.id.no_answer_txt_greeting);
        noAnswerGreetingRadio = findViewById(R.id.no_answer_rdo_greeting);
        noAnswerEndCallRadio = findViewById(R.id.no_answer_rdo_end_call);

        noAnswerGroupVmLayout = findViewById(R.id.no_answer_ll_group_vm);
        noAnswerGroupVmText = findViewById(R.id.no_answer_txt_group_vm);
        noAnswerGroupVmRadio = findViewById(R.id.no_answer_rdo_group_vm);

        busySwitch = findViewById(R.id.ckb_busy_switcher);
        alwaysBottomDivider = findViewById(R.id.always_bottom_divider);
        busyLayout = findViewById(R.id.ll_busy);
        busyVoicemailRadio = findViewById(R.id.busy_rdo_voicemail);
        busyExtensionText = findViewById(R.id.busy_txt_extension);
        busyExtensionRadio = findViewById(R.id.busy_rdo_extension);
        busyRingGroupText = findViewById(R.id.busy_txt_ring_group);
        busyRingGroupRadio = findViewById(R.id.busy_rdo_ring_group);
        busyQueueText = findViewById(R.id.busy_txt_queue);
        busyQueueRadio = findViewById(R.id.busy_rdo_queue);
        busyIvrText = findViewById(R.id.busy_txt_ivr);
        busyIvrRadio = findViewById(R.id.busy_rdo_ivr);
        busyMobileText = findViewById(R.id.busy_txt_mobile);
        busyMobileRadio = findViewById(R.id.busy_rdo_mobile);
        busyNumberText = findViewById(R.id.busy_txt_number);
        busyExternalRadio = findViewById(R.id.busy_rdo_external);
        busyGreetingText = findViewById(R.id.busy_txt_greeting);
        busyGreetingRadio = findViewById(R.id.busy_rdo_greeting);
        busyEndCallRadio = findViewById(R.id.busy_rdo_end_call);

        busyGroupVmLayout = findViewById(R.id.busy_ll_group_vm);
        busyGroupVmText = findViewById(R.id.busy_txt_group_vm);
        busyGroupVmRadio = findViewById(R.id.busy_rdo_group_vm);

        getIntentData();
        setListener();
    }

    /**
     * Accepts any request code. A RESULT_OK carrying an ExtensionModel under "data" replaces the
     * mobile number, redraws all three mobile labels with their prefixes and updates the mobile
     * dialog's number.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            ExtensionModel model = (ExtensionModel) data.getSerializableExtra("data");
            if (model != null) {
                mobileNumber = model.getMobile();

                refreshMobileTexts();

                if (extensionMobilePicker != null) {
                    extensionMobilePicker.setNumber(mobileNumber);
                }
            }
        }
    }

    /**
     * The toolbar confirm icon is the only path that saves. Switches and rows change the local
     * model, which is discarded if the user leaves without confirming.
     */
    public void setListener() {
        setRightIv(R.mipmap.bt_toolbar_ok, view -> saveSettings());
        // Writes the enable flag first, then the visibility. When the switch is turned off during
        // do-not-disturb the early return leaves the dividers hidden, matching
        // refreshForwardViews.
        alwaysForwardSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            presenceModel.setEnb(ALWAYS_INDEX, isInternal, isChecked);
            if (isChecked) {
                alwaysForwardLayout.setVisibility(View.VISIBLE);
                alwaysDivider.setVisibility(View.GONE);
                alwaysBottomDivider.setVisibility(View.GONE);
            } else {
                alwaysForwardLayout.setVisibility(View.GONE);
                if (isDoNotDisturb)
                    return;
                alwaysDivider.setVisibility(View.VISIBLE);
                alwaysBottomDivider.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.always_ll_voicemail).setOnClickListener(view -> setVoicemailOrEndCall(ALWAYS_INDEX, true, false));
        findViewById(R.id.always_ll_extension).setOnClickListener(view -> showExtensionPicker(ALWAYS_INDEX));
        findViewById(R.id.always_ll_ring_group).setOnClickListener(view -> showRingGroupPicker(ALWAYS_INDEX));
        findViewById(R.id.always_ll_queue).setOnClickListener(view -> showQueuePicker(ALWAYS_INDEX));
        findViewById(R.id.always_ll_ivr).setOnClickListener(view -> showIvrPicker(ALWAYS_INDEX));
        findViewById(R.id.always_ll_group_vm).setOnClickListener(view -> showGroupVmPicker(ALWAYS_INDEX));
        // Shows the shared mobile dialog, then takes the extension's mobile if it has one
        // (otherwise keeps the current number), seeds the dialog with that number and the always
        // prefix, and replaces the pick listener so a later confirm applies to the always rule
        // only.
        findViewById(R.id.always_ll_mobile).setOnClickListener(view -> {
            extensionMobilePicker.show();
            if (!TextUtils.isEmpty(currentExtension.getMobile()))
                mobileNumber = currentExtension.getMobile();
            extensionMobilePicker.setNumber(mobileNumber);
            extensionMobilePicker.setPrefix(alwaysPrefix);
            extensionMobilePicker.setOnPickListener(() -> {
                updateRadioButtons(ALWAYS_INDEX, false, false, false, false, false, false, true, false, false, false);
                // The prefix chosen in the dialog becomes the always prefix for both destinations.
                alwaysPrefix = extensionMobilePicker.getPrefix();
                alwaysMobileText.setText(extensionMobilePicker.getDisplayText());
                // Redrawn because the external number label shares the prefix: new prefix "0" with
                // stored number "123" shows "0123".
                alwaysNumberText.setText(alwaysPrefix + alwaysNumber);
                presenceModel.setDest(ALWAYS_INDEX, isInternal, "mobile_number", extensionMobilePicker.getNumber());
                presenceModel.setPrefix(ALWAYS_INDEX, isInternal, alwaysPrefix);
            });
        });
        // The external dialog is seeded with this rule's prefix and stored number; on confirm both
        // are adopted, the number label comes from the dialog, and the mobile label is redrawn
        // with the new prefix.
        findViewById(R.id.always_ll_external).setOnClickListener(view -> {
            externalNumberPicker.show();
            externalNumberPicker.setPrefix(alwaysPrefix);
            externalNumberPicker.setNumber(alwaysNumber);
            externalNumberPicker.setOnPickListener(() -> {
                updateRadioButtons(ALWAYS_INDEX, false, false, false, false, false, false, false, true, false, false);
                alwaysPrefix = externalNumberPicker.getPrefix();
                alwaysNumber = externalNumberPicker.getNumber();
                alwaysNumberText.setText(externalNumberPicker.getDisplayText());
                alwaysMobileText.setText(alwaysPrefix + mobileNumber);
                // The number handed to the model is read from the dialog again, the same value
                // just stored in alwaysNumber.
                presenceModel.setDest(ALWAYS_INDEX, isInternal, "external_num", externalNumberPicker.getNumber());
                presenceModel.setPrefix(ALWAYS_INDEX, isInternal, alwaysPrefix);
            });
        });
        findViewById(R.id.always_ll_greeting).setOnClickListener(view -> showGreetingPicker(ALWAYS_INDEX));
        findViewById(R.id.always_ll_end_call).setOnClickListener(view -> setVoicemailOrEndCall(ALWAYS_INDEX, false, true));
        // Enables or disables the no-answer rule and toggles its layout; this rule has no dividers
        // to manage.
        noAnswerSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            presenceModel.setEnb(NO_ANSWER_INDEX, isInternal, isChecked);
            if (isChecked) {
                noAnswerLayout.setVisibility(View.VISIBLE);
            } else {
                noAnswerLayout.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.no_answer_ll_voicemail).setOnClickListener(view -> setVoicemailOrEndCall(NO_ANSWER_INDEX, true, false));
        findViewById(R.id.no_answer_ll_extension).setOnClickListener(view -> showExtensionPicker(NO_ANSWER_INDEX));
        findViewById(R.id.no_answer_ll_ring_group).setOnClickListener(view -> showRingGroupPicker(NO_ANSWER_INDEX));
        findViewById(R.id.no_answer_ll_queue).setOnClickListener(view -> showQueuePicker(NO_ANSWER_INDEX));
        findViewById(R.id.no_answer_ll_ivr).setOnClickListener(view -> showIvrPicker(NO_ANSWER_INDEX));
        findViewById(R.id.no_answer_ll_group_vm).setOnClickListener(view -> showGroupVmPicker(NO_ANSWER_INDEX));
        // Same mobile flow as the always row, but reading and writing noAnswerPrefixValue and the
        // no-answer index.
        findViewById(R.id.no_answer_ll_mobile).setOnClickListener(view -> {
            extensionMobilePicker.show();
            if (!TextUtils.isEmpty(currentExtension.getMobile()))
                mobileNumber = currentExtension.getMobile();
            extensionMobilePicker.setNumber(mobileNumber);
            extensionMobilePicker.setPrefix(noAnswerPrefixValue);
            extensionMobilePicker.setOnPickListener(() -> {
                updateRadioButtons(NO_ANSWER_INDEX, false, false, false, false, false, false, true, false, false, false);
                noAnswerPrefixValue = extensionMobilePicker.getPrefix();
                noAnswerMobileText.setText(extensionMobilePicker.getDisplayText());
                noAnswerNumberText.setText(noAnswerPrefixValue + noAnswerNumber);
                presenceModel.setDest(NO_ANSWER_INDEX, isInternal, "mobile_number", extensionMobilePicker.getNumber());
                presenceModel.setPrefix(NO_ANSWER_INDEX, isInternal, noAnswerPrefixValue);
            });
        });
        // Same external flow as the always row, storing the result in noAnswerPrefixValue and
        // noAnswerNumber.
        findViewById(R.id.no_answer_ll_external).setOnClickListener(view -> {
            externalNumberPicker.show();
            externalNumberPicker.setPrefix(noAnswerPrefixValue);
            externalNumberPicker.setNumber(noAnswerNumber);
            externalNumberPicker.setOnPickListener(() -> {
                updateRadioButtons(NO_ANSWER_INDEX, false, false, false, false, false, false, false, true, false, false);
                noAnswerPrefixValue = externalNumberPicker.getPrefix();
                noAnswerNumber = externalNumberPicker.getNumber();
                noAnswerNumberText.setText(externalNumberPicker.getDisplayText());
                noAnswerMobileText.setText(noAnswerPrefixValue + mobileNumber);
                presenceModel.setDest(NO_ANSWER_INDEX, isInternal, "external_num", externalNumberPicker.getNumber());
                presenceModel.setPrefix(NO_ANSWER_INDEX, isInternal, noAnswerPrefixValue);
            });
        });
        findViewById(R.id.no_answer_ll_greeting).setOnClickListener(view -> showGreetingPicker(NO_ANSWER_INDEX));
        findViewById(R.id.no_answer_ll_end_call).setOnClickListener(view -> setVoicemailOrEndCall(NO_ANSWER_INDEX, false, true));
        // Enables or disables the busy rule and toggles its layout.
        busySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            presenceModel.setEnb(BUSY_INDEX, isInternal, isChecked);
            if (isChecked) {
                busyLayout.setVisibility(View.VISIBLE);
            } else {
                busyLayout.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.busy_ll_voicemail).setOnClickListener(view -> setVoicemailOrEndCall(BUSY_INDEX, true, false));
        findViewById(R.id.busy_ll_extension).setOnClickListener(view -> showExtensionPicker(BUSY_INDEX));
        findViewById(R.id.busy_ll_ring_group).setOnClickListener(view -> showRingGroupPicker(BUSY_INDEX));
        findViewById(R.id.busy_ll_queue).setOnClickListener(view -> showQueuePicker(BUSY_INDEX));
        findViewById(R.id.busy_ll_ivr).setOnClickListener(view -> showIvrPicker(BUSY_INDEX));
        findViewById(R.id.busy_ll_group_vm).setOnClickListener(view -> showGroupVmPicker(BUSY_INDEX));
        // Same mobile flow as the always row, using busyPrefix and the busy index.
        findViewById(R.id.busy_ll_mobile).setOnClickListener(view -> {
            extensionMobilePicker.show();
            if (!TextUtils.isEmpty(currentExtension.getMobile()))
                mobileNumber = currentExtension.getMobile();
            extensionMobilePicker.setNumber(mobileNumber);
            extensionMobilePicker.setPrefix(busyPrefix);
            extensionMobilePicker.setOnPickListener(() -> {
                updateRadioButtons(BUSY_INDEX, false, false, false, false, false, false, true, false, false, false);
                busyPrefix = extensionMobilePicker.getPrefix();
                busyMobileText.setText(extensionMobilePicker.getDisplayText());
                busyNumberText.setText(busyPrefix + busyNumberValue);
                presenceModel.setDest(BUSY_INDEX, isInternal, "mobile_number", extensionMobilePicker.getNumber());
                presenceModel.setPrefix(BUSY_INDEX, isInternal, busyPrefix);
            });
        });
        // Same external flow as the always row, storing the result in busyPrefix and
        // busyNumberValue.
        findViewById(R.id.busy_ll_external).setOnClickListener(view -> {
            externalNumberPicker.show();
            externalNumberPicker.setPrefix(busyPrefix);
            externalNumberPicker.setNumber(busyNumberValue);
            externalNumberPicker.setOnPickListener(() -> {
                updateRadioButtons(BUSY_INDEX, false, false, false, false, false, false, false, true, false, false);
                busyPrefix = externalNumberPicker.getPrefix();
                busyNumberValue = externalNumberPicker.getNumber();
                busyNumberText.setText(externalNumberPicker.getDisplayText());
                busyMobileText.setText(busyPrefix + mobileNumber);
                presenceModel.setDest(BUSY_INDEX, isInternal, "external_num", externalNumberPicker.getNumber());
                presenceModel.setPrefix(BUSY_INDEX, isInternal, busyPrefix);
            });
        });
        findViewById(R.id.busy_ll_greeting).setOnClickListener(view -> showGreetingPicker(BUSY_INDEX));
        // End call for the busy rule goes through setVoicemailOrEndCall with only endCall true,
        // which writes destination "end_call".
        findViewById(R.id.busy_ll_end_call).setOnClickListener(view -> setVoicemailOrEndCall(BUSY_INDEX, false, true));
    }
}
