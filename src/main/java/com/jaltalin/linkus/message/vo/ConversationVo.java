/*
 * Holds a conversation's id, party and type strings, the last message's time, id, type, body and
 * attached files, several int flags, delivery and queue values, and display state such as unread
 * count and formatted time. Most members are plain accessors. setFiles also parses the JSON files
 * string into fileVoList, and compareTo orders objects by last_msg_time, breaking ties with
 * last_msg_id. Because it is Serializable, a non-null to_user, source or fileVoList is written
 * along with it.
 */
package com.jaltalin.linkus.message.vo;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class ConversationVo implements Serializable, Comparable<ConversationVo> {

    /**
     * Fixed stream id, so serialized objects survive compatible changes to the fields.
     */
    private static final long serialVersionUID = 8506359985393029154L;

    private int id;

    private String cnv_gid;

    private String type;

    private String party;

    /**
     * Primary sort key of compareTo, compared as a plain long in ascending order.
     */
    private long last_msg_time;

    /**
     * Secondary sort key of compareTo, used only when two last_msg_time values are equal.
     */
    private int last_msg_id;

    private int msg_type;

    private String msg_body;

    /**
     * Raw JSON array string. setFiles keeps fileVoList derived from it, while setFilesVoList sets
     * the list alone and can leave the two out of step.
     */
    private String files;

    private int is_dealtwith;

    private int is_muted;

    private int is_archived;

    private UserVo to_user;

    private String param;

    private int delivery_status;

    private int is_transfered;

    private int queue_id;

    private int pickup_member_id;

    private int can_call;

    private boolean isLast;

    private int unReadCount;

    private List<FileVo> fileVoList;

    private String displayTime;

    private SourceVo source;

    private int expire;

    private String did_number;

    private boolean isPickAble;

    public int getCan_call() {
        return can_call;
    }

    public int getDelivery_status() {
        return delivery_status;
    }

    public String getDid_number() {
        return did_number;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public int getExpire() {
        return expire;
    }

    public String getFiles() {
        return files;
    }

    /**
     * Returns the list built by setFiles or given to setFilesVoList. It is null when files was
     * null or empty and no list was set afterwards.
     */
    public List<FileVo> getFilesVoList() {
        return fileVoList;
    }

    public int getId() {
        return id;
    }

    public int getIs_archived() {
        return is_archived;
    }

    public int getIs_dealtwith() {
        return is_dealtwith;
    }

    public int getIs_muted() {
        return is_muted;
    }

    public int getIs_transfered() {
        return is_transfered;
    }

    public int getLast_msg_id() {
        return last_msg_id;
    }

    public long getLast_msg_time() {
        return last_msg_time;
    }

    public String getMsg_body() {
        return msg_body;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public String getParam() {
        return param;
    }

    public String getParty() {
        return party;
    }

    public int getPickup_member_id() {
        return pickup_member_id;
    }

    public int getQueue_id() {
        return queue_id;
    }

    public SourceVo getSource() {
        return source;
    }

    public UserVo getTo_user() {
        return to_user;
    }

    public String getType() {
        return type;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public boolean isLast() {
        return isLast;
    }

    public boolean isPickAble() {
        return isPickAble;
    }

    public void setCan_call(int can_call) {
        this.can_call = can_call;
    }

    public void setDelivery_status(int delivery_status) {
        this.delivery_status = delivery_status;
    }

    public void setDid_number(String did_number) {
        this.did_number = did_number;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public void setFiles(String files) {
        // files is assigned before parsing, so if parseArray throws, files already holds the new
        // string while fileVoList keeps its previous list.
        this.files = files;
        // TextUtils.isEmpty is true for both null and a zero-length string, so either input clears
        // fileVoList instead of calling the parser.
        if (!TextUtils.isEmpty(files))
            this.fileVoList = JSON.parseArray(files, FileVo.class);
        else
            this.fileVoList = null;
    }

    /**
     * Replaces the list only and leaves files as it was, so toString and getFiles may show a
     * different set than getFilesVoList.
     */
    public void setFilesVoList(List<FileVo> fileVos) {
        this.fileVoList = fileVos;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_archived(int is_archived) {
        this.is_archived = is_archived;
    }

    public void setIs_dealtwith(int is_dealtwith) {
        this.is_dealtwith = is_dealtwith;
    }

    public void setIs_muted(int is_muted) {
        this.is_muted = is_muted;
    }

    public void setIs_transfered(int is_transfered) {
        this.is_transfered = is_transfered;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public void setLast_msg_id(int last_msg_id) {
        this.last_msg_id = last_msg_id;
    }

    public void setLast_msg_time(long last_msg_time) {
        this.last_msg_time = last_msg_time;
    }

    public void setMsg_body(String msg_body) {
        this.msg_body = msg_body;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setParty(String party) {
        this.party = party;
    }

    public void setPickAble(boolean pickAble) {
        isPickAble = pickAble;
    }

    public void setPickup_member_id(int pickup_member_id) {
        this.pickup_member_id = pickup_member_id;
    }

    public void setQueue_id(int queue_id) {
        this.queue_id = queue_id;
    }

    public void setSource(SourceVo source) {
        this.source = source;
    }

    public void setTo_user(UserVo to_user) {
        this.to_user = to_user;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    @Override
    @NonNull
    public String toString() {
        // Builds a debug string of field values. to_user, source and fileVoList are appended
        // through their own toString, and null fields print as "null".
        return "ConversationVo{" +
                "id=" + id +
                ", cnv_gid='" + cnv_gid + '\'' +
                ", type='" + type + '\'' +
                ", party='" + party + '\'' +
                ", last_msg_time=" + last_msg_time +
                ", last_msg_id=" + last_msg_id +
                ", msg_type=" + msg_type +
                ", msg_body='" + msg_body + '\'' +
                ", files='" + files + '\'' +
                ", is_dealtwith=" + is_dealtwith +
                ", is_muted=" + is_muted +
                ", is_archived=" + is_archived +
                ", to_user=" + to_user +
                ", param='" + param + '\'' +
                ", delivery_status=" + delivery_status +
                ", is_transfered=" + is_transfered +
                ", queue_id=" + queue_id +
                ", pickup_member_id=" + pickup_member_id +
                ", isLast=" + isLast +
                ", unReadCount=" + unReadCount +
                ", fileVoList=" + fileVoList +
                ", displayTime='" + displayTime + '\'' +
                ", source=" + source +
                ", expire=" + expire +
                ", did_number='" + did_number + '\'' +
                ", isPickAble=" + isPickAble +
                '}';
    }

    /**
     * Looks at no other field, so two different conversations with the same time and last_msg_id
     * compare as 0.
     */
    @Override
    public int compareTo(@NonNull ConversationVo o) {
        // Long.valueOf boxes this side and the argument autoboxes to Long, so equals compares the
        // two values rather than identities.
        if (Long.valueOf(this.last_msg_time).equals(o.getLast_msg_time())) {
            // Equal times fall back to message ids: both at 1000 with ids 5 and 7 give a negative
            // result, so id 5 sorts first.
            return Integer.compare(this.last_msg_id, o.getLast_msg_id());
        } else {
            // Otherwise the earlier time sorts first: 900 against 1000 returns a negative value,
            // so Collections.sort puts conversations oldest to newest.
            return Long.compare(this.last_msg_time, o.getLast_msg_time());
        }
    }

}
