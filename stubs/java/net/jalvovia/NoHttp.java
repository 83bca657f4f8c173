// Stand-in for NoHttp, which the app bundles as net.jalvovia (its rest and download packages under
// obfuscated names): synchronous string requests and a download queue over HttpURLConnection.
package net.jalvovia;

import net.jalvovia.download.DownloadQueue;
import net.jalvovia.download.DownloadRequest;
import net.jalvovia.rest.Request;
import net.jalvovia.rest.RequestMethod;
import net.jalvovia.rest.Response;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class NoHttp {

    public static Request<String> createStringRequest(String url) {
        return new Request<>(url);
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<String>(url).setMethod(method);
    }

    /** Runs the request on the calling thread; a failure gives a response that did not succeed. */
    public static Response<String> startRequestSync(Request<String> request) {
        Response<String> response = attempt(request);
        for (int i = 0; i < request.getRetryCount() && !response.isSucceed(); i++) {
            response = attempt(request);
        }
        return response;
    }

    private static Response<String> attempt(Request<String> request) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url()).openConnection();
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            if (connection instanceof HttpsURLConnection) {
                if (request.getSSLSocketFactory() != null) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(request.getSSLSocketFactory());
                }
                if (request.getHostnameVerifier() != null) {
                    ((HttpsURLConnection) connection).setHostnameVerifier(request.getHostnameVerifier());
                }
            }
            try {
                connection.setRequestMethod(request.getMethod().name());
                for (java.util.Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                if (request.getBody() != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", request.getContentType());
                    try (java.io.OutputStream body = connection.getOutputStream()) {
                        body.write(request.getBody().getBytes("UTF-8"));
                    }
                }
                int code = connection.getResponseCode();
                if (code < 200 || code >= 300) {
                    return new Response<>(false, null, new java.io.IOException("HTTP " + code));
                }
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    return new Response<>(true, out.toString("UTF-8"));
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return new Response<>(false, null, e);
        }
    }

    public static DownloadQueue newDownloadQueue(int threadPoolSize) {
        return new DownloadQueue(threadPoolSize);
    }

    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String filename,
                                                        boolean isRange, boolean isDeleteOld) {
        // isRange is dropped, so no range request is made; NoHttp resumes a partly downloaded file
        // when it is true.
        return new DownloadRequest(url, fileFolder, filename, isDeleteOld);
    }
}
