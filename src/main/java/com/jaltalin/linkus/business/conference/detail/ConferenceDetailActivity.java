/*
 * Screen for creating or editing a conference, showing the logged-in extension as host, a grid of
 * the other members, a name field and an invite button. findView registers for EventBus events,
 * then initViews loads the conference from the launching intent or builds a new one, sets up the
 * adapter, refreshes the grid and starts the invite cooldown; setListener wires the invite button.
 * Adding and deleting members changes conferenceModel's member list, and refreshMembers rebuilds
 * the grid from it. The presenter gets this activity as its TaskControl, whose reset and stop show
 * and close a progress dialog.
 */
package com.jaltalin.linkus.business.conference.detail;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.contacts2.ExtensionManager;
import app.contacts2.ExtensionStatusManager;
import control.ConferencePresenter;
import app.control.TaskControl;
import app.core.AppManager;
import app.event.ActivityResultHolder;
import app.event.DurationHolder;
import app.login.ConferenceManager;
import app.login.FloatWindowManager;
import app.login.CallManager;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.conference.ConferenceContactsMainFragment;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.libs.utils.EmailValidator;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.ScreenUtils;
import com.jaltalin.linkus.libs.utils.StringUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedClickListener;
import com.jaltalin.linkus.model.ConferenceMemberModel;
import com.jaltalin.linkus.model.ConferenceModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ExtensionStatusModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import kale.adapter.item.AdapterItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

public class ConferenceDetailActivity extends ToolBarActivity implements TaskControl {

    private EditText nameInput = null;
    private GridView memberGrid = null;
    private Button inviteButton = null;

    private kale.adapter.CommonAdapter<ConferenceMemberModel> memberAdapter;
    private ConferenceModel conferenceModel = null;
    private AvatarImageView avatarImage;
    private ImageView presenceImage;
    private TextView nameText;
    private TextView extensionText;
    /**
     * While true, updateInviteButton does nothing, so a change in member count cannot re-enable
     * the button in the middle of a countdown.
     */
    private boolean isCountingDown = false;

    private final ConferencePresenter presenter = new ConferencePresenter(this, this);

    public ConferenceDetailActivity() {
        super(R.layout.activity_conference_detail, R.string.conference_create_conference);
    }

    private void applyNameInputLimit() {
        // Limits the conference name to 63 characters matching the safe-text pattern.
        StringUtils.addInputLimitWatcher(nameInput, 63, EmailValidator.getSafeTextPattern(), true);
    }

    private void updateInviteButton() {
        if (!isCountingDown) {
            // Counts the full member list, not the admin-filtered grid data: with 3 entries the
            // button is enabled, with 2 it is dimmed to half alpha and disabled.
            if (conferenceModel.getMemberList().size() < 3) {
                inviteButton.setAlpha(0.5f);
                inviteButton.setEnabled(false);
            } else {
                inviteButton.setAlpha(1.0f);
                inviteButton.setEnabled(true);
            }
        }
    }

