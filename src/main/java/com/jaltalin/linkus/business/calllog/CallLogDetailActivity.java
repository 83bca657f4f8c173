/*
 * Shows the detail screen for one call-log group: it reads a list of CallLogModel entries from the
 * launching Intent, takes the first entry's number, direction, name and linked contact, and fills
 * the header, the call history list and the list of callable numbers. loadCallLog drives the flow
 * by setting the shared fields phoneNumber, displayNumber, contactName and outgoing, then calling
 * bindContactInfo, which calls buildNumberItems. buildNumberItems also sets email and imId as a
 * side effect, before bindContactInfo reads them to enable or disable buttons. The click listeners
 * read these same fields when pressed, so they always use whatever the latest load stored. An
 * EventBus subscription reruns the load; it is registered in findView and removed in onDestroy.
 */
package com.jaltalin.linkus.business.calllog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import c6.CallManager;
import c6.MessageApi;

import c6.CallStatusManager;
import c6.PSeriesSyncManager;

import org.greenrobot.eventbus.EventBus;

import com.alibaba.fastjson.JSON;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.PhotoActivity;
import com.jaltalin.linkus.business.main.directory.contacts.AddToContactsActivity;
import com.jaltalin.linkus.business.main.directory.contacts.modify.CreateContactActivity;
import com.jaltalin.linkus.business.main.directory.mobile.AddToMobileActivity;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.im.session.SessionHelper;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.libs.widget.ClickImageView;
import com.jaltalin.linkus.libs.widget.ListViewForScrollView;
import com.jaltalin.linkus.model.CallLogModel;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ExternalModel;
import com.jaltalin.linkus.model.MobileContactModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import g6.SettingsManager;

import j5.ContactUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kale.adapter.CommonAdapter;

import app.event.PriorityHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import log.Logger;

import w3.CallNumberItem;
import w3.CallLogAdapterItem;

import x6.NumberTypeUtils;
import x6.CallOptionUtils;

public class CallLogDetailActivity extends ToolBarActivity {

    private LinearLayout contactActions;
    private ClickImageView callButton, chatButton, emailButton, addButton;
    private AvatarImageView avatarView;
    private TextView nameView, titleView;
    private ListViewForScrollView numberList;
    private ScrollView scrollView;

    /**
     * Filled by loadCallLog from the first log entry; email and imId are filled only by
     * buildNumberItems for extension or ContactsModel contacts and otherwise keep their previous
     * value, which is null on first load.
     */
    private String phoneNumber, displayNumber, contactName, email, imId;
    /**
     * True when the first logged call was outgoing; buildNumberItems uses it to pick which
     * caller-ID test applies to an extension.
     */
    private boolean outgoing;
    /**
     * Starts as an empty list so findView can build the history adapter even when the Intent
     * carries no call log.
     */
    private List<CallLogModel> callLogs;
    /**
     * Non-null only when the linked contact is an ExternalModel; onCreateChoice then passes it on
     * in place of a newly built ExternalModel.
     */
    private ExternalModel externalContact;

    public CallLogDetailActivity() {
        super(R.layout.activity_call_history_detail, R.string.call_history_detail_title);
        // These three stay null until loadCallLog or buildNumberItems sets them, and the email and
        // chat buttons treat null as missing.
        contactName = email = imId = null;
        callLogs = new ArrayList<>();
    }

