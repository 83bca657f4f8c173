/*
 * Asks a remote endpoint for the latest app version, offers a newer one in a dialog, and leads
 * either to an in-app APK download or to the store page. checkUpdate runs fetchUpdateInfo off the
 * main thread and shows the result. fetchUpdateInfo also caches the latest version string, which
 * hasNewVersion, shouldShowUpdate and markUpdateSeen read later without network access. Static
 * fields carry settings into the fetch (customVersion, betaStage) and hand data to
 * DownloadServices (pendingUpdate, downloadProgress).
 */
package com.jaltalin.linkus.business.main.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.TimeFormatter;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.libs.utils.ScreenUtils;
import com.jaltalin.linkus.libs.utils.AppUtil;
import com.jaltalin.linkus.libs.utils.StringUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.widget.LoadingDialog;
import com.jaltalin.linkus.model.UpdateMsgModel;

import java.util.Locale;

import net.jalvovia.NoHttp;
import net.jalvovia.rest.Request;
import net.jalvovia.rest.Response;

import app.calls.BrandConfig;

import log.Logger;

public class UpdateChecker {

    /**
     * When non-empty, compared against the server version in place of the installed one.
     */
    private static String customVersion;
    private static boolean betaStage = false;

    public static int downloadProgress;
    static UpdateMsgModel pendingUpdate;

    /**
     * needToast selects interactive mode, with a loading dialog and a toast for a failed check or
     * an up-to-date app. Otherwise the check is silent and only an available update produces the
     * dialog.
     */
    public static void checkUpdate(Activity activity, boolean needToast) {
        new BackgroundTask<Void, String, UpdateMsgModel>() {
            LoadingDialog loadingDialog = null;

            @Override
            protected void onPreExecute() {
                // The dialog is created in both modes but shown only when needToast, matching the
                // dismiss in onPostExecute.
                loadingDialog = new LoadingDialog(activity, R.string.lws_checking_version, true);
                if (needToast) {
                    loadingDialog.show();
                }
            }

            @Override
            protected UpdateMsgModel doInBackground(Void... params) {
                return fetchUpdateInfo(activity);
            }

            @Override
            protected void onPostExecute(UpdateMsgModel result) {
                if (needToast) {
                    loadingDialog.dismiss();
                    if (result == null) {
                        ToastUtils.showToast(R.string.msg_failed_to_detect);
                    } else if (result.isNeedToUpdate()) {
                        showUpdateDialog(activity, result);
                    } else {
                        ToastUtils.showToast(R.string.already_latest_version);
                    }
                } else {
                    if (result != null && result.isNeedToUpdate()) {
                        showUpdateDialog(activity, result);
                    }
                }
            }

        }.executeParallel();
    }

    @Nullable
    private static UpdateMsgModel fetchUpdateInfo(Context context) {
        String lang = getLanguageCode();
        Request<String> requestBuilder = NoHttp.createStringRequest(AppSdk.getUpdateApkUrl());
        if (betaStage) {
            requestBuilder.add("stage", "beta");
        }
        if ("cn".equals(lang)) {
            requestBuilder.add("language", "cn");
        } else {
            requestBuilder.add("language", "en");
        }
        // Runs on the background thread, since startRequestSync blocks until the response arrives.
        Response<String> response = NoHttp.startRequestSync(requestBuilder);
        // Null comes back for an HTTP failure, a false success flag or any parse error. A missing
        // success or response field throws, and the catch turns that into null too.
        if (response.isSucceed()) {
            try {
                JSONObject resObject = JSON.parseObject(response.get());
                boolean isSuccess = resObject.getBoolean("success");

                if (isSuccess) {
                    JSONObject object = resObject.getJSONObject("response");
                    Logger.info("官网升级信息 完整:" + response.get());
                    String version = object.getString("version");
                    String description = object.getString("content");
                    String downloadUrl = object.getString("url");

                    String currentVersion = TextUtils.isEmpty(customVersion) ? AppUtil.getAppVersion(context) : customVersion;
                    // The latest version is cached even when it is not newer, so later offline
                    // checks compare against the most recent server answer.
                    MmkvStore.putString2(context, "appversionupdate", version);
                    boolean needToUpdate = StringUtils.isVersionNewer(version, currentVersion);
                    UpdateMsgModel updateMsgModel = new UpdateMsgModel();
                    updateMsgModel.setLatestVersion(version);
                    updateMsgModel.setDescription(description);
                    updateMsgModel.setDownloadFileUrl(downloadUrl);
                    updateMsgModel.setNeedToUpdate(needToUpdate);
                    return updateMsgModel;
                }
            } catch (Exception exception) {
                Logger.error("checkUpdateApp fail :" + exception);
                exception.printStackTrace();
            }
        }
        return null;
    }


