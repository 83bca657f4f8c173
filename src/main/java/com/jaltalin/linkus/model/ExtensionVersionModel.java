/*
 * Holds an extension string, an int version and a photo address, and is comparable by version.
 */
package com.jaltalin.linkus.model;

import androidx.annotation.NonNull;

public class ExtensionVersionModel implements Comparable<ExtensionVersionModel> {
    private String extension;
    /**
     * The only field compareTo reads; toString prints all three fields.
     */
    private int version;
    private String photoAddr;

    public String getExtension() {
        return extension;
    }

    public String getPhotoAddr() {
        return photoAddr;
    }

    public int getVersion() {
        return version;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setPhotoAddr(String photoAddr) {
        this.photoAddr = photoAddr;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "(extension=" + extension + " version=" + version + " photoAddr=" + photoAddr + ")";
    }

    @Override
    public int compareTo(@NonNull ExtensionVersionModel f) {
        int firstValue = f.getVersion();
        int secondValue = this.getVersion();
        return Integer.compare(secondValue, firstValue);
    }
}
