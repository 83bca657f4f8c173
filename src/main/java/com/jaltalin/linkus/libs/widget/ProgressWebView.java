/*
 * The constructor adds a horizontal ProgressBar as a child of the WebView and installs its own
 * WebChromeClient, which drives the bar and forwards titles. A later setWebChromeClient replaces
 * that client, and both the bar and the title callback then stop.
 */
package com.jaltalin.linkus.libs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar along its top while a page loads; the page's title goes to
 * the callback set with setCallBack.
 */
public class ProgressWebView extends WebView {

    public interface CallBack {
        void onReceivedTitle(String url, String title);
    }

    private final ProgressBar progressBar;
    private CallBack callBack;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Full width and 8 pixels high, not dp, so the bar looks thinner on denser screens.
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8));
        addView(progressBar);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden once progress reaches 100, and shown again when the next load reports
                // less.
                progressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (callBack != null) {
                    // The URL is read when the title arrives, so it is whatever the WebView
                    // reports as current at that moment; with no callback set, the title is
                    // dropped.
                    callBack.onReceivedTitle(view.getUrl(), title);
                }
            }
        });
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
