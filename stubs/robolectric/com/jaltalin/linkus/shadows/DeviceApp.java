package com.jaltalin.linkus.shadows;

import android.provider.Settings;

import com.jaltalin.linkus.App;

/**
 * Stand-in for the device under the Robolectric host: gives what every Android device gives an
 * app and Robolectric does not (an ANDROID_ID), then runs the app's own App as the manifest names
 * it. Named by robolectric.properties.
 */
public class DeviceApp extends App {

    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        super.onCreate();
    }
}
