/*
 * A started service that downloads an update APK through a download queue, shows progress in a
 * custom notification, and on completion either hands the file to the installer or stops.
 * onStartCommand builds the queue and the notification before startDownload queues the request.
 * The listener then updates that notification, mirrors progress into
 * UpdateChecker.downloadProgress, and ends the service on error or finish. The notification id 101
 * ties the notify and cancel calls together across these steps.
 */
package com.jaltalin.linkus.business.main.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.model.UpdateMsgModel;

import app.calls.BrandConfig;

import net.jalvovia.Headers;
import net.jalvovia.NoHttp;
import net.jalvovia.download.DownloadListener;
import net.jalvovia.download.DownloadQueue;
import net.jalvovia.download.DownloadRequest;

import app.core.AppStorage;

import java.io.File;

public class DownloadServices extends Service {

    private Notification notification;
    private NotificationManager notificationManager;
    private DownloadRequest downloadTask;
    private DownloadQueue downloadRequest;
    private final DownloadListener listener = new DownloadListenerImpl();

    private class DownloadListenerImpl implements DownloadListener {
        @Override
        public void onProgress(int downloadId, int percent, long downloadedBytes, long totalBytes) {
            // Stored statically so that a notification built later can start from the last known
            // percentage.
            UpdateChecker.downloadProgress = percent;
            notification.contentView.setProgressBar(R.id.progressBar, 100, percent, false);
            notification.contentView.setTextViewText(R.id.notification_title, DownloadServices.this.getResources().getString(R.string.notification_updating) + " " + percent + "%");
            // Posting again under the same id 101 updates the existing notification instead of
            // adding a new one.
            notificationManager.notify(101, notification);
        }

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void onFinish(int downloadId, String filePath) {
            notificationManager.cancel(101);

            // With no current activity, or outside the China region, no install is attempted and
            // the service just stops.
            if (App.getInstance().getCurrentActivity() == null || !BrandConfig.isChinaRegion()) {
                stopSelf();
                return;
            }

            ThemeUtils.installApk(DownloadServices.this, filePath);

            // On API 26+ the app needs permission to install unknown apps. Without it, the
            // dialog's setting button opens that settings page and the service keeps running;
            // otherwise the service stops.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
                DialogUtils.showConfirmDialog(App.getInstance().getCurrentActivity(), R.string.common_prompt, R.string.desc_allow_from_this_source, R.string.common_setting,
                        R.string.common_cancel, (sweetAlertDialog, i) -> openUnknownSourcesSettings(), null, true);
            } else {
                stopSelf();
            }
        }

        @Override
        public void onDownloadError(int downloadId, Exception e) {
            ToastUtils.showToast(R.string.error_download_install);
            notificationManager.cancel(101);
            stopSelf();
        }

        @Override
        public void onStart(int downloadId, boolean isResume, long rangeSize, Headers headers, long totalSize) {

        }

        @Override
        public void onCancel(int downloadId) {

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openUnknownSourcesSettings() {
        // The package: URI points the settings screen at this app's own entry, and NEW_TASK is
        // needed because the activity is started from a service context.
        Uri packageUri = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default result of super lets the system restart a killed service with a null intent,
        // which this check skips so nothing is queued.
        if (intent != null) {
            UpdateMsgModel from = IntentUtils.getExtra(intent, "from", UpdateMsgModel.class);
            // Each start creates a new queue, replacing the one held from any earlier start.
            downloadRequest = NoHttp.newDownloadQueue(1);
            showProgressNotification();
            startDownload(from);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void startDownload(UpdateMsgModel updateMsgModel) {
        if (updateMsgModel == null) {
            // When the extra is missing, the copy UpdateChecker kept before starting the service
            // is used; with neither, nothing is downloaded.
            updateMsgModel = UpdateChecker.pendingUpdate;
        }
        if (updateMsgModel == null) {
            return;
        }
        // Wrapping the name in File and taking getName keeps only the last path segment, so a
        // version like "a/1.2" yields "1.2.apk" in the cache directory.
        String fileName = new File(updateMsgModel.getLatestVersion() + ".apk").getName();
        downloadTask = NoHttp.createDownloadRequest(updateMsgModel.getDownloadFileUrl(), AppStorage.getAppDataDir() + "/cache", fileName, true, false);
        downloadRequest.add(0, downloadTask, listener);
    }

    public void showProgressNotification() {
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.example_notification);

        // The title starts from the stored downloadProgress, and onProgress then overwrites it
        // with the current percentage.
        contentView.setTextViewText(R.id.notification_title, this.getResources().getString(R.string.error_download_install) + UpdateChecker.downloadProgress + " %");
        contentView.setProgressBar(R.id.progressBar, 100, 0, false);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "foreground")
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setContentTitle(getResources().getString(R.string.notification_download))
                .setCustomContentView(contentView)
                .setSmallIcon(R.drawable.logo_notification);
        notification = builder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        Intent intent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 101, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(101, notification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the in-flight request so the download stops when the service is destroyed.
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

}
