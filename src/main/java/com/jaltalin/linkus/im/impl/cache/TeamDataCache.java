/*
 * Gives the app one shared access point to team data but keeps no copy. Each call is a blocking
 * query to the IM SDK's team service, so callers see the SDK's current local store and do that
 * read on their own thread.
 */
package com.jaltalin.linkus.im.impl.cache;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

/**
 * Teams of the signed-in IM account, read from the IM SDK's local store.
 */
public class TeamDataCache {
    private static final TeamDataCache INSTANCE = new TeamDataCache();

    public static TeamDataCache getInstance() {
        return INSTANCE;
    }

    public List<Team> getAllTeams() {
        return NIMSDK.getTeamService().queryTeamListBlock();
    }

    public Team getTeamById(String teamId) {
        return NIMSDK.getTeamService().queryTeamBlock(teamId);
    }
}
