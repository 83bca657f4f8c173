/*
 * Holds one presence profile's call-handling settings as a Room row: status texts, ring flags for
 * two groups of clients, mobile ring options, and forwarding rules for the always, busy and
 * no-answer cases, each split into in_ fields (used when isInBound is true) and ex_ fields. The
 * setDest, setEnb and setPrefix entry points pick the case from an int code and the side from a
 * boolean, then pass to a private helper. That helper sets the field and also records the same key
 * and value in jsonChildMap, so the map collects only changes made through those entry points. The
 * plain getters and setters touch fields only. getItemType splits rows into two list item kinds,
 * and compareTo orders rows by a fixed sequence of statuses.
 */
package com.jaltalin.linkus.model;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.HashMap;

import com.chad.library.adapter.base.entity.MultiItemEntity;

@Entity(tableName = "pseriespresence")
public class PSeriesPresenceModel implements Serializable, Comparable<PSeriesPresenceModel>, MultiItemEntity {

    /**
     * Boxed Long, so a new row can carry null and Room assigns the key when the row is inserted.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private Long id;

    /**
     * Status key that getItemType and compareTo match against fixed strings. "temporarily" is the
     * only value that changes the item type.
     */
    private String status;
    private String status_text;
    private String information;
    private String dynamic_agent_action;

    //ring setting
    private int enb_ring1_desktop_client;
    private int enb_ring1_mobile_client;
    private int enb_ring1_web_client;
    private int enb_ring1_endpoints;
    private int enb_ring2_desktop_client;
    private int enb_ring2_mobile_client;
    private int enb_ring2_web_client;
    private int enb_ring2_endpoints;
    //mobile
    private int enb_accept_call_from_rg;
    /**
     * These int flags, like the ring flags above, change only through their plain setters and
     * never enter jsonChildMap.
     */
    private int enb_ring_mobile;
    private String mobile_prefix;
    private String mobile_number;

    /**
     * Enable flags for each forwarding case and side. setEnb stores them as 0 or 1 and mirrors
     * each change into jsonChildMap under the field's own name.
     */
    private int enb_in_always_forward;
    private int enb_ex_always_forward;
    private int enb_in_busy_forward;
    private int enb_ex_busy_forward;
    private int enb_in_no_answer_forward;
    private int enb_ex_no_answer_forward;
    /**
     * Starts as an empty string rather than null, so a freshly built object returns "" from
     * getPause_reason_code until a value is set.
     */
    private String pause_reason_code = "";

    private int ring_timeout;
    private int client_push_notify;

    /**
     * Per-case forwarding target. dest holds the destination type passed to setDest. num receives
     * the value when that type is "external_num", and value receives it for every other type. text
     * is a label stored only on the object and never put in jsonChildMap.
     */
    private String in_always_forward_value;
    private String ex_always_forward_value;
    private String in_always_forward_prefix;
    private String ex_always_forward_prefix;
    private String in_always_forward_dest;
    private String ex_always_forward_dest;
    private String in_always_forward_num;
    private String ex_always_forward_num;
    private String in_always_forward_text;
    private String ex_always_forward_text;

    /**
     * Busy group, filled by setBusyDest, setBusyPrefix and setEnbBusyForward. The dispatchers
     * reach it for any case code other than 0 and 1, so an unknown code lands here.
     */
    private String in_busy_forward_value;
    private String ex_busy_forward_value;
    private String in_busy_forward_prefix;
    private String ex_busy_forward_prefix;
    private String in_busy_forward_dest;
    private String ex_busy_forward_dest;
    private String in_busy_forward_num;
    private String ex_busy_forward_num;
    private String in_busy_forward_text;
    private String ex_busy_forward_text;

    /**
     * No-answer group, reached with case code 1 through setNoAnswerDest, setNoAnswerPrefix and
     * setEnbNoAnswerForward.
     */
    private String in_no_answer_forward_value;
    private String ex_no_answer_forward_value;
    private String in_no_answer_forward_prefix;
    private String ex_no_answer_forward_prefix;
    private String in_no_answer_forward_dest;
    private String ex_no_answer_forward_dest;
    private String in_no_answer_forward_num;
    private String ex_no_answer_forward_num;
    private String in_no_answer_forward_text;
    private String ex_no_answer_forward_text;

