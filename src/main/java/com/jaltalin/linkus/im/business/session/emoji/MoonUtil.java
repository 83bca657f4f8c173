/*
 * Pass-through for push text: replacePushContentEmoji returns content unchanged, null included,
 * and never reads the context.
 */
package com.jaltalin.linkus.im.business.session.emoji;

import android.content.Context;

/**
 * Emoji in message texts. The chat input here offers no emoji set, so texts carry no emoji tags
 * and a push shows the text as it is.
 */
public class MoonUtil {
    public static String replacePushContentEmoji(Context context, String content) {
        return content;
    }
}
