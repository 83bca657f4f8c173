package webclient;

import android.webkit.WebView;

import sonic.SessionClient;

/**
 * The web pages' session client: loads the session's page into the bound WebView.
 */
public class WebSessionClient extends SessionClient {
    private WebView webView;

    public void bindWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }
}
