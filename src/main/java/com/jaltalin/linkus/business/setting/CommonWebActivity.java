/*
 * Shows a web page chosen by the intent's "type": 1 the privacy policy, 2 the terms of service, 3
 * the free trial. beforeSetView picks the URL, and for types other than 1 it tries to create a
 * VasSonic session bound to a WebSessionClient. findView then sets up the WebView, shows an error
 * state if offline and otherwise loads the page. The page loads through the session client when
 * one exists, or by plain loadUrl. The WebViewClient sends resource requests through the session
 * and switches between content and error views when a page finishes. Back steps through web
 * history before closing, and onDestroy releases the session.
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
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.github.nukc.stateview.StateView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.widget.ProgressWebView;

import log.Logger;

import app.calls.BrandConfig;

import app.login.PrivacyDialog;


public class CommonWebActivity extends ToolBarActivity {

    private ProgressWebView webView;
    /**
     * Chosen in beforeSetView from the intent type; used by plain loadUrl and by session creation.
     */
    private String url = null;
    /**
     * Set by main-frame load errors, reset at every loadContent, and read in onPageFinished to
     * pick the error or content view.
     */
    private boolean loadFailed = false;

    /**
     * Non-null only when a session was created, and it decides which load path loadContent takes.
     */
    private WebSessionClient sonicClient = null;
    private SonicSession sonicSession;

    public CommonWebActivity() {
        super(R.layout.activity_common_web);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webView.setCallBack(this::onTitleChanged);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.logDebug("vasSonic onPageFinished");
                if (null != sonicSession) {
                    // Tells the session the page finished so it can complete its own handling.
                    sonicSession.getSessionClient().pageFinish(url);
                }
                // The state shown after a load depends only on whether a main-frame error occurred
                // since the last loadContent.
                if (loadFailed) {
                    showNetworkError();
                } else {
                    showDataView();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.logDebug("vasSonic onReceivedError isForMainFrame() = %b",request.isForMainFrame());
                // Failed sub-resources such as images do not switch the screen to the error state.
                if (request.isForMainFrame()) {
                    loadFailed = true;
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The request-based overload forwards to the string overload, so both callback
                // forms go through the session.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (null != sonicSession) {
                    // Without a session this returns null and the WebView fetches the resource
                    // itself.
                    return (WebResourceResponse) sonicSession.getSessionClient().requestResource(url);
                }
                return null;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        webSettings.setJavaScriptEnabled(true);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        Intent intent = getIntent();
        // The load time is stamped onto the activity intent, which goes to SessionJsInterface with
        // sonicClient; sonicClient is null for type 1.
        intent.putExtra("loadUrlTime", System.currentTimeMillis());
        webView.addJavascriptInterface(new SessionJsInterface(sonicClient, intent), "sonic");
        // init webview settings
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
    }

    private void onTitleChanged(String url, String title) {
        setActionBarTitle(title);
    }

    private void loadContent() {
        loadFailed = false;
        if (null != sonicClient) { // with a session, its client loads the page
            // The WebView is bound before clientReady so the client has a view to load into.
            sonicClient.bindWebView(webView);
            sonicClient.clientReady();
            Logger.logDebug("vasSonic clientReady");
        } else {
            webView.loadUrl(url);
        }
    }

    public static void start(Context ctx, int type) {
        Intent intent = new Intent(ctx, CommonWebActivity.class);
        intent.putExtra("type", type);
        ctx.startActivity(intent);
    }

    private void setListener() {
        // Retry reruns loadContent, which also clears loadFailed.
        setRetryListener(this::loadContent);
    }

    @Override
    public void beforeSetView() {
        int type = getIntent().getIntExtra("type", 0);
        if (type == 2) {
            url = BrandConfig.getTermsUrl(this);
            Logger.logDebug("term of service url = %s", url);
        } else if (type == 3) {
            url = BrandConfig.getTrialUrl(this);
            Logger.logDebug("free trial url = %s", url);
        } else if (type == 1) {
            url = PrivacyDialog.getInstance().getPrivacyPolicyUrl(getApplicationContext());
            // Type 1 returns before any session is created, so the privacy page always loads
            // through plain loadUrl.
            return;
        }
        SonicSessionConfig.Builder builder = new SonicSessionConfig.Builder();
        builder.setSupportLocalServer(true);

        // If createSession returns null, sonicClient stays null and loading falls back to loadUrl.
        sonicSession = SonicEngine.getInstance().createSession(url, builder.build());

        if (null != sonicSession) {
            sonicClient = new WebSessionClient();
            sonicSession.bindClient(sonicClient);
        } else {
            Logger.logDebug("create session fail!");
        }
    }

    @Override
    public void findView() {
        webView = findViewById(R.id.layout_webview);
        initWebView();

        // The state view is placed over the WebView and uses the network-unavailable icon and text
        // as its empty state.
        stateView = StateView.inject(webView);
        setEmptyStateViewResId(R.drawable.ic_empty_network, R.string.network_unavailable);

        setListener();
        // When offline at start, only the error state is shown; the retry listener loads the page
        // later.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showNetworkError();
        } else {
            loadContent();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (null != sonicSession) {
            // Nulled after destroy so WebViewClient callbacks arriving later skip the session.
            sonicSession.destroy();
            sonicSession = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Consumes back while web history exists; otherwise it finishes and still passes the
            // event on to super.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @RequiresApi(api = 29)
    protected void onResume() {
        super.onResume();
        // Night mode is read from the configuration on each resume, so a theme change made while
        // paused reaches the WebView.
        boolean isNight = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        IntentUtils.applyDarkMode(webView.getSettings(), isNight);
    }
}
