// Stand-in for Tencent VasSonic's SonicSession: one page's session. This stand-in keeps no page
// cache: once the client is ready it has the client load the page, and it answers no resource
// itself, so the WebView fetches every resource from the network.
package com.tencent.sonic.sdk;

public class SonicSession {
    final String url;
    final SonicSessionConfig config;
    private SonicSessionClient client;
    private boolean destroyed;

    SonicSession(String url, SonicSessionConfig config) {
        this.url = url;
        this.config = config;
    }

    public boolean bindClient(SonicSessionClient client) {
        if (this.client != null || destroyed) {
            return false;
        }
        this.client = client;
        client.bindSession(this);
        return true;
    }

    public SonicSessionClient getSessionClient() {
        return client;
    }

    void onClientReady() {
        if (!destroyed && client != null) {
            client.loadUrl(url, null);
        }
    }

    public void destroy() {
        destroyed = true;
        client = null;
    }
}
