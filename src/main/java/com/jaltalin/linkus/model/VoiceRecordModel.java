/*
 * Holds one voicemail or call-recording entry, combining server fields, playback UI state and a
 * pinyin index used for alphabetic contact lists. Display name and callback number are derived
 * when read, from callernum, callerId, callername, contact_name and number_type, with help from
 * the login, app and number-matching singletons. The row's SeekBar and play-time TextView are
 * attached at runtime, and entries sort by dateTime, then timestamp. setPinyinModel copies the
 * current display name into the index, so it must run again after any field that feeds
 * getCallername changes.
 */
package com.jaltalin.linkus.model;

import android.text.TextUtils;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltalin.linkus.libs.widget.alphalistview.HighlightedContactModel;
import com.jaltalin.linkus.libs.widget.alphalistview.CharacterParser;
import com.jaltalin.linkus.libs.widget.alphalistview.PinyinModel;

import app.core.AppManager;

import app.lormerel.CallNumberMatcher;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import app.login.LoginManager;

public class VoiceRecordModel extends HighlightedContactModel implements Serializable, Comparable<VoiceRecordModel> {
    /**
     * contact_name starts as the empty string rather than null, so CallNumberMatcher always
     * receives a non-null contact name unless a caller sets null explicitly.
     */
    private String msgId, dateTime, duration, filename, isread, callernum, callerId, callername, contact_name = "", transcription_type;
    private boolean isSTTEnable;
    private String number_type;
    private int fileSize, timestamp, sttStatus;
    /**
     * limit defaults to true while every other flag here starts false.
     */
    private boolean isExpanded, isPlaying, isPause, limit = true;
    private String mailboxuser, filemd5sum, src, dst, sttContent;
    private String gvNumber, gvName;
    private int playProgress;
    private int cacheProgress;
    private List<GVReadStatusModel> gvReadStatusModelList;
    /**
     * Transient, so Java serialization skips both view references; a deserialized copy has a null
     * seekBar and tvPlayTime until they are set again.
     */
    private transient SeekBar seekBar;
    private transient TextView tvPlayTime;
    private PinyinModel pinyinModel;

    public VoiceRecordModel() {
    }

    public int getCacheProgress() {
        return cacheProgress;
    }

