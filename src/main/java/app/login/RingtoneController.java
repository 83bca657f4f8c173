/*
 * Builds the ringtone picker list, marks the chosen entry, plays previews and saves the choice.
 * The list is built once and cached in the shared instance: a default entry with no path, two
 * sounds bundled in the app's raw resources, then the system ringtones. The choice is stored as a
 * path and a name in MmkvStore, and an empty saved path selects the default entry.
 */
package app.login;

import android.content.Context;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.libs.utils.remoteControlUtil.RemoteControlManager;
import com.jaltalin.linkus.model.RingModel;
import com.jaltalin.linkus.telecom.TelecomManager2;

import app.calls.MediaUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RingtoneController {
    private static volatile RingtoneController instance;
    /**
     * Holds the one playing preview; play replaces it and stop releases it.
     */
    private Ringtone ringtone = null;
    private List<RingModel> ringtones;

    public static RingtoneController getInstance() {
        if (instance == null) {
            synchronized (RingtoneController.class) {
                if (instance == null) {
                    instance = new RingtoneController();
                }
            }
        }
        return instance;
    }

    private String loadSavedRingtone() {
        return MmkvStore.getString2("ringtone", "");
    }

    /**
     * Entry 0 is selected for an empty path, and every other entry is selected when its Uri equals
     * the parsed path. Saving the wave sound's path and reloading selects the third entry.
     */
    private void markSelected(String path) {
        int size = ringtones.size();
        for (int i = 0; i < size; i++) {
            RingModel ring = ringtones.get(i);
            if (i == 0) {
                ring.setSelected(TextUtils.isEmpty(path));
            } else {
                Uri uri = Uri.parse(path);
                ring.setSelected(Objects.equals(ring.getPath(), uri));
            }
        }
    }

    /**
     * The list is built only when it is empty or not yet built, so later calls reuse it and only
     * redo the selection. An empty selectPath falls back to the saved path.
     */
    public List<RingModel> loadRingtones(Context context, String selectPath) {
        if (!ListUtils.isNotEmpty(ringtones)) {
            ringtones = new ArrayList<>();
            ringtones.add(new RingModel(context.getString(R.string.contact_call_notice_default), null));
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/colour");
            ringtones.add(new RingModel(context.getString(R.string.video_conferencing_7hob7), uri));
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/wave");
            ringtones.add(new RingModel(context.getString(R.string.video_conferencing_g_dtn), uri));

            RingtoneManager ringMgr = new RingtoneManager(context);
            ringMgr.setType(RingtoneManager.TYPE_RINGTONE);
            Cursor cursor = ringMgr.getCursor();
            if (cursor.moveToFirst()) {
                while (cursor.moveToNext()) {
                    //加入曲名
                    uri = ringMgr.getRingtoneUri(cursor.getPosition());
                    Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
                    String name = ringtone.getTitle(context);
                    ringtones.add(new RingModel(name, uri));
                }
            }
        }

        if (TextUtils.isEmpty(selectPath)) {
            selectPath = loadSavedRingtone();
        }
        markSelected(selectPath);
        return ringtones;
    }

    public String getSavedRingtoneName() {
        return MmkvStore.getString2("ringtone_name", App.getInstance().getContext().getString(R.string.contact_call_notice_default));
    }

    /**
     * Always stops the previous preview first, so the cached ringtone is null here and a new one
     * is made for each call. The audio mode and route are set before the Uri is checked. A null
     * Uri falls back to the system default ringtone, and if that is also null nothing plays.
     */
    public void play(Context context, Uri soundUri) {
        stop();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        RemoteControlManager.getInstance().setAudioMode(audioManager, 1);
        MediaUtil.getInstance().setAudioRoute(1);
        if (soundUri == null) {
            soundUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
        }
        if (soundUri == null) return;

        if (ringtone == null) {
            ringtone = RingtoneManager.getRingtone(context, soundUri);
            if (ringtone != null) {
                // Ringtone usage on the ring stream makes the preview follow the ring volume.
                ringtone.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .setLegacyStreamType(AudioManager.STREAM_RING)
                        .build());
            }
        }
        if (ringtone != null) {
            ringtone.play();
            boolean isTelecomManager = TelecomManager2.getInstance().isTelecomReady();
            // Without a ready telecom service and with a wired route active, the audio is moved
            // through MediaUtil's routeToBluetooth.
            if (!isTelecomManager) {
                if (CallManager.getInstance().isWiredRoute()) {
                    MediaUtil.getInstance().routeToBluetooth(context);
                }
            }
        }
    }

    public void stop() {
        if (ringtone != null) {
            if (ringtone.isPlaying()) {
                ringtone.stop();
            }
            ringtone = null;
        }
    }

    /**
     * A null model removes both keys, so loadSavedRingtone then returns an empty string and the
     * default entry is selected.
     */
    public void saveSelectedRingtone(RingModel model) {
        if (model != null) {
            MmkvStore.putString2("ringtone", model.getPath().toString());
            MmkvStore.putString2("ringtone_name", model.getName());
        } else {
            MmkvStore.remove2("ringtone");
            MmkvStore.remove2("ringtone_name");
        }

    }
}
