/*
 * Shows the current conference from ConferenceManager in a grid and sends member commands through
 * the SDK API on background tasks. refreshMembers refills the shared members list from the current
 * conference. It runs on bind, on every ConferenceStatusEvent and CallRefreshEvent, and after each
 * successful command. Commands go through runCommand, which on success writes the new status into
 * ConferenceManager and redraws, and on failure only shows a toast. Each grid cell calls back into
 * onMemberClick and onAddClick, and picked numbers arrive as an ActivityResultHolder event.
 */
package com.jaltalin.linkus.business.conference;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.call.InCallRelatedFragment;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.model.ConferenceMemberModel;
import com.jaltalin.linkus.model.ConferenceModel;
import com.jaltalin.linkus.model.ResultModel;

import app.contacts2.ExtensionManager;
import app.event.ActivityResultHolder;
import app.event.CallRefreshEvent;
import app.event.ConferenceStatusEvent;
import app.login.CallManager;
import app.login.ConferenceManager;
import app.login.SdkApiProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kale.adapter.CommonAdapter;
import kale.adapter.item.AdapterItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The call screen of a conference room: its members with their state; a member can be muted,
 * unmuted or removed, members added, and the room ended for everyone.
 */
public class ConferenceInCallFragment extends InCallRelatedFragment implements MemberViewHolder.MemberActionListener {
    /**
     * This list is handed to the adapter and is never reassigned; refreshMembers clears and
     * refills it in place.
     */
    private final List<ConferenceMemberModel> members = new ArrayList<>();
    private CommonAdapter<ConferenceMemberModel> adapter;
    private TextView titleText;

    public ConferenceInCallFragment() {
        super(R.layout.fragment_conference_in_call);
    }

    @Override
    public void findView(View view) {
        titleText = view.findViewById(R.id.conference_title);
        GridView grid = view.findViewById(R.id.conference_members);
        // The adapter is given a single item type, so every cell is a MemberViewHolder that
        // reports back to this fragment.
        adapter = new CommonAdapter<ConferenceMemberModel>(members, 1) {
            @NonNull
            @Override
            public AdapterItem<ConferenceMemberModel> createItem(Object type) {
                return new MemberViewHolder(ConferenceInCallFragment.this);
            }
        };
        grid.setAdapter(adapter);
        view.findViewById(R.id.conference_end).setOnClickListener(v -> endConference());
        refreshMembers();
        // Registration comes last because handleConferenceStatus and handlerAudioRoute call
        // refreshMembers, which needs titleText and the adapter to exist already.
        super.findView(view);
    }

    private void refreshMembers() {
        ConferenceModel conference = ConferenceManager.getInstance().getCurrentConference();
        // The list is cleared even when no conference is current, so the grid empties while the
        // title keeps its last text.
        members.clear();
        if (conference != null) {
            titleText.setText(conference.getName());
            members.addAll(conference.getMemberList());
        }
        adapter.notifyDataSetChanged();
    }

