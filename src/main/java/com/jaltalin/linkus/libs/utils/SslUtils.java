/*
 * Supplies the TLS context and host name verifier that HTTP clients use, both built from the
 * platform defaults.
 */
package com.jaltalin.linkus.libs.utils;

import java.security.GeneralSecurityException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/** The TLS context and host name check of the app's HTTP clients: the platform defaults. */
public class SslUtils {

    public static SSLContext getSslContext() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Three nulls select the installed default key managers, trust managers and random
            // source, so certificates are checked against the system trust store.
            context.init(null, null, null);
            return context;
        } catch (GeneralSecurityException e) {
            // A device without TLS fails here with an unchecked exception, so callers need no
            // checked-exception handling.
            throw new IllegalStateException("no TLS", e);
        }
    }

    public static HostnameVerifier getHostnameVerifier() {
        // Returns the verifier HttpsURLConnection uses by default, which compares the host with
        // the names in the server certificate.
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
