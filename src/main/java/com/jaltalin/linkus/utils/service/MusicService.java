/*
 * Plays call-related audio for a bound client: the incoming-call ringtone with vibration, one-shot
 * in-call tones such as the call-ended or poor-network tone, and DTMF key tones. The binder from
 * onBind dispatches startPlay by type code, and the static playType records what is playing so a
 * repeated ring request and stop() can act on it. Tones use a reusable MediaPlayer, ringing uses a
 * Ringtone, and DTMF uses a SoundPool whose clips are loaded once and cached. When the call-ended
 * tone finishes, or setup or playback fails, closeCall notifies the registered callback or, if
 * none appears in time, finishes the calls itself.
 */
package com.jaltalin.linkus.utils.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.DialogUtils2;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.libs.utils.remoteControlUtil.RemoteControlManager;
import com.jaltalin.linkus.telecom.TelecomManager2;

import app.aidl.CallbackListener;
import app.aidl.MusicService2;
import app.calls.MediaUtil;
import app.core.AppStorage;
import app.login.CallManager;
import log.Logger;

import java.io.IOException;
import java.lang.reflect.Field;

public class MusicService extends Service {
    private Context context;
    private AudioManager audioManager = null;
    private MediaPlayer mediaPlayer = null;//拨打电话 等待回应 播放中音
    private Ringtone ringtone = null;//响铃
    private Vibrator vibrator = null;//震动
    private SoundPool soundPool;
    /**
     * Holds at most one client callback, because registerCallback ignores new ones while one is
     * registered; closeCall notifies it.
     */
    private final RemoteCallbackList<CallbackListener> callbackList = new RemoteCallbackList<>();
    /**
     * Static and volatile because binder calls and player callbacks read and write it; -1 means
     * idle, 101 ringing, other values the last tone type given to startPlayerSound.
     */
    private static volatile int playType = -1;//声音类型

    /**
     * Maps a DTMF raw resource id to the SoundPool sample id returned by load; a present key means
     * the clip is loaded or still loading.
     */
    private final SparseIntArray dtmfStreamIds = new SparseIntArray();
    /**
     * Clip length in ms per resource id, measured once with a MediaPlayer and used as the blocking
     * wait in playSoundPoolBlock.
     */
    private final SparseIntArray dtmfDurations = new SparseIntArray();
    /**
     * Indexed by DTMF code: 0 to 9 are the digits, 10 the asterisk and 11 the hash, matching the 0
     * to 11 range startPlay forwards to playDtmf.
     */
    private final int[] dtmfResIds = {
            R.raw.dtmf_0,
            R.raw.dtmf_1,
            R.raw.dtmf_2,
            R.raw.dtmf_3,
            R.raw.dtmf_4,
            R.raw.dtmf_5,
            R.raw.dtmf_6,
            R.raw.dtmf_7,
            R.raw.dtmf_8,
            R.raw.dtmf_9,
            R.raw.dtmf_asterisk,
            R.raw.dtmf_hashtag
    };

    /**
     * 开始响铃
     */
    private void startRinging() {

        int ringerMode = audioManager.getRingerMode();//手机铃声模式 0,静音 1,震动 2,正常模式
        // Set before the DND check, so even a suppressed ring marks the state as ringing and a
        // repeated ring request stays ignored until stop().
        playType = 101;
        Logger.log("startRinging ringMode:%d(0,静音 1,震动 2,正常模式), sPlayType:%d (-1,默认 101,响铃 102,嘟嘟声)", ringerMode, playType);

        // In Do Not Disturb both sound and vibration are dropped unless the theme settings allow
        // rings through.
        if (DialogUtils2.isDndMode(context)) {
            if (!ThemeUtils.isRingAllowedInDnd(context, App.getInstance().isImEnabled())) {
                Logger.log("startRinging dndMode");
                return;
            }
        }

        // Sound starts for any ringer mode above 0 (silent), that is modes 1 and 2.
        if (ringerMode > 0) {
            startRingSound();
        }

        // Vibration depends only on the stored flag, which reads true when unset, not on the
        // ringer mode.
        if (MmkvStore.getBooleanOrTrue("vibration")) {
            startVibrator();
        }
    }

