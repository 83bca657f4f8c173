/*
 * Downloads message attachments over one shared OkHttp client and tracks each by file id in two
 * synchronized maps: the in-flight Call, used for cancellation, and the latest FileDownloadState.
 * download enqueues the request and streams the body to an "<id>_temp" file. While streaming it
 * posts progress as CallRecordData on EventBus, and it renames the file to the bare id once the
 * byte count matches the expected total. queryState prefers the finished file on disk, then the
 * tracked state, and can fall back to a HEAD check through FileIconResolver. States set here are 1
 * on start, 2 on completion or an existing file, 0 on failure, 3 on a non-2xx response and 4 for
 * an empty id.
 */
package app.filedownload;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.SslUtils;
import com.jaltalin.linkus.message.vo.FileDownloadState;
import com.jaltalin.linkus.message.vo.FileVo;

import app.event.CallRecordData;
import log.Logger;
import app.login.ConversationManager;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import okio.BufferedSource;
import okio.Okio;

import org.greenrobot.eventbus.EventBus;

public class FileDownloadManager {
    /**
     * Created lazily by getInstance; volatile so double-checked locking publishes a fully built
     * manager.
     */
    private static volatile FileDownloadManager instance;
    /**
     * In-flight calls keyed by file id; entries are removed on completion, failure, cancelDownload
     * or cancelAll.
     */
    private final Map<String, Call> downloadTasks = Collections.synchronizedMap(new HashMap<>());
    /**
     * Last known state per file id; kept after a download ends so queryState can report it, and
     * cleared only by cancelAll.
     */
    private final Map<String, FileDownloadState> downloadStates = Collections.synchronizedMap(new HashMap<>());
    private final OkHttpClient client;

    private FileDownloadManager() {
        SSLContext sslContext = SslUtils.getSslContext();
        // Hostname checks go through allowAllHosts, and the trust manager is passed explicitly
        // next to the SslUtils socket factory.
        client = new OkHttpClient.Builder().hostnameVerifier(FileDownloadManager::allowAllHosts).sslSocketFactory(sslContext.getSocketFactory(), trustManager()).build();

    }

    /**
     * The platform's default trust manager; OkHttp needs it next to the socket factory (it can
     * only dig it out of the factory by itself on Android).
     */
    static X509TrustManager trustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system default trust store.
            factory.init((KeyStore) null);
            // The cast expects the first returned manager to be an X509TrustManager; a
            // GeneralSecurityException is rethrown unchecked.
            return (X509TrustManager) factory.getTrustManagers()[0];
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static FileDownloadManager getInstance() {
        // The unlocked check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from building two clients.
        if (instance == null) {
            synchronized (FileDownloadManager.class) {
                if (instance == null) {
                    instance = new FileDownloadManager();
                }
            }
        }
        return instance;
    }

    private static boolean allowAllHosts(String hostname, SSLSession session) {
        // Returns whatever the platform's default hostname verifier decides for this host and
        // session.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    public void cancelDownload(String fileId) {
        // Removing first means a later IOException in onResponse finds no entry and posts no error
        // event; the state entry for the id is left as it was.
        Call call = downloadTasks.remove(fileId);
        if (call != null) {
            if (!call.isCanceled()) {
                call.cancel();
            }
        }
    }

    public void cancelAll() {
        // Locks the synchronized map itself, because iterating its values view needs that lock;
        // states are cleared only when at least one call is tracked.
        synchronized (downloadTasks) {
            if (downloadTasks.size() > 0) {
                for (Call call : downloadTasks.values()) {
                    if (call != null) {
                        if (!call.isCanceled()) {
                            call.cancel();
                        }
                    }
                }
                downloadTasks.clear();
                downloadStates.clear();
            }
        }
    }