    /** Runs a conference command off the main thread; on success the member takes the new status. */
    private void runCommand(Callable<ResultModel> command, String number, int newStatus) {
        // Nothing is sent without a current conference. The conference read here is captured for
        // the success path, so the status update uses its id even if the current one changes in
        // the meantime.
        ConferenceModel conference = ConferenceManager.getInstance().getCurrentConference();
        if (conference == null) {
            return;
        }
        new BackgroundTask<Void, Void, ResultModel>() {
            @Override
            protected ResultModel doInBackground(Void... voids) {
                try {
                    return command.call();
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ResultModel result) {
                if (result == null || !result.isSuccess()) {
                    ToastUtils.showToast(R.string.general_operation_failed);
                } else if (number != null) {
                    // The status is written into ConferenceManager's copy and the grid is then
                    // redrawn from it; the local list is never edited directly.
                    ConferenceManager.getInstance().updateMemberStatus(conference.getConferenceId(), number, newStatus);
                    refreshMembers();
                }
            }
        }.executeParallel();
    }

    @Override
    public void onMemberClick(ConferenceMemberModel member) {
        // This needs a current conference, since the call has no null check. The id and the mute
        // direction are fixed when the menu opens, not when an item is picked.
        String conferenceId = ConferenceManager.getInstance().getCurrentConference().getConferenceId();
        String number = member.getNumber();
        boolean mute = !member.isMute();
        // Item 0 flips the member's mute state and item 1 removes the member. The first label
        // follows the flip, so an unmuted member shows the mute label.
        String[] items = {getString(mute ? R.string.conference_mute_member : R.string.conference_unmute_member), getString(R.string.conference_remove_member)};
        new AlertDialog.Builder(activity).setItems(items, (dialog, which) -> {
            if (which == 0) {
                // Status 3 is muted, 4 unmuted, as the PBX reports them.
                runCommand(() -> SdkApiProvider.getInstance().getSdkApi().muteConferenceMemberBlock(conferenceId, number, mute), number, mute ? 3 : 4);
            } else {
                // On success, the removed member takes status 2.
                runCommand(() -> SdkApiProvider.getInstance().getSdkApi().kickConferenceMemberBlock(conferenceId, number), number, 2);
            }
        }).show();
    }

    @Override
    public void onAddClick() {
        ConferenceModel conference = ConferenceManager.getInstance().getCurrentConference();
        // Without a current conference, the add tile does nothing.
        if (conference != null) {
            ConferenceContactsMainFragment.addToContainer(activity, conference, this);
        }
    }

    private void endConference() {
        ConferenceModel conference = ConferenceManager.getInstance().getCurrentConference();
        if (conference == null) {
            // With no conference there is nothing to end on the PBX side, so the calls are simply
            // hung up.
            CallManager.getInstance().hangUpAll(activity);
            return;
        }
        String conferenceId = conference.getConferenceId();
        // The end request runs in the background without being awaited. Because number is null,
        // its result only matters for the failure toast.
        runCommand(() -> SdkApiProvider.getInstance().getSdkApi().endConferenceBlock(conferenceId, ExtensionManager.getInstance().getLoginUserName()), null, 0);
        // This must come after runCommand, which reads the current conference when it is called;
        // clearing it first would make runCommand return without sending the request.
        ConferenceManager.getInstance().setCurrentConference(null);
        CallManager.getInstance().hangUpAll(activity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleConferenceStatus(ConferenceStatusEvent event) {
        refreshMembers();
    }

    /** Members picked to join: each is invited into the room. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgentEvent(ActivityResultHolder holder) {
        Intent data = holder.getData();
        ConferenceModel conference = ConferenceManager.getInstance().getCurrentConference();
        // Nothing is invited without data, a current conference and a list of numbers.
        if (data == null || conference == null || data.getStringArrayListExtra("number") == null) {
            return;
        }
        for (String number : data.getStringArrayListExtra("number")) {
            // Each number gets its own background task, run in parallel. Every success sets that
            // number's status to 0 and redraws, and every failure shows its own toast.
            runCommand(() -> SdkApiProvider.getInstance().getSdkApi().inviteConferenceMemberBlock(conference.getConferenceId(), number), number, 0);
        }
    }

    /** The system's call screen ended the call: it is hung up here too. */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleCallKitAction(String callKitActionType) {
        // A failed outgoing call also hangs everything up. Because the subscription is sticky, an
        // action posted before this screen registered is delivered at registration.
        if ("ON_DISCONNECT_OR_ON_ABORT".equals(callKitActionType) || "OUTGOING_FAILED".equals(callKitActionType)) {
            CallManager.getInstance().hangUpAll(activity);
        }
    }

    /** The audio route changed: the room is shown again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerAudioRoute(CallRefreshEvent event) {
        refreshMembers();
    }
}
