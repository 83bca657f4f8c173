/*
 * Maps attachment MIME types to drawable icons, and checks by HEAD request whether a file not yet
 * downloaded is still on the server. getIconRes is a plain lookup in a static table filled once at
 * class load, with an unknown-type icon for anything absent. checkDownloadStatus returns the same
 * state codes FileDownloadManager stores: 2 when the file is already in the message directory, 0
 * when the server answers 200, and 3 otherwise.
 */
package app.filedownload;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.SslUtils;
import com.jaltalin.linkus.message.vo.FileVo;

import app.login.ConversationManager;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.OkHttpClient;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public class FileIconResolver {
    /**
     * Keys match exactly: lookups are case-sensitive and include any parameters, so "Text/Plain"
     * or "text/plain; charset=utf-8" fall back to the unknown icon. Several aliases map to one
     * icon.
     */
    private static final Map<String, Integer> mimeIcons = new HashMap<>();

    static {
        mimeIcons.put("text/plain", R.drawable.mw_icon_doc_filetype_txt);
        mimeIcons.put("application/vnd.ms-powerpoint", R.drawable.mw_icon_doc_filetype_ppt);
        mimeIcons.put("application/x-ppt", R.drawable.mw_icon_doc_filetype_ppt);
        mimeIcons.put("application/vnd.openxmlformats-officedocument.presentationml.presentation", R.drawable.mw_icon_doc_filetype_ppt);
        mimeIcons.put("application/x-rar-compressed", R.drawable.mw_icon_doc_filetype_rar);
        mimeIcons.put("text/html", R.drawable.mw_icon_doc_filetype_html);

        mimeIcons.put("audio/mpeg", R.drawable.mw_icon_doc_filetype_audio);
        mimeIcons.put("audio/mp3", R.drawable.mw_icon_doc_filetype_audio);
        mimeIcons.put("application/mp4", R.drawable.mw_icon_doc_filetype_media);
        mimeIcons.put("video/mp4", R.drawable.mw_icon_doc_filetype_media);
        mimeIcons.put("application/pdf", R.drawable.mw_icon_doc_filetype_pdf);
        mimeIcons.put("application/vnd.ms-excel", R.drawable.mw_icon_doc_filetype_excel);
        mimeIcons.put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", R.drawable.mw_icon_doc_filetype_excel);
        mimeIcons.put("image/gif", R.drawable.mw_icon_doc_filetype_image);
        mimeIcons.put("application/msword", R.drawable.mw_icon_doc_filetype_word);
        mimeIcons.put("application/vnd.openxmlformats-officedocument.wordprocessingml.document", R.drawable.mw_icon_doc_filetype_word);
        mimeIcons.put("application/zip", R.drawable.mw_icon_doc_filetype_zip);
        mimeIcons.put("application/x-zip-compressed", R.drawable.mw_icon_doc_filetype_zip);
    }

    public static int getIconRes(String mimeType) {
        Integer icon = mimeIcons.get(mimeType);
        // A null or unlisted type gets the generic icon; HashMap.get accepts a null key.
        if (icon == null) {
            return R.drawable.mw_icon_doc_filetype_unknow;
        }
        return icon;
    }

    public static int checkDownloadStatus(FileVo fileVo) {
        File file = new File(ConversationManager.getInstance().getMessageFileDir(), fileVo.getId());
        SSLContext sslContext = SslUtils.getSslContext();
        if (file.exists()) {
            return 2;
        } else {
            // Starts at 3, so an IOException or any status other than 200, not only 404, yields 3.
            int ret = 3;
            // A new client is built for each check, with the same hostname check and trust manager
            // as FileDownloadManager.
            OkHttpClient client = new OkHttpClient.Builder().hostnameVerifier(FileIconResolver::allowAllHosts).sslSocketFactory(sslContext.getSocketFactory(), FileDownloadManager.trustManager()).build();
            String fileUrl = ConversationManager.getInstance().getFileUrl(fileVo);
            // HEAD request: only checks whether the server still has the file
            Request request = new Request.Builder().url(fileUrl).head().build();
            try {
                // A synchronous execute blocks the calling thread until the server answers or the
                // call fails, so callers must run this off the main thread.
                Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
                int code = response.code();
                if (code == 200) {
                    ret = 0;
                } else if (code == 404) {
                    ret = 3;
                }
                // Closing releases the connection; a HEAD response carries no body to read.
                response.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return ret;
        }
    }

    private static boolean allowAllHosts(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
