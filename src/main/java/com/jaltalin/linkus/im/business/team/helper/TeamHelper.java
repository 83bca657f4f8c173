/*
 * Reads team facts from the local team store for other screens: whether the name was set by hand,
 * and the display name. It also builds the contact-selector setup used to make a new team.
 */
package com.jaltalin.linkus.im.business.team.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.team.model.Team;
import com.jaltalin.linkus.im.business.contact.ImContactsActivity;
import com.jaltalin.linkus.im.impl.cache.TeamDataCache;

import java.util.ArrayList;
import java.util.List;

public class TeamHelper {
    /**
     * True when a user named the team by hand: its extension JSON holds "isEditedName":1. Names
     * made from the member list are written with 0.
     */
    public static boolean isEditedName(String teamId) {
        Team team = TeamDataCache.getInstance().getTeamById(teamId);
        // A team that is not found, or has no extension, counts as not edited.
        if (team == null || TextUtils.isEmpty(team.getExtension())) return false;
        try {
            JSONObject json = JSON.parseObject(team.getExtension());
            // A missing key reads as 0 through getIntValue, and any parse error falls to the
            // catch, so only an explicit 1 gives true.
            return json != null && json.getIntValue("isEditedName") == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /** The team's name, or its id when the team is unknown. */
    public static String getTeamName(String teamId) {
        Team team = TeamDataCache.getInstance().getTeamById(teamId);
        // Returning the id still gives a title something to show for a team that is not in the
        // local store.
        return team == null ? teamId : team.getName();
    }

    /** Selector setup for making a team: the given members come preselected, up to capacity in all. */
    public static ImContactsActivity.Option getCreateContactSelectOption(List<String> memberAccounts, int teamCapacity) {
        ImContactsActivity.Option option = new ImContactsActivity.Option();
        option.type = ImContactsActivity.ContactSelectType.BUDDY;
        option.multi = true;
        option.maxSelectNum = teamCapacity;
        if (memberAccounts != null) {
            // A copy, so later changes to the caller's list do not reach the option. With null,
            // the option keeps its default.
            option.alreadySelectedAccounts = new ArrayList<>(memberAccounts);
        }
        return option;
    }
}
