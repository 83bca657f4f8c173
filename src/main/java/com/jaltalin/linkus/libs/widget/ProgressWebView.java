package com.jaltalin.linkus.libs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebView that reports each page title it receives to its callback.
 */
public class ProgressWebView extends WebView {

    public interface CallBack {
        void onTitle(String url, String title);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(CallBack callBack) {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                callBack.onTitle(view.getUrl(), title);
            }
        });
    }
}
