// Stand-in for Tencent VasSonic's SonicSessionClient (not served): the app side of a session; when
// ready it loads the session's page; no resource is served from a cache.
package sonic;

public abstract class SessionClient {
    WebSession session;

    public abstract void loadUrl(String url);

    public void clientReady() {
        if (session != null) {
            loadUrl(session.url);
        }
    }

    public void pageFinish(String url) {
    }

    public Object requestResource(String url) {
        return null;
    }
}
