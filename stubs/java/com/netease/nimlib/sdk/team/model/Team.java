// Stand-in for the NetEase IM SDK (not served): a group chat.
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

public interface Team extends Serializable {
    String getId();

    String getName();

    String getCreator();

    int getMemberCount();

    /** The app's own JSON kept with the team. */
    String getExtension();

    boolean isMyTeam();
}
