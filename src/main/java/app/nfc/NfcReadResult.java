/*
 * Holds the outcome of NfcCardHelper.readTag: ok marks that the read finished without an
 * exception, and valid marks that page 6 was not "0000". serial holds the raw device JSON,
 * extraData holds the value under key "2", and networkInfo holds the network text. writeTag uses
 * isOk and getNetworkInfo to verify what it just wrote.
 */
package app.nfc;

import java.io.Serializable;

public class NfcReadResult implements Serializable {

    private boolean ok;
    private boolean writeLocked;
    private String serial;
    private String networkInfo;
    private String extraData;
    private int deviceLength;
    private int networkLength;
    private boolean valid;
    public String getSerial() {
        return serial;
    }
    public String getNetworkInfo() {
        return networkInfo;
    }
    public String getExtraData() {
        return extraData;
    }
    public boolean isWriteLocked() {
        return writeLocked;
    }
    public boolean isValid() {
        return valid;
    }
    public boolean isOk() {
        return ok;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setDeviceLength(int deviceLength) {
        this.deviceLength = deviceLength;
    }

    public void setWriteLocked(boolean writeLocked) {
        this.writeLocked = writeLocked;
    }
    public void setNetworkInfo(String networkInfo) {
        this.networkInfo = networkInfo;
    }
    public void setNetworkLength(int networkLength) {
        this.networkLength = networkLength;
    }
    public void setValid(boolean valid) {
        this.valid = valid;
    }
    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
    public void setOk(boolean ok) {
        this.ok = ok;
    }
}
