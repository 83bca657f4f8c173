// Stand-in for NoHttp's response headers (see NoHttp.java); handed to DownloadListener.onStart.
package net.jalvovia;

/**
 * Holds no headers here, unlike NoHttp's Headers, which carries the response's header fields.
 */
public class Headers {
}
