// Stand-in for Tencent VasSonic's SonicSession (not served): one page load, handed to its client
// once the client is ready.
package sonic;

public class WebSession {
    final String url;
    private SessionClient client;

    WebSession(String url) {
        this.url = url;
    }

    public boolean bindClient(SessionClient client) {
        this.client = client;
        client.session = this;
        return true;
    }

    public SessionClient getSessionClient() {
        return client;
    }

    public void destroy() {
        client = null;
    }
}
