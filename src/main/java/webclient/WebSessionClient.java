/*
 * Forwards the session's load requests to whichever WebView was bound last, so bindWebView must
 * come first.
 */
package webclient;

import android.os.Bundle;
import android.webkit.WebView;

import com.tencent.sonic.sdk.SonicSessionClient;

/**
 * The session client of the app's web pages: the session's loads go to the bound WebView.
 */
public class WebSessionClient extends SonicSessionClient {
    private WebView webView;

    public void bindWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void loadUrl(String url, Bundle extraData) {
        // Loads requested before a WebView is bound are dropped, and only the url is passed on.
        if (webView != null) {
            webView.loadUrl(url);
        }
    }
}
