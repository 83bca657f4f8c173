// Stand-in for NoHttp's download listener (see net/jalvovia/NoHttp.java); called on the main thread.
package net.jalvovia.download;

import net.jalvovia.Headers;

public interface DownloadListener {
    void onDownloadError(int what, Exception exception);

    void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount);

    void onProgress(int what, int progress, long fileCount, long speed);

    void onFinish(int what, String filePath);

    void onCancel(int what);
}