    private void startRingSound() {
        Logger.log("startRingSound");
        // Stops and nulls any previous ringtone, so the null check below always builds a fresh
        // Ringtone for the current URI.
        resetMediaPlayer();//重置播放器
        RemoteControlManager.getInstance().setAudioMode(audioManager, AudioManager.MODE_RINGTONE);
        MediaUtil.getInstance().setAudioRoute(AudioManager.MODE_RINGTONE);

        // A stored ringtone URI string wins; if it is empty the system default is used, and if
        // reading that throws, the bundled colour clip.
        String default_ringtone = MmkvStore.getString2("ringtone", "");
        Uri uri;
        if (TextUtils.isEmpty(default_ringtone)) {
            try {
                uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
            } catch (Exception e) {
                Logger.logException(e, "startRingSound");
                uri = Uri.parse("android.resource://com.jaltalin.linkus/raw/colour");
            }
        } else {
            uri = Uri.parse(default_ringtone);
        }
        // A null default URI ends here without sound, with the ringtone audio mode already set.
        if (uri == null) {
            return;
        }

        if (ringtone == null) {
            ringtone = RingtoneManager.getRingtone(context, uri);
            if (ringtone != null) {
                ringtone.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .setLegacyStreamType(AudioManager.STREAM_RING)
                        .build());
            }
        }

