/*
 * Uploads a bug report in four stages. startUpload zips the app and IM log folders on a background
 * task. requestUploadToken posts the report details synchronously to the report server to get
 * temporary storage credentials. uploadToOss then sends the archive asynchronously to Alibaba
 * Cloud OSS, and on success either reportLogToPbx tells the PBX where the log is or the callback
 * completes at once. The fields logPath, callback and contactInfo are set by startUpload and read
 * by every later stage, so they hold the state of one upload at a time, and each failure reaches
 * callback.onFailure with its own code from -1 to -5.
 */
package app.bugreport;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.business.setting.bugreport.BugReportRespondVo;
import com.jaltalin.linkus.business.setting.bugreport.OssTokenResponseVo;
import com.jaltalin.linkus.jni.AppSdk2;
import com.jaltalin.linkus.libs.base.RequestCallback2;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.FileUtils;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ResultModel;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import net.jalvovia.NoHttp;
import net.jalvovia.rest.Request;
import net.jalvovia.rest.RequestMethod;
import net.jalvovia.rest.Response;

import app.login.SdkApiProvider;
import app.login.LoginManager;
import app.calls.BrandConfig;
import app.core.AppStorage;
import app.contacts2.ExtensionManager;
import log.Logger;

public class BugReportUploader {
    /**
     * Non-null while a task runs. startUpload starts no new task until onPostExecute or
     * onCancelled clears it.
     */
    private BackgroundTask<Void, Void, Void> uploadTask;

    private String logPath;
    private RequestCallback2<String> callback;

    /**
     * Starts as the report's contact, then uploadToOss may replace it with a stored or login
     * email. buildUploadRequest picks the OSS callback server from it.
     */
    private String contactInfo = "";

