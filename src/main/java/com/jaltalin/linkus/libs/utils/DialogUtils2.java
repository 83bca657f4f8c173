/*
 * Creates the app's three notification channels, builds and posts incoming-call, ongoing-call and
 * push notifications, and shows dialogs that send the user to system settings when notifications,
 * the new-call channel or full-screen intents are not allowed. Builders refer to channels only by
 * id, so on Android 8.0+ createNotificationChannels has to run before anything is posted. Push
 * notifications are grouped by sender name. After each one is posted, postGroupSummary counts the
 * active members of that group and adds a summary once there is more than one. Notification ids
 * come from one shared atomic counter that starts at the summary id, so generated ids lie above
 * it. Each permission dialog is shown at most once per day. Its "don't show again" flag and
 * last-shown time are stored in MmkvStore, and the full-screen dialog keeps a separate pair of
 * keys.
 */
package com.jaltalin.linkus.libs.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.Person;
import androidx.core.content.ContextCompat;

import com.jaltalin.linkus.libs.R;

import java.util.concurrent.atomic.AtomicInteger;

import log.Logger;

/**
 * 创建通知渠道；创建通知；展示通知
 */
public class DialogUtils2 {

    /**
     * mmkv
     */
    private static final String SP_RATIONALE_TIME = "sp_notify_permission_rationale_time";
    /**
     * This flag and the time key above are shared by the notification dialog and the new-call
     * channel dialog. The full-screen dialog uses the pair below, so ticking "don't show" in one
     * kind does not silence the other.
     */
    private static final String SP_RATIONALE = "notify_permission_rationale";
    private static final String SP_FULL_SCREEN_TIME = "sp_fullscreen_notify_permission_time";
    private static final String SP_FULL_SCREEN = "sp_fullscreen_notify_permission";

    /**
     * Holds the stored push mode. buildIncomingCallNotification compares it with a fixed value to
     * choose a different channel id for incoming calls.
     */
    private static final String KEY_PUSH_MODE = "sp_push_mode";

    /**
     * Channel ids. createNotificationChannels registers exactly these three, and every builder
     * below must use the same strings or its notification lands on an unknown channel.
     */
    private static final String CHANNEL_PUSH = "push";
    private static final String CHANNEL_ONGOING_CALL = "foreground";
    private static final String CHANNEL_NEW_CALL = "new_call";

    // 权限弹窗类型
    private static final int NOTIFY_DIALOG = 0;
    /**
     * Dialog types passed to showNotificationPermissionDialog. handlePermissionDialogOk dispatches
     * on them to pick a settings screen, and FULL_INTENT_DIALOG also selects the separate storage
     * keys.
     */
    private static final int CHANNEL_DIALOG = 1;
    private static final int FULL_INTENT_DIALOG = 2;

    /**
     * 总结通知的 ID（必须不等于任何消息通知的 ID）
     */
    private static final int ALERT_SUMMARY_ID = 8;

    /**
     * notification id
     */
    private static final AtomicInteger nextNotificationId = new AtomicInteger(ALERT_SUMMARY_ID);

    /**
     * Cached lazily by getNotificationManager and used by the summary and cancel methods. Several
     * public methods fetch the service directly instead of using this field.
     */
    private static NotificationManager notificationManager;