    private String vm_greeting;

    /**
     * Not persisted. It maps snake_case field names to their new values as the dispatch helpers
     * run, so a caller can read just the forwarding keys that changed. Repeated edits to one key
     * keep only the last value, and nothing in this class clears the map.
     */
    @Ignore
    private HashMap<String, Object> jsonChildMap = new HashMap<>();

    /**
     * Case codes for setDest, setEnb and setPrefix: 0 selects always-forward, 1 selects no-answer,
     * and any other int falls through to busy. The fields are private, so code outside this class
     * must pass the literal numbers.
     */
    @Ignore
    private static int TYPE_ALWAYS = 0;
    @Ignore
    private static int TYPE_NO_ANSWER = 1;

    /**
     * Item kinds returned by getItemType, used to choose a layout in a multi-type list adapter.
     */
    @Ignore
    public static int TYPE_PRESENCE_NORMAL = 0;
    @Ignore
    public static int TYPE_PRESENCE_TEMPORARY = 1;

    /**
     * Example: status "temporarily" gives 1. "away", any other text, or null gives 0, because
     * equals is called on the literal and so a null status cannot throw here.
     */
    @Override
    public int getItemType() {
        if ("temporarily".equals(status)){
            return TYPE_PRESENCE_TEMPORARY;
        }else{
            return TYPE_PRESENCE_NORMAL;
        }
    }


    /**
     * Returns the live map rather than a copy, so callers see and can change the same pending keys
     * the helpers write.
     */
    public HashMap<String, Object> getJsonChildMap() {
        return jsonChildMap;
    }

    /**
     * Replaces the tracking map, and later dispatch helpers write into the supplied one. The map
     * must be non-null, because every helper calls put on it.
     */
    public void setJsonChildMap(HashMap<String, Object> jsonChildMap) {
        this.jsonChildMap = jsonChildMap;
    }

    /**
     * Chooses the forwarding case from forWhat and the side from isInBound, and decides once
     * whether value is an external number so the helper knows whether to fill num or value.
     * Example: setDest(0, true, "external_num", v, t) sets in_always_forward_dest and
     * in_always_forward_text, then stores v in in_always_forward_num and under that key in
     * jsonChildMap.
     */
    public void setDest(int forWhat, boolean isInBound, String destType, String value, String text) {
        boolean isExternalNumber = "external_num".equals(destType);
        if (forWhat == TYPE_ALWAYS) {
            setAlwaysDest(isInBound, isExternalNumber, destType, value, text);
        } else if (forWhat == TYPE_NO_ANSWER) {
            setNoAnswerDest(isInBound, isExternalNumber, destType, value, text);
        } else {
            setBusyDest(isInBound, isExternalNumber, destType, value, text);
        }
    }

    /**
     * Converts the boolean to the 1 or 0 kept in the enable fields. Example: setEnb(1, false,
     * true) writes 1 to enb_ex_no_answer_forward and puts that Integer under the same key in
     * jsonChildMap.
     */
    public void setEnb(int forWhat, boolean isInBound, boolean isEnable) {
        if (forWhat == TYPE_ALWAYS) {
            setEnbAlwaysForward(isInBound, isEnable ? 1 : 0);
        } else if (forWhat == TYPE_NO_ANSWER) {
            setEnbNoAnswerForward(isInBound, isEnable ? 1 : 0);
        } else {
            setEnbBusyForward(isInBound, isEnable ? 1 : 0);
        }
    }

    /**
     * Shorthand that passes an empty text. It therefore overwrites any earlier text label for that
     * case and side with "".
     */
    public void setDest(int forWhat, boolean isInBound, String destType, String value) {
        setDest(forWhat, isInBound, destType, value, "");
    }

    /**
     * The prefix goes into the field and into jsonChildMap exactly as given, with no empty check.
     * A null or "" prefix replaces the earlier one and is recorded as a change.
     */
    public void setPrefix(int forWhat, boolean isInBound, String prefix) {
        if (forWhat == TYPE_ALWAYS) {
            setAlwaysPrefix(isInBound, prefix);
        } else if (forWhat == TYPE_NO_ANSWER) {
            setNoAnswerPrefix(isInBound, prefix);
        } else {
            setBusyPrefix(isInBound, prefix);
        }
    }

