/*
 * Holds two separate views of connectivity. The Context-taking methods ask ConnectivityManager
 * about the device's active network. The no-argument methods read one flag that the app sets from
 * the SDK's reports about the PBX link. The registration fields track whether SIP registration
 * succeeded and when it was last tried, and canRegister uses the last attempt time to space out
 * retries by REGISTER_INTERVAL. All state is static and volatile, so a write from the SDK's
 * callback thread is seen by readers on other threads.
 */
package com.jaltalin.linkus.libs.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jaltalin.linkus.App;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's network (the Context-taking checks) and the app's link to the PBX: connected or
 * not as the SDK reports it (the no-argument checks), and the SIP registration times.
 */
public class NetworkUtils {

    /** Network types passed to the SDK: none, other, mobile, Wi-Fi. */
    public static final int TYPE_NONE = 0;
    /**
     * TYPE_NONE, TYPE_OTHER, TYPE_MOBILE and TYPE_WIFI are the app's own numbering, not
     * ConnectivityManager's constants. getNetworkType translates between the two.
     */
    public static final int TYPE_OTHER = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_WIFI = 3;

    /** Registration attempts closer together than this are refused. */
    static final long REGISTER_INTERVAL = 3000;

    /**
     * The PBX link state, set through setConnected or setNetworkConnected and read by every
     * no-argument check below.
     */
    private static volatile boolean connected;
    private static volatile long connectTime;
    /**
     * 0 means not registered. Any positive value is the time of the last successful registration.
     */
    private static volatile long registerTime;
    /**
     * The time of the last registration attempt, compared with now by canRegister.
     */
    private static volatile long lastRegisterTime;
    private static volatile long lastLoginTime;
    private static volatile String lastIp;

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Without an active connected network the answer is TYPE_NONE, whatever kind of network
        // exists.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return TYPE_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return TYPE_MOBILE;
            // Any connected type other than Wi-Fi or mobile, e.g. Ethernet or VPN, is reported as
            // TYPE_OTHER.
            default:
                return TYPE_OTHER;
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        // A null context or a missing service both give a null NetworkInfo, which the callers read
        // as no network.
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** The first IPv4 address of an interface that is up and not loopback, or "". */
    public static String getLocalIp() {
        try {
            // Collections.list throws when getNetworkInterfaces returns null, and the catch below
            // then yields "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // IPv6 addresses are skipped, so an interface with only IPv6 is passed over.
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interface list: treated as no address
        }
        return "";
    }

    public static String getLastIp() {
        // Null until setLastIp is first called.
        return lastIp;
    }

    public static void setLastIp(String ip) {
        lastIp = ip;
    }

    public static void setLastLoginTime(long time) {
        lastLoginTime = time;
    }

    public static boolean isLoggedIn() {
        // Reads the login state from the App instance, not from this class's fields.
        return App.getInstance().isLoggedIn();
    }

    // ---- link to the PBX, as the SDK reports it

    public static void setNetworkConnected(boolean isConnected) {
        // setNetworkConnected and setConnected write the same flag, so either one changes what all
        // the checks below return.
        connected = isConnected;
    }

    public static void setConnected(boolean isConnected) {
        connected = isConnected;
    }

    public static void setConnectTime(long time) {
        connectTime = time;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static boolean isNetworkAvailable() {
        return connected;
    }

    public static boolean isNetworkConnected() {
        return connected;
    }

    public static boolean isServerConnected() {
        return connected;
    }

    public static boolean isServerReachable() {
        return connected;
    }

    public static boolean isAvailable() {
        return connected;
    }

    public static boolean isInternetAvailable() {
        return connected;
    }

    public static boolean isNetworkStable() {
        return connected;
    }

    public static boolean isConferenceReady() {
        return connected;
    }

    public static boolean isServiceConnected(Context context) {
        // True only when the PBX link is reported up and the device also has a connected network.
        return connected && isNetworkAvailable(context);
    }

    // ---- SIP registration

    /** Set to now when a registration succeeds, 0 when it fails. */
    public static void setRegisterTime(long time) {
        registerTime = time;
    }

    public static void setRegisterFlag(boolean registered) {
        // true stamps the current time, which makes isSipRegistered true. false clears it to 0.
        registerTime = registered ? System.currentTimeMillis() : 0;
    }

    public static boolean isSipRegistered() {
        return registerTime > 0;
    }

    public static boolean isRegisterNeeded(int registerState) {
        // Any registerState other than 0 forces a new registration, even when one has succeeded.
        return registerState != 0 || !isSipRegistered();
    }

    /** The time of the last registration attempt, set before each attempt. */
    public static void setLastRegisterTime(long time) {
        lastRegisterTime = time;
    }

    public static void resetRegisterTime(long time) {
        lastRegisterTime = time;
    }

    /** Forgets the registration, so the next attempt runs at once. */
    public static void resetSipState() {
        registerTime = 0;
        // With lastRegisterTime at 0, now minus 0 far exceeds the interval, so canRegister is true
        // at once.
        lastRegisterTime = 0;
    }

    public static void refreshNetwork() {
        // Clears only the attempt time: the next attempt may run immediately, while a successful
        // registration still counts.
        lastRegisterTime = 0;
    }

    public static boolean canRegister() {
        // E.g. an attempt 1000 ms ago gives 1000 < 3000, so false. After 3000 ms or more it is
        // true.
        return System.currentTimeMillis() - lastRegisterTime >= REGISTER_INTERVAL;
    }

    public static boolean shouldShowDialing() {
        // Always false, so callers never take the dialing path.
        return false;
    }
}
