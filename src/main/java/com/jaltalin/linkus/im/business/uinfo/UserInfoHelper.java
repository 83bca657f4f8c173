/*
 * Picks a session's title. Team sessions use TeamHelper's team name, and every other session type
 * uses the peer's name from ImCache, so one call serves both kinds of chat.
 */
package com.jaltalin.linkus.im.business.uinfo;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.im.business.team.helper.TeamHelper;

public class UserInfoHelper {
    /** The title of a session: the team's name, or the peer's extension name (else the IM account). */
    public static String getUserTitleName(String id, SessionTypeEnum sessionType) {
        return sessionType == SessionTypeEnum.Team ? TeamHelper.getTeamName(id) : ImCache.getNickNameByImId(id);
    }
}