    /**
     * Always-forward helper. The destination type and text are set, and the type recorded, before
     * the empty check. A null or empty value therefore changes only the type and text, and leaves
     * the earlier num and value fields and their map entries as they were.
     */
    private void setAlwaysDest(boolean isInBound, boolean isExternalNumber, String destType, String value, String text) {
        if (isInBound) {
            setIn_always_forward_dest(destType);
            setIn_always_forward_text(text);
            jsonChildMap.put("in_always_forward_dest", destType);
            if (TextUtils.isEmpty(value)) {
                return;
            }
            // Each call writes only one of num and value, and the other keeps its earlier content.
            // Switching between an external and a non-external type leaves the old entry in place
            // on both the object and the map.
            if (isExternalNumber) {
                setIn_always_forward_num(value);
                jsonChildMap.put("in_always_forward_num", value);
            } else {
                setIn_always_forward_value(value);
                jsonChildMap.put("in_always_forward_value", value);
            }
        } else {
            setEx_always_forward_dest(destType);
            setEx_always_forward_text(text);
            jsonChildMap.put("ex_always_forward_dest", destType);
            // Same empty-value early return for the ex_ side; the destination type was already
            // recorded above.
            if (TextUtils.isEmpty(value)) {
                return;
            }
            if (isExternalNumber) {
                setEx_always_forward_num(value);
                jsonChildMap.put("ex_always_forward_num", value);
            } else {
                setEx_always_forward_value(value);
                jsonChildMap.put("ex_always_forward_value", value);
            }
        }
    }

    /**
     * Prefix helpers record even a null prefix, since HashMap accepts null values.
     */
    private void setAlwaysPrefix(boolean isInBound, String prefix) {
        if (isInBound) {
            setIn_always_forward_prefix(prefix);
            jsonChildMap.put("in_always_forward_prefix", prefix);
        } else {
            setEx_always_forward_prefix(prefix);
            jsonChildMap.put("ex_always_forward_prefix", prefix);
        }
    }

    /**
     * Busy-forward helper. It follows the same steps as setAlwaysDest, against the in_busy and
     * ex_busy fields and keys.
     */
    private void setBusyDest(boolean isInBound, boolean isExternalNumber, String destType, String value, String text) {
        if (isInBound) {
            setIn_busy_forward_dest(destType);
            setIn_busy_forward_text(text);
            jsonChildMap.put("in_busy_forward_dest", destType);
            // Early return: an empty value means only the destination type and text changed.
            if (TextUtils.isEmpty(value)) {
                return;
            }
            if (isExternalNumber) {
                setIn_busy_forward_num(value);
                jsonChildMap.put("in_busy_forward_num", value);
            } else {
                setIn_busy_forward_value(value);
                jsonChildMap.put("in_busy_forward_value", value);
            }
        } else {
            setEx_busy_forward_dest(destType);
            setEx_busy_forward_text(text);
            jsonChildMap.put("ex_busy_forward_dest", destType);
            if (TextUtils.isEmpty(value)) {
                return;
            }
            if (isExternalNumber) {
                setEx_busy_forward_num(value);
                jsonChildMap.put("ex_busy_forward_num", value);
            } else {
                setEx_busy_forward_value(value);
                jsonChildMap.put("ex_busy_forward_value", value);
            }
        }
    }

    /**
     * Busy counterpart of setAlwaysPrefix; the field and the map entry are always written
     * together.
     */
    private void setBusyPrefix(boolean isInBound, String prefix) {
        if (isInBound) {
            setIn_busy_forward_prefix(prefix);
            jsonChildMap.put("in_busy_forward_prefix", prefix);
        } else {
            setEx_busy_forward_prefix(prefix);
            jsonChildMap.put("ex_busy_forward_prefix", prefix);
        }
    }

    /**
     * Each enable helper writes the int field and puts the same int, boxed, into jsonChildMap,
     * which keeps both in step.
     */
    private void setEnbAlwaysForward(boolean isInBound, int enb) {
        if (isInBound) {
            setEnb_in_always_forward(enb);
            jsonChildMap.put("enb_in_always_forward", enb);
        } else {
            setEnb_ex_always_forward(enb);
            jsonChildMap.put("enb_ex_always_forward", enb);
        }
    }

