package cache;

/**
 * A record file to cache, as VoiceRecordPlayer fills it: url is the record's id on the PBX (message
 * id, or the file name for monitor recordings), fileName the kind of record ("voicemail", "monitor"
 * or "p_recording"), mimeType the name the file is saved under, cacheKey its MD5 sum, contentLength
 * its size in bytes (0 when unknown) and savePath whether the PBX resumes broken downloads.
 */
public class DownloadRequest {
    public final String url;
    public final String fileName;
    public final String mimeType;
    public final String cacheKey;
    public final int contentLength;
    public final boolean savePath;

    public DownloadRequest(String url, String fileName, String mimeType, String cacheKey, int contentLength,
                           boolean savePath) {
        this.url = url;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.cacheKey = cacheKey;
        this.contentLength = contentLength;
        this.savePath = savePath;
    }
}