    private void uploadToOss(BugReportInfo bugReportInfo, BugReportRespondVo bugReportRespondVo) {
        String sign = bugReportInfo.getSign();
        OssTokenResponseVo response = bugReportRespondVo.getResponse();

        OSS oss = createOssClient(response);

        OSSLog.enableLog();
        ExtensionModel loginExtensionVo = ExtensionManager.getInstance().getLoginExtension();
        // The "bugReportEmail" setting wins, then the login extension's email. If neither is set,
        // the report's own contact, stored by startUpload, is kept.
        String email = MmkvStore.getStringWithContext(App.getInstance().getContext(), "bugReportEmail", "");
        if (!TextUtils.isEmpty(email)) {
            contactInfo = email;
        } else if (loginExtensionVo != null && !TextUtils.isEmpty(loginExtensionVo.getEmail())) {
            contactInfo = loginExtensionVo.getEmail();
        }
        PutObjectRequest putObjectRequest = buildUploadRequest(sign, response);
        oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Logger.info("BugReport onFailure");
                // Runs on the OSS SDK callback thread. Code -4 covers both client-side and
                // service-side failures, and whichever exception is absent prints as "null" in the
                // message.
                callback.onFailure("上传日志失败" + " 客户端错误：" + clientExcepion + "；服务端错误：" + serviceException, -4);
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Logger.info("BugReport onSuccess");
                // With supportsPApi25 the listener completes only after reportLogToPbx succeeds.
                // Otherwise a finished upload completes the report.
                if (LoginManager.getInstance().supportsPApi25()) {
                    reportLogToPbx(bugReportInfo, bugReportRespondVo);
                } else {
                    callback.onComplete();
                }
            }
        });

    }

    @NonNull
    private static OSS createOssClient(OssTokenResponseVo response) {
        // Temporary STS credentials from the token response (key id, secret and security token)
        // sign every request of this client.
        OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(response.getAccessKeyId(), response.getAccessKeySecret(), response.getSecurityToken());

        ClientConfiguration sOSSConfiguration = new ClientConfiguration();
        // Both timeouts are 15 000 ms, with up to 5 concurrent requests and 2 retries after a
        // failed attempt.
        sOSSConfiguration.setConnectionTimeout(15 * 1000);
        sOSSConfiguration.setSocketTimeout(15 * 1000);
        sOSSConfiguration.setMaxConcurrentRequest(5);
        sOSSConfiguration.setMaxErrorRetry(2);

        return new OSSClient(App.getInstance().getContext(), response.getEndpoint(), provider, sOSSConfiguration);
    }

    @NonNull
    private PutObjectRequest buildUploadRequest(String sign, OssTokenResponseVo response) {
        // OSS fills in ${object} and ${size} when it calls back. With sign "abc" the body is
        // {"fileName":${object},"size":${size},"sign":"abc"}.
        String callbackBody = "{\"fileName\":${object},\"size\":${size},\"sign\":\"" + sign + "\"" + "}";

        // The bucket and object key come from the token response, and the file is the zip that the
        // background task wrote at logPath.
        PutObjectRequest putObjectRequest = new PutObjectRequest(response.getBucket(), response.getObject(), logPath);
        putObjectRequest.setCallbackParam(new HashMap<String, String>() {{
            // The server is chosen from the contactInfo field as it stands now, which uploadToOss
            // may already have replaced with an email.
            put("callbackUrl", reportServer(contactInfo) + "/api/v1/oss/callback");
            put("callbackHost", response.getEndpoint());
            put("callbackBodyType", "application/json");
            put("callbackBody", callbackBody);
        }});

        putObjectRequest.setProgressCallback((request, currentSize, totalSize) -> onUploadProgress(request, currentSize, totalSize));
        return putObjectRequest;
    }

    /** The report server: the "bug_report_server" setting when set, else the test server for contacts ending in ".beta". */
    private static String reportServer(String contactInfo) {
        // A null contact throws here, because endsWith is evaluated before the setting is read.
        return MmkvStore.getString2("bug_report_server",
                contactInfo.endsWith(".beta") ? "http://203.0.113.6:8088" : "https://bugreport.example");
    }

    /**
     * Must run off the main thread, because NoHttp.startRequestSync blocks until the server
     * answers.
     */
    private void requestUploadToken(BugReportInfo bugReportInfo) {
        Map<String, Object> params = new HashMap<>();

        String url = reportServer(bugReportInfo.getContactInfo()) + "/api/v1/oss/auth";

        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);

        params.put("fileName", bugReportInfo.getFileName());
        params.put("issueCode", bugReportInfo.getIssueCode());
        params.put("issueDetail", bugReportInfo.getIssueDetail());
        params.put("deviceType", bugReportInfo.getDeviceType());
        params.put("deviceVersion", bugReportInfo.getDeviceVersion());
        params.put("clientVersion", bugReportInfo.getClientVersion());
        params.put("serverVersion", bugReportInfo.getServerVersion());
        params.put("imageVersion", bugReportInfo.getImageVersion());
        params.put("crashTime", bugReportInfo.getCrashTime());
        params.put("timestamp", bugReportInfo.getTimestamp());
        params.put("contactInfo", bugReportInfo.getContactInfo());
        params.put("sign", bugReportInfo.getSign());
        params.put("oemId", "0000");
        // The version follows the same test as the later branch: 2 when supportsPApi25 holds and
        // reportLogToPbx will run, otherwise 1.
        if (LoginManager.getInstance().supportsPApi25()) {
            params.put("version", 2);
        } else {
            params.put("version", 1);
        }
        String pbxAdmin = BrandConfig.getSupportEmail();
        if (!TextUtils.isEmpty(pbxAdmin)) {
            params.put("pbxAdmin", pbxAdmin);
        }
        String sn = null;
        String fqdn = null;
        boolean ras = false;
        // AppSdk2 decodes the system report data into JSON. ras is true only for the exact string
        // "yes", and it is always sent, while sn and fqdn are sent only when non-empty.
        if (!TextUtils.isEmpty(bugReportInfo.getSystemReportData())) {
            JSONObject jo = JSON.parseObject(AppSdk2.getDebugSystemReportData(bugReportInfo.getSystemReportData()));
            sn = jo.getString("sn");
            ras = "yes".equals(jo.getString("ras"));
            fqdn = jo.getString("fqdn");
        }

        if (!TextUtils.isEmpty(sn)) {
            params.put("sn", sn);
        }

        params.put("ras", ras);

        if (!TextUtils.isEmpty(fqdn)) {
            params.put("fqdn", fqdn);
        }

        request.addHeader("Content-Type", "application/json");
        request.setDefineRequestBody(JSON.toJSON(params).toString(), "application/json");
        Response<String> response = NoHttp.startRequestSync(request);
        if (response.isSucceed()) {
            String responseStr = response.get();
            // The try also wraps uploadToOss, so an exception thrown while building the client or
            // starting the upload is reported as a JSON error with code -2.
            try {
                BugReportRespondVo bugReportRespondVo = JSON.parseObject(responseStr, BugReportRespondVo.class);
                if (bugReportRespondVo.getSuccess() && bugReportRespondVo.getCode() == 0) {
                    uploadToOss(bugReportInfo, bugReportRespondVo);
                } else {
                    callback.onFailure("上传日志失败： getStsToken response is null", -1);
                }
            } catch (Exception jsonException) {
                callback.onFailure("上传日志失败： JSON exception:" + jsonException, -2);
            }
        } else {
            // A response that did not succeed reports its exception with code -3.
            Exception error = response.getException();
            callback.onFailure("上传日志失败： onFailed:" + error.toString(), -3);
        }
    }

    private void onUploadProgress(PutObjectRequest request, long currentSize, long totalSize) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(0);
        // For example, 512 of 2048 bytes gives 25.0, sent as "25%". Fractions are rounded away, so
        // 1 of 3 prints "33". A zero total gives NaN or infinity here rather than an exception.
        String outStr = nf.format((float) currentSize / totalSize * 100);

        callback.onProgress(outStr + "%");
        Logger.info("BugReport onProgress:%s", outStr);
    }


    /**
     * Runs on the OSS callback thread and blocks on the JNI call. Completion needs a successful
     * result and an errcode of 0 in its JSON, and any other outcome fails with code -5.
     */
    private void reportLogToPbx(BugReportInfo bugReportInfo, BugReportRespondVo bugReportRespondVo) {
        JSONObject reqObject = new JSONObject();
        // For example, bucket "b", endpoint "oss.example" and object "x.zip" give
        // "b.oss.example/x.zip".
        String logDownload = bugReportRespondVo.getResponse().getBucket() + "." + bugReportRespondVo.getResponse().getEndpoint() + "/" + bugReportRespondVo.getResponse().getObject();
        reqObject.put("client_version", bugReportInfo.getClientVersion());
        reqObject.put("contact_info", bugReportInfo.getContactInfo());
        reqObject.put("crash_time", bugReportInfo.getCrashTime());
        reqObject.put("device_type", bugReportInfo.getDeviceType());
        reqObject.put("device_version", bugReportInfo.getDeviceVersion());
        reqObject.put("issue_detail", bugReportInfo.getIssueDetail());
        reqObject.put("log_download", logDownload);

        ResultModel resultModel = SdkApiProvider.getInstance().getSdkApi().goApiJniOperateBlock("linkussrv/reportlog", reqObject);
        Logger.debug("上报日志相关信息到pbx resultModel:" + resultModel);
        if (resultModel != null && resultModel.isSuccess()) {
            JSONObject jsonObject = JSON.parseObject(resultModel.getObject().toString());
            if (jsonObject.getInteger("errcode")!= null &&jsonObject.getInteger("errcode") == 0) {
                callback.onComplete();
            } else {
                callback.onFailure("上传日志失败： 上报日志相关信息到pbx失败", -5);
            }

        } else {
            callback.onFailure("上传日志失败： 上报日志相关信息到pbx失败", -5);
        }
    }


    void startUpload(BugReportInfo bugReportInfo, RequestCallback2<String> callback) {
        String dir = AppStorage.getAppDataDir();

        final String logDir = dir + "/log";
        final String imCacheDir = dir + "/cache/im/log";

        // These fields are overwritten on every call, even when a task is already running and no
        // new one starts. That running task then reports through the newer callback.
        this.logPath = bugReportInfo.getLogPath();
        this.callback = callback;
        this.contactInfo = bugReportInfo.getContactInfo();
        if (uploadTask == null) {
            uploadTask = new BackgroundTask<Void, Void, Void>() {
                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    uploadTask = null;
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    // Zip the app and IM logs, then request an upload token
                    FileUtils.zipFiles(FileUtils.listChildPaths(logDir, imCacheDir), logPath, "zipcompress");
                    requestUploadToken(bugReportInfo);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // Clearing the reference here, or on cancel, lets the next startUpload run a
                    // new task.
                    uploadTask = null;
                }
            };
            uploadTask.executeParallel();
        }
    }
}
