// Stand-in for NoHttp's download queue (see net/jalvovia/NoHttp.java): downloads on its own threads
// over HttpURLConnection and reports to the listener on the main thread.
package net.jalvovia.download;

import android.os.Handler;
import android.os.Looper;

import net.jalvovia.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadQueue {
    private final ExecutorService executor;
    private final Handler main = new Handler(Looper.getMainLooper());

    public DownloadQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(threadPoolSize);
    }

    public void add(int what, DownloadRequest request, DownloadListener listener) {
        executor.execute(() -> {
            File file = new File(request.fileFolder, request.filename);
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
                long total = connection.getContentLengthLong();
                // Always reports no resume, a zero range size and empty Headers, where NoHttp
                // passes the response's actual headers.
                main.post(() -> listener.onStart(what, false, 0, new Headers(), total));
                file.getParentFile().mkdirs();
                if (request.deleteOld) {
                    file.delete();
                }
                long done = 0;
                try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        if (request.canceled) {
                            main.post(() -> listener.onCancel(what));
                            return;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        long count = done;
                        if (total > 0) {
                            // speed is always 0 here, unlike NoHttp, which passes the measured
                            // download speed.
                            main.post(() -> listener.onProgress(what, (int) (count * 100 / total), count, 0));
                        }
                    }
                } finally {
                    connection.disconnect();
                }
                main.post(() -> listener.onFinish(what, file.getAbsolutePath()));
            } catch (Exception e) {
                main.post(() -> listener.onDownloadError(what, e));
            }
        });
    }
}
