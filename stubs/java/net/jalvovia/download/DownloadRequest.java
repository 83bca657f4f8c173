// Stand-in for NoHttp's download request (see net/jalvovia/NoHttp.java): where a file comes from and
// goes to; cancel stops a download in progress.
package net.jalvovia.download;

public class DownloadRequest {
    final String url;
    final String fileFolder;
    final String filename;
    final boolean deleteOld;
    volatile boolean canceled;

    public DownloadRequest(String url, String fileFolder, String filename, boolean deleteOld) {
        this.url = url;
        this.fileFolder = fileFolder;
        this.filename = filename;
        this.deleteOld = deleteOld;
    }

    public void cancel() {
        canceled = true;
    }
}
