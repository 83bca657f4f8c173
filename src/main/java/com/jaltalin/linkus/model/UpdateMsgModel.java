/*
 * Carries the result of an update check: whether an update is needed, the latest version, the
 * download address and a description.
 */
package com.jaltalin.linkus.model;

import java.io.Serializable;

public class UpdateMsgModel implements Serializable {

    private String downloadFileUrl;

    private boolean needToUpdate;

    private String latestVersion;

    private String description;

    public String getDescription() {
        // Returns an empty string instead of null, so callers can show or measure it without a
        // null check. toString still prints the raw field, so an unset description appears there
        // as null.
        return description == null ? "" : description;
    }

    public String getDownloadFileUrl() {
        return downloadFileUrl;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public boolean isNeedToUpdate() {
        return needToUpdate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadFileUrl(String downloadFileUrl) {
        this.downloadFileUrl = downloadFileUrl;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setNeedToUpdate(boolean needToUpdate) {
        this.needToUpdate = needToUpdate;
    }

    @Override
    public String toString() {
        // Labels and values are joined with no separators, so needToUpdate false prints as
        // needToUpdatefalse, directly followed by the next label.
        return "downloadFileUrl" + downloadFileUrl + "needToUpdate" + needToUpdate +
                "latestVersion" + latestVersion + "description" + description;
    }
}