    /**
     * Busy enable flag, reached through setEnb for any code other than 0 or 1.
     */
    private void setEnbBusyForward(boolean isInBound, int enb) {
        if (isInBound) {
            setEnb_in_busy_forward(enb);
            jsonChildMap.put("enb_in_busy_forward", enb);
        } else {
            setEnb_ex_busy_forward(enb);
            jsonChildMap.put("enb_ex_busy_forward", enb);
        }
    }

    private void setEnbNoAnswerForward(boolean isInBound, int enb) {
        if (isInBound) {
            setEnb_in_no_answer_forward(enb);
            jsonChildMap.put("enb_in_no_answer_forward", enb);
        } else {
            setEnb_ex_no_answer_forward(enb);
            jsonChildMap.put("enb_ex_no_answer_forward", enb);
        }
    }

    /**
     * No-answer helper, mirroring setAlwaysDest. The text is stored on the object only and never
     * put in jsonChildMap.
     */
    private void setNoAnswerDest(boolean isInBound, boolean isExternalNumber, String destType, String value, String text) {
        if (isInBound) {
            setIn_no_answer_forward_dest(destType);
            setIn_no_answer_forward_text(text);
            jsonChildMap.put("in_no_answer_forward_dest", destType);
            if (TextUtils.isEmpty(value)) {
                return;
            }
            if (isExternalNumber) {
                setIn_no_answer_forward_num(value);
                jsonChildMap.put("in_no_answer_forward_num", value);
            } else {
                setIn_no_answer_forward_value(value);
                jsonChildMap.put("in_no_answer_forward_value", value);
            }
        } else {
            setEx_no_answer_forward_dest(destType);
            setEx_no_answer_forward_text(text);
            jsonChildMap.put("ex_no_answer_forward_dest", destType);
            if (TextUtils.isEmpty(value)) {
                return;
            }
            if (isExternalNumber) {
                setEx_no_answer_forward_num(value);
                jsonChildMap.put("ex_no_answer_forward_num", value);
            } else {
                setEx_no_answer_forward_value(value);
                jsonChildMap.put("ex_no_answer_forward_value", value);
            }
        }
    }

