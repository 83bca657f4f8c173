package com.jaltalin.linkus.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class OrganizationVersionModel {
    /**
     * Primitive int key: Room treats 0 as unset and assigns a new id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String version;
    private int enb_organization_root;

    public int getEnb_organization_root() {
        return enb_organization_root;
    }

    public int getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    public void setEnb_organization_root(int enb_organization_root) {
        this.enb_organization_root = enb_organization_root;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