        if (ringtone != null) {
            ringtone.play();
            // Looping is switched on after play(); without it the ring would stop after one pass.
            setRingtoneRepeat(ringtone);
            // Without Telecom and on the wired route, the ring is redirected through
            // routeToBluetooth.
            if (!TelecomManager2.getInstance().isTelecomReady() && CallManager.getInstance().isWiredRoute()) {
                MediaUtil.getInstance().routeToBluetooth(context);
            }

            Logger.log("startRingSound play mode:%d,volume:%d", audioManager.getMode(), audioManager.getStreamVolume(AudioManager.STREAM_RING));
        }
    }

    /**
     * 开始震动
     */
    private void startVibrator() {
        Logger.log("startVibrator");
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // By Vibrator pattern rules this waits 1 s, vibrates 1 s, pauses 1 s and vibrates 1 s;
        // repeat index 1 then loops from the first vibration, so it buzzes every other second
        // until cancel().
        long[] pattern = {1000, 1000, 1000, 1000};// 为其指定停止震动和开始震动之间所间隔的时长
        final AudioAttributes attributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();
        vibrator.vibrate(pattern, 1, attributes);
    }

    /**
     * 取消震动
     */
    private void stopVibrator() {
        if (vibrator != null) {
            Logger.log("stopVibrator");
            vibrator.cancel();
            // Nulling it turns a second stop into a no-op.
            vibrator = null;
        }
    }

    private void closeCall() {
        Logger.log("MusicService closeCall");
        // Marks the service idle first, so a later ring request is not suppressed.
        playType = -1;
        try {
            int i = 0;
            // 最多等待10秒直到有回调注册
            while (callbackList.getRegisteredCallbackCount() == 0) {
                if (i < 10) {
                    i++;
                    Thread.sleep(1000);
                } else {
                    break;
                }
            }
            // Only the first registered callback is notified; with none, calls are finished here,
            // but only when CallManager reports no active call.
            if (callbackList.beginBroadcast() > 0) {
                CallbackListener broadcastItem = callbackList.getBroadcastItem(0);
                broadcastItem.onNotify();
                callbackList.finishBroadcast();
            } else {
                Logger.log("callbackList==0");
                if (!CallManager.getInstance().hasActiveCalls()) {
                    CallManager.getInstance().finishCalls(context);
                }
            }
        } catch (Exception e) {
            // Exceptions, including a failing remote onNotify, are reported rather than rethrown.
            AppStorage.reportCrash(e, "MusicService closeCall");
        }
    }

    /**
     * 初始化音频管理器
     */
    private void initAudio() {
        // Every play path uses context and audioManager, so this must run first; onBind calls it
        // on each bind.
        context = this;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);//音频管理器

    }

    private static void setCallAudioMode(Context context) {
        // Routing is left alone once Telecom is ready; otherwise the current route picks the
        // target: wired sets the SCO state to -1 and calls routeToBluetooth, speaker stays on
        // speaker, anything else goes to wired or earpiece.
        if (!TelecomManager2.getInstance().isTelecomReady()) {
            if (CallManager.getInstance().isWiredRoute()) {
                MediaUtil.getInstance().setScoState(-1);
                MediaUtil.getInstance().routeToBluetooth(context);
            } else if (CallManager.getInstance().isSpeakerRoute()) {
                MediaUtil.getInstance().routeToSpeaker(context);

            } else {
                MediaUtil.getInstance().routeToWiredOrEarpiece(context);
            }
        }
    }

    private void onDtmfLoaded(int resId, SoundPool soundPool, int sampleId, int status) {
        // Plays the clip as soon as its first load completes, so the key press that started the
        // load is still heard; the status is not checked.
        playSoundPoolBlock(resId);
    }

    private void onMusicCompletion(int playType, MediaPlayer mp) {
        Logger.log("通话中音乐完整播放结束");
        // Only the call-ended tone (102) closes the call when it finishes; other tones just end.
        if (playType == 102) {
            closeCall();//关闭通话音乐且关闭通话(服务)
        }
    }

    private boolean onMusicError(MediaPlayer mp, int what, int extra) {
        Logger.log("通话中音乐播放错误");
        closeCall();//播放错误时关闭通话音乐
        // Returning false tells MediaPlayer the error was not handled, so its completion listener
        // runs as well after closeCall.
        return false;
    }


    /**
     * 播放信号音
     *
     * @param context Context
     * @param code    int
     */
    private void playDtmf(Context context, int code) {
        // code must be 0 to 11; startPlay only forwards that range.
        int resId = dtmfResIds[code];

        setCallAudioMode(context);

        // One SoundPool is created lazily on the voice-call stream and kept until onDestroy.
        if (soundPool == null) {
            Logger.logDetail("playDtmf: 初始化音频播放器");
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setLegacyStreamType(AudioManager.STREAM_VOICE_CALL)
                            .build())
                    .build();
        }

        // On a key's first press the clip length is measured with a separate prepared MediaPlayer,
        // then the clip is queued for loading and played from the load listener; later presses
        // play it directly.
        if (dtmfStreamIds.indexOfKey(resId) < 0) {
            Logger.logDetail("playDtmf: 加载音频资源" + resId);
            // 音频文件只需加载一次
            try {
                Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
                MediaPlayer mp = new MediaPlayer();
                mp.setDataSource(context, uri);
                mp.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setLegacyStreamType(AudioManager.STREAM_VOICE_CALL)
                        .build());
                mp.prepare();
                int duration = mp.getDuration();
                dtmfDurations.put(resId, duration);

                dtmfStreamIds.put(resId, soundPool.load(context, resId, 1));
                // Registered after load() is queued, and captures this key's resId for the play
                // that follows loading.
                soundPool.setOnLoadCompleteListener((soundPool1, sampleId, status) -> onDtmfLoaded(resId, soundPool1, sampleId, status));
            } catch (IOException e) {
                // On failure neither map gets an entry, so the next press of this key tries again.
                e.printStackTrace();
            }
        } else {
            playSoundPoolBlock(resId);
        }
    }


    private void playSoundPoolBlock(int resId) {
        Logger.logDetail("playSoundPoolBlock: 开始播放音频" + resId);
        // Plays once at full volume on both channels, with no loop and normal rate.
        soundPool.play(dtmfStreamIds.get(resId), 1, 1, 0, 0, 1);
        try {
            // Sleeping for the clip length blocks the caller until the tone ends, so presses
            // handled on one thread play one after another; a missing duration reads as 0 and
            // returns at once.
            Thread.sleep(dtmfDurations.get(resId));//等待音频播放完成
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger.logDetail("playSoundPoolBlock: 结束播放音频" + resId);
    }

    /**
     * 释放mediaPlayer
     */
    private void releaseMediaPlayer() {
        // Unlike resetMediaPlayer this frees the player; only onDestroy calls it.
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (IllegalStateException e) {
                AppStorage.reportCrash(e, "releaseMediaPlayer");
            }
        }
        if (ringtone != null) {
            if (ringtone.isPlaying()) {
                ringtone.stop();
            }
            ringtone = null;
        }
    }

    /**
     * 释放SoundPool
     */
    private void releaseSoundPool() {
        // Clearing the maps along with the pool makes any later DTMF press load its clip again.
        dtmfStreamIds.clear();
        dtmfDurations.clear();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    /**
     * 重置MediaPlayer播放器
     */
    private void resetMediaPlayer() {
        Logger.log("restMediaPlayer");
        if (ringtone != null) {
            Logger.log("restMediaPlayer ringTone stop");
            ringtone.stop();
            ringtone = null;
        }
        // The player is reset but kept, so startPlayerSound can reuse it instead of allocating a
        // new one.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.stop();
                Logger.log("restMediaPlayer pause");
            }
            mediaPlayer.reset();
            Logger.log("restMediaPlayer reset");
        }
    }

    /**
     * 设置音频模式
     */
    private void setDisconnectAudioMode() {
        // Skipped until initAudio has run; mode 3 goes both to RemoteControlManager and to
        // MediaUtil's route.
        if (audioManager == null) return;
        RemoteControlManager.getInstance().setAudioMode(audioManager, 3);
        MediaUtil.getInstance().setAudioRoute(3);
        Logger.log("setDisconnectAudioMode speakerOn:" + audioManager.isSpeakerphoneOn() + " mode:" + audioManager.getMode());
    }

    private void setRingtoneRepeat(Ringtone ringtone) {
        // Android 9 and later loop through the public API; older versions reach the Ringtone's
        // private MediaPlayer field by reflection, and any failure only logs, leaving the ring to
        // play once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ringtone.setLooping(true);
        } else {
            try {
                //通过反射循环播放响铃
                Field localPlayerField = Ringtone.class.getDeclaredField("mLocalPlayer");
                localPlayerField.setAccessible(true);
                MediaPlayer mMediaPlayer = (MediaPlayer) localPlayerField.get(ringtone);
                if (mMediaPlayer != null) mMediaPlayer.setLooping(true);
            } catch (Exception e) {
                Logger.logException(e, "setRingtoneRepeat");
            }
        }
    }

    /**
     * 开始播放铃声
     */
    private void startPlayerSound(int type) {
        Logger.log("startPlayerSound");
        resetMediaPlayer();
        // Recorded before playback so stop() sees a non-idle state and resets the player.
        playType = type;
        try {
            int resId;
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            } else {
                mediaPlayer = new MediaPlayer();
            }
            // 102 picks the call-ended tone, 104 the poor-network tone and 105 the notice tone;
            // 101, 103 and any other code fall to the default tone.
            switch (type) {
                case 102:
                    resId = R.raw.tone_call_ended;
                    break;
                case 103:
                case 101:
                default:
                    resId = R.raw.tone_default;
                    break;
                case 104: //当前网络不佳
                    resId = R.raw.tone_poor_network;
                    break;
                case 105:
                    resId = R.raw.tone_notice;
                    break;
            }
            mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + resId));//播放音乐

            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setLegacyStreamType(AudioManager.STREAM_VOICE_CALL)
                    .build());

            // Prepared synchronously, so this blocks until the resource is ready.
            mediaPlayer.prepare();
            Logger.log("startPlayerSound mediaPlayer:" + mediaPlayer);
            if (mediaPlayer != null) {
                // The audio mode is set, then the route reapplied, and a 300 ms pause precedes
                // start().
                setDisconnectAudioMode();
                mediaPlayer.setLooping(false);
                Logger.log("currMode:" + audioManager.getMode());

                setCallAudioMode(context);
                Thread.sleep(300);//延时播放
                mediaPlayer.start();//开始播放
                Logger.log("开始播放通话中音乐:" + type);
                // Listeners are attached after start(); the captured type decides in
                // onMusicCompletion whether the call closes.
                mediaPlayer.setOnCompletionListener(mp -> onMusicCompletion(type, mp));
                mediaPlayer.setOnErrorListener((mp, what, extra) -> onMusicError(mp, what, extra));
            } else {
                closeCall();
            }
        } catch (Exception e) {
            // Any failure in setup or playback reports the crash and closes the call, as a
            // playback error would.
            AppStorage.reportCrash(e, "startPlayerSound");
            closeCall();//播放错误时关闭通话音乐
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind re-initialises the audio fields and returns a new stub, but all stubs share
        // this service's players, callbackList and the static playType.
        initAudio();
        return new MusicService2.MusicStub() {
            @Override
            public void unregisterCallback(CallbackListener callback) {
                if (callback != null) {
                    callbackList.unregister(callback);
                }
            }

            @Override
            public boolean isRegisterCallback() {
                Logger.log("isRegisterCallback");
                // Tells the client whether closeCall would reach a callback now.
                return callbackList.getRegisteredCallbackCount() > 0;
            }

            /**
             *
             * @param type  -1,默认 101,响铃 102,嘟嘟声,104 当前网络不佳
             */
            @Override
            public void startPlay(int type) {
                Logger.log("startPlay playType:%d,sPlayType:%d (-1,默认 101,响铃 102,嘟嘟声,104 当前网络不佳)", type, playType);
                // A second ring request is ignored while already ringing.
                if (101 == type) {
                    if (playType != 101) {
                        startRinging();
                    }
                } else if (type > 11) { //非DTMF信号音
                    startPlayerSound(type);
                } else if (type > -1 && type < 12) {
                    playDtmf(context, type);
                }
            }

            @Override
            public void registerCallback(CallbackListener callback) {
                if (callback != null) {
                    // Only the first callback is kept; later ones are dropped until it is
                    // unregistered.
                    if (callbackList.getRegisteredCallbackCount() == 0) {
                        callbackList.register(callback);
                    }
                }
            }

            @Override
            public void stop() {
                // Vibration always stops; the players reset only when playType marks something as
                // playing, and DTMF clips already sent to the SoundPool are not stopped.
                stopVibrator();
                Logger.log("stopPlay sPlayType=%d (-1,默认 101,响铃 102,嘟嘟声)", playType);
                if (playType != -1) {
                    playType = -1;
                    resetMediaPlayer();//重置播放器
                }
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Frees the players, then the SoundPool with its cached clips, then vibration; kill()
        // unregisters every callback so no later broadcast reaches one.
        releaseMediaPlayer();
        releaseSoundPool();
        stopVibrator();
        callbackList.kill();
        super.onDestroy();
    }
}
