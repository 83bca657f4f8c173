/*
 * Shows the brand's help pages in a WebView, optionally sped up by a Sonic session, and offers a
 * debounced button that opens the bug report screen with the email and data extras given at
 * launch. beforeSetView works out the help URL and creates the Sonic session; findView then sets
 * up the WebView, which either hands loading to the Sonic client or loads the URL directly. Page
 * titles reported by the WebView are kept in an insertion-ordered map keyed by URL, so going back
 * can pop the newest entry and restore the previous title. The session is destroyed in onDestroy.
 */
package com.jaltalin.linkus.business.setting;

import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;

import webclient.SessionJsInterface;
import webclient.WebSessionClient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.calls.BrandConfig;
import app.login.AccountManager;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.setting.bugreport.SettingBugReportActivity;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedClickListener;
import com.jaltalin.linkus.libs.widget.ProgressWebView;
import com.jaltalin.linkus.libs.widget.RoundCornerButton;
import com.jaltalin.linkus.model.AccountModel;

import java.util.LinkedHashMap;
import java.util.Map;

import log.Logger;


public class HelpAndFeedbackActivity extends ToolBarActivity {
    private ProgressWebView webView;
    private RoundCornerButton feedbackButton;
    /**
     * Acts as a title stack where insertion order stands for visit order; putting an existing URL
     * again only replaces its title and keeps its old position, since LinkedHashMap ordering
     * ignores re-insertion.
     */
    private final LinkedHashMap<String, String> pageTitles = new LinkedHashMap<>();
    private String helpUrl;
    /**
     * Sonic client bound to the session; it stays null when session creation fails, which makes
     * setupWebView load helpUrl directly.
     */
    private WebSessionClient sonicSession = null;
    private SonicSession session;

    public HelpAndFeedbackActivity() {
        super(R.layout.activity_help, R.string.setting_help);
    }

    /**
     * Takes the email and data extras from the current account; with no account logged in both
     * extras are absent, so openBugReport passes nulls.
     */
    public static void startFromAccount(Context context) {
        Intent intent = new Intent(context, HelpAndFeedbackActivity.class);

        AccountModel loginAccount = AccountManager.getInstance().getCurrentAccount();
        if (loginAccount != null) {
            intent.putExtra("email", loginAccount.getLoginName());
            intent.putExtra("data", loginAccount.getPbxidentify());
        }
        context.startActivity(intent);
    }

    public static void startWithDetails(Context context, String email, String data) {
        Intent intent = new Intent(context, HelpAndFeedbackActivity.class);
        intent.putExtra("email", email);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    /**
     * Walks the whole entry set to reach the final entry, so its cost grows with the number of
     * stored titles; it returns null for an empty map.
     */
    private <K, V> Map.Entry<K, V> lastEntry(LinkedHashMap<K, V> map) {
        Map.Entry<K, V> lastEntry = null;
        for (Map.Entry<K, V> entry : map.entrySet()) {
            lastEntry = entry;
        }
        return lastEntry;
    }

    /**
     * Example: with titles stored for helpUrl, A and B, going back removes B and shows A's title;
     * if the map ends up empty, the default help string is shown.
     */
    private void navigateBack() {
        webView.goBack();

        Map.Entry<String, String> topEntry = lastEntry(pageTitles);
        if (topEntry != null) {
            pageTitles.remove(topEntry.getKey());
        }

        Map.Entry<String, String> newEntry = lastEntry(pageTitles);
        String title = newEntry != null ? newEntry.getValue() : getString(R.string.setting_help);
        updateTitle(title);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        final WebSettings settings = webView.getSettings();

        // Each title the ProgressWebView reports is recorded in pageTitles and shown in the action
        // bar.
        webView.setCallBack((url, title) -> onTitleReceived(url, title));

        // 设置WebViewClient ，处理WebView 事件，如页面加载、错误处理
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {
                // Routes the request-based overload to the URL-based one below, so both callback
                // paths reach the Sonic resource lookup.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Links that are not http(s) are handed to the system as ACTION_VIEW; a failure
                // such as having no handler is only printed, and returning true keeps the WebView
                // from loading the link.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                view.loadUrl(url);
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
                if (session != null) {
                    // A null result from here lets the WebView fetch the resource itself.
                    return (WebResourceResponse) session.getSessionClient().requestResource(url);
                }
                return null;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (session != null) {
                    session.getSessionClient().pageFinish(url);
                }
            }
        });
        // 通过 JavaScriptEnabled 设置是否允许 js 脚本执行
        settings.setJavaScriptEnabled(true);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        Intent intent = getIntent();
        // Stamps the load start time into the launching Intent before that Intent is handed to the
        // JS bridge exposed to pages as "sonic".
        intent.putExtra("loadUrlTime", System.currentTimeMillis());
        webView.addJavascriptInterface(new SessionJsInterface(sonicSession, intent), "sonic");

