/*
 * Loads avatars into the app's avatar view. For an account, the extension model from ImCache is
 * turned into photo JSON by AppManager and passed to loadAvatar. For a team, the given team is not
 * read, and the same group drawable is always shown.
 */
package com.jaltalin.linkus.im.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.nimlib.sdk.team.model.Team;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.widget.AvatarImageView;

import app.core.AppManager;

/**
 * Avatar of an IM account (its extension's photo) or of a team.
 */
public class HeadImageView extends AvatarImageView {
    public HeadImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadBuddyAvatar(String account) {
        loadAvatar(AppManager.getExtensionPhotoJson(ImCache.getExtensionModelByImId(account)));
    }

    public void loadTeamIconByTeam(Team team) {
        setImageResource(R.drawable.ic_group_avatar);
    }
}
