/*
 * Holds one call-log entry as display-ready strings plus a start time, and turns its stored
 * duration and status into localized text. getStatusDetailStr calls getFormatDuration, which reads
 * its unit labels from the Context's resources and branches on statusStr, whose values are the
 * CdrModel status constants. Natural ordering puts the newest start time first. Equality compares
 * the identifying strings, the call direction and the start time, and checks the extension status
 * only for one kind of sort item.
 */
package com.jaltalin.linkus.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.vo.CallQualityVo;

import app.core.AppStorage;

import java.io.Serializable;
import java.util.Locale;
import java.util.Objects;

public class CallLogModel implements Serializable, Comparable<CallLogModel> {
    /**
     * Fixed so that serialized instances stay readable while the field layout stays compatible.
     */
    private static final long serialVersionUID = 7412782726920273470L;
    private long id;
    private String number = "";
    private String name = "";
    /**
     * Whole seconds as a decimal string; getFormatDuration parses it, and the literal "0" takes a
     * separate branch.
     */
    private String durationStr = "";
    private String datetimeStr = "";
    /**
     * {@link CdrModel#CALL_STATUS_CALLOUT}
     * {@link CdrModel#CALL_STATUS_ANSWERED}
     * {@link CdrModel#CALL_STATUS_NO_ANSWER}
     */
    private String statusStr = "";
    private SortModel sortModel;
    private ExtensionStatusModel extStatus;
    /**
     * Sole sort key for compareTo and one of the values equals compares.
     */
    private long startTime;
    private boolean isBoss;
    private String linkedid;
    private CallQualityVo callQualityVo;
    private boolean callOut;
    private String cdrType;

    /**
     * Splits the seconds into hours, minutes and seconds and prints from the largest non-zero unit
     * down: "3725" gives 1 hour, 2 minutes, 5 seconds, "90" gives 1 minute, 30 seconds, and "3600"
     * still prints 1 hour, 0 minutes, 0 seconds.
     */
    private String getFormatDuration(Context context) {
        String re = "";
        String second = context.getResources().getString(R.string.common_second);
        // Only the exact string "0" skips parsing; a value such as "00" parses to 0, matches no
        // format branch and leaves the result empty.
        if (!"0".equals(durationStr)) {
            try {
                String hours = context.getResources().getString(R.string.common_hours);
                String minute = context.getResources().getString(R.string.common_minute);
                // A non-numeric or null duration throws NumberFormatException here, which is
                // passed to AppStorage.reportCrash and yields an empty string.
                int total = Integer.parseInt(durationStr);
                int dtSecond = total % 60;
                int m = total / 60;
                int dtHours = m / 60;
                int dtMinute = m % 60;
                if (dtHours == 0) {
                    if (dtMinute == 0) {
                        if (dtSecond != 0) {
                            re = String.format(Locale.getDefault(), "%1$d %2$s",
                                    dtSecond, second);
                        }
                    } else {
                        re = String.format(Locale.getDefault(), "%1$d %2$s %3$d %4$s",
                                dtMinute, minute, dtSecond, second);
                    }
                } else {
                    re = String.format(Locale.getDefault(), "%1$d %2$s %3$d %4$s %5$d %6$s",
                            dtHours, hours, dtMinute, minute, dtSecond, second);
                }
            } catch (NumberFormatException e) {
                AppStorage.reportCrash(e, "getFormatDuration");
            }
        } else {
            // For a zero-length outgoing call the No_response text replaces the duration; any
            // other status gets "0" followed by the seconds label.
            re = statusStr.equals(CdrModel.CALL_STATUS_CALLOUT) ? context.getResources().getString(R.string.No_response) : "0 " + second;
        }
        return re;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CallLogModel callLogModel = (CallLogModel) o;
        return !(startTime != callLogModel.startTime
                || callOut != callLogModel.callOut
                || !Objects.equals(number, callLogModel.number)
                || !Objects.equals(name, callLogModel.name)
                || !Objects.equals(datetimeStr, callLogModel.datetimeStr)
                || !Objects.equals(statusStr, callLogModel.statusStr)
                || !Objects.equals(cdrType, callLogModel.cdrType)
                || (sortModel.getItemType() == 0 && !Objects.equals(extStatus, callLogModel.extStatus)));
    }

    public CallQualityVo getCallQualityVo() {
        return callQualityVo;
    }

    public String getCdrType() {
        return cdrType;
    }

    public String getDatetimeStr() {
        return datetimeStr;
    }

    public String getDurationStr() {
        return durationStr;
    }

    public ExtensionStatusModel getExtStatus() {
        return extStatus;
    }

    public long getId() {
        return id;
    }

    @Override
    public int hashCode() {
        // Uses only number and name, both of which equals compares, so objects that are equal
        // always share a hash.
        return number.hashCode() * 31 + name.hashCode();
    }

    public String getLinkedid() {
        return linkedid;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public SortModel getSortModel() {
        return sortModel;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public boolean isBoss() {
        return isBoss;
    }

    public boolean isCallOut() {
        return callOut;
    }

    public boolean isMissed() {
        // Exact, case-sensitive match against the no-answer constant.
        return statusStr.equals(CdrModel.CALL_STATUS_NO_ANSWER);
    }

    public void setBoss(boolean boss) {
        isBoss = boss;
    }

    public void setCallOut(boolean callOut) {
        this.callOut = callOut;
    }

    public void setCallQualityVo(CallQualityVo callQualityVo) {
        this.callQualityVo = callQualityVo;
    }

    public void setCdrType(String cdrType) {
        this.cdrType = cdrType;
    }

    public void setDatetimeStr(String datetimeStr) {
        this.datetimeStr = datetimeStr;
    }

    public void setDurationStr(String durationStr) {
        this.durationStr = durationStr;
    }

    public void setExtStatus(ExtensionStatusModel extStatus) {
        this.extStatus = extStatus;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLinkedid(String linkedid) {
        this.linkedid = linkedid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSortModel(SortModel sortModel) {
        this.sortModel = sortModel;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getStatusDetailStr(Context context) {
        String duration = getFormatDuration(context);
        // Outgoing and answered calls get their label, " : " and the formatted duration; every
        // other status, no-answer included, returns only the Missed label.
        if (statusStr.equals(CdrModel.CALL_STATUS_CALLOUT)) {
            return context.getResources().getString(R.string.Callout) + " : " + duration;
        } else if (statusStr.equals(CdrModel.CALL_STATUS_ANSWERED)) {
            return context.getResources().getString(R.string.Answered) + " : " + duration;
        } else {
            return context.getResources().getString(R.string.Missed);
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "CallLogModel{" +
                "number='" + number + '\'' +
                ", name='" + name + '\'' +
                ", durationStr='" + durationStr + '\'' +
                ", datetimeStr='" + datetimeStr + '\'' +
                ", statusStr='" + statusStr + '\'' +
                ", sortModel=" + sortModel +
                '}';
    }

    @Override
    public int compareTo(@NonNull CallLogModel o) {
        // Arguments are swapped so later calls sort first: with start times 200 and 100, the 200
        // entry compares as -1 against the other and comes first.
        return Long.compare(o.getStartTime(), getStartTime());
    }
}
