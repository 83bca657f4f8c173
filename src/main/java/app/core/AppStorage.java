/*
 * Builds and creates the app's storage directory tree under the external storage root, derives a
 * persistent device UUID, and sends crash reports and log cleanup through the SDK task queue.
 * getAppDataDir is the root of the path chain: the photo, blur, documents, download and voicemail
 * getters each append a subpath to it and create the folder on demand. Photo and blur folders are
 * also keyed by the stored sncode and are built only while logged in. Root paths are cached in
 * static fields, and each queued task releases the first SDK queue entry in finally.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.jni.AppSdk2;
import com.jaltalin.linkus.libs.utils.AppUtil;
import com.jaltalin.linkus.libs.utils.FileUtils;
import com.jaltalin.linkus.libs.utils.MmkvStore;

import app.db.DbManager;

import app.login.LoginManager;

import app.task.TaskPoolManager;

import java.io.File;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.FutureTask;

import log.Logger;

public class AppStorage {
    /**
     * Set only by initExternalRoot while storage is mounted. It stays null otherwise, so later
     * calls try again.
     */
    private static String externalRoot;
    /**
     * Computed once from externalRoot and then reused. It stays empty until storage has been seen
     * mounted.
     */
    private static String appDataDir;
    /**
     * Recomputed on every call that finds a data dir. Otherwise the previous value, or null, is
     * returned.
     */
    private static String downloadDir;

    private static String voicemailDir;

    /**
     * When the ID is empty or equals the fixed value checked here, three random ints in hex
     * replace it, so each generation differs. getUuid stores the result so generation happens only
     * once. The UUID's high and low halves are the hash codes of the ID and the build fingerprint,
     * each sign-extended from 32 to 64 bits.
     */
    private static String generateUuid(Context context) {
        String androidId = getAndroidId(context);
        if ("9774d56d682e549c".equals(androidId) || TextUtils.isEmpty(androidId)) {
            Random rand = new Random();
            androidId = Integer.toHexString(rand.nextInt()) + Integer.toHexString(rand.nextInt()) + Integer.toHexString(rand.nextInt());
        }
        String fingerprint = getDeviceFingerprint();
        return new UUID(androidId.hashCode(), fingerprint.hashCode()).toString();
    }

    /**
     * The queued task sleeps one second and then deletes the log folder under the app data dir.
     */
    public static void uploadLogsAsync() {
        FutureTask<Void> futureTask = new FutureTask<Void>(AppStorage::uploadLogTask);
        TaskPoolManager.getInstance().submitSdkTask(futureTask);
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * @return Directory of blurred pictures
     */
    public static String getBlurDir() {
        // Returns an empty string, not null, when logged out or when there is no data dir.
        String cameraDir = "";
        String dataDir = getAppDataDir();

        if (!TextUtils.isEmpty(dataDir) && LoginManager.getInstance().isLoggedIn()) {
            String sncode = MmkvStore.getStringWithContext(App.getInstance().getContext(), "sncode", "");
            cameraDir = dataDir + "/blur" + File.separator + sncode + File.separator;
            File outputDir = new File(cameraDir);
            if (!outputDir.exists()) {
                outputDir.mkdirs();
            }
        }
        return cameraDir;
    }

    /**
     * @return device fingerprint
     */
    private static String getDeviceFingerprint() {
        return Build.BRAND + "/" +
                Build.PRODUCT + "/" +
                Build.DEVICE + "/" +
                Build.ID + "/" +
                Build.VERSION.INCREMENTAL;
    }

    /**
     * Reads the stored UUID first, and only an empty value triggers generation and saving, so
     * repeated calls return the same value while it stays stored.
     */
    public static String getUuid(Context context) {
        String uuid = MmkvStore.getDeviceUuid();
        Logger.info("uuid=" + uuid);
        if (TextUtils.isEmpty(uuid)) {
            uuid = generateUuid(context);
            MmkvStore.saveDeviceUuid(context, uuid);
        }
        return uuid;
    }

    /**
     * @return App directory
     */
    public static String getAppDataDir() {
        // If storage is not mounted, externalRoot and appDataDir stay unset, and a first call
        // returns null. The next call tries again.
        if (TextUtils.isEmpty(appDataDir)) {
            StringBuilder appDataDirBuilder = new StringBuilder();
            initExternalRoot();
            if (!TextUtils.isEmpty(externalRoot)) {
                // For example, a root R yields R/Android/data/ followed by the package string.
                appDataDir = appDataDirBuilder.append(externalRoot)
                        .append(File.separator)
                        .append("Android")
                        .append(File.separator)
                        .append("data")
                        .append(File.separator)
                        .append("com.jaltalin.linkus")
                        .toString();
            }
        }

        // mkdirs is checked on every call, so the directory is recreated if it was deleted.
        if (!TextUtils.isEmpty(appDataDir))  {
            File appDataFile = new File(appDataDir);
            if (!appDataFile.exists()) {
                appDataFile.mkdirs();
            }
        }

        return appDataDir;
    }

    private static void initExternalRoot() {
        if (TextUtils.isEmpty(externalRoot)
                && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
    }

    /**
     * @return Document Directory
     */
    public static String getDocumentsDir() {
        String documentsDir = null;
        String dataDir = getAppDataDir();
        if (!TextUtils.isEmpty(dataDir)) {
            StringBuilder documentPhotoBuilder = new StringBuilder();
            documentsDir = documentPhotoBuilder.append(dataDir)
                    .append("/files/Documents")
                    .toString();

            File documentsDirFile = new File(documentsDir);
            if (!documentsDirFile.exists()) {
                documentsDirFile.mkdirs();
            }
        }
        return documentsDir;
    }

    public static String getCameraTempPath(boolean isCheckExist) {
        String cameraFile = null;
        String cameraDir = getPhotoDir();
        if (cameraDir == null) {
            return null;
        }
        cameraFile = cameraDir + "tmpCamera.jpg";
        // With isCheckExist true, an earlier temp capture is deleted so the returned path is free.
        // When logged out the photo dir is an empty string and the result is just tmpCamera.jpg.
        if (isCheckExist) {
            File file = new File(cameraFile);
            if (file.exists()) {
                file.delete();
            }
        }
        return cameraFile;
    }

    public static String getTmpPhotoPath() {
        String tmpDir = getPhotoDir();
        if (tmpDir == null) {
            return null;
        }
        return tmpDir + "tmp.jpg";
    }

    public static String getPhotoDir() {
        String userPhotoDir = "";
        String dataDir = getAppDataDir();
        if (!TextUtils.isEmpty(dataDir) && LoginManager.getInstance().isLoggedIn()) {
            String sncode = MmkvStore.getStringWithContext(App.getInstance().getContext(), "sncode", "");
            // header photo path
            userPhotoDir = dataDir + "/photo" + File.separator + sncode + File.separator;
            File userPhotoDirFile = new File(userPhotoDir);
            if (!userPhotoDirFile.exists()) {
                userPhotoDirFile.mkdirs();
            }
        }
        return userPhotoDir;
    }

    /**
     * Returns null if no call has found a data dir yet, and otherwise the last computed path.
     */
    public static String getDownloadDir() {
        String dataDir = getAppDataDir();
        if (!TextUtils.isEmpty(dataDir)) {
            downloadDir = dataDir + "/download";
            File downloadFile = new File(downloadDir);
            if (!downloadFile.exists()) {
                downloadFile.mkdirs();
            }
        }
        return downloadDir;
    }

    public static String getVoicemailDir() {
        String dataDir = getAppDataDir();
        if (!TextUtils.isEmpty(dataDir)) {
            voicemailDir = dataDir + "/voicemail";
            File voicemailFile = new File(voicemailDir);
            if (!voicemailFile.exists()) {
                voicemailFile.mkdirs();
            }
        }
        return voicemailDir;
    }

    /**
     * If the data dir cannot be obtained or created, a temp folder is created under the
     * app-specific external files dir, or under the internal files dir when that is null. Nothing
     * is returned.
     */
    public static void ensureStorageDirs(Context context) {
        String dataDir = AppStorage.getAppDataDir();
        File appDataFile = TextUtils.isEmpty(dataDir) ? null : new File(dataDir);
        if (appDataFile != null && !appDataFile.exists()) {
            appDataFile.mkdirs();
        }

        if (appDataFile == null || !appDataFile.exists()) {
            File externalFilesDir = context.getExternalFilesDir(null);
            if (externalFilesDir == null) {
                externalFilesDir = context.getFilesDir();
            }
            if (externalFilesDir == null) {
                return;
            }
            String path = externalFilesDir.getAbsolutePath() + "/temp";
            File tempDir = new File(path);
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
        }
    }

    private static Void uploadLogTask() throws Exception {
        try {
            Thread.sleep(1000);
            String logUrl = AppStorage.getAppDataDir() + "/log";
            FileUtils.deleteDirectoryByPath(logUrl);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            TaskPoolManager.getInstance().removeFirstSdkTask();
        }
        return null;
    }

    /**
     * Writes the crash to the log folder and posts it to the crash reporting library, then acts on
     * the message text. An OutOfMemoryError kills the process through exitProcess, and a database
     * SQLiteException releases both databases. Errors here are only logged, not reported again.
     */
    private static Void reportCrashTask(Throwable e) throws Exception {
        try {
            FileUtils.writeCrashLog(App.getInstance().getContext(), e, AppStorage.getAppDataDir() + "/log");
            CrashReport.postCatchedException(e);
            if (e.toString().contains("java.lang.OutOfMemoryError")) {
                AppManager.exitProcess();
            }
            if (e.toString().contains("com.tencent.wcdb.database.SQLiteException")) {
                DbManager.getInstance().releaseAppDatabase();
                DbManager.getInstance().releaseAccountsDatabase();
            }
        } catch (Exception exception) {
            Logger.info("reportBuggly Exception:" + exception);
        } finally {
            TaskPoolManager.getInstance().removeFirstSdkTask();
        }
        return null;
    }

    /**
     * Logs on the caller thread, including process, open-file and descriptor details, then queues
     * the file write and upload on the SDK pool.
     */
    public static void reportCrash(Throwable e, String fromType) {
        Logger.error(e, fromType);
        Logger.info("%s ProcessStatus:%s", fromType, AppUtil.getProcessStatus());
        Logger.info("%s LsofDetail:%s", fromType, AppUtil.getLsofDetail());
        Logger.info("%s FDDetail:%s", fromType, AppUtil.getFdDetail());
        FutureTask<Void> futureTask = new FutureTask<>(() -> reportCrashTask(e));
        TaskPoolManager.getInstance().submitSdkTask(futureTask);
    }

    /**
     * Paths are joined by plain concatenation, so logPath needs a trailing separator: "/x/log/"
     * plus "sdk.log" gives "/x/log/sdk.log". An empty logPath skips mkdirs but is still passed to
     * the SDK.
     */
    public static void setSdkLogPaths(String logPath, String sdkFile, String sipFile) {
        if (!TextUtils.isEmpty(logPath)) {
            File file = new File(logPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        AppSdk2.setLogFolder(logPath);
        AppSdk2.setSdkAndSipLog(logPath + sdkFile, logPath + sipFile);
    }

    /**
     * Returns null for an empty name. When logged out getPhotoDir returns an empty string, so the
     * result is just photoName, for example "uploadphoto2.jpg".
     */
    public static String getPhotoPath(String photoName) {
        if (TextUtils.isEmpty(photoName)) {
            return null;
        }
        String dir = getPhotoDir();
        if (dir != null) {
            return dir + photoName;
        }
        return null;
    }

}