    /**
     * 构建新来电通知
     * <p>
     * 同时有接听和拒绝操作时使用来电样式，否则有挂断操作时使用通话中样式
     * </p>
     */
    private static Notification buildIncomingCallNotification(
            Context context,
            PendingIntent contentIntent,
            String title,
            String text,
            boolean fullScreen,
            PendingIntent acceptAction,
            PendingIntent rejectAction,
            PendingIntent hangUpPendingIntent
    ) {
        // The default notification sound is used as the incoming-call sound. Whether it plays on
        // 8.0+ depends on the channel's settings rather than this call.
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String channelId = CHANNEL_NEW_CALL;

        // getString2 defaults to an empty string, so an unset push mode keeps CHANNEL_NEW_CALL.
        // Only an exact match of the fixed value switches to the alternate channel id.
        if ("xiaomi".equals(MmkvStore.getString2(KEY_PUSH_MODE, ""))) {
            //小米推送的通知渠道兼容处理
            channelId = "新来电通知";
        }

        // PRIORITY_MAX and CATEGORY_CALL decide how the notification is shown before Android 8.0;
        // from 8.0 the channel's importance decides. Auto-cancel removes the notification when its
        // content is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.notifycation_100)
                .setContentTitle(title)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setContentText(text)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .setSound(soundUri);

        builder.setContentIntent(contentIntent);

        // The full-screen intent reuses contentIntent, so the same target opens whether the call
        // shows full screen on a locked device or the user taps the notification.
        if (fullScreen) {   ///当手机处于锁屏状态时，全屏显示的目标  FullScreen
            builder.setFullScreenIntent(contentIntent, true);
        }

        // CallStyle needs a Person. The title doubles as the caller's name, and marking the person
        // important lets the system rank the call higher.
        Person caller = new Person.Builder()
                .setName(title)
                .setImportant(true)
                .build();

        // Both accept and reject must be non-null for the incoming-call style, and in that case
        // the hang-up intent is ignored. With only one of them and no hang-up intent, the result
        // is a plain notification that can be dismissed.
        if (rejectAction != null && acceptAction != null) {
            // 来电样式
            builder.setStyle(NotificationCompat.CallStyle.forIncomingCall(
                    caller,
                    rejectAction,
                    acceptAction
            ));

            // Ongoing keeps the ringing notification from being swiped away. It has to be
            // cancelled by id or replaced by posting the same id again.
            builder.setOngoing(true);
        }
        // 处理通话中样式
        else if (hangUpPendingIntent != null) {
            // This branch is reached only when the accept/reject pair is incomplete and a hang-up
            // intent exists. The same notification then shows the in-call style with a single
            // hang-up button.
            builder.setStyle(NotificationCompat.CallStyle.forOngoingCall(
                    caller,
                    hangUpPendingIntent
            ));
            builder.setOngoing(true);
        }
        return builder.build();
    }

    /**
     * 构建通话中的通知，有挂断操作时使用通话中样式并设为常驻
     *
     * @param context Context
     * @param contentIntent 点击跳转的目标Intent
     * @param title 通知标题
     * @param text 通知内容
     * @param hangUpPendingIntent 挂断
     * @return Notification 对象
     */
    public static Notification buildOngoingCallNotification(
            Context context,
            PendingIntent contentIntent,
            String title,
            String text,
            PendingIntent hangUpPendingIntent
    ) {

        // The ongoing-call notification goes on the foreground channel, which
        // createNotificationChannels creates with IMPORTANCE_LOW, and it uses a null sound, so the
        // status display stays silent. PRIORITY_HIGH only matters before 8.0.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ONGOING_CALL)
                .setSmallIcon(R.drawable.notifycation_100)
                .setContentTitle(title)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setContentText(text)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setSound(null);

        builder.setContentIntent(contentIntent);

        // Without a hang-up intent no CallStyle is applied and the notification is not made
        // ongoing, so the user can dismiss it.
        if (hangUpPendingIntent != null) {
            Person caller = new Person.Builder()
                    .setName(title)
                    .setImportant(true)
                    .build();

            // OngoingCall 样式
            builder.setStyle(NotificationCompat.CallStyle.forOngoingCall(
                    caller,
                    hangUpPendingIntent
            ));
            // Ongoing stops a swipe from removing the call status while a hang-up action is
            // offered.
            builder.setOngoing(true);
        }

        return builder.build();
    }

    /**
     * 生成通知ID
     *
     * @return 唯一通知ID
     */
    public static int generateNotificationId() {
        // incrementAndGet returns the value after the increment, so the first id is 9 (8 + 1),
        // then 10, 11 and so on. Ids stay above ALERT_SUMMARY_ID until the int passes
        // Integer.MAX_VALUE.
        return nextNotificationId.incrementAndGet();
    }

    /**
     * 获取NotificationManager
     *
     * @return NotificationManager
     */
    private static NotificationManager getNotificationManager(Context context) {
        // Initialised on first use from the application context, so the cached manager does not
        // hold on to an Activity. The method is not synchronized.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return notificationManager;
    }