    @Override
    public void findView() {
        LinearLayout imLayout = findViewById(R.id.ll_im);
        contactActions = findViewById(R.id.ll_contact);
        callButton = findViewById(R.id.btn_call);
        chatButton = findViewById(R.id.btn_chat);
        emailButton = findViewById(R.id.btn_email);
        addButton = findViewById(R.id.btn_add);
        titleView = findViewById(R.id.tv_title);
        chatButton.setDisableColor(R.color.color_A4ADBC);
        emailButton.setDisableColor(R.color.color_A4ADBC);

        nameView = findViewById(R.id.tv_likus_name);
        nameView.setTypeface(ListUtils.getTypeface());
        nameView.setTextIsSelectable(true);
        avatarView = findViewById(R.id.img_user);

        ListViewForScrollView logListView = findViewById(R.id.tch_lv_logs);
        scrollView = findViewById(R.id.scrollView);
        numberList = findViewById(R.id.lv_call);
        if (ImCache.isShowIm()) {
            imLayout.setVisibility(View.VISIBLE);
        }

        // loadCallLog must run after every view lookup above, because it writes to contactActions,
        // titleView, nameView, avatarView, numberList and the buttons.
        scrollView.smoothScrollBy(0, 0);
        loadCallLog();

        // The size is read once here, so the adapter items keep this count even if callLogs is
        // later replaced by another load.
        int count = callLogs.size();
        // The adapter is given the list object present at this moment; a later loadCallLog assigns
        // a new list to the field, not to this adapter.
        logListView.setAdapter(new CommonAdapter<CallLogModel>(callLogs, 1) {
            @NonNull
            @Override
            public kale.adapter.item.AdapterItem<CallLogModel> createItem(Object o) {
                return new CallLogAdapterItem(count);
            }
        });

        setListener();

        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated findView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCallLogChange(PriorityHolder event) {
        loadCallLog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void setListener() {
        avatarView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, PhotoActivity.class);
            // The photo data is looked up by the logged number at click time, so it follows the
            // latest load.
            intent.putExtra("data", ContactUtils.getPhotoData(phoneNumber));
            startActivity(intent);
        });
        callButton.setOnClickListener(v -> CallManager.getInstance().makeCall(activity, phoneNumber, displayNumber));
        callButton.setOnLongClickListener(this::onCallLongClick);
        chatButton.setOnClickListener(v -> {
            // Chat opens only with a non-empty IM id; bindContactInfo also disables the button in
            // that case, and this branch shows a tip dialog if a click still arrives.
            if (!TextUtils.isEmpty(imId)) {
                SessionHelper.startP2PSession(activity, imId);
            } else {
                DialogUtils.showTipDialog(activity, R.string.common_common_tip, R.string.im_send_failed,
                        R.string.common_sure, null, true);
            }
        });

