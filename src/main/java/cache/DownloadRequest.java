/*
 * Immutable description of one record file. CacheProxyServer builds the local path from recordType
 * and saveName and checks md5Sum and contentLength, while RemoteSource builds the PBX address from
 * recordType and recordId. A contentLength of 0 or less means the size is unknown.
 */
package cache;

/**
 * A record file to cache, as VoiceRecordPlayer fills it: recordId is the record's id on the PBX
 * (message id, or the file name for monitor recordings), recordType the kind of record
 * ("voicemail", "monitor" or "p_recording"), saveName the name the file is saved under, md5Sum its
 * MD5 sum, contentLength its size in bytes (0 when unknown) and resumeSupported whether the PBX
 * resumes broken downloads.
 */
public class DownloadRequest {
    public final String recordId;
    public final String recordType;
    public final String saveName;
    public final String md5Sum;
    public final int contentLength;
    public final boolean resumeSupported;

    public DownloadRequest(String recordId, String recordType, String saveName, String md5Sum, int contentLength,
                           boolean resumeSupported) {
        this.recordId = recordId;
        this.recordType = recordType;
        this.saveName = saveName;
        this.md5Sum = md5Sum;
        this.contentLength = contentLength;
        this.resumeSupported = resumeSupported;
    }
}
