package com.jaltalin.linkus.shadows;

import android.media.AudioManager;
import android.media.AudioSystem;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import com.jaltalin.linkus.App;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the device under the Robolectric host: gives what every Android device gives an
 * app and Robolectric does not (an ANDROID_ID, mounted shared storage, each sound stream at its
 * default volume, a media player that knows each source's length from the file itself), and a new
 * process for each test (no event bus that still holds the screens of the test before), then runs
 * the app's own App as the manifest names it. Named by robolectric.properties.
 */
public class DeviceApp extends App {

    @Override
    public void onCreate() {
        // A fixed ANDROID_ID on every run, where a device gives one that differs by device, user
        // and signing key.
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        for (int stream = 0; stream < AudioSystem.DEFAULT_STREAM_VOLUME.length; stream++) {
            audio.setStreamVolume(stream, AudioSystem.DEFAULT_STREAM_VOLUME[stream], 0);
        }
        // Lengths come only from WAV headers, where Android's MediaPlayer finds the length of any
        // format it decodes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> wavInfo(ReflectionHelpers.getField(source, "dataSource")));
        // EventBus's own lock, held until App has installed its bus: a thread left from the test
        // before that asks for the bus meanwhile waits, instead of making a default one first.
        synchronized (EventBus.class) {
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

    /**
     * The length of a WAV source (a path, an android.resource or file Uri, or an http URL) from its
     * header: the data chunk's bytes over the fmt chunk's byte rate. Null, as for an unknown source,
     * where it can't be read.
     */
    private ShadowMediaPlayer.MediaInfo wavInfo(String source) {
        Uri uri = Uri.parse(source);
        try (InputStream in = uri.getScheme() == null ? new FileInputStream(source)
                : uri.getScheme().startsWith("http") ? new URL(source).openStream()
                : getContentResolver().openInputStream(uri)) {
            DataInputStream wav = new DataInputStream(in);
            wav.skipBytes(12); // "RIFF", its size, "WAVE"
            int byteRate = 0;
            byte[] id = new byte[4];
            while (true) {
                wav.readFully(id);
                int size = Integer.reverseBytes(wav.readInt());
                String chunk = new String(id, StandardCharsets.US_ASCII);
                if (chunk.equals("data")) {
                    return new ShadowMediaPlayer.MediaInfo((int) (size * 1000L / byteRate), 0);
                }
                if (chunk.equals("fmt ")) {
                    wav.skipBytes(8); // format, channels, sample rate
                    byteRate = Integer.reverseBytes(wav.readInt());
                    size -= 12;
                }
                wav.skipBytes(size + size % 2);
            }
        } catch (IOException e) {
            return null;
        }
    }
}
