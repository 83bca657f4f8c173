// Stand-in for Tencent VasSonic's SonicEngine (not served): creates a session per page URL; this
// stand-in keeps no cache, so each session loads its page from the network.
package sonic;

import android.text.TextUtils;

public class SessionEngine {
    private static final SessionEngine INSTANCE = new SessionEngine();

    public static SessionEngine getInstance() {
        return INSTANCE;
    }

    /** Null for an empty URL, as the library refuses to open a session for it. */
    public WebSession createSession(String url, SessionConfig config) {
        return TextUtils.isEmpty(url) ? null : new WebSession(url);
    }
}