    public void download(final FileVo fileVo) {
        // Marks the download as started (state 1) before any network work, so queryState reports
        // it at once.
        downloadStates.put(fileVo.getId(), new FileDownloadState(fileVo.getId(), 1));
        String fileUrl = ConversationManager.getInstance().getFileUrl(fileVo);
        // Bytes go to "<id>_temp" first, so a partial download never sits under the bare id that
        // queryState treats as finished.
        String filePath = ConversationManager.getInstance().getMessageFileDir() + "/" + fileVo.getId() + "_temp"; // 存储文件的路径
        // Identity encoding keeps the body uncompressed, so contentLength and the counted bytes
        // refer to the same data.
        Request request = new Request.Builder().url(fileUrl).header("Accept-Encoding", "identity").build();
        Call call = client.newCall(request);
        // Registered before enqueue so cancelDownload can reach the call as soon as it is queued.
        downloadTasks.put(fileVo.getId(), call);
        FirebasePerfOkHttpClient.enqueue(call, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // A request that fails before any response sets state 0 and posts progress -1 with
                // a message; when the device is offline the no-network text replaces the generic
                // retry-later text.
                downloadStates.put(fileVo.getId(), new FileDownloadState(fileVo.getId(), 0));
                downloadTasks.remove(fileVo.getId());
                Logger.log("downloadFile onFailure: " + e.getMessage());
                String msg = App.getInstance().getString(R.string.mw_net_error_try_later);
                if (!NetworkUtils.isNetworkAvailable(App.getInstance().getContext())) {
                    msg = App.getInstance().getContext().getString(R.string.mw_no_network);
                    downloadTasks.remove(fileVo.getId());
                }
                EventBus.getDefault().post(new CallRecordData(fileVo.getId(), -1, msg));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful()) {
                    okio.BufferedSink sink = null;
                    BufferedSource source = null;
                    try {
                        File file = new File(filePath);

                        // Delete the file if it already exists
                        if (file.exists()) {
                            // Removes a temp file left by an earlier attempt before writing anew.
                            file.delete();
                        }

                        ResponseBody responseBody = response.body();
                        source = responseBody.source();
                        sink = Okio.buffer(Okio.sink(file));

                        long totalBytes = responseBody.contentLength();
                        // -1 means the server sent no length, so the size recorded in the FileVo
                        // becomes the expected total.
                        if (totalBytes == -1) {
                            totalBytes = fileVo.getSize(); // 使用文件的预计大小
                        }

                        long downloadedBytes = 0;
                        int bytesRead;
                        int progress = 0;
                        int lastReportedProgress = 0;
                        byte[] buffer = new byte[8192];
                        while ((bytesRead = source.read(buffer)) != -1) {
                            sink.write(buffer, 0, bytesRead);
                            downloadedBytes += bytesRead;
                            // Percent of the expected total, e.g. 409,600 of 819,200 bytes gives
                            // 50; multiplying by 100 before dividing keeps whole-percent precision
                            // in long arithmetic.
                            progress = (int) ((downloadedBytes * 100) / totalBytes);
                            // The state map and EventBus are updated only when the whole percent
                            // changes, not after every 8 KB chunk.
                            if (progress != lastReportedProgress) {
                                lastReportedProgress = progress;
                                FileDownloadState downloadState = new FileDownloadState(fileVo.getId(), progress, downloadedBytes, totalBytes);
                                downloadStates.put(fileVo.getId(), downloadState);
                                EventBus.getDefault().post(new CallRecordData(fileVo.getId(), progress, downloadedBytes, totalBytes, 1));
                            }
                        }
                        // Pushes buffered bytes to the file before the count is checked and the
                        // file renamed.
                        sink.flush();

                        // Only an exact match with the expected total counts as complete: rename
                        // to the bare id, set state 2 and post progress 100. A short or longer
                        // body sets state 0, posts -1 and leaves the temp file.
                        if (downloadedBytes == totalBytes) {
                            File fileTemp = new File(filePath);
                            fileTemp.renameTo(new File(ConversationManager.getInstance().getMessageFileDir() + "/" + fileVo.getId()));
                            downloadStates.put(fileVo.getId(), new FileDownloadState(fileVo.getId(), 2));
                            EventBus.getDefault().post(new CallRecordData(fileVo.getId(), 100, downloadedBytes, totalBytes, 0));
                        } else {
                            downloadStates.put(fileVo.getId(), new FileDownloadState(fileVo.getId(), 0));
                            String msg = App.getInstance().getString(R.string.mw_net_error_try_later);
                            EventBus.getDefault().post(new CallRecordData(fileVo.getId(), -1, msg));
                        }

                    } catch (IOException e) {
                        downloadStates.put(fileVo.getId(), new FileDownloadState(fileVo.getId(), 0));
                        Logger.log("FileDownloader downloadFile: " + e.getMessage());
                        // Posts no event if cancelDownload already removed the entry.
                        if (downloadTasks.containsKey(fileVo.getId())) {
                            String msg = App.getInstance().getString(R.string.mw_net_error_try_later);
                            EventBus.getDefault().post(new CallRecordData(fileVo.getId(), -1, msg));
                        }
                    } finally {
                        // Closes both ends whether or not the copy succeeded.
                        if (sink != null) {
                            sink.close();
                        }
                        if (source != null) {
                            source.close();
                        }
                    }
                } else {
                    Logger.log("FileDownloader downloadFile: " + response.code() + response.message());
                    // A non-2xx response sets state 3 and posts the HTTP status code in place of a
                    // progress value.
                    downloadStates.put(fileVo.getId(), new FileDownloadState(fileVo.getId(), 3));
                    String msg = App.getInstance().getString(R.string.mw_net_error_try_later);
                    EventBus.getDefault().post(new CallRecordData(fileVo.getId(), response.code(), msg));
                }
                response.close();
                // Drops the task entry after the response is closed, on each path that reaches
                // here.
                downloadTasks.remove(fileVo.getId());
            }
        });
    }

    public FileDownloadState getDownloadState(FileVo fileVo) {
        // Same as queryState without the server check, so it never makes a network call.
        return queryState(fileVo, false);
    }

    /**
     * Resolution order: an empty id gives state 4, an existing final file gives 2, then the
     * tracked state, then (if testServerValid) a synchronous HEAD request whose result is stored
     * in downloadStates, otherwise 0. With testServerValid true the call blocks on the network, so
     * it belongs off the main thread.
     */
    public FileDownloadState queryState(FileVo fileVo, boolean testServerValid) {
        if (TextUtils.isEmpty(fileVo.getId())) {
            return new FileDownloadState(fileVo.getId(), 4);
        } else {
            // Only the renamed file counts; an "<id>_temp" file from a partial download does not.
            File file = new File(ConversationManager.getInstance().getMessageFileDir(), fileVo.getId());
            if (file.exists()) {
                return new FileDownloadState(fileVo.getId(), 2);
            } else if (downloadStates.containsKey(fileVo.getId())) {
                return downloadStates.get(fileVo.getId());
            } else if (testServerValid) {
                int fileServerState = FileIconResolver.checkDownloadStatus(fileVo);
                FileDownloadState fileDownloadState = new FileDownloadState(fileVo.getId(), fileServerState);
                // Storing the server result means later queries for this id skip the network until
                // cancelAll clears the map.
                downloadStates.put(fileVo.getId(), fileDownloadState);
                return fileDownloadState;
            } else {
                return new FileDownloadState(fileVo.getId(), 0);
            }
        }
    }
}
