package com.jaltalin.linkus.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "ext_version")
public class ExtVersionModel {
    /**
     * Boxed Long, so an unsaved row carries null; Room treats null as unset and assigns a fresh
     * key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;
    private int extensionVersion;

    public int getExtensionVersion() {
        return extensionVersion;
    }

    public Long getId() {
        return id;
    }

    public void setExtensionVersion(int extensionVersion) {
        this.extensionVersion = extensionVersion;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Prints the id as null for a row that has not yet been inserted.
     */
    @Override
    public String toString() {
        return "ExtVersionModel{" +
                "id=" + id +
                ", extensionVersion=" + extensionVersion +
                '}';
    }
}
