// Stand-in for NoHttp's request (see net/jalvovia/NoHttp.java): a URL with its query parameters,
// method, headers and body.
package net.jalvovia.rest;

import java.net.URLEncoder;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class Request<T> {
    private final StringBuilder url;
    private boolean hasQuery;
    private SSLSocketFactory sslSocketFactory;
    private HostnameVerifier hostnameVerifier;
    private int retryCount;
    private int connectTimeout = 10000;
    private int readTimeout = 10000;
    private RequestMethod method = RequestMethod.GET;
    private final java.util.Map<String, String> headers = new java.util.LinkedHashMap<>();
    private String body;
    private String contentType;

    public Request(String url) {
        this.url = new StringBuilder(url);
        this.hasQuery = url.contains("?");
    }

    /**
     * Every parameter is URL-encoded and appended to the query string whatever the method, so a
     * POST carries its parameters in the URL in this stub, unlike NoHttp, which puts them in the
     * form body when the method allows a body.
     */
    public Request<T> add(String key, String value) {
        try {
            url.append(hasQuery ? '&' : '?').append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        hasQuery = true;
        return this;
    }

    public Request<T> setMethod(RequestMethod method) {
        this.method = method;
        return this;
    }

    public RequestMethod getMethod() {
        return method;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public java.util.Map<String, String> getHeaders() {
        return headers;
    }

    public void setDefineRequestBody(String body, String contentType) {
        this.body = body;
        this.contentType = contentType;
    }

    public String getBody() {
        return body;
    }

    public String getContentType() {
        return contentType;
    }

    public String url() {
        return url.toString();
    }

    public void setSSLSocketFactory(SSLSocketFactory factory) {
        sslSocketFactory = factory;
    }

    public SSLSocketFactory getSSLSocketFactory() {
        return sslSocketFactory;
    }

    public void setHostnameVerifier(HostnameVerifier verifier) {
        hostnameVerifier = verifier;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    /** The stand-in keeps no cache: every request goes to the network whatever the mode. */
    public void setCacheMode(CacheMode mode) {
    }

    /** Extra attempts after a failed one. */
    public Request<T> setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public Request<T> setConnectTimeout(int millis) {
        connectTimeout = millis;
        return this;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public Request<T> setReadTimeout(int millis) {
        readTimeout = millis;
        return this;
    }

    public int getReadTimeout() {
        return readTimeout;
    }
}