    /**
     * No-answer counterpart of the other prefix helpers, selected by case code 1.
     */
    private void setNoAnswerPrefix(boolean isInBound, String prefix) {
        if (isInBound) {
            setIn_no_answer_forward_prefix(prefix);
            jsonChildMap.put("in_no_answer_forward_prefix", prefix);
        } else {
            setEx_no_answer_forward_prefix(prefix);
            jsonChildMap.put("ex_no_answer_forward_prefix", prefix);
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public String getDynamic_agent_action() {
        return dynamic_agent_action;
    }

    public void setDynamic_agent_action(String dynamic_agent_action) {
        this.dynamic_agent_action = dynamic_agent_action;
    }

    public int getEnb_ring1_desktop_client() {
        return enb_ring1_desktop_client;
    }

    public void setEnb_ring1_desktop_client(int enb_ring1_desktop_client) {
        this.enb_ring1_desktop_client = enb_ring1_desktop_client;
    }

    public int getEnb_ring1_mobile_client() {
        return enb_ring1_mobile_client;
    }

    public void setEnb_ring1_mobile_client(int enb_ring1_mobile_client) {
        this.enb_ring1_mobile_client = enb_ring1_mobile_client;
    }

    public int getEnb_ring1_web_client() {
        return enb_ring1_web_client;
    }

    public void setEnb_ring1_web_client(int enb_ring1_web_client) {
        this.enb_ring1_web_client = enb_ring1_web_client;
    }

    public int getEnb_ring1_endpoints() {
        return enb_ring1_endpoints;
    }

    public void setEnb_ring1_endpoints(int enb_ring1_endpoints) {
        this.enb_ring1_endpoints = enb_ring1_endpoints;
    }

    public int getEnb_ring2_desktop_client() {
        return enb_ring2_desktop_client;
    }

    public void setEnb_ring2_desktop_client(int enb_ring2_desktop_client) {
        this.enb_ring2_desktop_client = enb_ring2_desktop_client;
    }

    public int getEnb_ring2_mobile_client() {
        return enb_ring2_mobile_client;
    }

    public void setEnb_ring2_mobile_client(int enb_ring2_mobile_client) {
        this.enb_ring2_mobile_client = enb_ring2_mobile_client;
    }

    public int getEnb_ring2_web_client() {
        return enb_ring2_web_client;
    }

    public void setEnb_ring2_web_client(int enb_ring2_web_client) {
        this.enb_ring2_web_client = enb_ring2_web_client;
    }

    public int getEnb_ring2_endpoints() {
        return enb_ring2_endpoints;
    }

    public void setEnb_ring2_endpoints(int enb_ring2_endpoints) {
        this.enb_ring2_endpoints = enb_ring2_endpoints;
    }

    public int getEnb_accept_call_from_rg() {
        return enb_accept_call_from_rg;
    }

    public void setEnb_accept_call_from_rg(int enb_accept_call_from_rg) {
        this.enb_accept_call_from_rg = enb_accept_call_from_rg;
    }

    public int getEnb_ring_mobile() {
        return enb_ring_mobile;
    }

    public void setEnb_ring_mobile(int enb_ring_mobile) {
        this.enb_ring_mobile = enb_ring_mobile;
    }

    public String getMobile_prefix() {
        return mobile_prefix;
    }

    public void setMobile_prefix(String mobile_prefix) {
        this.mobile_prefix = mobile_prefix;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public int getEnb_in_always_forward() {
        return enb_in_always_forward;
    }

    public void setEnb_in_always_forward(int enb_in_always_forward) {
        this.enb_in_always_forward = enb_in_always_forward;
    }

    public int getEnb_ex_always_forward() {
        return enb_ex_always_forward;
    }

    public void setEnb_ex_always_forward(int enb_ex_always_forward) {
        this.enb_ex_always_forward = enb_ex_always_forward;
    }

    public int getEnb_in_busy_forward() {
        return enb_in_busy_forward;
    }

    public void setEnb_in_busy_forward(int enb_in_busy_forward) {
        this.enb_in_busy_forward = enb_in_busy_forward;
    }

    public int getEnb_ex_busy_forward() {
        return enb_ex_busy_forward;
    }

    public void setEnb_ex_busy_forward(int enb_ex_busy_forward) {
        this.enb_ex_busy_forward = enb_ex_busy_forward;
    }

    public int getEnb_in_no_answer_forward() {
        return enb_in_no_answer_forward;
    }

    public void setEnb_in_no_answer_forward(int enb_in_no_answer_forward) {
        this.enb_in_no_answer_forward = enb_in_no_answer_forward;
    }

    public int getEnb_ex_no_answer_forward() {
        return enb_ex_no_answer_forward;
    }

    public void setEnb_ex_no_answer_forward(int enb_ex_no_answer_forward) {
        this.enb_ex_no_answer_forward = enb_ex_no_answer_forward;
    }

    public int getRing_timeout() {
        return ring_timeout;
    }

    public void setRing_timeout(int ring_timeout) {
        this.ring_timeout = ring_timeout;
    }

    public int getClient_push_notify() {
        return client_push_notify;
    }

    public void setClient_push_notify(int client_push_notify) {
        this.client_push_notify = client_push_notify;
    }

    public String getIn_always_forward_value() {
        return in_always_forward_value;
    }

    public void setIn_always_forward_value(String in_always_forward_value) {
        this.in_always_forward_value = in_always_forward_value;
    }

    public String getEx_always_forward_value() {
        return ex_always_forward_value;
    }

    public void setEx_always_forward_value(String ex_always_forward_value) {
        this.ex_always_forward_value = ex_always_forward_value;
    }

    public String getIn_always_forward_prefix() {
        return in_always_forward_prefix;
    }

    public void setIn_always_forward_prefix(String in_always_forward_prefix) {
        this.in_always_forward_prefix = in_always_forward_prefix;
    }

    public String getEx_always_forward_prefix() {
        return ex_always_forward_prefix;
    }

    public void setEx_always_forward_prefix(String ex_always_forward_prefix) {
        this.ex_always_forward_prefix = ex_always_forward_prefix;
    }

    public String getIn_always_forward_dest() {
        return in_always_forward_dest;
    }

    public void setIn_always_forward_dest(String in_always_forward_dest) {
        this.in_always_forward_dest = in_always_forward_dest;
    }

    public String getEx_always_forward_dest() {
        return ex_always_forward_dest;
    }

    public void setEx_always_forward_dest(String ex_always_forward_dest) {
        this.ex_always_forward_dest = ex_always_forward_dest;
    }

    /**
     * Returns "" instead of null, so a number that was never set reads as empty. The value,
     * prefix, dest and text getters have no such default and can return null.
     */
    public String getIn_always_forward_num() {
        return in_always_forward_num == null ? "" : in_always_forward_num;
    }

    public void setIn_always_forward_num(String in_always_forward_num) {
        this.in_always_forward_num = in_always_forward_num;
    }

    /**
     * Same null-to-empty rule for the ex_ always-forward number.
     */
    public String getEx_always_forward_num() {
        return ex_always_forward_num == null ? "" : ex_always_forward_num;
    }

    public void setEx_always_forward_num(String ex_always_forward_num) {
        this.ex_always_forward_num = ex_always_forward_num;
    }

    public String getIn_always_forward_text() {
        return in_always_forward_text;
    }

    public void setIn_always_forward_text(String in_always_forward_text) {
        this.in_always_forward_text = in_always_forward_text;
    }

    public String getEx_always_forward_text() {
        return ex_always_forward_text;
    }

    public void setEx_always_forward_text(String ex_always_forward_text) {
        this.ex_always_forward_text = ex_always_forward_text;
    }

    public String getIn_busy_forward_value() {
        return in_busy_forward_value;
    }

    public void setIn_busy_forward_value(String in_busy_forward_value) {
        this.in_busy_forward_value = in_busy_forward_value;
    }

    public String getEx_busy_forward_value() {
        return ex_busy_forward_value;
    }

    public void setEx_busy_forward_value(String ex_busy_forward_value) {
        this.ex_busy_forward_value = ex_busy_forward_value;
    }

    public String getIn_busy_forward_prefix() {
        return in_busy_forward_prefix;
    }

    public void setIn_busy_forward_prefix(String in_busy_forward_prefix) {
        this.in_busy_forward_prefix = in_busy_forward_prefix;
    }

    public String getEx_busy_forward_prefix() {
        return ex_busy_forward_prefix;
    }

    public void setEx_busy_forward_prefix(String ex_busy_forward_prefix) {
        this.ex_busy_forward_prefix = ex_busy_forward_prefix;
    }

    public String getIn_busy_forward_dest() {
        return in_busy_forward_dest;
    }

    public void setIn_busy_forward_dest(String in_busy_forward_dest) {
        this.in_busy_forward_dest = in_busy_forward_dest;
    }

    public String getEx_busy_forward_dest() {
        return ex_busy_forward_dest;
    }

    public void setEx_busy_forward_dest(String ex_busy_forward_dest) {
        this.ex_busy_forward_dest = ex_busy_forward_dest;
    }

    /**
     * Same null-to-empty rule as the always-forward number getters.
     */
    public String getIn_busy_forward_num() {
        return in_busy_forward_num == null ? "" : in_busy_forward_num;
    }

    public void setIn_busy_forward_num(String in_busy_forward_num) {
        this.in_busy_forward_num = in_busy_forward_num;
    }

    public String getEx_busy_forward_num() {
        return ex_busy_forward_num == null ? "" : ex_busy_forward_num;
    }

    public void setEx_busy_forward_num(String ex_busy_forward_num) {
        this.ex_busy_forward_num = ex_busy_forward_num;
    }

    public String getIn_busy_forward_text() {
        return in_busy_forward_text;
    }

    public void setIn_busy_forward_text(String in_busy_forward_text) {
        this.in_busy_forward_text = in_busy_forward_text;
    }

    public String getEx_busy_forward_text() {
        return ex_busy_forward_text;
    }

    public void setEx_busy_forward_text(String ex_busy_forward_text) {
        this.ex_busy_forward_text = ex_busy_forward_text;
    }

    public String getIn_no_answer_forward_value() {
        return in_no_answer_forward_value;
    }

    public void setIn_no_answer_forward_value(String in_no_answer_forward_value) {
        this.in_no_answer_forward_value = in_no_answer_forward_value;
    }

    public String getEx_no_answer_forward_value() {
        return ex_no_answer_forward_value;
    }

    public void setEx_no_answer_forward_value(String ex_no_answer_forward_value) {
        this.ex_no_answer_forward_value = ex_no_answer_forward_value;
    }

    public String getIn_no_answer_forward_prefix() {
        return in_no_answer_forward_prefix;
    }

    public void setIn_no_answer_forward_prefix(String in_no_answer_forward_prefix) {
        this.in_no_answer_forward_prefix = in_no_answer_forward_prefix;
    }

    public String getEx_no_answer_forward_prefix() {
        return ex_no_answer_forward_prefix;
    }

    public void setEx_no_answer_forward_prefix(String ex_no_answer_forward_prefix) {
        this.ex_no_answer_forward_prefix = ex_no_answer_forward_prefix;
    }

    public String getIn_no_answer_forward_dest() {
        return in_no_answer_forward_dest;
    }

    public void setIn_no_answer_forward_dest(String in_no_answer_forward_dest) {
        this.in_no_answer_forward_dest = in_no_answer_forward_dest;
    }

    public String getEx_no_answer_forward_dest() {
        return ex_no_answer_forward_dest;
    }

    public void setEx_no_answer_forward_dest(String ex_no_answer_forward_dest) {
        this.ex_no_answer_forward_dest = ex_no_answer_forward_dest;
    }

    /**
     * Same null-to-empty rule, applied to the no-answer numbers.
     */
    public String getIn_no_answer_forward_num() {
        return in_no_answer_forward_num == null ? "" : in_no_answer_forward_num;
    }

    public void setIn_no_answer_forward_num(String in_no_answer_forward_num) {
        this.in_no_answer_forward_num = in_no_answer_forward_num;
    }

    public String getEx_no_answer_forward_num() {
        return ex_no_answer_forward_num == null ? "" : ex_no_answer_forward_num;
    }

    public void setEx_no_answer_forward_num(String ex_no_answer_forward_num) {
        this.ex_no_answer_forward_num = ex_no_answer_forward_num;
    }

    public String getIn_no_answer_forward_text() {
        return in_no_answer_forward_text;
    }

    public void setIn_no_answer_forward_text(String in_no_answer_forward_text) {
        this.in_no_answer_forward_text = in_no_answer_forward_text;
    }

    public String getEx_no_answer_forward_text() {
        return ex_no_answer_forward_text;
    }

    public void setEx_no_answer_forward_text(String ex_no_answer_forward_text) {
        this.ex_no_answer_forward_text = ex_no_answer_forward_text;
    }

    public String getVm_greeting() {
        return vm_greeting;
    }

    public void setVm_greeting(String vm_greeting) {
        this.vm_greeting = vm_greeting;
    }

    public String getPause_reason_code() {
        return pause_reason_code;
    }

    public void setPause_reason_code(String pause_reason_code) {
        this.pause_reason_code = pause_reason_code;
    }

    /**
     * Orders rows by where each status first occurs in one joined string of the known statuses.
     * The result is a difference of character offsets, not of ranks, so only its sign is
     * meaningful.
     */
    @Override
    public int compareTo(PSeriesPresenceModel p) {

        // The joined text puts "available" at offset 0, "away" at 9, "do_not_disturb" at 13,
        // "launch" at 27, "business_trip" at 33, "off_work" at 46 and "temporarily" at 54, so
        // those statuses sort in that order. The builder is rebuilt on every comparison.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("available");
        stringBuilder.append("away");
        stringBuilder.append("do_not_disturb");
        stringBuilder.append("launch");
        stringBuilder.append("business_trip");
        stringBuilder.append("off_work");
        stringBuilder.append("temporarily");

        // A status found nowhere in the joined text gives -1, so it sorts before "available". A
        // status that appears as a substring of the joined text takes the offset of its first
        // occurrence.
        int otherIndex = stringBuilder.indexOf(p.getStatus());
        // Example: this.status "away" and p's status "available" give 9 - 0 = 9, so this row sorts
        // after p. Equal statuses give 0.
        return stringBuilder.indexOf(status) - otherIndex;
    }
}
