/*
 * Opens P2P and team chat screens with two shared customization objects. The same instance goes to
 * every chat of a kind and is also returned by the getters, so a change made through a getter
 * applies to every chat opened after it.
 */
package com.jaltalin.linkus.im.session;

import android.content.Context;

import com.jaltalin.linkus.im.api.model.session.SessionCustomization;
import com.jaltalin.linkus.im.business.session.activity.P2PImActivity;
import com.jaltalin.linkus.im.business.session.activity.TeamImActivity;

/**
 * Opens chat screens.
 */
public class SessionHelper {
    private static final SessionCustomization P2P_CUSTOMIZATION = new SessionCustomization();
    private static final SessionCustomization TEAM_CUSTOMIZATION = new SessionCustomization();

    public static void startP2PSession(Context context, String account) {
        P2PImActivity.start(context, account, P2P_CUSTOMIZATION, null);
    }

    public static void startTeamSession(Context context, String teamId) {
        TeamImActivity.start(context, teamId, TEAM_CUSTOMIZATION, null, null);
    }

    public static SessionCustomization getMyP2pCustomization() {
        return P2P_CUSTOMIZATION;
    }

    public static SessionCustomization getTeamCustomization() {
        return TEAM_CUSTOMIZATION;
    }
}
