// Stand-in for NoHttp's request (see net/jalvovia/NoHttp.java): a URL and its query parameters.
package net.jalvovia.rest;

import java.net.URLEncoder;

public class Request<T> {
    private final StringBuilder url;
    private boolean hasQuery;

    public Request(String url) {
        this.url = new StringBuilder(url);
        this.hasQuery = url.contains("?");
    }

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

    public String url() {
        return url.toString();
    }
}
