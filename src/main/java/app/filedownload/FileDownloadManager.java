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

import de.a0_2;
import de.c0_2;
import de.d0_2;
import de.e;
import de.f_2;
import de.w_2;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import pe.g_2;
import pe.o_2;

import org.greenrobot.eventbus.EventBus;

/**
 * Downloads message files by file id. downloadTasks holds running calls. downloadStates holds the
 * last state per id: 1 when started, progress while writing, 2 when complete, 0 on failure and 3
 * on a non-success response.
 */
public class FileDownloadManager {
    private static volatile FileDownloadManager instance;
    private final Map<String, e> downloadTasks = new HashMap<>();
    private final Map<String, FileDownloadState> downloadStates = new HashMap<>();
    private final w_2 client;

    private FileDownloadManager() {
        SSLContext sslContext = SslUtils.getSslContext();
        // One client is shared by all downloads.
        client = new w_2.b_2().h(FileDownloadManager::allowAllHosts).n(sslContext.getSocketFactory()).b();

    }

    public static FileDownloadManager getInstance() {
        // Double-checked locking. volatile makes the constructed instance visible to other
        // threads.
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
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    public void cancelDownload(String fileId) {
        // Removing the task before cancelling makes the IOException path below skip its error
        // event for this file. The recorded state is kept.
        e call = downloadTasks.remove(fileId);
        if (call != null) {
            if (!call.isCanceled()) {
                call.cancel();
            }
        }
    }

    public void cancelAll() {
        if (downloadTasks.size() > 0) {
            for (e call : downloadTasks.values()) {
                if (call != null) {
                    if (!call.isCanceled()) {
                        call.cancel();
                    }
                }
            }
            downloadTasks.clear();
            // Unlike cancelDownload, this also forgets every recorded state.
            downloadStates.clear();
        }
    }

    public void download(final FileVo fileVo) {
        downloadStates.put(fileVo.getId(), new FileDownloadState(fileVo.getId(), 1));
        String fileUrl = ConversationManager.getInstance().getFileUrl(fileVo);
        // Data goes to "<id>_temp" and is renamed to "<id>" only when complete. queryState looks
        // for the final name, so it never sees a partial file as done.
        String filePath = ConversationManager.getInstance().getMessageFileDir() + "/" + fileVo.getId() + "_temp"; // 存储文件的路径
        // Asking for identity keeps the body uncompressed, so the byte count matches
        // Content-Length for the completion check.
        a0_2 request = new a0_2.a_2().m(fileUrl).g("Accept-Encoding", "identity").b();
        e call = client.t(request);
        downloadTasks.put(fileVo.getId(), call);
        FirebasePerfOkHttpClient.enqueue(call, new f_2() {
            @Override
            public void onFailure(@NonNull e call, @NonNull IOException e) {
                downloadStates.put(fileVo.getId(), new FileDownloadState(fileVo.getId(), 0));
                downloadTasks.remove(fileVo.getId());
                Logger.log("downloadFile onFailure: " + e.getMessage());
                String msg = App.getInstance().getString(R.string.mw_net_error_try_later);
                // When the network is missing, the user is told that instead of getting the
                // generic error.
                if (!NetworkUtils.isNetworkAvailable(App.getInstance().getContext())) {
                    msg = App.getInstance().getContext().getString(R.string.mw_no_network);
                    downloadTasks.remove(fileVo.getId());
                }
                EventBus.getDefault().post(new CallRecordData(fileVo.getId(), -1, msg));
            }

            @Override
            public void onResponse(@NonNull e call, @NonNull c0_2 response) throws IOException {
                if (response.q()) {
                    pe.f_2 sink = null;
                    g_2 source = null;
                    try {
                        File file = new File(filePath);

                        // Delete the file if it already exists
                        if (file.exists()) {
                            file.delete();
                        }

                        d0_2 responseBody = response.b();
                        source = responseBody.l();
                        sink = o_2.a(o_2.d(file));

                        long totalBytes = responseBody.f();
                        // -1 means the server sent no length, so the size known from the message
                        // is used instead.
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
                            // An event is posted only when the whole percentage changes, so there
                            // are at most about a hundred updates per file. For example, 8192 of
                            // 40960 bytes gives 20.
                            progress = (int) ((downloadedBytes * 100) / totalBytes);
                            if (progress != lastReportedProgress) {
                                lastReportedProgress = progress;
                                FileDownloadState downloadState = new FileDownloadState(fileVo.getId(), progress, downloadedBytes, totalBytes);
                                downloadStates.put(fileVo.getId(), downloadState);
                                EventBus.getDefault().post(new CallRecordData(fileVo.getId(), progress, downloadedBytes, totalBytes, 1));
                            }
                        }
                        sink.flush();

                        // A short read, or a body longer than expected, counts as a failure and
                        // the temp file is not renamed.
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
                        // An error is only reported while the task is still registered. A call
                        // removed by cancelDownload ends silently.
                        if (downloadTasks.containsKey(fileVo.getId())) {
                            String msg = App.getInstance().getString(R.string.mw_net_error_try_later);
                            EventBus.getDefault().post(new CallRecordData(fileVo.getId(), -1, msg));
                        }
                    } finally {
                        if (sink != null) {
                            sink.close();
                        }
                        if (source != null) {
                            source.close();
                        }
                    }
                } else {
                    Logger.log("FileDownloader downloadFile: " + response.g() + response.t());
                    downloadStates.put(fileVo.getId(), new FileDownloadState(fileVo.getId(), 3));
                    String msg = App.getInstance().getString(R.string.mw_net_error_try_later);
                    // The HTTP status takes the place of the progress value in this event.
                    EventBus.getDefault().post(new CallRecordData(fileVo.getId(), response.g(), msg));
                }
                // Reached after both branches, so the task entry is removed whether the download
                // succeeded or not.
                response.close();
                downloadTasks.remove(fileVo.getId());
            }
        });
    }

    /**
     * Never touches the network.
     */
    public FileDownloadState getDownloadState(FileVo fileVo) {
        return queryState(fileVo, false);
    }

    public FileDownloadState queryState(FileVo fileVo, boolean testServerValid) {
        // Order matters. An empty id gives 4, and a final file on disk gives 2 over any recorded
        // state. After that comes the recorded state, then the server check.
        if (TextUtils.isEmpty(fileVo.getId())) {
            return new FileDownloadState(fileVo.getId(), 4);
        } else {
            File file = new File(ConversationManager.getInstance().getMessageFileDir(), fileVo.getId());
            if (file.exists()) {
                return new FileDownloadState(fileVo.getId(), 2);
            } else if (downloadStates.containsKey(fileVo.getId())) {
                return downloadStates.get(fileVo.getId());
            } else if (testServerValid) {
                int fileServerState = FileIconResolver.checkDownloadStatus(fileVo);
                FileDownloadState fileDownloadState = new FileDownloadState(fileVo.getId(), fileServerState);
                downloadStates.put(fileVo.getId(), fileDownloadState);
                return fileDownloadState;
            } else {
                return new FileDownloadState(fileVo.getId(), 0);
            }
        }
    }
}
