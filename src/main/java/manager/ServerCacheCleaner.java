/*
 * Stateless singleton that delegates to CommonVersionManager.
 */
package manager;

import app.login.CommonVersionManager;

/**
 * Forgets the sync versions of the server's data, so the next syncs fetch extensions, groups,
 * organizations, phonebook and permissions in full from the server now answering.
 */
public class ServerCacheCleaner {
    private static final ServerCacheCleaner INSTANCE = new ServerCacheCleaner();

    public static ServerCacheCleaner getInstance() {
        return INSTANCE;
    }

    /**
     * Resets all five versions together, so no list is left syncing from a version it got from the
     * previous server.
     */
    public void clear() {
        CommonVersionManager versions = CommonVersionManager.getInstance();
        versions.resetExtVersion();
        versions.resetGroupVersion();
        versions.resetOrgVersion();
        versions.resetPbVersion();
        versions.resetPermissionVersion();
    }
}