        emailButton.setOnClickListener(this::onEmailClick);
        addButton.setOnClickListener(this::onAddClick);
    }

    private boolean onCallLongClick(View v) {
        // Internal numbers are dialed at once; any other number gets a choice of call options
        // first.
        if (ContactUtils.isInternalNumber(phoneNumber)) {
            CallManager.getInstance().makeCall(activity, phoneNumber, displayNumber);
        } else {
            CallOptionUtils.showCallOptions(activity, phoneNumber, displayNumber);
        }
        // Returning true marks the long press as consumed, so no click follows it.
        return true;
    }

    private void onEmailClick(View v) {
        if (!TextUtils.isEmpty(email)) {
            ThemeUtils.sendEmail(activity, email);
        }
    }

    private void onAddClick(View v) {
        // Both checks must pass for the two-step flow; if either fails, the menu skips straight to
        // the add dialog with isOldVersion set to true.
        boolean isVersionSupport4_1 = SettingsManager.getInstance().isVersionSupported()
                && w4.FeatureManager.getInstance().isEnabled(5);

        if (isVersionSupport4_1) {
            showContactOptions();
        } else {
            showAddOptions(true);
        }
    }

    private void onContactOptionOne(AlertDialog dialog, View v) {
        // Dismissing first means only the add dialog stays on screen.
        dialog.dismiss();
        showAddOptions(true);
    }

    private void onContactOptionTwo(AlertDialog dialog, View v) {
        Logger.info("\u70b9\u51fb\u6dfb\u52a0\u5230\u8054\u7cfb\u4eba!!!");
        // The false flag sends later choices to AddToContactsActivity and CreateContactActivity
        // rather than the mobile-contact path.
        dialog.dismiss();
        showAddOptions(false);
    }

    private void onAddChoice(AlertDialog dialog, boolean isOldVersion, View v) {
        dialog.dismiss();

        // isOldVersion is true on the single-step path and from option one, and false only from
        // option two of the contact options dialog.
        if (isOldVersion) {
            AddToMobileActivity.start(this, phoneNumber);
        } else {
            AddToContactsActivity.start(this, phoneNumber);
        }
    }

    /**
     * externalContact is set only when the logged contact is an ExternalModel. For any other
     * contact, such as an extension matched by caller ID, the logged number and shown name are used.
     */
    private void onCreateChoice(AlertDialog dialog, boolean isOldVersion, View v) {
        dialog.dismiss();

        if (isOldVersion) {
            ThemeUtils.createMobileContact(activity, phoneNumber, externalContact != null ? externalContact.getName() : contactName);
        } else {
            CreateContactActivity.startWithExternal(activity,
                    externalContact != null ? externalContact : new ExternalModel(phoneNumber, contactName));
        }
    }

    private void showAddOptions(boolean isOldVersion) {
        // The scroll view is passed only so the inflated root gets layout params; attachToRoot is
        // false, so the view is not added to the screen.
        View dialogView = getLayoutInflater().inflate(R.layout.call_history_detail_layout_add, scrollView, false);

        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(dialogView);
        // Listeners are attached after show; each one captures this dialog so it can dismiss it
        // before acting.
        dialog.show();

        dialogView.findViewById(R.id.tv_add).setOnClickListener(v -> onAddChoice(dialog, isOldVersion, v));
        dialogView.findViewById(R.id.tv_create).setOnClickListener(v -> onCreateChoice(dialog, isOldVersion, v));
    }

    private void showContactOptions() {
        View dialogView = getLayoutInflater().inflate(R.layout.call_history_detail_layout_operate, scrollView, false);

        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(dialogView);
        dialog.show();

        dialogView.findViewById(R.id.tv_only_call).setOnClickListener(v -> onContactOptionOne(dialog, v));
        dialogView.findViewById(R.id.tv_add_to_contact).setOnClickListener(v -> onContactOptionTwo(dialog, v));
    }

    /**
     * Returns the numbers to list for the given contact and, for extension or ContactsModel
     * contacts, sets email (and imId for extensions) as a side effect; a null contact or any other
     * type falls to the last branch and yields one item for the logged number.
     */
    public List<CallNumberItem> buildNumberItems(Object contact) {
        List<CallNumberItem> callItems = new ArrayList<>();

        // One flag for every item: messaging must be on and the call status must not be
        // restricted.
        boolean isUseEnabled = c6.MessageApi.getInstance().isEnabled() && !CallStatusManager.getInstance().isRestricted();
        if (contact instanceof ExtensionModel) {
            ExtensionModel extensionModel = (ExtensionModel) contact;
            email = extensionModel.getEmail();
            imId = extensionModel.getImId();

            // With caller ID enabled, an incoming call from an extension whose caller ID changed,
            // or an outgoing call to the extension's caller ID number, shows only that caller ID
            // number, labelled as main.
            if (CallStatusManager.getInstance().isCallerIdEnabled() && !outgoing && extensionModel.callerIdChange()) {
                callItems.add(new CallNumberItem(extensionModel.getCallerid(), displayNumber, R.string.o_common_main,
                        isUseEnabled));
            } else if (CallStatusManager.getInstance().isCallerIdEnabled() && outgoing
                    && extensionModel.isCallerId(phoneNumber)) {
                callItems.add(new CallNumberItem(extensionModel.getCallerid(), displayNumber, R.string.o_common_main,
                        isUseEnabled));
            } else {
                // Otherwise the extension number is always listed, built without the flag, and the
                // mobile number follows only when present, so an extension yields one or two
                // items.
                callItems.add(new CallNumberItem(extensionModel.getExtension(), displayNumber,
                        NumberTypeUtils.getTypeLabel(1000)));
                if (!TextUtils.isEmpty(extensionModel.getMobile())) {
                    callItems.add(new CallNumberItem(extensionModel.getMobile(), contactName,
                            NumberTypeUtils.getTypeLabel(1001), isUseEnabled));
                }
            }
        } else if (contact instanceof MobileContactModel) {
            MobileContactModel mobileContactModel = (MobileContactModel) contact;
            // The loop runs over the key array's length and indexes the number array with the same
            // i, so both arrays must be at least that long.
            int count = mobileContactModel.getNumberKeyArray().length;
            for (int i = 0; i < count; i++) {
                callItems.add(new CallNumberItem(mobileContactModel.getNumberStrArray()[i], contactName,
                        NumberTypeUtils.getTypeLabel(mobileContactModel.getNumberKeyArray()[i]), isUseEnabled));
            }
        } else if (contact instanceof ContactsModel) {
            ContactsModel contactsModel = (ContactsModel) contact;
            email = contactsModel.getEmail();

            // The nine number fields are checked in a fixed order, each paired with the type label
            // at the matching index 0 to 8; empty fields are skipped, so a contact with only a
            // mobile and a home number yields two items.
            if (!TextUtils.isEmpty(contactsModel.getBusinessnum())) {
                callItems.add(new CallNumberItem(contactsModel.getBusinessnum(), contactName,
                        SettingsManager.CONTACT_NUMBER_TYPES[0], isUseEnabled));
            }

            if (!TextUtils.isEmpty(contactsModel.getBusinessnum2())) {
                callItems.add(new CallNumberItem(contactsModel.getBusinessnum2(), contactName,
                        SettingsManager.CONTACT_NUMBER_TYPES[1], isUseEnabled));
            }

            if (!TextUtils.isEmpty(contactsModel.getMobile())) {
                callItems.add(new CallNumberItem(contactsModel.getMobile(), contactName,
                        SettingsManager.CONTACT_NUMBER_TYPES[2], isUseEnabled));
            }

            if (!TextUtils.isEmpty(contactsModel.getMobile2())) {
                callItems.add(new CallNumberItem(contactsModel.getMobile2(), contactName,
                        SettingsManager.CONTACT_NUMBER_TYPES[3], isUseEnabled));
            }

            if (!TextUtils.isEmpty(contactsModel.getHomenum())) {
                callItems.add(new CallNumberItem(contactsModel.getHomenum(), contactName,
                        SettingsManager.CONTACT_NUMBER_TYPES[4], isUseEnabled));
            }

            if (!TextUtils.isEmpty(contactsModel.getHomenum2())) {
                callItems.add(new CallNumberItem(contactsModel.getHomenum2(), contactName,
                        SettingsManager.CONTACT_NUMBER_TYPES[5], isUseEnabled));
            }

            if (!TextUtils.isEmpty(contactsModel.getBusinessfax())) {
                callItems.add(new CallNumberItem(contactsModel.getBusinessfax(), contactName,
                        SettingsManager.CONTACT_NUMBER_TYPES[6], isUseEnabled));
            }

            if (!TextUtils.isEmpty(contactsModel.getHomefax())) {
                callItems.add(new CallNumberItem(contactsModel.getHomefax(), contactName,
                        SettingsManager.CONTACT_NUMBER_TYPES[7], isUseEnabled));
            }

            if (!TextUtils.isEmpty(contactsModel.getOthernum())) {
                callItems.add(new CallNumberItem(contactsModel.getOthernum(), contactName,
                        SettingsManager.CONTACT_NUMBER_TYPES[8], isUseEnabled));
            }
        } else {
            // A contact with no matching type still lists the logged number under the main label,
            // so the list never ends up empty.
            callItems.add(new CallNumberItem(phoneNumber, contactName, R.string.o_common_main,
                    isUseEnabled));
        }

        return callItems;
    }

    public void bindContactInfo(Object contact) {
        List<CallNumberItem> callItems = buildNumberItems(contact);
        // When the logged number is the extension's caller ID, the avatar URL is requested with
        // null instead of the extension's own data.
        boolean isCallerId = contact instanceof ExtensionModel &&
                ((ExtensionModel) contact).isCallerId(phoneNumber);
        String contactPhotoPath = isCallerId ? ContactUtils.getAvatarUrl(null) : ContactUtils.getAvatarUrl(contact);
        avatarView.loadAvatar(contactPhotoPath);

        // Buttons are only ever disabled here, never re-enabled, so a later load that finds an
        // email or IM id leaves them as they were.
        if (TextUtils.isEmpty(email)) {
            emailButton.setEnabled(false);
        }

        // Chat is also disabled whenever calls are restricted, even when an IM id exists.
        if (TextUtils.isEmpty(imId) || CallStatusManager.getInstance().isRestricted()) {
            chatButton.setEnabled(false);
        }

        // The count is read before the adapter exists, so each item receives the final size of
        // this list.
        int count = callItems.size();
        numberList.setAdapter(new CommonAdapter<CallNumberItem>(callItems, 1) {
            @NonNull
            @Override
            public kale.adapter.item.AdapterItem<CallNumberItem> createItem(Object o) {
                return new w3.CallNumberAdapterItem(activity, phoneNumber, count, contact);
            }
        });
    }

    public void loadCallLog() {
        Intent intent = getIntent();
        // Both early returns leave every field and view exactly as the previous load left them.
        if (intent == null) {
            return;
        }

        ArrayList<CallLogModel> callLogs = IntentUtils.getSerializableExtra(
                intent, "callLog", ArrayList.class);

        if (callLogs == null) {
            return;
        }

        Logger.debug("\u901a\u8bdd\u8bb0\u5f55\u8be6\u60c5:%s", JSON.toJSONString(callLogs));
        this.callLogs = callLogs;
        // Only the first entry sets the number, name, direction and contact; an empty list would
        // throw here.
        CallLogModel callLog = callLogs.get(0);
        // The dialed number comes from the sync manager and not from getNumber, and the shown
        // number is the formatted copy of it.
        phoneNumber = PSeriesSyncManager.getInstance().getNumber(callLog);
        displayNumber = ContactUtils.formatNumber(phoneNumber);
        outgoing = callLog.isCallOut();
        contactName = callLog.getName();
        String originNumber = callLog.getNumber();
        // A null contact fails every instanceof test below, so it hides the contact actions and
        // lists just the logged number.
        Object contact = callLog.getSortModel().getContact();
        // External contacts keep the name from the log; only the other branch may replace it.
        if (contact instanceof ExternalModel) {
            contactActions.setVisibility(View.VISIBLE);
            externalContact = (ExternalModel) contact;
        } else {
            // Contact actions stay visible when an extension is reached through its caller ID;
            // otherwise they are hidden and a non-empty extension title is shown.
            if (contact instanceof ExtensionModel && ((ExtensionModel) contact).isCallerId(phoneNumber)) {
                contactActions.setVisibility(View.VISIBLE);
            } else {
                contactActions.setVisibility(View.GONE);
                if (contact instanceof ExtensionModel) {
                    ExtensionModel curExtension = (ExtensionModel) contact;
                    if (!TextUtils.isEmpty(curExtension.getTitle())) {
                        titleView.setVisibility(View.VISIBLE);
                        titleView.setText(curExtension.getTitle());
                    }
                }
            }

            // When the stored name is just the raw number, for example both are the same dialed
            // digits, a display name is looked up from the number and contact instead.
            if (Objects.equals(contactName, originNumber)) {
                contactName = ContactUtils.getDisplayName(originNumber, contact);
            }
        }

        nameView.setText(contactName);
        bindContactInfo(contact);
    }
}
