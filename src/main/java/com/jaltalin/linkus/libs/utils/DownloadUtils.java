/*
 * Fetches a URL with one shared OkHttpClient, writes the body to dir/fileName through FileUtils,
 * and reports success with the body's mime type, or any failure, through the callback.
 */
package com.jaltalin.linkus.libs.utils;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file on the calling thread (callers run it off the main thread) and reports the
 * outcome with the response's mime type.
 */
public class DownloadUtils {

    public interface DownloadCallback {
        void onDownloadSuccess(String mimeType);

        void onDownloadError(Exception e);
    }

    private static final DownloadUtils INSTANCE = new DownloadUtils();
    private final OkHttpClient client = new OkHttpClient();

    public static DownloadUtils getInstance() {
        return INSTANCE;
    }

    public void download(String url, String dir, String fileName, DownloadCallback callback) {
        // execute blocks the calling thread; try-with-resources closes the response, and the body
        // stream with it, on every path.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx code or a missing body becomes an IOException, so it reaches
            // onDownloadError like any other failure.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("download failed: HTTP " + response.code());
            }
            MediaType type = response.body().contentType();
            if (!FileUtils.copyStreamToFile(new File(dir, fileName), response.body().byteStream(), false)) {
                throw new IOException("download failed: cannot write " + fileName);
            }
            // Only type/subtype, without parameters: "text/html; charset=utf-8" is reported as
            // "text/html". Null when the server sent no Content-Type.
            callback.onDownloadSuccess(type == null ? null : type.type() + "/" + type.subtype());
        } catch (Exception e) {
            callback.onDownloadError(e);
        }
    }
}
