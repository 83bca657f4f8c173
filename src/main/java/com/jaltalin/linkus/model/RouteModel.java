/*
 * A Room entity stored in table route. It is Serializable, so a row can be put in an Intent or
 * Bundle.
 */
package com.jaltalin.linkus.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A dial prefix (table route). custom: "0" from the server, "1" added by the user, "2" the "none"
 * row of the settings list.
 */
@Entity(tableName = "route")
public class RouteModel implements Serializable {

    /**
     * The id is a boxed Long, so a new row can leave it null and Room assigns the next value on
     * insert. It is stored as column _id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private Long id;
    private String name;
    private String prefix;
    /**
     * Stored as a string code, not as a number or enum.
     */
    private String custom;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }
}
