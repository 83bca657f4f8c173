/*
 * Shows the GDPR privacy policy in a WebView, either for viewing (type 0) or as a first-use screen
 * (type 1) that drops toolbar back and offers Agree and Reject. findView reads the intent extras,
 * picks a login model, sets needsGdprConfirm and calls loadData. loadData either downloads the
 * policy or has the SDK build it from an asset template into privacypolicy.html in the app data
 * dir, then loads that file. The WebViewClient shows the button bar when the page finishes. Agree
 * calls AppSdk.agreePolicy with retries and moves on, while Reject may notify the server and then
 * logs out.
 */
package com.jaltalin.linkus.business;

import com.jaltalin.linkus.R;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.github.nukc.stateview.StateView;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.AssetUtils;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.DownloadUtils;
import com.jaltalin.linkus.libs.utils.FileUtils;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.LoginResultModel;
import com.jaltalin.linkus.model.ResultModel;

import app.core.AppManager;
import app.core.AppStorage;
import app.calls.BrandConfig;
import app.contacts2.ExtensionManager;
import app.login.LogoutManager;
import app.login.LoginManager;
import app.login.SdkApiProvider;

import log.Logger;

import java.io.File;

public class GdPrActivity extends ToolBarActivity {

    private WebView webView;
    private Button agreeButton;
    private LinearLayout privacyContainer; // 装载button的布局
    /**
     * From extra "type"; -1 when absent, in which case back presses are ignored as for type 1, but
     * the toolbar back stays visible.
     */
    private int pageType = -1; // 0 查看 1 初次使用查看
    /**
     * Set from the background task and the download callback; an empty value means no policy file
     * is available to load.
     */
    private String htmlUrl;
    /**
     * From extra "IS409". When true, the login model comes from the intent, the saved model is not
     * changed after agreeing, and no next screen is started.
     */
    private boolean fromLoginFlow; // 是否为409则跳转打开的 默认false

    /**
     * Result of isSupportedServerType on the chosen model; it decides whether the
     * confirmation-time line is fetched and whether agreePolicy gets 1 or 0.
     */
    private boolean needsGdprConfirm;
    private TextView gdprTimeView;

    public GdPrActivity() {
        super(R.layout.activity_gd_pr, R.string.gdpr_title);
    }

    @Override
    public void findView() {
        pageType = getIntent().getIntExtra("type", -1);
        fromLoginFlow = getIntent().getBooleanExtra("IS409", false);
        webView = findViewById(R.id.gdpr_web_view);
        gdprTimeView = findViewById(R.id.tv_gdpr_time);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(false);
        settings.setAllowFileAccess(true);
        webView.setWebViewClient(webViewClient);

        privacyContainer = findViewById(R.id.layout_privacy_container);
        agreeButton = findViewById(R.id.btn_gdpr_agree);
        if (pageType == 1) {
            showBack(false);
            gdprTimeView.setVisibility(View.GONE);
        }


        LoginResultModel loginResultModel = null;
        if (fromLoginFlow) {
            loginResultModel = IntentUtils.getExtra(getIntent(), "data", LoginResultModel.class);
        } else {
            loginResultModel = LoginManager.getInstance().getLoginResultModel();
        }
        // Must be set before loadData, which reads it.
        needsGdprConfirm = LoginManager.getInstance().isSupportedServerType(loginResultModel);
        // loadData and showNetworkError switch this StateView between its loading, retry and
        // content states.
        stateView = StateView.inject(webView);
        setEmptyStateViewResId(R.drawable.ic_empty_load_failed, R.string.nonetworktip_error);
        setListener();
        loadData();
    }

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    @Override
    public void onBackPressed() {
        // 只有查看模式允许返回
        if (pageType == 0) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The null check covers a destroy that happens before findView has run.
            webView.destroy();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluated on each resume, so the WebView takes on the night-mode setting in force at
        // that time.
        boolean dark = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        IntentUtils.setDarkMode(webView.getSettings(), dark);
    }

