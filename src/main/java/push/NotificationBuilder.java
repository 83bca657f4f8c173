/*
 * Builds and posts the app's system notifications for voicemail, forced re-login, new chat
 * messages and missed calls. Each method wraps an Intent in a PendingIntent, sometimes through a
 * TaskStackBuilder so Back lands in the app, and hands it to DialogUtils2.showPushNotification
 * with a channel id string. PushHandler creates an instance per notification; no state is kept
 * between calls.
 */
package push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.TaskStackBuilder;

import app.lormerel.CallNumberMatcher;
import log.Logger;
import app.login.CallManager;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.login.LoginActivity;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.libs.utils.DialogUtils2;
import com.jaltalin.linkus.message.MessageActivity;

/**
 * 各种类型的通知弹窗
 */
public class NotificationBuilder implements VoiceMailNotifier {

    @Override
    public void notifyVoiceMail(Context context, String title, String msg) {
        // Request code 5 is shared by every voicemail, so with FLAG_UPDATE_CURRENT the existing
        // PendingIntent keeps its identity but takes this call's extras, and tapping an older
        // voicemail notification delivers the latest title. The same 5 is also the last argument
        // of showPushNotification.
        int notifyVoicemailRequestCode = 5;
        Intent i = new Intent();
        i.setClass(context, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        i.putExtra("from", title);
        int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;

        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                notifyVoicemailRequestCode, i, flag);

        int notifId = DialogUtils2.generateNotificationId();
        DialogUtils2.showPushNotification(context, pendingIntent, notifId, context.getResources().getString(R.string.voice_mail_msg),
                msg, "com.jaltalin.linkus.voice_mail", notifyVoicemailRequestCode);
    }

    public void notifyReLogin(Context context, String msg) {
        int groupSummaryId = 6;
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        intent.putExtra("msg", msg);
        // CLEAR_TOP closes activities above an already running LoginActivity so the login screen
        // comes to the front with this message.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TaskStackBuilder stackBuilder;
        stackBuilder = TaskStackBuilder.create(context);
        // Puts the parent activities declared for LoginActivity in the manifest beneath it, so
        // Back from this screen stays inside the app.
        stackBuilder.addNextIntentWithParentStack(intent);
        String title = context.getString(R.string.user_re_login_hint_title);
        int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // Request code 1 with FLAG_IMMUTABLE: the sender cannot alter the intent, and a later
        // re-login notice replaces the msg extra of this PendingIntent.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(1, flag);

        int notifId = DialogUtils2.generateNotificationId();
        DialogUtils2.showPushNotification(context, pendingIntent, notifId, title, msg,
                "com.jaltalin.linkus.re_user_login", groupSummaryId);
    }


    /**
     * 新消息
     */
    public void notifyNewMessage(Context context, String from, String content, long cnvId) {
        int groupSummaryId = 8;
        Intent im = new Intent(context, MainActivity.class);
        im.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        im.putExtra("from", "new message");
        Intent message = new Intent(context, MessageActivity.class);
        message.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        message.putExtra("cnv_id", cnvId);
        message.putExtra("name", from);

        // Two-level back stack: tapping opens MessageActivity for the conversation with
        // MainActivity under it.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(im);
        stackBuilder.addNextIntent(message);

        int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
        // The conversation id cast to int is the request code, so each conversation keeps its own
        // PendingIntent and FLAG_UPDATE_CURRENT only refreshes repeats of the same conversation.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent((int) cnvId, flag);

        int notifId = DialogUtils2.generateNotificationId();
        DialogUtils2.showPushNotification(context, pendingIntent, notifId, from, content,
                "com.jaltalin.linkus.push_message", groupSummaryId);
    }

    /**
     * miss call
     */
    public void notifyMissedCall(Context context, String title,
                                 String remoteId, String targetId, int type,
                                 int notifyId, boolean isCampaign) {
        // Only type 1 posts a notification, under the caller's notifyId; any other type cancels
        // the notification whose id CallManager holds, not notifyId.
        if (type == 1) {
            int code = 4;
            Intent i = new Intent();
            i.setClass(context, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            i.putExtra("from", title);
            int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;

            PendingIntent pendingIntent = PendingIntent.getActivity(context, code, i, flag);
            String name;
            // A remote id of exactly "Conference" shows the localized conference label instead of
            // a number lookup.
            if ("Conference".equals(remoteId)) {
                name = context.getString(R.string.conference);
            } else {
                name = CallNumberMatcher.getInstance().getDisplayName(remoteId, targetId, isCampaign);
            }
            DialogUtils2.showPushNotification(context, pendingIntent, notifyId,
                    context.getResources().getString(R.string.miss_call), name,
                    "com.jaltalin.linkus.miss_call", code);
        } else {
            Logger.info("missCallNotification type=" + type + " miss call 不显示");
            DialogUtils2.cancelNotification(context, CallManager.getInstance().getNotificationId());
        }
    }
}
