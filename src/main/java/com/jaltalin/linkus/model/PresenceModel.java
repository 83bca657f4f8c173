package com.jaltalin.linkus.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * The table name is part of the stored schema. Changing it, or any ColumnInfo name below, changes
 * the layout Room expects, so an existing database would need a migration to match.
 */
@Entity(tableName = "presence")
public class PresenceModel implements Serializable{
    /**
     * Fixed stream identifier for Java serialization. If it changes, instances serialized with the
     * old value fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 2155604446298570127L;

    /**
     * Boxed Long rather than long so that a row not yet inserted can leave it null. Room treats a
     * null key as unset and lets SQLite assign the next row id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private Long id;

    /**
     * Stored under its own name as column extension. Unlike the other columns, toString prints it
     * last rather than in declaration order.
     */
    @ColumnInfo(name = "extension")
    private String extension;

    /**
     * Several column names use underscores (ext_id, presence_id, current_id, state_info,
     * ringing_priority1/2) while the Java fields do not. Raw SQL queries must use the column
     * names, not the field names.
     */
    @ColumnInfo(name = "ext_id")
    private String extid;

    @ColumnInfo(name = "presence_id")
    private String presenceid;

    @ColumnInfo(name = "current_id")
    private String currentid;

    @ColumnInfo(name = "state_info")
    private String stateinfo;

    /**
     * The three forwarding columns are plain text with no default. A field left unset is stored as
     * SQL NULL and read back as null.
     */
    @ColumnInfo(name = "alwaysforward")
    private String alwaysforward;

    @ColumnInfo(name = "noanswerforward")
    private String noanswerforward;

    @ColumnInfo(name = "busyforward")
    private String busyforward;

    /**
     * First of three parallel groups, prefixed a, n and b, each with the same seven suffixes: to,
     * num, ext, prefix, queue, ringinggroup and ivr. When adding a column to a group, give it a
     * field, a ColumnInfo name, a getter, a setter and a toString entry, as the others have.
     */
    @ColumnInfo(name = "atransferto")
    private String atransferto;

    @ColumnInfo(name = "atransfernum")
    private String atransfernum;

    @ColumnInfo(name = "atransferext")
    private String atransferext;

    @ColumnInfo(name = "atransferprefix")
    private String atransferprefix;

    @ColumnInfo(name = "atransferqueue")
    private String atransferqueue;

    @ColumnInfo(name = "atransferringgroup")
    private String atransferringgroup;

    @ColumnInfo(name = "atransferivr")
    private String atransferivr;

    /**
     * Second group, with the same seven suffixes as the a group and column names starting with n.
     */
    @ColumnInfo(name = "ntransferto")
    private String ntransferto;

    @ColumnInfo(name = "ntransfernum")
    private String ntransfernum;

    @ColumnInfo(name = "ntransferext")
    private String ntransferext;

    @ColumnInfo(name = "ntransferprefix")
    private String ntransferprefix;

    @ColumnInfo(name = "ntransferqueue")
    private String ntransferqueue;

    @ColumnInfo(name = "ntransferringgroup")
    private String ntransferringgroup;

    @ColumnInfo(name = "ntransferivr")
    private String ntransferivr;

    /**
     * Third group, with column names starting with b. As in the other two, every value is free
     * text, and nothing here checks, for example, that num holds digits.
     */
    @ColumnInfo(name = "btransferto")
    private String btransferto;

    @ColumnInfo(name = "btransfernum")
    private String btransfernum;

    @ColumnInfo(name = "btransferext")
    private String btransferext;

    @ColumnInfo(name = "btransferprefix")
    private String btransferprefix;

    @ColumnInfo(name = "btransferqueue")
    private String btransferqueue;

    @ColumnInfo(name = "btransferringgroup")
    private String btransferringgroup;

    @ColumnInfo(name = "btransferivr")
    private String btransferivr;

    /**
     * dnd is text, not boolean, so Room stores whatever encoding the caller uses as-is, with no
     * conversion.
     */
    @ColumnInfo(name = "dnd")
    private String dnd;

    /**
     * The two ringing priorities are separate text columns rather than a list, so each is read and
     * written independently.
     */
    @ColumnInfo(name = "ringing_priority1")
    private String ringingpriority1;

    @ColumnInfo(name = "ringing_priority2")
    private String ringingpriority2;


    public String getAlwaysforward() {
        return alwaysforward;
    }

    public String getAtransferext() {
        return atransferext;
    }

    public String getAtransferivr() {
        return atransferivr;
    }

    public String getAtransfernum() {
        return atransfernum;
    }

    public String getAtransferprefix() {
        return atransferprefix;
    }

    public String getAtransferqueue() {
        return atransferqueue;
    }

    public String getAtransferringgroup() {
        return atransferringgroup;
    }

    public String getAtransferto() {
        return atransferto;
    }

    public String getBtransferext() {
        return btransferext;
    }

    public String getBtransferivr() {
        return btransferivr;
    }

    public String getBtransfernum() {
        return btransfernum;
    }

    public String getBtransferprefix() {
        return btransferprefix;
    }

    public String getBtransferqueue() {
        return btransferqueue;
    }

    public String getBtransferringgroup() {
        return btransferringgroup;
    }

    public String getBtransferto() {
        return btransferto;
    }

    public String getBusyforward() {
        return busyforward;
    }

    public String getCurrentid() {
        return currentid;
    }

    public String getDnd() {
        return dnd;
    }

    public String getExtension() {
        return extension;
    }

    public String getExtid() {
        return extid;
    }

    public Long getId() {
        return id;
    }

    public String getNoanswerforward() {
        return noanswerforward;
    }

    public String getNtransferext() {
        return ntransferext;
    }

