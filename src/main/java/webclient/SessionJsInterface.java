package webclient;

import android.content.Intent;

/**
 * The object the web pages reach as "sonic": their session client and the intent that opened them.
 */
public class SessionJsInterface {
    private final WebSessionClient client;
    private final Intent intent;

    public SessionJsInterface(WebSessionClient client, Intent intent) {
        this.client = client;
        this.intent = intent;
    }
}
