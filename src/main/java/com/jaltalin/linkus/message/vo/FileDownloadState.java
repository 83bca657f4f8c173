/*
 * Snapshot of one file download keyed by fileId, holding a state code, a progress value, bytes
 * received so far and total length. Equality and hashing cover all five fields, so two snapshots
 * of the same file at different progress count as different entries in a set or map.
 */
package com.jaltalin.linkus.message.vo;

import java.io.Serializable;
import java.util.Objects;

public class FileDownloadState implements Serializable {

    private static final long serialVersionUID = 6725156865763422846L;

    private String fileId;

    /**
     * 下载状态，0代表队列中等待，1代表下载中
     */
    private int state;

    /**
     * 文件下载进度值
     * 下载在下载队列中时，值为0，进入下载状态时，改变进度值
     */
    private int progress;

    /**
     * 当前下载的字节大小
     */
    private long currentBytes;

    /**
     * 文件总字节大小
     */
    private long contentLength;

    /**
     * Always sets state to 1, the downloading code described on the state field, whatever progress
     * is passed.
     */
    public FileDownloadState(String fileId, int progress, long currentBytes, long contentLength) {
        this.fileId = fileId;
        this.progress = progress;
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.state = 1;
    }

    /**
     * Compares every field. new FileDownloadState("f", 0) and new FileDownloadState("f", 0, 0, 0)
     * differ because the second has state 1.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        FileDownloadState state1 = (FileDownloadState) obj;
        return progress == state1.progress &&
                currentBytes == state1.currentBytes &&
                contentLength == state1.contentLength &&
                state == state1.state &&
                Objects.equals(fileId, state1.fileId);
    }

    public long getContentLength() {
        return contentLength;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public String getFileId() {
        return fileId;
    }

    public int getProgress() {
        return progress;
    }

    public int getState() {
        return state;
    }

    @Override
    public int hashCode() {

        // Hashes the same five fields that equals compares, keeping the two consistent. Changing
        // any of them through a setter while the object is a HashSet element or HashMap key makes
        // it unfindable there.
        return Objects.hash(fileId, progress, currentBytes, contentLength, state);
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Leaves progress, currentBytes and contentLength at 0, which matches the queued case where
     * state is 0.
     */
    public FileDownloadState(String fileId, int state) {
        this.fileId = fileId;
        this.state = state;
    }

}