    /**
     * Counts active notifications whose group equals groupKey and whose id is above
     * ALERT_SUMMARY_ID. For example, ids 9, 10 and 11 in one group give 3, while a summary posted
     * with id 8 or lower is left out. A summary posted with a higher id would count itself.
     * groupKey must be non-null because equals is called on it.
     */
    private static int countGroupNotifications(NotificationManager nm, String groupKey) {
        int count = 0;
        StatusBarNotification[] actives = nm.getActiveNotifications();
        for (StatusBarNotification sbn : actives) {
            String g = sbn.getNotification().getGroup();
            // Ungrouped notifications have a null group. equals simply returns false for them, so
            // they are skipped without a null check.
            if (groupKey.equals(g) && sbn.getId() > ALERT_SUMMARY_ID) {
                count++;
            }
        }
        return count;
    }


    /**
     * Does nothing below Android 8.0 and is safe to call repeatedly. An existing channel is reused
     * with only its name refreshed from the current string resources, and the system keeps the
     * user's chosen settings for an id that already exists. A new channel gets the importance
     * given here.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void createNotificationChannels(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                return;
            }

            // 推送通知
            NotificationChannel existingPushChannel = notificationManager.getNotificationChannel(CHANNEL_PUSH);
            String pushChannelName = context.getString(R.string.Phonesetting_notification_push);
            NotificationChannel pushChannel;
            // Reusing the existing channel object lets a locale change rename it without touching
            // the importance the user may have set.
            if (existingPushChannel != null) {
                pushChannel = existingPushChannel;
                pushChannel.setName(pushChannelName);
            } else {
                pushChannel = new NotificationChannel(CHANNEL_PUSH, pushChannelName, NotificationManager.IMPORTANCE_HIGH);
            }

            // 通话中状态通知
            NotificationChannel existingForegroundChannel = notificationManager.getNotificationChannel(CHANNEL_ONGOING_CALL);
            String fgChannelName = context.getString(R.string.Phonesetting_notification_bar);
            NotificationChannel foregroundChannel;
            if (existingForegroundChannel != null) {
                foregroundChannel = existingForegroundChannel;
                foregroundChannel.setName(fgChannelName);
            } else {
                // Low importance means no sound or heads-up popup, which suits the long-lived
                // in-call status notification.
                foregroundChannel = new NotificationChannel(CHANNEL_ONGOING_CALL, fgChannelName, NotificationManager.IMPORTANCE_LOW);
            }

            // 来电提醒通道
            NotificationChannel existingNewCallChannel = notificationManager.getNotificationChannel(CHANNEL_NEW_CALL);
            String newCallChannelName = context.getString(R.string.Phonesetting_notification_callinfo);
            NotificationChannel newCallChannel;
            if (existingNewCallChannel != null) {
                newCallChannel = existingNewCallChannel;
                newCallChannel.setName(newCallChannelName);
            } else {
                // High importance allows heads-up display of ringing calls.
                // checkNewCallChannelPermission prompts whenever the user has lowered this channel
                // below HIGH.
                newCallChannel = new NotificationChannel(
                        CHANNEL_NEW_CALL,
                        newCallChannelName,
                        NotificationManager.IMPORTANCE_HIGH
                );
            }
            // 设置锁屏可见性
            newCallChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            // createNotificationChannel is called for each channel whether it is new or reused.
            // This is what makes the new names and lock-screen visibility take effect.
            notificationManager.createNotificationChannel(pushChannel);
            notificationManager.createNotificationChannel(foregroundChannel);
            notificationManager.createNotificationChannel(newCallChannel);
        }
    }

    /**
     * Acts only for new calls on Android 8.0+, and the new-call channel must already exist. title
     * and content are string resource ids. IMPORTANCE_UNSPECIFIED is ignored, while any set value
     * below HIGH, for example DEFAULT (3), opens the channel dialog, which is itself limited to
     * once a day.
     */
    public static void checkNewCallChannelPermission(Activity activity, boolean isNewCall, int title, int content) {
        if (!isNewCall) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = notificationManager.getNotificationChannel(CHANNEL_NEW_CALL);
            if (channel.getImportance() != NotificationManager.IMPORTANCE_UNSPECIFIED && channel.getImportance() < NotificationManager.IMPORTANCE_HIGH) {
                showNotificationPermissionDialog(activity, title, content, CHANNEL_DIALOG);
            }
        }
    }

    /**
     * Only Android 14+ checks canUseFullScreenIntent; on older releases nothing is shown. The
     * manager is fetched before the version check.
     */
    public static void checkFullScreenIntentPermission(Activity activity, int title, int content) {
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // 检查 Android 14+ 的全屏通知权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && !notificationManager.canUseFullScreenIntent()) {
            showNotificationPermissionDialog(activity, title, content, FULL_INTENT_DIALOG);
        }
    }

    /**
     * The version check is needed because showNotificationPermissionDialog requires API 26. This
     * looks only at the app-wide notification switch, not at individual channels.
     */
    public static void checkNotificationPermission(Activity activity, int title, int content) {
        if (!areNotificationsEnabled(activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showNotificationPermissionDialog(activity, title, content, NOTIFY_DIALOG);
        }
    }

    /**
     * @return true: 系统免打扰，false: 系统非免打扰，或者应用有免打扰权限
     */
    public static boolean isDndMode(Context context) {
        // Priority-only, alarms-only and total silence count as do-not-disturb. Any other filter,
        // such as ALL or UNKNOWN, returns false.
        int currentInterruptionFilter = NotificationManagerCompat.from(context).getCurrentInterruptionFilter();
        Logger.info("isDNDMode filter:" + currentInterruptionFilter);
        if (currentInterruptionFilter == NotificationManager.INTERRUPTION_FILTER_PRIORITY
                || currentInterruptionFilter == NotificationManager.INTERRUPTION_FILTER_ALARMS
                || currentInterruptionFilter == NotificationManager.INTERRUPTION_FILTER_NONE) {
            return true;
        }

        return false;
    }

    /**
     * Reflects the app-level notification switch. A single channel turned off by the user still
     * leaves this true.
     */
    public static boolean areNotificationsEnabled(Context mContext) {
        NotificationManagerCompat notification = NotificationManagerCompat.from(mContext);
        return notification.areNotificationsEnabled();
    }


    /**
     * 通知权限的弹窗，每天最多弹一次，勾选后不再提示
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void showNotificationPermissionDialog(Activity activity, int title, int content, int permissionType) {
        boolean showNotifyPermissionDialog;
        long lastShowDialogTime;
        // The notification and channel dialogs read one flag/time pair, and the full-screen dialog
        // reads its own. getBooleanOrTrue makes the dialog show by default until the checkbox is
        // ticked.
        if (permissionType != FULL_INTENT_DIALOG) {
            showNotifyPermissionDialog = MmkvStore.getBooleanOrTrue(SP_RATIONALE);
            lastShowDialogTime = MmkvStore.getLong2(SP_RATIONALE_TIME);
        } else {
            showNotifyPermissionDialog = MmkvStore.getBooleanOrTrue(SP_FULL_SCREEN);
            lastShowDialogTime = MmkvStore.getLong2(SP_FULL_SCREEN_TIME);
        }
        // The day is 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int before it is added
        // to the long. For example, a dialog last shown at time T may show again only once the
        // clock passes T + 86,400,000.
        boolean dayPassed = System.currentTimeMillis() > lastShowDialogTime + 24 * 60 * 60 * 1000;
        if (showNotifyPermissionDialog && dayPassed) {
            // The show time is recorded before the dialog appears. A dialog closed with the
            // negative button still starts the 24-hour wait.
            if (permissionType != FULL_INTENT_DIALOG) {
                MmkvStore.putLong2(SP_RATIONALE_TIME, System.currentTimeMillis());
            } else {
                MmkvStore.putLong2(SP_FULL_SCREEN_TIME, System.currentTimeMillis());
            }

            // The title is a resource id coloured through StringUtils. The message content is
            // passed to setMessage as a plain resource id.
            SpannableStringBuilder titleStr = StringUtils.getColoredString(activity, title, R.color.text_title);

            int subTitleColor = ContextCompat.getColor(activity, R.color.text_sub_title);
            ForegroundColorSpan foregroundColorSpanSub = new ForegroundColorSpan(subTitleColor);
            // The negative button label is coloured across its whole length with the subtitle
            // colour. SPAN_EXCLUSIVE_EXCLUSIVE stops the span from growing if text is inserted at
            // its edges.
            String disableStr = activity.getString(R.string.call_cancel);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(disableStr);
            stringBuilder.setSpan(foregroundColorSpanSub, 0, disableStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            View dialogLayoutView = View.inflate(activity, R.layout.layout_checkbox, null);

            CheckBox checkBox = dialogLayoutView.findViewById(R.id.checkbox);
            // The checkbox state is saved the moment it changes, not when a button is pressed.
            // Ticking it and then pressing cancel still suppresses future dialogs, and unticking
            // it restores them.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                saveRationaleCheckState(permissionType, buttonView, isChecked);
            });

            // setCancelable(false) means back and outside taps do not close the dialog, so only
            // one of the two buttons ends it.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setTitle(titleStr)
                    .setMessage(content)
                    .setView(dialogLayoutView)
                    .setNegativeButton(stringBuilder, (dialog, which) -> onNegativeClick(dialog, which))
                    .setPositiveButton(activity.getString(R.string.public_ok), (dialog, which) -> handlePermissionDialogOk(permissionType, activity, dialog, which));

            builder.create().show();
        }
    }

    /**
     * Stored inverted: a ticked box saves false, which is the "show again" flag that
     * getBooleanOrTrue reads in showNotificationPermissionDialog.
     */
    private static void saveRationaleCheckState(int permissionType, CompoundButton buttonView, boolean isChecked) {
        if (permissionType != FULL_INTENT_DIALOG) {
            MmkvStore.putBoolean2(SP_RATIONALE, !isChecked);
        } else {
            MmkvStore.putBoolean2(SP_FULL_SCREEN, !isChecked);
        }
    }

    /**
     * Intentionally empty. The AlertDialog closes itself after a button click, so cancelling needs
     * no extra action.
     */
    private static void onNegativeClick(DialogInterface dialog, int which) {
        ///don't nothing
    }

    private static void handlePermissionDialogOk(int permissionType, Activity activity, DialogInterface dialog, int which) {
        // An unknown permissionType matches no case and the dialog just closes.
        switch (permissionType) {
            case NOTIFY_DIALOG:
                openNotificationSettings(activity);
                break;
            case CHANNEL_DIALOG:
                openChannelSettings(activity);
                break;
            case FULL_INTENT_DIALOG:
                openFullScreenIntentSettings(activity);
                break;
        }
    }

    /**
     * 打开渠道设置
     *
     * @param context 上下文
     */
    private static void openChannelSettings(Context context) {
        // Opens the settings page of CHANNEL_NEW_CALL, the channel checkNewCallChannelPermission
        // inspects. NEW_TASK allows starting from a non-Activity context, and a missing settings
        // activity is logged instead of crashing.
        Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, CHANNEL_NEW_CALL);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error(e, "jump android.settings.CHANNEL_NOTIFICATION_SETTINGS error");
        }
    }

    /**
     * 打开全屏意图设置
     *
     * @param context 上下文
     */
    private static void openFullScreenIntentSettings(Context context) {
        // The package Uri scopes the Android 14 full-screen-intent page to this app. No NEW_TASK
        // flag is added, so this relies on the Activity passed in from the dialog.
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error(e, "jump FullScreenIntent error");
        }
    }

    private static void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        // On 8.0+ this opens the app-details screen via a package Uri. Older releases use the
        // notification-settings action with package and uid extras instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error(e, "jump NotificationPermission error");
        }
    }

    /**
     * 摘要通知
     * @param ctx 上下文
     * @param groupKey 消息分组key
     * @param summaryId 消息总结Id
     * @param fromName 消息发送者
     */
    private static void postGroupSummary(Context ctx, String groupKey, int summaryId, String fromName) {
        // Goes through the cached manager. The application context is passed so the lazily cached
        // instance never holds an Activity.
        NotificationManager nm = getNotificationManager(ctx.getApplicationContext());
        if (nm == null) {
            return;
        }
        int count = countGroupNotifications(nm, groupKey);
        // count is the number of active grouped messages. For example, three messages give "+3"
        // and the text "<fromName> +3".
        String summaryText =  "+" + count;
        // A count of 0 or 1 posts nothing, so a single message shows on its own. Any summary
        // posted earlier is left as it is.
        if (count > 1) {
            Notification summary = new NotificationCompat.Builder(ctx.getApplicationContext(), CHANNEL_PUSH)
                    .setContentTitle(fromName)
                    .setContentText(fromName + " " + summaryText)
                    .setSmallIcon(R.drawable.notifycation_100)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .setSummaryText(fromName + " " + summaryText)
                    )
                    .setGroup(groupKey)
                    .setGroupSummary(true)
                    .build();
            // Posting the same summaryId again replaces the earlier summary. Its group key must
            // match the messages' group so the system bundles them under it.
            nm.notify(summaryId, summary);
        }
    }

    /**
     *
     * @param context          上下文
     * @param contentIntent    点击事件 PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
     * @param title            标题
     * @param text             内容
     * @param fullScreen       是否全屏显示
     * @param notificationId   通知id
     * @param acceptPendingIntent   接听
     * @param rejectPendingIntent   拒绝
     * @param ongoingPendingIntent  接通后状态（和接听、拒绝是互斥关系）
     */
    public static void showIncomingCallNotification(
            Context context, PendingIntent contentIntent, String title, String text, boolean fullScreen, int notificationId,
            PendingIntent acceptPendingIntent, PendingIntent rejectPendingIntent, PendingIntent ongoingPendingIntent) {
        // The caller picks notificationId. Posting again with the same id, for example after
        // answering with only a hang-up intent, replaces the ringing notification with the in-call
        // style.
        Notification notification =  buildIncomingCallNotification(context, contentIntent, title, text, fullScreen,
                acceptPendingIntent, rejectPendingIntent, ongoingPendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * 展示推送通知，并按分组更新摘要通知
     * @param context              上下文
     * @param contentIntent        点击事件
     * @param notificationId       通知id
     * @param title                标题
     * @param text                 内容
     * @param fromName             通知发送者
     * @param groupSummaryId       摘要的 ID（必须不等于任何消息通知的 ID）
     */
    public static void showPushNotification(Context context, PendingIntent contentIntent, int notificationId, String title, String text, String fromName, int groupSummaryId) {
        // The application context is used for the builder, the manager and the summary, so an
        // Activity passed by the caller is not kept alive by the notifications.
        Context appContext = context.getApplicationContext();
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder  mBuilder = new NotificationCompat
                .Builder(appContext, CHANNEL_PUSH)
                .setSmallIcon(R.drawable.notifycation_100)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(contentIntent);

        // Messages are grouped by the sender name. fromName must be non-null, because
        // countGroupNotifications calls equals on it as the group key.
        mBuilder.setGroup(fromName);//设置分组

        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.notify(notificationId, mBuilder.build());
        }

        // The summary is posted after the message so the count includes it. postGroupSummary's
        // fromName parameter receives this message's title, so the summary shows the latest title.
        postGroupSummary(appContext, fromName, groupSummaryId, title);
    }

    /**
     * 取消通知
     *
     * @param context  Context
     */
    public static void cancelAllNotifications(Context context) {
        Logger.info("NotificationUtils cancelAllNotification");
        NotificationManager nm = getNotificationManager(context.getApplicationContext());
        if (nm != null) {
            // cancelAll removes every notification this app has posted, including ongoing call
            // notifications and group summaries.
            nm.cancelAll();
        }
    }

    /**
     * 取消指定id的通知
     *
     * @param context        Context
     * @param notificationId 通知id
     */
    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager nm = getNotificationManager(context.getApplicationContext());
        if (nm != null) {
            // Removes only the notification with this id. The group summary is left for the next
            // postGroupSummary to handle.
            nm.cancel(notificationId);
        }
    }
}
