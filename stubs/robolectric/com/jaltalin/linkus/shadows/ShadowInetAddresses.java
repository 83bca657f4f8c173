package com.jaltalin.linkus.shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.regex.Pattern;

/**
 * android.net.InetAddresses as a device has it: only an IPv4 or IPv6 literal is a numeric
 * address. Under the Robolectric host the framework's check looks names up, so "localhost" counted
 * as one (the object storage client then treats a named endpoint as an IP). Named by robolectric.properties.
 */
@Implements(className = "android.net.InetAddresses", isInAndroidSdk = false)
public class ShadowInetAddresses {
    private static final Pattern IPV4 = Pattern.compile("(\\d{1,3}\\.){3}\\d{1,3}");

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return IPV4.matcher(address).matches() || address.contains(":");
    }
}
