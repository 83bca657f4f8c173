// Stand-in for Tencent VasSonic's SonicSessionConfig (not served): the options of a page session.
package sonic;

public class SessionConfig {
    boolean supportLocalServer;
    boolean supportCacheControl;

    public static class Builder {
        private final SessionConfig config = new SessionConfig();

        public Builder setSupportLocalServer(boolean supportLocalServer) {
            config.supportLocalServer = supportLocalServer;
            return this;
        }

        public Builder setSupportCacheControl(boolean supportCacheControl) {
            config.supportCacheControl = supportCacheControl;
            return this;
        }

        public SessionConfig build() {
            return config;
        }
    }
}
