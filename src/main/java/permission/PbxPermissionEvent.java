/*
 * Immutable event; FeatureManager.refreshMenuPermission posts it with the requested type and
 * status 1.
 */
package permission;

/**
 * Posted when the PBX changes a permission of this user: which kind (type) and its new status.
 */
public class PbxPermissionEvent {

    private final int type;
    private final int status;

    public PbxPermissionEvent(int type, int status) {
        this.type = type;
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }
}