        // 是否支持文件访问
        settings.setAllowFileAccess(true);
        // 是否允许在webview中访问内容URL
        settings.setAllowContentAccess(true);
        // 是否启动数据库缓存
        settings.setDatabaseEnabled(true);
        // 是否开启dom缓存
        settings.setDomStorageEnabled(true);
        // 设置网页的缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSaveFormData(false);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // With a Sonic client, binding the WebView and calling clientReady lets the session drive
        // the first load instead of loadUrl.
        if (sonicSession != null) {
            sonicSession.bindWebView(webView);
            sonicSession.clientReady();
        } else {
            webView.loadUrl(helpUrl);
        }
    }

    private boolean isChineseLocale() {
        // Checks only the language of the first configured locale, e.g. "zh" gives true and "en"
        // gives false.
        return getResources().getConfiguration().getLocales().get(0).getLanguage().endsWith("zh");
    }

    private void onTitleReceived(String url, String title) {
        pageTitles.put(url, title);
        updateTitle(title);
    }

    private void openBugReport(View view) {
        SettingBugReportActivity.startWithInfo(this, getIntent().getStringExtra("email"), getIntent().getStringExtra("data"));
    }

    private void updateTitle(String title) {
        // A title that is itself an https URL is replaced by the default help string.
        if (title != null && title.startsWith("https://")) {
            setActionBarTitle(R.string.setting_help);
        } else {
            setActionBarTitle(title);
        }
    }

    @Override
    public void beforeSetView() {
        // setupWebView and findView read helpUrl and sonicSession, so this must have run first;
        // the URL depends on the brand and on whether the locale is Chinese.
        helpUrl = BrandConfig.getHelpUrl(this, isChineseLocale());
        Logger.log("help url = %s", helpUrl);
        SonicSessionConfig.Builder builder = new SonicSessionConfig.Builder();
        builder.setSupportLocalServer(true);
        session = SonicEngine.getInstance().createSession(helpUrl, builder.build());
        if (null != session) {
            sonicSession = new WebSessionClient();
            session.bindClient(sonicSession);
        } else {
            Logger.log("create session fail!");
        }
    }

    @Override
    public void findView() {
        webView = findViewById(R.id.view_webview);
        feedbackButton = findViewById(R.id.bt_feedback);

        setupWebView();

        // 添加 title
        String defaultTitle = getString(R.string.setting_help);
        // Seeds the map with the start page, so the bottom entry holds the default title.
        pageTitles.put(helpUrl, defaultTitle);

        // 根据 debug 开关展示按钮
        if (MmkvStore.getInt2("sp_enable_log", 1) == 1) {
            feedbackButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    openBugReport(v);
                }
            });
        } else {
            feedbackButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When history exists the key is consumed; otherwise the activity finishes and the
            // event still falls through to super.
            if (webView.canGoBack()) {
                navigateBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            navigateBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the Sonic session and clears the field before the activity goes away, so later
        // interception callbacks see null and fall back to normal loading.
        if (session != null) {
            session.destroy();
            session = null;
        }
        super.onDestroy();
    }
}
