/*
 * Holds the one DimenUtils instance; all of its behaviour comes from ExtensionManager2.
 */
package app.contacts2;

/**
 * Extension sync for S-series servers: the same detail and status requests as the P-series one.
 */
public class DimenUtils extends ExtensionManager2 {

    private static volatile DimenUtils instance;

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock keep
     * racing threads from building two instances.
     */
    public static DimenUtils getInstance() {
        if (instance == null) {
            synchronized (DimenUtils.class) {
                if (instance == null) {
                    instance = new DimenUtils();
                }
            }
        }
        return instance;
    }
}
