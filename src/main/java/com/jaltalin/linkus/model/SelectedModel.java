/*
 * Describes one chosen conference participant. The identity fields (id, itemType, photoUri) are
 * fixed, while number, name and the prefix pair can change after construction. It is Serializable,
 * so the picks can be put in an Intent or Bundle.
 */
package com.jaltalin.linkus.model;

import java.io.Serializable;

/**
 * A participant picked for a conference. itemType: 0 extension, 1 mobile contact, 3 external
 * number, 4 contact.
 */
public class SelectedModel implements Serializable {

    private final long id;
    private final int itemType;
    private String number;
    private String name;
    private final String photoUri;
    private String prefix;
    /**
     * Not computed from prefix and number in this class; callers set it separately through
     * setPrefixedNumber.
     */
    private String prefixedNumber;

    /**
     * The prefix and prefixedNumber start as null.
     */
    public SelectedModel(long id, int itemType, String number, String name, String photoUri) {
        this.id = id;
        this.itemType = itemType;
        this.number = number;
        this.name = name;
        this.photoUri = photoUri;
    }

    public long getId() {
        return id;
    }

    public int getItemType() {
        return itemType;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefixedNumber() {
        return prefixedNumber;
    }

    public void setPrefixedNumber(String prefixedNumber) {
        this.prefixedNumber = prefixedNumber;
    }
}
