/*
 * Immutable list-item holder with two int kinds plus either an ExtensionModel or a text tag. Each
 * constructor fills one of the two and leaves the other null, so a reader must expect that other
 * to be null.
 */
package com.jaltalin.linkus.model;

public class ObleTroModel {
    private int type;
    private int itemType;
    private ExtensionModel extensionModel;
    private String tag;

    public ObleTroModel(int type, int itemType, ExtensionModel extensionModel) {
        this.type = type;
        this.itemType = itemType;
        this.extensionModel = extensionModel;
    }
    public ObleTroModel(int type, int itemType, String tag) {
        this.type = type;
        this.itemType = itemType;
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public int getItemType() {
        return itemType;
    }

    public ExtensionModel getExtensionModel() {
        return extensionModel;
    }

    public String getTag() {
        return tag;
    }
}