    public static void checkUpdateDaily(Activity activity) {
        // Zero means no check has been recorded yet. The time is saved before the check starts, so
        // a failed or silent check still defers the next one by a day.
        long appUpdateTime = MmkvStore.getLongOrZero(activity, "appUpdateTime");
        long currentTimeMillis = System.currentTimeMillis();
        if (appUpdateTime == 0 || TimeFormatter.isOverOneDay(appUpdateTime, currentTimeMillis)) {
            MmkvStore.putLongWithContext(activity, "appUpdateTime", currentTimeMillis);
            checkUpdate(activity, false);
        }
    }


    private static void showUpdateDialog(Activity activity, UpdateMsgModel updateMsgModel) {
        // Runs after the background task finishes, when the activity may already be closing, so no
        // dialog is shown on it then.
        if (activity.isFinishing() || activity.isDestroyed()) return;

        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        Logger.info("===应用检测升级弹窗===");
        // show() comes first because the AlertDialog installs its own content when first shown;
        // replacing the window content afterwards keeps the custom layout.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Window widow = dialog.getWindow();
        if (widow != null) {
            widow.setContentView(R.layout.dialog_app_update);
            widow.setLayout(ScreenUtils.dpToPx(activity, 320), WindowManager.LayoutParams.WRAP_CONTENT);
            TextView tvVersion = widow.findViewById(R.id.tv_version);
            tvVersion.setText("V" + updateMsgModel.getLatestVersion());
            TextView tvDesc = widow.findViewById(R.id.tv_desc);
            tvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
            tvDesc.setText(updateMsgModel.getDescription());
            widow.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismissDialog(dialog, v));
            widow.findViewById(R.id.tv_confirm).setOnClickListener(v -> openUpdateOrStore(dialog, activity, updateMsgModel, v));
        }
    }


    private static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    private static void openUpdateOrStore(AlertDialog dialog, Activity activity, UpdateMsgModel updateMsgModel, View v) {
        dialog.dismiss();
        // China-region builds download and install the APK in-app; elsewhere the update goes
        // through the Play Store app.
        if (BrandConfig.isChinaRegion()) {
            startDownloadService(activity, updateMsgModel);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.android.vending");
            intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
            // The intent is limited to that one package, so if the store is absent nothing
            // resolves and a toast appears instead of startActivity throwing.
            if (IntentUtils.resolveIntent(activity, intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                activity.startActivity(intent);
            } else {
                ToastUtils.showToast(R.string.error_download_install);
            }
        }
    }


    private static void startDownloadService(Context context, UpdateMsgModel updateMsgModel) {
        Intent msg = new Intent(context, DownloadServices.class);
        msg.putExtra("from", updateMsgModel);
        // Also kept statically so DownloadServices can fall back to it when the extra cannot be
        // read.
        pendingUpdate = updateMsgModel;
        context.startService(msg);
    }


    private static String getLanguageCode() {
        // Any Chinese locale, whatever its region or script, maps to cn and every other language
        // maps to en, matching the two values the update request sends.
        String language = Locale.getDefault().getLanguage();
        String lang;
        if ("zh".equals(language)) {
            lang = "cn";
        } else {
            lang = "en";
        }
        return lang;
    }

    public static boolean hasNewVersion(Context context) {
        // Reads only the version cached by the last successful fetch, so it needs no network and
        // ignores customVersion.
        String currentVersion = AppUtil.getAppVersion(context);
        String latestVersion = MmkvStore.getStringWithContext(context, "appversionupdate", "");
        return StringUtils.isVersionNewer(latestVersion, currentVersion);
    }

    public static boolean shouldShowUpdate(Context context) {
        String currentVersion = AppUtil.getAppVersion(context);
        String latestVersion = MmkvStore.getStringWithContext(context, "appversionupdate", "");
        String viewedVersion = MmkvStore.getStringWithContext(context, "app_version_already_see", "");

        // True while the cached latest version is newer than the installed one and the user has
        // not yet seen it. With installed 1.0 and latest 1.2, it holds when no version was seen or
        // 1.1 was; once markUpdateSeen records 1.2, the second test compares 1.2 against itself.
        return (StringUtils.isVersionNewer(latestVersion, currentVersion)) && (TextUtils.isEmpty(viewedVersion) || StringUtils.isVersionNewer(latestVersion, viewedVersion));
    }

    public static void setBetaStage(boolean betaStage) {
        // Affects fetches made after the call by adding stage=beta to the request.
        UpdateChecker.betaStage = betaStage;
    }

    public static void markUpdateSeen(Context context) {
        // Copies the cached latest version into the seen key that shouldShowUpdate compares
        // against.
        String latestVersion = MmkvStore.getStringWithContext(context, "appversionupdate", "");
        MmkvStore.putString2(context, "app_version_already_see", latestVersion);
    }

    public static void setCustomVersion(String version) {
        customVersion = version;
    }

}
