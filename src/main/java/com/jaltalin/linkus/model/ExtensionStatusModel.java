/*
 * Serializable presence snapshot for one extension, carrying its number, employee id, status code,
 * presence id, source and prefix text. Equality looks only at status, extension and presenceId, so
 * two snapshots that differ only in extId, presenceSrc or presencePrefix compare equal.
 */
package com.jaltalin.linkus.model;

import java.io.Serializable;
import java.util.Objects;

public class ExtensionStatusModel implements Serializable {

    /**
     * A fixed serial id keeps previously serialized instances readable as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 4311475510593736354L;


    /**
     * 分机号.
     */
    private String extension = "";
    /**
     * 员工id.
     */
    private int extId = -1;
    /**
     * 0.空闲
     * 2.忙
     * 4.不可达
     */
    private int status = 0;
    /**
     * 各种状态的原有唯一id.
     */
    private String presenceId;
    private int presenceSrc;
    /**
     * 状态信息.
     */
    private String presencePrefix;

    /**
     * Requires the exact same class, so a subclass instance never equals a base instance;
     * extension and presenceId may be null and are compared with Objects.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ExtensionStatusModel that = (ExtensionStatusModel) o;
        return status == that.status &&
                Objects.equals(extension, that.extension) &&
                Objects.equals(presenceId, that.presenceId);
    }


    public int getExtId() {
        return extId;
    }

    public String getExtension() {
        return extension;
    }

    public String getPresenceId() {
        return presenceId;
    }

    public String getPresencePrefix() {
        return presencePrefix;
    }

    public int getPresenceSrc() {
        return presenceSrc;
    }

    public int getStatus() {
        return status;
    }

    public void setExtId(int extId) {
        this.extId = extId;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setPresenceId(String presenceId) {
        this.presenceId = presenceId;
    }

    public void setPresencePrefix(String presencePrefix) {
        this.presencePrefix = presencePrefix;
    }

    public void setPresenceSrc(int presenceSrc) {
        this.presenceSrc = presenceSrc;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Appends a legend of the status codes after the fields; extId, presenceSrc and presencePrefix
     * are left out.
     */
    @Override
    public String toString() {
        return "ExtensionStatusModel [extension=" + extension + ", status=" + status + ", presenceId=" + presenceId + "]  status:0.空闲 2.忙 4.不可达";
    }
}
