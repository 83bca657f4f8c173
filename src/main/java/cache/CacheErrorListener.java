/*
 * CacheProxyServer calls onError at most once per download, after marking it stopped. The type
 * tells which step failed.
 */
package cache;

/**
 * Told when caching a record fails: the file's checksum differs (MD5), the PBX answered badly (HTTP)
 * or the connection broke (SOCKET).
 */
public interface CacheErrorListener {
    enum ErrorType { MD5, HTTP, SOCKET }

    void onError(Throwable e, ErrorType type);
}
