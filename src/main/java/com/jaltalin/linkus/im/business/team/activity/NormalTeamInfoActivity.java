/*
 * Shows one IM team's name for editing and its member count, and opens its member list. start puts
 * the team id in the intent, and findView reads it back and wires the save button and the member
 * row. onResume reloads the team from the IM SDK each time the screen comes back, and both click
 * handlers then work on that id and the loaded team. Saving a name also marks it as set by hand,
 * which TeamHelper.isEditedName reads later.
 */
package com.jaltalin.linkus.im.business.team.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.im.business.team.memberinfo.TeamMemberListActivity;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.model.ExtensionModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.contacts2.ExtensionManager;

/**
 * Team settings: the name (saved as set by hand) and the entry to the member list.
 */
public class NormalTeamInfoActivity extends ToolBarActivity {
    /**
     * Read from the "EXTRA_ID" extra in findView, and used by every SDK call on this screen.
     */
    private String teamId;
    /**
     * Reloaded in every onResume, so it is set before any click can reach showMembers.
     */
    private Team team;
    private EditText nameEdit;
    private TextView membersView;

    public NormalTeamInfoActivity() {
        super(R.layout.nim_team_info_activity, R.string.team_info_title);
    }

    public static void start(Context context, String teamId) {
        Intent intent = new Intent(context, NormalTeamInfoActivity.class);
        // This key must match the one findView reads.
        intent.putExtra("EXTRA_ID", teamId);
        context.startActivity(intent);
    }

    @Override
    public void findView() {
        teamId = getIntent().getStringExtra("EXTRA_ID");
        nameEdit = findViewById(R.id.team_name);
        membersView = findViewById(R.id.team_members);
        findViewById(R.id.team_name_save).setOnClickListener(v -> saveName());
        membersView.setOnClickListener(v -> showMembers());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A blocking read of the SDK's local store. Doing it here rather than in findView
        // refreshes the name and count when another screen returns.
        team = NIMSDK.getTeamService().queryTeamBlock(teamId);
        // The team may no longer be there, so the screen closes instead of showing old fields.
        if (team == null) {
            showToast(R.string.team_not_available);
            finish();
            return;
        }
        nameEdit.setText(team.getName());
        membersView.setText(getString(R.string.nim_members_label) + " (" + team.getMemberCount() + ")");
    }

    private void saveName() {
        String name = nameEdit.getText().toString().trim();
        // An empty or all-blank name is ignored, with no message.
        if (TextUtils.isEmpty(name)) return;
        Map<TeamFieldEnum, Serializable> fields = new HashMap<>();
        fields.put(TeamFieldEnum.Name, name);
        // The extension is written whole as this JSON, so any other keys it held are replaced. The
        // 1 marks the name as set by hand, against the 0 that TeamCreateHelper writes.
        fields.put(TeamFieldEnum.Extension, "{\"isEditedName\":1}");
        NIMSDK.getTeamService().updateTeamFields(teamId, fields).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // The screen closes once the new name is accepted.
                finish();
            }

            @Override
            public void onFailed(int code) {
                showToast(R.string.team_not_available);
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    /** Opens the member list with the members that are extensions, the creator as admin. */
    private void showMembers() {
        NIMSDK.getTeamService().queryMemberList(teamId).setCallback(new RequestCallbackWrapper<List<TeamMember>>() {
            @Override
            public void onResult(int code, List<TeamMember> members, Throwable exception) {
                // With no list, whatever the code, nothing opens.
                if (members == null) return;
                List<ExtensionModel> origin = new ArrayList<>();
                for (TeamMember member : members) {
                    ExtensionModel model = ImCache.getExtensionModelByImId(member.getAccount());
                    // Members with no cached extension model are left out of both lists.
                    if (model != null) origin.add(model);
                }
                // origin keeps the SDK's order, and only this copy is reordered by
                // ExtensionManager.
                List<ExtensionModel> sorted = new ArrayList<>(origin);
                ExtensionManager.getInstance().sortExtensions(sorted);
                // The creator's model is null when the creator has no cached extension.
                TeamMemberListActivity.starter(NormalTeamInfoActivity.this, sorted, origin, teamId, ImCache.getExtensionModelByImId(team.getCreator()));
            }
        });
    }
}
