/*
 * Holds one avatar string, set once at construction and never changed, with a toString that prints
 * it under a FaceBookAvatarVo label.
 */
package com.jaltalin.linkus.message.facebook;

import androidx.annotation.NonNull;

public class FacebookAvatarVo {

    private final String avatar;

    public FacebookAvatarVo(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    @NonNull
    @Override
    public String toString() {
        return "FaceBookAvatarVo{" +
                "avatar='" + avatar + '\'' +
                '}';
    }
}
