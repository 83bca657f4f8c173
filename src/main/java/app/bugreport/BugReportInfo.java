/*
 * Holds the fields of one bug report, filled in by setters and later read by the uploader to build
 * the token request and the PBX report. Apart from the device type, which is always "Android",
 * every value is whatever the caller set. Strings stay null and the timestamp stays 0 until they
 * are set.
 */
package app.bugreport;

public class BugReportInfo {
    private String clientVersion;
    private String contactInfo;
    private String crashTime;
    private String deviceVersion;
    private String systemReportData;
    private String fileName;
    private String imageVersion;
    private String issueCode;
    private String issueDetail;
    private String serverVersion;
    private String sign;
    private long timestamp;
    private String logPath;

    /**
     * Fixed at construction and never changed. When true, the presenter records the send time and
     * deletes the log archive on completion, and the view is not told of success.
     */
    private boolean callReport;
    public BugReportInfo(boolean callReport) {
        this.callReport = callReport;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The uploader writes the zipped logs to this path and uploads from it, so it must name a
     * writable file before the upload starts.
     */
    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    /**
     * The uploader calls endsWith on this value to pick the report server, so it must be non-null
     * before an upload starts.
     */
    public String getContactInfo() {
        return contactInfo;
    }

    public String getCrashTime() {
        return crashTime;
    }

    public String getDeviceType() {
        return "Android";
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public String getSystemReportData() {
        return systemReportData;
    }

    public String getFileName() {
        return fileName;
    }

    public String getImageVersion() {
        return imageVersion;
    }

    public String getIssueCode() {
        return issueCode;
    }

    public String getIssueDetail() {
        return issueDetail;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public String getSign() {
        return sign;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getLogPath() {
        return logPath;
    }

    public boolean isCallReport() {
        return callReport;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public void setCrashTime(String crashTime) {
        this.crashTime = crashTime;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setSystemReportData(String systemReportData) {
        this.systemReportData = systemReportData;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setImageVersion(String imageVersion) {
        this.imageVersion = imageVersion;
    }

    public void setIssueCode(String issueCode) {
        this.issueCode = issueCode;
    }

    public void setIssueDetail(String issueDetail) {
        this.issueDetail = issueDetail;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
