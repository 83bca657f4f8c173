/*
 * Account tab showing the logged-in extension's name, number, avatar and presence, plus rows for
 * queue agent, profile, settings, help and a do-not-disturb switch. findView binds the views, sets
 * labels and icons and installs the click handlers. onResume and EventBus events refresh the
 * extension info, presence and login-mode icon. Extension data comes from ExtensionManager; when
 * that is null and the network is up, it comes from a background fetch that redraws the header
 * afterwards. The DND switch commits only through a confirm dialog, and cancel, dismiss or a
 * failed call put the checkbox back.
 */
package com.jaltalin.linkus.business.main.me;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.alibaba.fastjson.JSON;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.AlreadyLoggedInActivity;
import com.jaltalin.linkus.business.agent.AgentStatusActivity;
import com.jaltalin.linkus.business.agent.vo.AgentResultVo;
import com.jaltalin.linkus.business.main.update.UpdateChecker;
import com.jaltalin.linkus.business.setting.HelpAndFeedbackActivity;
import com.jaltalin.linkus.business.setting.SettingActivity;
import com.jaltalin.linkus.business.setting.bugreport.SettingBugReportActivity;
import com.jaltalin.linkus.business.setting.presence.PresenceActivity;
import com.jaltalin.linkus.business.setting.presence.setting.PresenceMapVo;
import com.jaltalin.linkus.business.user.PersonalInfoActivity;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedClickListener;
import com.jaltalin.linkus.libs.widget.ClickImageView;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import app.contacts2.ExtensionManager;
import app.core.AppManager;
import app.calls.BrandConfig;
import app.event.DurationHolder;
import app.event.LevelHolder;
import event.LoginInfoChangedEvent;
import app.login.CommonVersionManager;
import app.login.LoginManager;
import app.login.LoginModeHolder;
import app.login.PresenceManager;
import app.notify.NotifyCallback;
import im.ImSilentManager;
import org.greenrobot.eventbus.EventBus;
import agent.EmptyPlaceholder;
import agent.QueueAgentManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment {
    private TabMeItem agentItem;
    private View agentDivider;
    private TabMeItem profileItem;
    private ConstraintLayout dndLayout;
    private CheckBox dndCheckBox;
    private TabMeItem helpItem;
    private TabMeItem settingsItem;
    private View presenceLayout = null; // Presence layout
    private AvatarImageView avatar = null;
    private TextView nameText = null;
    private TextView extensionText = null;
    private TextView presenceText = null;
    private TextView presenceStatusText = null;
    private ImageView presenceIcon = null;
    /**
     * Stays null until loaded. updateExtensionView and the presence text skip their work while it
     * is null, and a profile tap passes it on as is.
     */
    private ExtensionModel extensionModel = null;
    private ClickImageView notificationIcon;
    /**
     * Kept so onDestroy can cancel a pending fetch. Each load overwrites it, so only the latest
     * fetch is held.
     */
    private BackgroundTask<Void, Void, Void> contactInfoTask;

    public MeFragment() {
        super(R.layout.fragment_me);
    }

    /**
     * The checkbox is settled in the callback, not here. Success leaves it at isDnd; an error
     * flips it back and shows a toast.
     */
    private void setDoNotDisturb(final boolean isDnd) {
        ImSilentManager.getInstance().setSilentMode(isDnd, new NotifyCallback() {
            @Override
            public void onError() {
                dndCheckBox.setChecked(!isDnd);
                ToastUtils.showMessage(R.string.setDndFailed);
            }

            @Override
            public void onSuccess() {
                dndCheckBox.setChecked(isDnd);
            }
        });
    }

    private void cacheExtensionInfo() {
        String cacheData = AppManager.getExtensionPhotoJson(extensionModel);
        avatar.loadAvatar(cacheData);
    }

    private void updatePresenceView() {
        // The block's visibility follows the login's support flag. Status name and icon come from
        // PresenceManager even before extensionModel loads, while the free-text presence line
        // needs the model.
        boolean isSupport = LoginManager.getInstance().isPresenceSupported();
        presenceLayout.setVisibility(isSupport ? View.VISIBLE : View.GONE);

        if (isSupport) {
            PresenceMapVo current = PresenceManager.getInstance().getPresenceMap();
            presenceStatusText.setText(current.getDisplay_name());
            presenceIcon.setImageResource(current.getDisplay_icon());
        }

        if (extensionModel == null) {
            return;
        }

        // Empty presence info hides the line rather than showing a blank row.
        if (TextUtils.isEmpty(extensionModel.getPresenceInfo())) {
            presenceText.setVisibility(View.GONE);
        } else {
            presenceText.setVisibility(View.VISIBLE);
            presenceText.setText(extensionModel.getPresenceInfo());
        }
    }

    private void loadExtensionInfo() {
        // The cache is tried first, and a fetch runs only when it is empty and the network is
        // available. Offline with an empty cache, updateExtensionView still runs but returns at
        // once on null.
        extensionModel = ExtensionManager.getInstance().getLoginExtension();
        if (extensionModel == null && NetworkUtils.isNetworkAvailable()) {
            contactInfoTask =
                    new BackgroundTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... voids) {
                            // An empty block leaves extensionModel null, so the redraw afterwards
                            // does nothing.
                            String data = AppSdk.getExtContactInfoBlock();
                            if (!TextUtils.isEmpty(data)) {
                                extensionModel = JSON.parseObject(data, ExtensionModel.class);
                            }

                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            updateExtensionView();
                        }
                    }.executeParallel();
        } else {
            updateExtensionView();
        }
    }

    private void updateAgentVisibility() {
        // The divider is hidden together with the item, so no stray line is left behind.
        if (QueueAgentManager.getInstance().isShowQueueAgent()) {
            agentItem.setVisibility(View.VISIBLE);
            agentDivider.setVisibility(View.VISIBLE);
        } else {
            agentItem.setVisibility(View.GONE);
            agentDivider.setVisibility(View.GONE);
        }
    }

    private void updateNotificationBadge() {
        // Mode 0 or below hides the icon. From 1 to 7 it shows check_pc, exactly 8 shows check_gray,
        // and above 8 shows circle.
        int notifyMode = LoginModeHolder.getInstance().getLoginMode();
        if (notifyMode > 0) {
            notificationIcon.setVisibility(View.VISIBLE);
            if (notifyMode < 0x8) {
                notificationIcon.setImageResource(R.drawable.check_pc);
            } else if (notifyMode == 0x8) {
                notificationIcon.setImageResource(R.drawable.check_gray);
            } else {
                notificationIcon.setImageResource(R.drawable.circle);
            }
        } else {
            notificationIcon.setVisibility(View.GONE);
        }
    }

    private void updateDndView() {
        // A click listener, not a checked-change listener, opens the dialog. The setChecked calls
        // from the dialog callbacks therefore never reopen it.
        if (ImSilentManager.getInstance().isSilentModeSupported()) {
            dndLayout.setVisibility(View.VISIBLE);
            dndCheckBox.setChecked(ImSilentManager.getInstance().isSilentMode());
            dndCheckBox.setOnClickListener(view -> showDndDialog(view));
        } else {
            dndLayout.setVisibility(View.GONE);
        }
    }

    private void updateExtensionView() {
        if (extensionModel == null) {
            return;
        }
        String name = extensionModel.getName();
        String extension = extensionModel.getExtension();
        // Falls back to the extension when the name is empty. For example, name "" and extension
        // "1001" show 1001 as the name, with the me_extension label, ": " and 1001 below it.
        if (TextUtils.isEmpty(name)) {
            nameText.setText(extension);
        } else {
            nameText.setText(name);
        }
        if (TextUtils.isEmpty(extension)) {
            extensionText.setText("");
        } else {
            // The text is cleared before append, so repeated refreshes never stack labels.
            extensionText.setText("");
            String extensionLab = activity.getString(R.string.me_extension);
            extensionText.append(extensionLab + ": " + extension);
        }

        // The avatar is reloaded on every header refresh.
        cacheExtensionInfo();
    }

    private void onDndConfirm(final boolean isDnd, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        setDoNotDisturb(isDnd);
    }

    private void onDndCancel(final boolean isDnd, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // The switch already toggled on the tap, so cancel restores the opposite of the requested
        // state.
        dndCheckBox.setChecked(!isDnd);
    }

    private void onDndDismiss(final boolean isDnd, DialogInterface dialogInterface) {
        // Back press or an outside touch cancels the dialog, which is already closing, so only the
        // switch is restored.
        dndCheckBox.setChecked(!isDnd);
    }

    private void showDndDialog(View anchorView) {
        // isDnd is the state the tap just produced, which is the requested one, and the message
        // asks to confirm turning DND on or off to match.
        final boolean isDnd = dndCheckBox.isChecked();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(isDnd ? R.string.selectDndISOpenMsg : R.string.selectDndISCloseMsg)
                .setPositiveButton(
                        R.string.ok,
                        (dialogInterface, i) -> onDndConfirm(isDnd, dialogInterface, i))
                .setNegativeButton(
                        R.string.cancel, (dialogInterface, i) -> onDndCancel(isDnd, dialogInterface, i));

        Dialog dialog = builder.create();
        dialog.show();
        // A cancel listener fires only on cancel. The button handlers go through dismiss and
        // restore the switch themselves.
        dialog.setOnCancelListener(dialogInterface -> onDndDismiss(isDnd, dialogInterface));
    }

    private void onNotificationClick(View view) {
        AlreadyLoggedInActivity.start(activity);
    }

    public void setClickListeners() {

        // Debounced so repeated taps do not start several agent loads.
        agentItem.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Shows a progress dialog before loading, fetches the agent result in
                // doInBackground, and closes the dialog before acting on the result.
                new BackgroundTask<Void, Void, AgentResultVo>() {

                    @Override
                    protected AgentResultVo doInBackground(Void... voids) {
                        return QueueAgentManager.getInstance().loadAgentResult();
                    }

                    @Override
                    protected void onPostExecute(AgentResultVo result) {
                        super.onPostExecute(result);
                        closeProgressDialog();
                        // On success with both the inbound and outbound lists empty, nothing opens
                        // and no message shows. One non-empty list is enough to open
                        // AgentStatusActivity.
                        if (result.isSuccess()) {
                            if (!ListUtils.isNotEmpty(result.getInboundAgentList()) &&
                                    !ListUtils.isNotEmpty(result.getOutboundAgentList())) {
                                return;
                            }

                            AgentStatusActivity.start(activity, result);
                        } else {
                            // Two specific codes get their own toasts, the expired-token and
                            // PBX-disconnect messages. Any other code falls back to the generic
                            // request-failure toast.
                            if (result.getCode() == -9001000) {
                                ToastUtils.showToast(R.string.authentication_failed_sec_token_expire);
                            } else if (result.getCode() == -9002000) {
                                ToastUtils.showToast(R.string.report_pbx_disconnect);
                            } else {
                                ToastUtils.showToast(R.string.requestInfoFailed);
                            }
                        }
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        showProgressDialog(-1);
                    }
                }.execute();
            }
        });

        profileItem.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Profile opens only when the extension version is non-zero; with 0 the tap does
                // nothing.
                if (CommonVersionManager.getInstance().getExtVersion() != 0) {
                    PersonalInfoActivity.start(activity, extensionModel);
                }
            }
        });

        settingsItem.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                SettingActivity.start(activity);
            }
        });

        presenceLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                PresenceActivity.start(activity);
            }
        });

        // This row uses a 1500 ms debounce window.
        helpItem.setOnClickListener(new DebouncedClickListener(1500L) {
            @Override
            protected void onNoDoubleClick(View v) {
                // The brand picks the destination, matching the label chosen in findView.
                if (BrandConfig.isBrandGroupU()) {
                    HelpAndFeedbackActivity.startFromAccount(activity);
                } else {
                    SettingBugReportActivity.startWithAccount(activity);
                }
            }
        });

        notificationIcon.setOnClickListener(view -> onNotificationClick(view));
    }

    @Override
    public void findView(View view) {
        // The check prevents a double register if the view is built again. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        agentItem = view.findViewById(R.id.agent_item);
        agentDivider = view.findViewById(R.id.divider_agent);
        profileItem = view.findViewById(R.id.profile_item);
        dndLayout = view.findViewById(R.id.dnd_layout);
        dndCheckBox = view.findViewById(R.id.dnd_switch);
        helpItem = view.findViewById(R.id.help_support);
        settingsItem = view.findViewById(R.id.settings_item);
        avatar = view.findViewById(R.id.avatar);
        nameText = view.findViewById(R.id.name_text);
        extensionText = view.findViewById(R.id.number_text);
        presenceText = view.findViewById(R.id.presence_text);
        presenceStatusText = view.findViewById(R.id.status_text); // Initialize Presence status text
        presenceIcon = view.findViewById(R.id.status_dot);
        presenceLayout = view.findViewById(R.id.status_settings);
        notificationIcon = view.findViewById(R.id.notification_icon);

        agentItem.setTabMeTv(R.string.queue_agent);
        profileItem.setTabMeTv(R.string.personal_info);
        // The help row's label depends on the brand, in step with its click target.
        helpItem.setTabMeTv(BrandConfig.isBrandGroupU() ? R.string.help_and_feedback : R.string.bugReport);

        settingsItem.setTabMeTv(R.string.settings);

        profileItem.setTabMeIv(R.drawable.about);
        profileItem.setTabMeBg(ResourcesCompat.getColor(getResources(), R.color.colorYellow, null));
        agentItem.setTabMeIv(R.mipmap.ic_tab_me_agent);
        agentItem.setTabMeBg(ResourcesCompat.getColor(getResources(), R.color.colorBrandGradientBlue, null));
        helpItem.setTabMeIv(R.drawable.info);
        helpItem.setTabMeBg(ResourcesCompat.getColor(getResources(), R.color.res_color_button_green_text, null));
        settingsItem.setTabMeIv(R.drawable.settings);
        settingsItem.setTabMeBg(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight3, null));

        // The dot is read once per view creation, so it is not refreshed on resume.
        boolean hasUpdate = UpdateChecker.hasNewVersion(activity);
        settingsItem.setTextUpdate(hasUpdate);

        // These run after all views are bound because they touch dndLayout, agentItem and every
        // click target.
        updateDndView();
        updateAgentVisibility();
        setClickListeners();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAgentStatus(EmptyPlaceholder event) {
        updateAgentVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChangeEvent(DurationHolder event) {
        loadExtensionInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePcLoginNotify(LoginInfoChangedEvent event) {
        updateNotificationBadge();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePresenceChangeEvent(LevelHolder event) {
        loadExtensionInfo();
        updatePresenceView();
    }

    @Override
    public void onDestroy() {
        // Unregisters first so no handler runs during teardown, then cancels any pending extension
        // fetch.
        EventBus.getDefault().unregister(this);
        if (contactInfoTask != null && !contactInfoTask.isCancelled()) {
            contactInfoTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes header, presence and login-mode icon each time the tab is shown again.
        loadExtensionInfo();
        updatePresenceView();
        updateNotificationBadge();
        nameText.requestLayout();
    }
}