    public void setListener() {
        findViewById(R.id.btn_gdpr_reject).setOnClickListener(v -> {
            Logger.info("拒绝 GDPR协议");
            // Only servers that pass supportsMultiCall4 get a progress dialog and a disagreeGdpr
            // call; otherwise 0 is returned without any request.
            new BackgroundTask<Void, Void, Integer>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    if (LoginManager.getInstance().supportsMultiCall4()) {
                        showProgressDialog(R.string.loading);
                    }
                }

                @Override
                protected Integer doInBackground(Void... voids) {
                    if (LoginManager.getInstance().supportsMultiCall4()) {
                        return SdkApiProvider.getInstance().getSdkApi().disagreeGdpr().getCode();
                    }
                    return 0;
                }

                @Override
                protected void onPostExecute(Integer id) {
                    super.onPostExecute(id);
                    closeProgressDialog();
                    // The result code is not examined, so the logout happens whether disagreeGdpr
                    // succeeded or not.
                    LogoutManager.getInstance().logoutWithMessage(null);
                }
            }.executeParallel();

        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNetworkConnected()) return;
                showProgressDialog(R.string.loading);
                Logger.info("同意 GDPR协议");
                new BackgroundTask<Void, Void, Integer>() {

                    @Override
                    protected Integer doInBackground(Void... v) {
                        int id = 1;

                        int tryCount = 0;
                        // Up to 3 attempts: codes 5, 5, 0 stop after the third call with 0, while
                        // three failures return the last code.
                        while (id != 0 && tryCount < 3) {
                            id = AppSdk.agreePolicy("privacypolicy", "privacypolicy", needsGdprConfirm ? 1 : 0);
                            tryCount++;
                        }
                        return id;
                    }

                    @Override
                    protected void onPostExecute(Integer id) {
                        super.onPostExecute(id);
                        closeProgressDialog();
                        // On failure the code is only logged; the screen stays open with its
                        // buttons.
                        if (id == 0) {
                            proceedAfterAgree();
                        } else {
                            Logger.info("同意 GDPR协议 失败 error code=%d", id);
                        }
                    }
                }.executeParallel();
            }
        });
    }

    /**
     * Clears the policy flag in the saved model. Outside the login flow it then restarts at
     * WelcomeActivity in a cleared task, or goes to main through AppManager when CallKit is
     * enabled. In every case the activity finishes.
     */
    private void proceedAfterAgree() {
        markPrivacyPolicyHidden();
        if (!fromLoginFlow) {
            if (!App.getInstance().isCallKitEnabled()) {
                Intent intent = new Intent(activity, WelcomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                AppManager.goToMain();
            }
        }
        finish();
    }

    @Override
    public void showNetworkError() {
        // In first-use mode the button bar stays visible, but Agree is disabled until a page
        // finishes loading.
        if (pageType == 1) {
            privacyContainer.setVisibility(View.VISIBLE);
            agreeButton.setEnabled(false);
        }
        gdprTimeView.setVisibility(View.GONE);
        ViewGroup errorLayout = (ViewGroup) stateView.showRetry();
        // Children 1 to 3 of the retry layout must be the image, the title and the retry text; a
        // different retry layout would make these casts fail.
        ImageView errorImg = (ImageView) errorLayout.getChildAt(1);
        TextView errorTitle = (TextView) errorLayout.getChildAt(2);
        TextView errorRetry = (TextView) errorLayout.getChildAt(3);
        errorImg.setImageResource(R.drawable.ic_empty_load_failed);
        errorTitle.setText(R.string.gdpr_load_failed);
        errorRetry.setText(R.string.public_reload);
        errorRetry.setBackgroundResource(R.drawable.ye_shape_btn_transparent_selector);
        // Retry runs loadData again after 400 ms.
        errorRetry.setOnClickListener(this::retryLoad);
    }

    /**
     * The parameter shadows the field. Type 1 yields 1 (line hidden), and a cached confirm time
     * yields 0 without a request. Otherwise AppSdk.getGdprConfirmTime is called,
     * "gdpr_confirm_time" is read from the result object's JSON, and the value is cached and
     * saved. If either model is missing, nothing runs and the view keeps its state.
     */
    private void showGdprConfirmTime(int pageType) {
        LoginResultModel loginResultModel = LoginManager.getInstance().getLoginResultModel();
        ExtensionModel extensionModel = ExtensionManager.getInstance().getLoginExtension();
        if (loginResultModel != null && extensionModel != null) {
            new BackgroundTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... voids) {
                    if (pageType == 1)
                        return 1;
                    if (!TextUtils.isEmpty(loginResultModel.getGdprConfirmTime())) return 0;
                    ResultModel resultModel = AppSdk.getGdprConfirmTime();
                    if (resultModel != null && resultModel.getCode() == 0) {
                        String time = JSON.parseObject(resultModel.getObject()
                                .toString()).getString("gdpr_confirm_time");
                        loginResultModel.setGdprConfirmTime(time);
                        LoginManager.getInstance().saveLoginModel(loginResultModel);
                        return 0;
                    }
                    return 1;
                }

                @Override
                protected void onPostExecute(Integer code) {
                    super.onPostExecute(code);
                    if (code == 0) {
                        gdprTimeView.setVisibility(View.VISIBLE);
                        // Name N with email e displays as "N(e)"; an empty email leaves just N.
                        String email = TextUtils.isEmpty(extensionModel.getEmail()) ? "" : String.format("(%s)", extensionModel.getEmail());
                        String time = getString(R.string.gdpr_confirmed_by, extensionModel.getName() + email, loginResultModel.getGdprConfirmTime());
                        gdprTimeView.setText(time);
                    } else {
                        gdprTimeView.setVisibility(View.GONE);
                    }
                }
            }.executeParallel();
        }
    }

    /**
     * When a page finishes, type 1 shows the button bar and other types hide it. Agree is
     * re-enabled after showNetworkError disabled it, and the state view switches to content.
     */
    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.info("onPageFinished url:%s", url);
            if (pageType == 1) {
                privacyContainer.setVisibility(View.VISIBLE);
            } else {
                privacyContainer.setVisibility(View.GONE);
            }
            agreeButton.setEnabled(true);
            showDataView();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.info("onPageStarted");
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Errors are only logged here; this callback does not switch the state view to retry.
            super.onReceivedError(view, request, error);
            Logger.info("onReceivedError errorcode:%d, error:%s", error.getErrorCode(),
                    error.getDescription());
        }
    };

    /**
     * Falls back to the intent's model when nothing is saved. The online download is chosen only
     * when the brand is not Q, the server type is supported and the PApi version is below 4.
     */
    private boolean isOnlinePolicyRequired() {
        LoginResultModel loginModel = LoginManager.getInstance().getLoginResultModel();
        if (loginModel == null) {
            loginModel = IntentUtils.getExtra(getIntent(), "data", LoginResultModel.class);
        }

        return !BrandConfig.isBrandQ()
                && LoginManager.getInstance().isSupportedServerType(loginModel)
                && loginModel.getPApiVersion() < 4;
    }

    private void retryLoad(View view) {
        webView.postDelayed(this::loadData, 400);
    }

    public static void start(Context context, int pageType, boolean fromLoginFlow) {
        context.startActivity(createIntent(context, pageType, fromLoginFlow));
    }

    /**
     * The "data" extra is read by findView in the login flow and by isOnlinePolicyRequired when no
     * model is saved.
     */
    public static void startWithModel(Context context, int pageType, boolean fromLoginFlow, LoginResultModel loginResultModel) {
        Intent intent = createIntent(context, pageType, fromLoginFlow);
        intent.putExtra("data", loginResultModel);
        context.startActivity(intent);
    }

    @NonNull
    private static Intent createIntent(Context context, int pageType, boolean fromLoginFlow) {
        Logger.info("GdPrActivity start type,is409:" + pageType + ";" + fromLoginFlow);
        Intent intent = new Intent(context, GdPrActivity.class);
        intent.putExtra("type", pageType);
        intent.putExtra("IS409", fromLoginFlow);
        // NEW_TASK allows a start from a non-activity context; SINGLE_TOP reuses an instance
        // already on top instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * Skipped in the login flow, whose model comes from the intent; otherwise a saved login model
     * must exist.
     */
    private void markPrivacyPolicyHidden() {
        if (fromLoginFlow) {
            return;
        }

        LoginResultModel loginResultModel = LoginManager.getInstance().getLoginResultModel();
        loginResultModel.setShowPrivacyPolicy("no");
        LoginManager.getInstance().saveLoginModel(loginResultModel);
    }

    private void loadData() {
        // Each load, retries included, hides the button bar and shows loading; offline it goes
        // straight to the retry view without starting the task.
        privacyContainer.setVisibility(View.GONE);
        showLoadingView();
        if (!NetworkUtils.isNetworkConnected(this)) {
            showNetworkError();
            return;
        }

        if (needsGdprConfirm) {
            showGdprConfirmTime(pageType);
        } else {
            gdprTimeView.setVisibility(View.GONE);
        }


        new BackgroundTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Reset so a URL from an earlier load is never returned.
                htmlUrl = "";
                String model = ThemeUtils.isDarkMode(activity) ? "dark" : "light";
                // Returns htmlUrl as it stands after download() returns; it is non-empty only if
                // onDownloadSuccess has already run by then.
                if (isOnlinePolicyRequired())
                {
                    String onlinePolicyUrl = AppSdk.getPSeriesGdprUrl();
                    if (!TextUtils.isEmpty(onlinePolicyUrl)) {
                        String onlinePolicySavePath = AppStorage.getAppDataDir() + "/privacypolicy.html";
                        // The old copy is removed first, so any file on disk comes from this
                        // download.
                        FileUtils.deletePath(onlinePolicySavePath);
                        DownloadUtils.getInstance().download(onlinePolicyUrl, AppStorage.getAppDataDir(), "privacypolicy.html",
                                new DownloadUtils.DownloadCallback() {
                                    /**
                                     * 当下载完成时回调
                                     * @param mimeType       下载文件的类型
                                     */
                                    @Override
                                    public void onDownloadSuccess(String mimeType) {
                                        if (ThemeUtils.isDarkMode(activity)) {
                                            // The regex replaces the literal "{mode}" placeholder
                                            // with "dark-mode"; onPostExecute runs the same
                                            // replacement again before loading.
                                            FileUtils.replaceTextInFile(new File(AppStorage.getAppDataDir() + "/privacypolicy.html"), "\\{mode\\}", "dark-mode");
                                        }

                                        htmlUrl = "file:///" + AppStorage.getAppDataDir() + "/privacypolicy.html";
                                        Logger.debug("onFinish filePath=%s", htmlUrl);
                                    }

                                    /**
                                     * 当下载异常后回调
                                     */
                                    @Override
                                    public void onDownloadError(Exception e) {
                                        Logger.error("onDownloadError", e);
                                    }
                                });
                    }
                    Logger.debug("htmlUrl == " + htmlUrl);
                    return htmlUrl;
                }

                // The SDK writes the policy file from the asset template in the "dark" or "light"
                // theme, with up to 10 attempts until it returns 0.
                String templatePolicy = AssetUtils.getPolicyTemplate();
                int errorCode = 1;
                int tryCount = 0;
                while (errorCode != 0 && tryCount < 10) {
                    errorCode = AppSdk.getPrivatePolicyBlock(templatePolicy, model);
                    tryCount++;
                }

                if (errorCode == 0) {
                    File file = new File(AppStorage.getAppDataDir() + "/privacypolicy.html");
                    Logger.debug("htmlPath ==>> " + file.getAbsolutePath());
                    // Even after code 0, the URL is set only if the file exists; otherwise it
                    // stays empty and the retry view is shown.
                    if (file.exists()) {
                        htmlUrl = "file:///" + AppStorage.getAppDataDir() + "/privacypolicy.html";
                    }
                }

                Logger.debug("htmlUrl == " + htmlUrl);
                return htmlUrl;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // An empty result shows the retry view. In dark mode the placeholder replacement
                // runs before loading, which also covers the file built by the SDK.
                if (!TextUtils.isEmpty(s)) {
                    if (ThemeUtils.isDarkMode(activity)) {
                        FileUtils.replaceTextInFile(new File(AppStorage.getAppDataDir() + "/privacypolicy.html"), "\\{mode\\}", "dark-mode");
                    }
                    webView.loadUrl(s);
                } else {
                    showNetworkError();
                    Logger.info("LoadGDPR fail!!!");
                }
            }
        }.executeParallel();
    }
}
