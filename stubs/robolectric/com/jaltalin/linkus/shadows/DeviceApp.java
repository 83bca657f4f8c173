package com.jaltalin.linkus.shadows;

import android.os.Environment;
import android.provider.Settings;

import com.jaltalin.linkus.App;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;

/**
 * Stand-in for the device under the Robolectric host: gives what every Android device gives an
 * app and Robolectric does not (an ANDROID_ID, mounted shared storage), and a new process for
 * each test (no event bus that still holds the screens of the test before), then runs the app's
 * own App as the manifest names it. Named by robolectric.properties.
 */
public class DeviceApp extends App {

    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
            defaultBus.setAccessible(true);
            defaultBus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
