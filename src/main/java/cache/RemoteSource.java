/*
 * Builds the PBX address of a request's record file from the SDK's base address for its record
 * type plus the encoded id. open prepares an HttpURLConnection that CacheProxyServer uses for the
 * GET and getContentLength uses for a HEAD.
 */
package cache;

import android.net.Uri;

import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.utils.multimediacache.ProxyCacheException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The PBX file behind a DownloadRequest: the SDK gives the address of each kind of record file, and
 * the record's id is appended to it.
 */
public class RemoteSource {
    private final DownloadRequest request;

    public RemoteSource(DownloadRequest request) {
        this.request = request;
    }

    String url() {
        // Uri.encode also escapes "/", so the whole id stays a single path segment.
        return AppSdk.getMsgFileUrl(request.recordType) + Uri.encode(request.recordId);
    }

    HttpURLConnection open(String method) throws IOException {
        // Only prepared here. The connection is made when the caller asks for the response, and
        // each of the connect and read steps gives up after 10 seconds.
        HttpURLConnection connection = (HttpURLConnection) new URL(url()).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        return connection;
    }

    /**
     * The file's size in bytes, or -1 when the PBX does not tell it.
     */
    public long getContentLength() throws ProxyCacheException {
        try {
            // The connection is always disconnected. A non-200 answer or an I/O failure is wrapped
            // in ProxyCacheException naming the record id.
            HttpURLConnection connection = open("HEAD");
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                return connection.getContentLengthLong();
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new ProxyCacheException("content length of " + request.recordId, e);
        }
    }
}
