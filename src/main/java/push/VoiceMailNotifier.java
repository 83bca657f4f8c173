/*
 * Shows a voicemail notification; NotificationBuilder implements it and PushHandler calls it.
 */
package push;

import android.content.Context;

public interface VoiceMailNotifier {
    void notifyVoiceMail(Context context, String title, String content);
}
