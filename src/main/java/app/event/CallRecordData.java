/*
 * Carries a named record with start and end times, a status, a type and a remark. The two
 * constructors fill different subsets. The five-argument one sets name, type, both times and
 * status but leaves remark null. The three-argument one sets name, status and remark and leaves
 * type and both times at 0.
 */
package app.event;

public class CallRecordData {

    private String name;

    private long startTime;

    private long endTime;

    private int status;

    private String remark;

    private int type;


    public CallRecordData(String name, int type, long startTime, long endTime, int status) {
        this.name = name;
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public CallRecordData(String name, int status, String remark) {
        this.name = name;
        this.status = status;
        this.remark = remark;
    }
}
