// Stand-in for Tencent VasSonic's SonicEngine (not served by any registry here): creates the
// session that drives one page's first load. Only the members the app calls.
package com.tencent.sonic.sdk;

public class SonicEngine {
    private static final SonicEngine INSTANCE = new SonicEngine();

    /**
     * This stub always returns its one instance, unlike VasSonic, whose getInstance throws until
     * createInstance has been called.
     */
    public static SonicEngine getInstance() {
        return INSTANCE;
    }

    /** A session for the url; null for an empty url, as no page can be loaded from it. */
    public SonicSession createSession(String url, SonicSessionConfig config) {
        return url == null || url.isEmpty() ? null : new SonicSession(url, config);
    }
}