    public String getNtransferivr() {
        return ntransferivr;
    }

    public String getNtransfernum() {
        return ntransfernum;
    }

    public String getNtransferprefix() {
        return ntransferprefix;
    }

    public String getNtransferqueue() {
        return ntransferqueue;
    }

    public String getNtransferringgroup() {
        return ntransferringgroup;
    }

    public String getNtransferto() {
        return ntransferto;
    }

    public String getPresenceid() {
        return presenceid;
    }

    public String getRingingpriority1() {
        return ringingpriority1;
    }

    public String getRingingpriority2() {
        return ringingpriority2;
    }

    public String getStateinfo() {
        return stateinfo;
    }

    public void setAlwaysforward(String alwaysforward) {
        this.alwaysforward = alwaysforward;
    }

    public void setAtransferext(String atransferext) {
        this.atransferext = atransferext;
    }

    public void setAtransferivr(String atransferivr) {
        this.atransferivr = atransferivr;
    }

    public void setAtransfernum(String atransfernum) {
        this.atransfernum = atransfernum;
    }

    public void setAtransferprefix(String atransferprefix) {
        this.atransferprefix = atransferprefix;
    }

    public void setAtransferqueue(String atransferqueue) {
        this.atransferqueue = atransferqueue;
    }

    public void setAtransferringgroup(String atransferringgroup) {
        this.atransferringgroup = atransferringgroup;
    }

    public void setAtransferto(String atransferto) {
        this.atransferto = atransferto;
    }

    public void setBtransferext(String btransferext) {
        this.btransferext = btransferext;
    }

    public void setBtransferivr(String btransferivr) {
        this.btransferivr = btransferivr;
    }

    public void setBtransfernum(String btransfernum) {
        this.btransfernum = btransfernum;
    }

    public void setBtransferprefix(String btransferprefix) {
        this.btransferprefix = btransferprefix;
    }

    public void setBtransferqueue(String btransferqueue) {
        this.btransferqueue = btransferqueue;
    }

    public void setBtransferringgroup(String btransferringgroup) {
        this.btransferringgroup = btransferringgroup;
    }

    public void setBtransferto(String btransferto) {
        this.btransferto = btransferto;
    }

    public void setBusyforward(String busyforward) {
        this.busyforward = busyforward;
    }

    public void setCurrentid(String currentid) {
        this.currentid = currentid;
    }

    public void setDnd(String dnd) {
        this.dnd = dnd;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setExtid(String extid) {
        this.extid = extid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNoanswerforward(String noanswerforward) {
        this.noanswerforward = noanswerforward;
    }

    public void setNtransferext(String ntransferext) {
        this.ntransferext = ntransferext;
    }

    public void setNtransferivr(String ntransferivr) {
        this.ntransferivr = ntransferivr;
    }

    public void setNtransfernum(String ntransfernum) {
        this.ntransfernum = ntransfernum;
    }

    public void setNtransferprefix(String ntransferprefix) {
        this.ntransferprefix = ntransferprefix;
    }

    public void setNtransferqueue(String ntransferqueue) {
        this.ntransferqueue = ntransferqueue;
    }

    public void setNtransferringgroup(String ntransferringgroup) {
        this.ntransferringgroup = ntransferringgroup;
    }

    public void setNtransferto(String ntransferto) {
        this.ntransferto = ntransferto;
    }

    public void setPresenceid(String presenceid) {
        this.presenceid = presenceid;
    }

    public void setRingingpriority1(String ringingpriority1) {
        this.ringingpriority1 = ringingpriority1;
    }

    public void setRingingpriority2(String ringingpriority2) {
        this.ringingpriority2 = ringingpriority2;
    }

    public void setStateinfo(String stateinfo) {
        this.stateinfo = stateinfo;
    }

    @Override
    public String toString() {
        // Builds the line by plain concatenation in declaration order, except that id is left out
        // and extension moves to the end. Null fields print as the word null: an object with only
        // extid set to 1001 starts extid=1001,presenceid=null, and ends extension=null.
        return "extid=" + extid + "," +
                "presenceid=" + presenceid + "," +
                "currentid=" + currentid + "," +
                "stateinfo=" + stateinfo + "," +
                "alwaysforward=" + alwaysforward + "," +
                "noanswerforward=" + noanswerforward + "," +
                "busyforward=" + busyforward + "," +
                "atransferto=" + atransferto + "," +
                "atransfernum=" + atransfernum + "," +
                "atransferext=" + atransferext + "," +
                "atransferprefix=" + atransferprefix + "," +
                "atransferqueue=" + atransferqueue + "," +
                "atransferringgroup=" + atransferringgroup + "," +
                "atransferivr=" + atransferivr + "," +
                "ntransferto=" + ntransferto + "," +
                "ntransfernum=" + ntransfernum + "," +
                "ntransferext=" + ntransferext + "," +
                "ntransferprefix=" + ntransferprefix + "," +
                "ntransferqueue=" + ntransferqueue + "," +
                "ntransferringgroup=" + ntransferringgroup + "," +
                "ntransferivr=" + ntransferivr + "," +
                "btransferto=" + btransferto + "," +
                "btransfernum=" + btransfernum + "," +
                "btransferext=" + btransferext + "," +
                "btransferprefix=" + btransferprefix + "," +
                "btransferqueue=" + btransferqueue + "," +
                "btransferringgroup=" + btransferringgroup + "," +
                "btransferivr=" + btransferivr + "," +
                "dnd=" + dnd + "," +
                "ringingpriority1=" + ringingpriority1 + "," +
                "ringingpriority2=" + ringingpriority2 + "," +
                "extension=" + extension;
    }
}
