package com.jaltalin.linkus.libs.utils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one URL into a file on OkHttp's worker thread and reports the response's content type,
 * or the failure.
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
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onDownloadError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    if (!FileUtils.copyStreamToFile(new File(dir, fileName), response.body().byteStream(), false)) {
                        throw new IOException("cannot write " + fileName);
                    }
                    callback.onDownloadSuccess(response.header("Content-Type"));
                } catch (IOException e) {
                    callback.onDownloadError(e);
                } finally {
                    response.close();
                }
            }
        });
    }
}
