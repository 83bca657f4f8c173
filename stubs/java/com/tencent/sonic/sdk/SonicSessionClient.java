// Stand-in for Tencent VasSonic's SonicSessionClient: the app's side of a session, which loads
// pages into its WebView.
package com.tencent.sonic.sdk;

import android.os.Bundle;

public abstract class SonicSessionClient {
    private SonicSession session;

    void bindSession(SonicSession session) {
        this.session = session;
    }

    /** The WebView is ready: the session starts the first load. */
    public boolean clientReady() {
        if (session == null) {
            return false;
        }
        session.onClientReady();
        return true;
    }

    /** No cached answer: null lets the WebView load the resource itself. */
    public Object requestResource(String url) {
        return null;
    }

    public void pageFinish(String url) {
    }

    public abstract void loadUrl(String url, Bundle extraData);
}
