/*
 * Exposes one method to the page's JavaScript, returning the loadUrlTime extra of the intent given
 * at construction.
 */
package webclient;

import android.content.Intent;
import android.webkit.JavascriptInterface;

/**
 * The page's "sonic" interface: tells the page when the screen started loading it (the
 * intent's "loadUrlTime"), with the session client that loads it (null without a session).
 */
public class SessionJsInterface {
    private final WebSessionClient client;
    private final Intent intent;

    public SessionJsInterface(WebSessionClient client, Intent intent) {
        this.client = client;
        this.intent = intent;
    }

    @JavascriptInterface
    public long getLoadUrlTime() {
        // Returns -1 when the intent carries no such extra; only methods annotated like this one
        // can be called from the page.
        return intent.getLongExtra("loadUrlTime", -1);
    }
}
