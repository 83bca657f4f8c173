/*
 * Names the media subfolders. Each folder string ends in '/', and StorageUtil joins it to the
 * storage root.
 */
package com.jaltalin.linkus.im.common.util.storage;

/**
 * Folders under the app's storage root where chat media is kept.
 */
public enum StorageType {
    TYPE_TEMP("temp/");

    final String folder;

    StorageType(String folder) {
        this.folder = folder;
    }
}