    /**
     * Takes callernum, or callerId when callernum is null or empty. On a supported server, an
     * entry whose number_type is exactly "extension" is looked up by that number. If the extension
     * is found and reports callerIdChange, its caller id replaces the number. For example,
     * callernum "" and callerId "1002" with no matching extension returns "1002".
     */
    public String getCallbackNumber() {
        String number = TextUtils.isEmpty(callernum) ? callerId : callernum;
        if (LoginManager.getInstance().isCurrentServerSupported()
                && Objects.equals(number_type, "extension")) {
            ExtensionModel extension = AppManager.findExtension(number);
            if (extension != null && extension.callerIdChange()) {
                number = extension.getCallerid();
            }
        }
        return number;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getCallername() {
        // callername is used only when both callernum and callerId are null or empty; otherwise
        // the number itself is passed on as the name, e.g. callernum "" and callerId "1002" gives
        // "1002".
        String number = TextUtils.isEmpty(callernum) ? callerId : callernum;
        String name = TextUtils.isEmpty(number) ? callername : number;
        // The campaign flag depends only on number_type equalling "campaign"; a null number_type
        // counts as not a campaign.
        boolean isCampaign = Objects.equals(number_type, "campaign");

        return CallNumberMatcher.getInstance().getDisplayName(name, contact_name, isCampaign);
    }

    public String getCallernum() {
        return callernum;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDst() {
        return dst;
    }

    public String getDuration() {
        return duration;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getFilemd5sum() {
        return filemd5sum;
    }

    public String getFilename() {
        return filename;
    }

    public String getGvName() {
        return gvName;
    }

    public String getGvNumber() {
        return gvNumber;
    }

    public List<GVReadStatusModel> getGvReadStatusModelList() {
        return gvReadStatusModelList;
    }

    public String getIsread() {
        return isread;
    }

    public String getMailboxuser() {
        return mailboxuser;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getNumber_type() {
        return number_type;
    }

    @Override
    public PinyinModel getPinyinModel() {
        return pinyinModel;
    }

    public int getPlayProgress() {
        return playProgress;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public String getSrc() {
        return src;
    }

    public String getSttContent() {
        return sttContent;
    }

    public int getSttStatus() {
        return sttStatus;
    }

    public int getTimestamp() {
        return timestamp;
    }

    // keyed by msgId on supported servers, otherwise by filename
    private String getRecordTag() {
        if (LoginManager.getInstance().isCurrentServerSupported()) {
            return msgId;
        } else {
            return filename;
        }
    }

    private String getVoiceTag() {
        return msgId;
    }

    /**
     * Voicemail entries are always keyed by msgId, whatever the server; only recordings switch
     * between msgId and filename.
     */
    public String getTag(boolean isVoiceMail) {
        return isVoiceMail ? getVoiceTag() : getRecordTag();
    }

    public String getTranscription_type() {
        return transcription_type;
    }

    public TextView getTvPlayTime() {
        return tvPlayTime;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public boolean isLimit() {
        return limit;
    }

    public boolean isPause() {
        return isPause;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isSTTEnable() {
        // Returns true only when the stored flag is set and the current login supports PApi3, so
        // calling setSTTEnable(true) can still leave this method returning false.
        return isSTTEnable && LoginManager.getInstance().supportsPApi3();
    }

    public void setCacheProgress(int cacheProgress) {
        this.cacheProgress = cacheProgress;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public void setCallername(String callername) {
        this.callername = callername;
    }

    public void setCallernum(String callernum) {
        this.callernum = callernum;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setFilemd5sum(String filemd5sum) {
        this.filemd5sum = filemd5sum;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setGvName(String gvName) {
        this.gvName = gvName;
    }

    public void setGvNumber(String gvNumber) {
        this.gvNumber = gvNumber;
    }

    public void setGvReadStatusModelList(List<GVReadStatusModel> gvReadStatusModelList) {
        this.gvReadStatusModelList = gvReadStatusModelList;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public void setLimit(boolean limit) {
        this.limit = limit;
    }

    public void setMailboxuser(String mailboxuser) {
        this.mailboxuser = mailboxuser;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setNumber_type(String number_type) {
        this.number_type = number_type;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    public void setPinyinModel() {
        // Derives the index from the current display name, including the contact and campaign
        // lookups, at call time; the result is not refreshed when callernum, callerId, callername,
        // contact_name or number_type change later.
        pinyinModel = CharacterParser.getInstance().parse(getCallername());
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setSTTEnable(boolean STTEnable) {
        isSTTEnable = STTEnable;
    }

    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setSttContent(String sttContent) {
        this.sttContent = sttContent;
    }

    public void setSttStatus(int sttStatus) {
        this.sttStatus = sttStatus;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setTranscription_type(String transcription_type) {
        this.transcription_type = transcription_type;
    }

    public void setTvPlayTime(TextView tvPlayTime) {
        this.tvPlayTime = tvPlayTime;
    }

    @NonNull
    @Override
    public String toString() {
        // Only the listed fields are printed; STT, mailbox, source/destination and view references
        // are left out.
        return "VoiceMailModel{" +
                "msgId='" + msgId + '\'' +
                ", dateTime='" + dateTime + '\'' +
                ", duration='" + duration + '\'' +
                ", filename='" + filename + '\'' +
                ", isread='" + isread + '\'' +
                ", callernum='" + callernum + '\'' +
                ", callername='" + callername + '\'' +
                ", fileSize=" + fileSize +
                ", timestamp=" + timestamp +
                ", filemd5sum=" + filemd5sum +
                ", isExpanded=" + isExpanded +
                ", isPlaying=" + isPlaying +
                ", isPause=" + isPause +
                '}';
    }

    @Override
    public int compareTo(@NonNull VoiceRecordModel o) {
        // Objects.equals makes two null dateTimes tie as well, and the tie is then broken by
        // timestamp, e.g. timestamps 5 and 9 give a negative result.
        if (Objects.equals(dateTime, o.getDateTime())) {
            return Integer.compare(timestamp, o.getTimestamp());
        }
        // Reached only when the dateTime values differ, so this entry's dateTime must be non-null
        // here. Ordering is by string characters, which matches time order only when every
        // dateTime uses one zero-padded format.
        return dateTime.compareTo(o.getDateTime());
    }
}
