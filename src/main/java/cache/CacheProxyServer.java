/*
 * Caches one record file while serving it to a player over a loopback HTTP socket. getProxyUrl
 * either returns the path of a complete file or starts two threads. One thread downloads to a
 * .download file, tracking its size in length and cached and checking its MD5 before renaming it.
 * The other accepts player connections and streams the growing file to each connection on its own
 * thread. The shared volatile flags connect these threads. shutdown or the first error sets
 * stopped, which ends every loop. A request must be registered before getProxyUrl.
 */
package cache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.core.AppStorage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Local caching proxy for one record file: it downloads the PBX file into the download folder
 * (as "name.download" until complete), tells the listeners its progress and errors, and serves the
 * file to the player at http://127.0.0.1:port/ while it grows. A file already complete is played
 * from its path.
 */
public class CacheProxyServer {
    private DownloadRequest request;
    private CacheProgressListener progressListener;
    private CacheErrorListener errorListener;
    private ServerSocket serverSocket;
    private File file;
    private File partFile;
    /**
     * -1 until download learns the size, then the expected byte count, and after completion the
     * bytes actually written. It is volatile, like the flags below, because the download thread
     * writes it and every response thread reads it.
     */
    private volatile long length = -1;
    private volatile long cached;
    /**
     * Set only after the rename and after length and cached take their final values, so a reader
     * that sees true also sees the final counts.
     */
    private volatile boolean finished;
    /**
     * Set by shutdown or by the first error. The download loop, the waiting loops in respond and
     * error all read it.
     */
    private volatile boolean stopped;

    /**
     * The context is not used.
     */
    public CacheProxyServer(Context context) {
    }

    /**
     * Both register methods replace request, and one of them must run before getProxyUrl, which
     * builds the file path from it.
     */
    public void registerCacheListener(CacheProgressListener listener, DownloadRequest request) {
        this.progressListener = listener;
        this.request = request;
    }

    public void registerErrorListener(CacheErrorListener listener, DownloadRequest request) {
        this.errorListener = listener;
        this.request = request;
    }

    public String getProxyUrl(String url, CacheProgressListener listener) {
        progressListener = listener;
        file = new File(AppStorage.getDownloadDir(), request.recordType + "/" + request.saveName);
        // The file counts as complete when it exists and either no size is known (contentLength 0
        // or less) or the sizes match. Example: with contentLength 48000, a 48000-byte file plays
        // from its path, while a 30000-byte file is downloaded again.
        if (file.exists() && (request.contentLength <= 0 || file.length() == request.contentLength)) {
            listener.onCacheAvailable(file, url, 100);
            return file.getAbsolutePath();
        }
        partFile = new File(file.getPath() + ".download");
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            error(e, CacheErrorListener.ErrorType.SOCKET);
            return new RemoteSource(request).url();
        }
        // The download and the server run on separate threads, so the player can start reading
        // while bytes arrive. respond ignores the encoded url in the path.
        new Thread(() -> download(url), "record-cache").start();
        new Thread(this::serve, "record-proxy").start();
        return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + Uri.encode(url);
    }

    public void shutdown() {
        // Setting stopped ends the download loop before the rename, leaving the .download file in
        // place. Closing the socket makes accept throw, which ends serve.
        stopped = true;
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
    }

    private void download(String url) {
        try {
            HttpURLConnection connection = new RemoteSource(request).open("GET");
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // A size from the request takes priority. Otherwise the Content-Length header is used,
            // which is -1 when absent.
            length = request.contentLength > 0 ? request.contentLength : connection.getContentLengthLong();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            partFile.getParentFile().mkdirs();
            int percent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partFile)) {
                byte[] buffer = new byte[8192];
                int n;
                while (!stopped && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    md5.update(buffer, 0, n);
                    cached += n;
                    // Capped at 99, so 100 is reported only after the checksum and the rename.
                    // Example: length 200000 and cached 150000 give 75. With no known length the
                    // value stays 0 and is reported once.
                    int now = length > 0 ? (int) Math.min(99, cached * 100 / length) : 0;
                    if (now != percent) {
                        percent = now;
                        progressListener.onCacheAvailable(partFile, url, now);
                    }
                }
            }
            if (stopped) {
                return;
            }
            // BigInteger with signum 1 reads the digest as positive, and %032x pads leading zeros
            // to 32 hex digits. The comparison ignores case, and an empty md5Sum skips it.
            String sum = String.format("%032x", new BigInteger(1, md5.digest()));
            if (!TextUtils.isEmpty(request.md5Sum) && !request.md5Sum.equalsIgnoreCase(sum)) {
                partFile.delete();
                error(new IOException("MD5 " + sum + " instead of " + request.md5Sum), CacheErrorListener.ErrorType.MD5);
                return;
            }
            partFile.renameTo(file);
            // length becomes the real byte count before finished is set, so later responses'
            // Content-Length and respond's end test both use it.
            length = cached;
            finished = true;
            progressListener.onCacheAvailable(file, url, 100);
        } catch (SocketException e) {
            error(e, CacheErrorListener.ErrorType.SOCKET);
        } catch (IOException | NoSuchAlgorithmException e) {
            error(e, CacheErrorListener.ErrorType.HTTP);
        }
    }

    private void error(Throwable e, CacheErrorListener.ErrorType type) {
        // Only the first error is reported, and only if shutdown has not run. Either way stopped
        // is set, so all loops end.
        boolean wasStopped = stopped;
        stopped = true;
        if (!wasStopped && errorListener != null) {
            errorListener.onError(e, type);
        }
    }

    private void serve() {
        // Each accepted connection gets its own thread, so several player requests are served at
        // once. Any IOException from accept, including the one that closing the socket causes,
        // ends the loop.
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                new Thread(() -> respond(socket), "record-proxy-client").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * Answers one player request with the whole file, sending each part as soon as it is cached.
     */
    private void respond(Socket socket) {
        try (Socket client = socket) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.US_ASCII));
            String line;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                // the request line and headers are not needed: the proxy serves one file
            }
            // When neither the request nor the PBX gives a size, length stays -1 until the
            // download finishes and sets it to the byte count. In that case the response waits for
            // the whole file.
            while (length < 0 && !stopped) {
                Thread.sleep(50);
            }
            OutputStream out = client.getOutputStream();
            // Content-Length is sent only for a positive length. Connection: close tells the
            // player that the body ends when the socket closes.
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: audio/wav\r\n"
                    + (length > 0 ? "Content-Length: " + length + "\r\n" : "")
                    + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            // The download thread creates the .download file only after the response code and size
            // are known, so the response waits here until it exists.
            while (!partFile.exists() && !finished && !stopped) {
                Thread.sleep(50);
            }
            // After completion the part file has been renamed, so the final file is read instead.
            try (InputStream in = new FileInputStream(finished ? file : partFile)) {
                byte[] buffer = new byte[8192];
                long sent = 0;
                // Sends up to the count cached so far and polls every 50 ms for more. It ends once
                // the download has finished and everything is sent, or when stopped with nothing
                // new. Example: cached 20000 and sent 16384 read min(8192, 3616) = 3616 bytes.
                while (!finished || sent < cached) {
                    if (sent < cached) {
                        int n = in.read(buffer, 0, (int) Math.min(buffer.length, cached - sent));
                        if (n < 0) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        sent += n;
                    } else if (stopped) {
                        break;
                    } else {
                        Thread.sleep(50);
                    }
                }
            }
            out.flush();
        } catch (IOException | InterruptedException ignored) {
            // the player went away
        }
    }
}
