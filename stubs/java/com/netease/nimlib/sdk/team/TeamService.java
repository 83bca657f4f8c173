// Stand-in for the NetEase IM SDK (not served): teams of the local store.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.LocalIm;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TeamService {
    /** The creator (the signed-in account) joins with the members given. */
    public InvocationFuture<CreateTeamResult> createTeam(Map<TeamFieldEnum, Serializable> fields, TeamTypeEnum type, String postscript, List<String> members) {
        String id = String.valueOf(100000 + LocalIm.TEAMS.size());
        Object name = fields == null ? null : fields.get(TeamFieldEnum.Name);
        // Team ids are counted locally in this stub. With no teams yet, the first one is "100000"
        // and the next "100001". The type and postscript arguments are ignored, whereas the real
        // service issues the id, creates a team of the given type and sends the postscript with
        // the invitations.
        LocalIm.TeamImpl team = new LocalIm.TeamImpl(id, name == null ? "" : name.toString(), LocalIm.account);
        team.extension = fields == null || fields.get(TeamFieldEnum.Extension) == null ? null : fields.get(TeamFieldEnum.Extension).toString();
        team.members.add(LocalIm.account);
        for (String m : members) if (!team.members.contains(m)) team.members.add(m);
        LocalIm.TEAMS.put(id, team);
        return InvocationFuture.of(new CreateTeamResult(team));
    }

    public Team queryTeamBlock(String teamId) {
        return LocalIm.TEAMS.get(teamId);
    }

    /** 803 when no such team. */
    public InvocationFuture<Team> queryTeam(String teamId) {
        Team t = LocalIm.TEAMS.get(teamId);
        return t == null ? InvocationFuture.failed(803) : InvocationFuture.of(t);
    }

    public InvocationFuture<Team> searchTeam(String teamId) {
        return queryTeam(teamId);
    }

    /** The teams the signed-in account belongs to. */
    public List<Team> queryTeamListBlock() {
        List<Team> out = new ArrayList<>();
        for (Team t : LocalIm.TEAMS.values()) if (t.isMyTeam()) out.add(t);
        return out;
    }

    public InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        List<TeamMember> out = new ArrayList<>();
        LocalIm.TeamImpl t = LocalIm.TEAMS.get(teamId);
        if (t != null) for (String a : t.members) out.add(new LocalIm.Member(teamId, a));
        return InvocationFuture.of(out);
    }

    public InvocationFuture<Void> removeMembers(String teamId, List<String> accounts) {
        LocalIm.TeamImpl t = LocalIm.TEAMS.get(teamId);
        if (t == null) return InvocationFuture.failed(803);
        t.members.removeAll(accounts);
        return InvocationFuture.of(null);
    }

    public InvocationFuture<Void> removeMember(String teamId, String account) {
        List<String> one = new ArrayList<>();
        one.add(account);
        return removeMembers(teamId, one);
    }

    public InvocationFuture<Void> updateTeamFields(String teamId, Map<TeamFieldEnum, Serializable> fields) {
        LocalIm.TeamImpl t = LocalIm.TEAMS.get(teamId);
        if (t == null) return InvocationFuture.failed(803);
        // This stub applies only Name and Extension. Announcement and Introduce are accepted but
        // dropped, whereas the real service updates every field it is given.
        if (fields.containsKey(TeamFieldEnum.Name)) t.name = String.valueOf(fields.get(TeamFieldEnum.Name));
        if (fields.containsKey(TeamFieldEnum.Extension)) t.extension = String.valueOf(fields.get(TeamFieldEnum.Extension));
        return InvocationFuture.of(null);
    }
}