    private void startCountdown() {
        // The cooldown runs from the conference manager's last update time, so it continues across
        // reopening this screen.
        long triggeredAt = ConferenceManager.getInstance().getUpdateTime();
        long currentTimeMillis = System.currentTimeMillis();
        // Despite its name, this holds the time left in a 10-second window: with an update 3000 ms
        // ago it is 7000 ms, and if the update was more than 10 s ago it is negative.
        long elapsed = triggeredAt + 10000L - currentTimeMillis;

        // A countdown only starts when the remaining time is between 0 and 10 s; otherwise the
        // else branch applies the normal member-count rule at once.
        if (elapsed <= 10000L && elapsed >= 0L) {
            inviteButton.setAlpha(0.5f);
            inviteButton.setEnabled(false);
            isCountingDown = true;

            String defaultText = getString(R.string.conference_invitation_immediately);

            new CountDownTimer(elapsed, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 6999 ms left shows as (6).
                    long seconds = millisUntilFinished / 1000L;
                    String formattedText = String.format(Locale.getDefault(), "%s (%d)", defaultText, seconds);
                    inviteButton.setText(formattedText);
                }

                @Override
                public void onFinish() {
                    inviteButton.setText(defaultText);
                    inviteButton.setAlpha(1.0f);
                    inviteButton.setEnabled(true);
                    // The flag must be cleared before updateInviteButton, or that call would
                    // return without checking the member count.
                    isCountingDown = false;
                    updateInviteButton();
                }
            }.start();
        } else {
            inviteButton.setAlpha(1.0f);
            inviteButton.setEnabled(true);
            isCountingDown = false;
            updateInviteButton();
        }
    }

    private void initAdminInfo() {
        ExtensionModel admin = ExtensionManager.getInstance().getLoginExtension();
        Logger.info("initAdminInfo 主持人信息-->" + admin);
        // With no login extension the host header keeps whatever it showed before.
        if (admin == null) {
            return;
        }
        String photoPath = AppManager.getPhotoJson(admin);

        avatarImage.loadAvatar(photoPath);
        ExtensionStatusModel extensionStatus = ExtensionStatusManager.getInstance().buildPresenceStatus(admin);
        presenceImage.setImageResource(extensionStatus.getPresenceSrc());
        nameText.setText(admin.getName());
        extensionText.setText(admin.getExtension());
    }

    private void saveConferenceName() {
        String conferenceName = nameInput.getText().toString();
        // Copies the typed name into the model; the invite handler calls this just before starting
        // the conference.
        conferenceModel.setName(conferenceName);
    }

    private boolean isNewConference() {
        // A conference counts as new when there is no model or its id is empty, which sets the
        // create or edit title in initViews.
        return conferenceModel == null || TextUtils.isEmpty(conferenceModel.getConferenceId());
    }

    private void toggleDeleteMode() {
        List<ConferenceMemberModel> members = conferenceModel.getMemberListWithoutAdmin(ExtensionManager.getInstance().getLoginUserName());
        for (ConferenceMemberModel member : members) {
            // Only members tagged NORMAL change their delete flag; other tags keep theirs.
            if (member.getTag() == ConferenceMemberModel.MemberTag.NORMAL) {
                member.setDeleteAble(!member.isDeleteAble());
            }
        }
        memberAdapter.setData(members);
        memberAdapter.notifyDataSetChanged();
    }

    private boolean isStartRestricted() {
        // An ongoing call is checked first, so only one restriction dialog is shown per click.
        if (CallManager.getInstance().isInCall()) {
            showRestrictionDialog(R.string.end_ongoing_call_to_proceed);
            return true;
        }
        if (ConferenceManager.getInstance().getCurrentConference() != null) {
            showRestrictionDialog(R.string.join_another_conference_to_continue);
            return true;
        }
        return false;
    }

    private void hideDeleteMode() {
        List<ConferenceMemberModel> members = conferenceModel.getMemberListWithoutAdmin(ExtensionManager.getInstance().getLoginUserName());
        for (ConferenceMemberModel member : members) {
            if (member.getTag() == ConferenceMemberModel.MemberTag.NORMAL) {
                member.setDeleteAble(false);
            }
        }
        memberAdapter.setData(members);
        memberAdapter.notifyDataSetChanged();
    }

    // Explains why the conference cannot be started right now
    private void showRestrictionDialog(@StringRes int msgRes) {
        Logger.info("会议主持人发起会议限制警告内容:" + getString(msgRes));
        DialogUtils.showDialog(
                this,
                R.string.warning,
                msgRes,
                R.string.confirm,
                null,
                true);
    }

    private void moveAdminToFront(String admin, List<ConferenceMemberModel> memberList) {
        for (ConferenceMemberModel member : memberList) {
            // Matches the admin by member number; if nothing matches, the list stays unchanged.
            if (member.getNumber().equals(admin)) {
                memberList.remove(member);
                memberList.add(0, member);
                // The break after changing the list is needed, because the for-each iterator would
                // throw ConcurrentModificationException on its next step.
                break;
            }
        }
    }

    /**
     * Starts the screen without a "conference" extra, so initViews treats it as a new conference.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ConferenceDetailActivity.class);
        context.startActivity(intent);
    }

    private void refreshMembers() {
        // Copies each member into a fresh ConferenceMemberModel holding only number, original
        // number and name, which drops earlier tags and delete flags. addMemberTags then tags the
        // copies again before the admin-filtered list goes to the grid. This is why delete mode
        // ends after any refresh. An empty or missing list is left as it is.
        initAdminInfo();
        if (conferenceModel != null) {
            List<ConferenceMemberModel> members = conferenceModel.getMemberList();
            List<ConferenceMemberModel> newMembers = new ArrayList<>();
            if (ListUtils.isNotEmpty(members)) {
                for (ConferenceMemberModel member : members) {
                    newMembers.add(new ConferenceMemberModel(member.getNumber(), member.getOriginalNumber(), member.getName()));
                }

                conferenceModel.setMemberList(newMembers);
            }

            ConferenceManager.getInstance().addMemberTags(conferenceModel.getMemberList());
            memberAdapter.setData(conferenceModel.getMemberListWithoutAdmin(ExtensionManager.getInstance().getLoginUserName()));
            memberAdapter.notifyDataSetChanged();
            memberGrid.setAdapter(memberAdapter);
        }
    }

    private void initAdapter() {
        // The adapter starts from the admin-filtered list, so grid positions never include the
        // host. createItem ignores its argument and always builds a MemberItemBinder.
        memberAdapter = new kale.adapter.CommonAdapter<ConferenceMemberModel>(conferenceModel.getMemberListWithoutAdmin(ExtensionManager.getInstance().getLoginUserName()), 1) {
            @NonNull
            @Override
            public AdapterItem<ConferenceMemberModel> createItem(Object o) {
                return new MemberItemBinder(new MemberItemBinder.MemberItemListener() {
                    @Override
                    public void onAddMember() {
                        // Delete mode is cleared and empty members are removed before the contacts
                        // picker gets the same model.
                        hideDeleteMode();
                        ConferenceManager.getInstance().removeEmptyMembers(conferenceModel.getMemberList());
                        ConferenceContactsMainFragment.startContainer(activity, conferenceModel);
                    }

                    @Override
                    public void onToggleDelete() {
                        toggleDeleteMode();
                    }

                    @Override
                    public void onDeleteMember(int position) {
                        if (conferenceModel != null) {
                            // The position indexes the adapter's admin-filtered data; the member
                            // is then removed from the full list by object equality, and the
                            // invite rule is checked again against the smaller count.
                            ConferenceMemberModel removedMember = (ConferenceMemberModel) memberAdapter.getItem(position);
                            conferenceModel.getMemberList().remove(removedMember);
                            refreshMembers();
                            updateInviteButton();
                        }
                    }
                });
            }
        };
    }

    public void initViews() {
        nameInput = findViewById(R.id.conference_name_input);
        memberGrid = findViewById(R.id.conference_member_grid);
        inviteButton = findViewById(R.id.conference_invite_button);
        avatarImage = findViewById(R.id.conference_admin_avatar_image);
        presenceImage = findViewById(R.id.conference_admin_presence_image);
        nameText = findViewById(R.id.conference_admin_name_text);
        extensionText = findViewById(R.id.conference_admin_extension_text);

        ViewGroup.LayoutParams layoutParams = memberGrid.getLayoutParams();
        // Sets the grid height to the screen height minus 80 raw pixels.
        layoutParams.height = ScreenUtils.getScreenHeight(this) - 80;
        memberGrid.setLayoutParams(layoutParams);

        Intent intent = getIntent();
        if (intent != null) {
            // The conference arrives as a Parcelable under the key "conference"; without it the
            // screen creates a new conference.
            conferenceModel = IntentUtils.getParcelable(intent,
                    "conference", ConferenceModel.class);
        }

        String admin = ExtensionManager.getInstance().getLoginUserName();
        if (isNewConference()) {
            setActionBarTitle(R.string.conference_create_conference);
            conferenceModel = new ConferenceModel();
            // A new conference is owned by the logged-in user name.
            conferenceModel.setAdmin(admin);
        } else {
            setActionBarTitle(R.string.conference_edit_conference);
            String conferenceName;
            // An existing conference with an empty name shows the default name in the input
            // instead.
            if (TextUtils.isEmpty(conferenceModel.getName())) {
                conferenceName = getString(R.string.conference_default_name);
            } else {
                conferenceName = conferenceModel.getName();
            }

            nameInput.setText(conferenceName);
            moveAdminToFront(conferenceModel.getAdmin(), conferenceModel.getMemberList());
        }

        // The input limit is attached after setText, so the name loaded from the model is set
        // before the watcher exists.
        applyNameInputLimit();

        // initAdapter reads conferenceModel, so it must run after the branch above has made sure
        // the model is not null.
        initAdapter();
        memberGrid.setAdapter(memberAdapter);
        refreshMembers();

        // The countdown runs last so that it overrides the enabled state set while members were
        // refreshed.
        startCountdown();
    }

    @Override
    public void stop() {
        // Closes the progress dialog opened by reset.
        closeProgressDialog();
    }

    @Override
    public void findView() {
        // The guard avoids the EventBus exception for registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initViews();
        setListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder holder) {
        Logger.infoFormat("ConferenceDetailActivity handleExtensionChange%d (1: detail 2: photo 3: extGroup 4:extStatus 5:favorite)", holder.getDuration());
        // Any extension change (detail, photo, group, status or favorite) rebuilds the host header
        // and member grid.
        refreshMembers();
    }

    @Override
    public void reset() {
        // Shows a progress dialog with the invitation text while the conference is being started.
        showProgressDialog(R.string.conference_invitation_immediately);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgentEvent(ActivityResultHolder holder) {
        int resultCode = holder.getResultCode();
        int requestCode = holder.getRequestCode();
        Intent data = holder.getData();
        // Empty members are removed before the model may be replaced, so refreshing sees only real
        // entries even when no result is taken.
        ConferenceManager.getInstance().removeEmptyMembers(conferenceModel.getMemberList());
        // The returned model replaces the current one only when resultCode is 0, requestCode is -1
        // and data is present.
        if (resultCode == 0 && requestCode == -1 && data != null) {
            conferenceModel = IntentUtils.getParcelable(data,
                    "conference", ConferenceModel.class);
        }
        refreshMembers();
        updateInviteButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the EventBus registration made in findView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Presence updates are observed only while the screen is in the foreground; onResume
        // starts observing again.
        ExtensionStatusManager.getInstance().stopStatusObserveService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ExtensionStatusManager.getInstance().startStatusObserveService();
    }

    public void setListener() {
        inviteButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                Logger.info("手动发起会议室");
                // Restrictions are checked first: an active call, an existing conference, then an
                // open floating window each stop the start before anything in the model changes.
                if (isStartRestricted()) {
                    return;
                }

                if (FloatWindowManager.getInstance().isShowing()) {
                    ToastUtils.showToast(R.string.general_operation_failed);
                    Logger.info("悬浮窗不支持该操作");
                    return;
                }

                // Empty members are removed and the typed name saved so that the presenter gets
                // the final model.
                ConferenceManager.getInstance().removeEmptyMembers(conferenceModel.getMemberList());
                saveConferenceName();
                presenter.startConference(conferenceModel);
            }
        });
    }
}
