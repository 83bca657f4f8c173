/*
 * Member updates and member removals both arrive as lists of TeamMember objects, batched per call.
 */
package com.jaltalin.linkus.im.api.model.team;

import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

public interface TeamMemberDataChangedObserver {
    void onUpdateTeamMember(List<TeamMember> members);

    void onRemoveTeamMember(List<TeamMember> members);
}
