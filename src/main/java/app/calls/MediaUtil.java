/*
 * Coordinates call audio: ringtone and tone playback through a bound remote music service,
 * microphone availability checks, and routing among Bluetooth SCO, speaker, earpiece and wired or
 * USB headsets. One lazily created singleton holds the SCO state, SCO retry count and headset
 * receiver. The service proxy, callback, context and connection are static and shared. The service
 * is bound only in init, and until that binding connects, playerService stays null and startPlay
 * and stopPlay do nothing. Each routeTo method sets the audio mode and opens or closes SCO. It
 * then picks the communication device on Android 12 and later, or toggles the speakerphone below
 * that.
 */
package app.calls;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.remoteControlUtil.RemoteControlManager;
import com.jaltalin.linkus.telecom.TelecomManager2;
import com.jaltalin.linkus.utils.receiver.AudioChangeReceiver;
import com.jaltalin.linkus.utils.service.MusicService;

import app.aidl.CallbackListener;
import app.aidl.MusicService2;
import app.core.AppStorage;
import app.login.CallManager;
import log.Logger;

import java.util.List;

/**
 * 功能:铃声、录音等媒体相关的播放、释放、耳机蓝牙切换通道
 */
public class MediaUtil {
    /**
     * Proxy to the remote music service, null until onServiceConnected sets it; startPlay and
     * stopPlay test it for null before using it.
     */
    private static MusicService2 playerService;
    private AudioChangeReceiver audioChangeReceiver;
    /**
     * Route value passed to RemoteControlManager.setAudioMode by each routeTo method; it starts at
     * 0 and changes only through setAudioRoute.
     */
    private int audioRoute = 0;
    /**
     * Holds an AudioManager SCO_AUDIO_STATE value. -1 means no state has been set yet, and
     * isScoIdle treats it the same as disconnected.
     */
    private int scoState = -1;
    // number of SCO reconnect attempts
    private int scoRetryCount = 0;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile MediaUtil instance = null;
    /**
     * Shared by every instance. It is set by init or setContext, or filled from App by getInstance
     * when it is still null.
     */
    private static Context appContext ;
    /**
     * Created once by ensureCallback and reused for every registration.
     */
    private static CallbackListener callback;

    /**
     * Replaced with a new connection on each bindMusicService call.
     */
    private static ServiceConnection serviceConnection;

    /**
     * 绑定音乐服务
     */
    private void bindMusicService() {
        Logger.log("MediaUtil 绑定铃声播放服务");
        // When appContext is null nothing is bound and playerService stays null. BIND_AUTO_CREATE
        // starts the service if it is not already running.
        if (appContext != null) {
            Intent intent = new Intent(appContext, MusicService.class);
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    playerService = MusicService2.MusicStub.asInterface(service);
                    // Registers with play type 102. If registration then throws RemoteException,
                    // registerCallback always ends the call screens instead of returning early.
                    registerCallback(102);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    Logger.log("MediaUtil MusicService onServiceDisconnected");
                    if (!CallManager.getInstance().hasActiveCalls()) {
                        //结束通话界面
                        CallManager.getInstance().finishCalls(appContext);
                    }
                }
            };
            appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Returns the same stub on every call after the first. Its onNotify closes the call screens
     * only when CallManager reports no active calls; otherwise it does nothing.
     */
    private static CallbackListener ensureCallback() {
        if (callback == null) {
            callback = new CallbackListener.CallbackStub() {
                @Override
                public void onNotify() {
                    Logger.log("MediaUtil ICallback finishCall");
                    if (!CallManager.getInstance().hasActiveCalls()) {
                        //结束通话界面
                        Logger.log("嘟嘟声结束通话界面");
                        CallManager.getInstance().finishCalls(appContext);
                    }
                }
            };
        }
        return callback;
    }

    public static MediaUtil getInstance() {
        // The context is filled before the instance check, so any call, even one that only reads
        // the existing instance, repairs a null appContext.
        if (appContext == null) {
            appContext = App.getInstance().getContext();
        }
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (MediaUtil.class) {
                if (instance == null) {
                    instance = new MediaUtil();
                }
            }
        }
        return instance;

    }

    // Returns 3 for a wired headset, 4 for a USB headset, -1 if neither is present
    private int findWiredDeviceType(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        AudioDeviceInfo[] audioDeviceInfos = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
        // Returns on the first matching device in getDevices order. With both a wired and a USB
        // headset present, the result depends on which is listed first. 4 is this class's own code
        // for USB, matched again in routeToWiredOrEarpiece.
        for (AudioDeviceInfo audioDeviceInfo : audioDeviceInfos) {
            if (audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                return AudioDeviceInfo.TYPE_WIRED_HEADSET;
            } else if (audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_USB_HEADSET) {
                return 4;
            }
        }
        return -1;
    }

    /**
     * Replaces the shared context and binds the music service. Calling it again binds again with a
     * new ServiceConnection.
     */
    public static void init(Context context) {
        appContext = context;
        getInstance().bindMusicService();
    }

    /**
     * 注册通话界面回调 用来断开通话界面显示
     */
    private void registerCallback(int playType) {
        // Registers the shared callback only if the service reports none registered, so repeated
        // startPlay calls add no duplicates. On RemoteException the crash is reported. The call
        // screens then stay open only when calls are active and playType is not 102. For example,
        // 101 with an active call returns, while 102, or no active calls, ends the screens.
        try {
            //如果这里执行失败，服务报错或者没有绑定成功，就直接关闭
            if (!playerService.isRegisterCallback()) {
                playerService.registerCallback(ensureCallback());
            }
            Logger.log("MediaUtil registerICallback iCallback==" + callback);
        } catch (RemoteException e) {
            AppStorage.reportCrash(e, "registerICallback");
            Logger.log("registerICallback callList size:" + CallManager.getInstance().getCallList().size());
            //通话管理存在通话页面,播放类型为嘟嘟声
            if (CallManager.getInstance().hasActiveCalls() && playType != 102) {
                return;
            }
            //结束通话界面
            CallManager.getInstance().finishCalls(appContext);
        }
    }

    /**
     * Returns early when the current communication device already has the target type. Otherwise
     * it clears the device and sets each available device whose type matches. With no match the
     * device stays cleared, and with several matches the last one set wins. targetDeviceType is
     * unboxed in the comparisons, so it must not be null.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    private void setCommunicationDevice(AudioManager audioManager, Integer targetDeviceType) {
        AudioDeviceInfo communicationDevice = audioManager.getCommunicationDevice();
        // getCommunicationDevice can return null when no device is set, so null is checked first.
        if (communicationDevice != null && communicationDevice.getType() == targetDeviceType) {
            Logger.log("setCommunicationDevice already is targetDeviceType=%d, getType=%d", targetDeviceType, communicationDevice.getType());
            return;
        }
        List<AudioDeviceInfo> availableCommunicationDevices = audioManager.getAvailableCommunicationDevices();
        audioManager.clearCommunicationDevice();
        for (AudioDeviceInfo info : availableCommunicationDevices) {
            Logger.log("setCommunicationDevice getAvailableCommunicationDevices:" + info.getType());
            if (info.getType() == targetDeviceType) {
                boolean result = audioManager.setCommunicationDevice(info);
                Logger.log("setCommunicationDevice targetDeviceType=%d, getType=%d, result=%b", targetDeviceType, audioManager.getCommunicationDevice().getType(), result);
            }
        }
    }

    /**
     * 更新上下文
     */
    private void setContext(Context context) {
        appContext = context;
    }

    /**
     * 开始播放声音
     */
    public void startPlay(int playType) {
        Logger.log("MediaUtil startPlay:playType=" + playType + "(101 响铃；102 嘟嘟声; 103 callwaiting; 104 当前网络不佳; 105 自动接听)");
        if (playerService != null) {
            try {
                // The callback is checked and registered before each playback, so a lost
                // registration is restored on the next startPlay. A RemoteException inside
                // registerCallback is handled there, and playback is still attempted afterwards.
                registerCallback(playType);
                playerService.startPlay(playType);
            } catch (RemoteException e) {
                AppStorage.reportCrash(e, "startPlay");
            }
        }
    }

    /**
     * 关闭播放声音
     */
    public void stopPlay() {
        Logger.log("MediaUtil stopPlay");
        if (playerService != null) {
            try {
                playerService.stop();
            } catch (RemoteException e) {
                AppStorage.reportCrash(e, "stopPlay");
            }
        }
    }

    public void unregisterAudioChangeReceiver() {
        // While the telecom layer reports ready, the receiver stays registered and this call does
        // nothing.
        if (TelecomManager2.getInstance().isTelecomReady()) {
            return;
        }
        if (appContext != null && audioChangeReceiver != null) {
            try {
                appContext.unregisterReceiver(audioChangeReceiver);
            } catch (Exception exception) {
                Logger.error(exception, "unRegisterAudioChangeReceiver");
            } finally {
                // Cleared in finally even if unregistering throws, so registerAudioChangeReceiver
                // can register a new receiver later.
                audioChangeReceiver = null;
            }
        }
    }

    /**
     * Without RECORD_AUDIO permission it returns before creating an AudioRecord, so nothing is
     * logged.
     */
    public void checkMicAvailable() {
        // 首先检查是否有麦克风权限，如果没有权限则直接返回
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Records at 44100 Hz in mono, with 44100 bytes as the buffer size.
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_DEFAULT, 44100);
        boolean available = true;
        try {
            // The microphone is reported free only if the state is 1 before starting and 3 after
            // startRecording. Any exception is logged, and the recorder is still released in
            // finally.
            available = (record.getRecordingState() == 1);

            record.startRecording();

            if (record.getRecordingState() != 3) {
                available = false;
                record.stop();
            }

            record.stop();
            Logger.log("麦克风空闲情况 available=%b(true:空闲状态 false:被占用)", available);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("麦克风空闲情况 没有麦克风权限");
        } finally {
            record.release();
        }
    }

    /**
     * When the collector finalizes this object, a new instance is stored in the static field and
     * given the shared context, so getInstance still has an object to return.
     */
    @Override
    protected void finalize() throws Throwable {
        Logger.log("MediaUtil finalize");
        instance = new MediaUtil();
        getInstance().setContext(appContext);
        super.finalize();
    }

    /**
     * True when the SCO state is disconnected or was never set; openSco2 goes ahead only when this
     * is true.
     */
    public boolean isScoIdle() {
        return scoState == AudioManager.SCO_AUDIO_STATE_DISCONNECTED || scoState == -1;
    }

    /**
     * Marks SCO as disconnected before calling stopBluetoothSco, so isScoIdle reports idle even if
     * the stop call throws. If no AudioManager is returned, the state is left unchanged.
     * stopBluetoothSco runs only below Android 12. From Android 12, routeToSpeaker and
     * routeToWiredOrEarpiece pick the device after this call.
     */
    public void closeSco2() {
        AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        Logger.log("MediaUtil closeSco() start");
        if (audioManager != null) {
            try {
                audioManager.setBluetoothScoOn(false);
                setScoState(AudioManager.SCO_AUDIO_STATE_DISCONNECTED);
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) {
                    audioManager.stopBluetoothSco();
                }
                Logger.log("MediaUtil closeSco() finish");
            } catch (NullPointerException e) {
                Logger.log("MediaUtil closeSco() failed. no bluetooth device connected.");
            }
        }
    }

    public int getAudioRoute() {
        return audioRoute;
    }

    public boolean isBluetoothHeadsetConnected() {
        final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            return false;
        }
        // An SDK above 30 means Android 12 or later, where reading the profile state needs the
        // BLUETOOTH_CONNECT runtime permission. Without that permission the headset counts as
        // disconnected.
        if (Build.VERSION.SDK_INT > 30 && ContextCompat.checkSelfPermission(appContext,
                Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        int result = mBluetoothAdapter.getProfileConnectionState(
                BluetoothProfile.HEADSET);
        Logger.log("isBTConnected() headset state=%d", result);

        return result == BluetoothHeadset.STATE_CONNECTED;
    }

    /**
     * Same scan as findWiredDeviceType, reduced to whether either headset type is present.
     */
    public boolean hasWiredAudioDevice(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        AudioDeviceInfo[] audioDeviceInfos = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
        for (AudioDeviceInfo audioDeviceInfo : audioDeviceInfos) {
            if (audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET || audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_USB_HEADSET) {
                return true;
            }
        }
        return false;
    }

    public void openSco2() {
        // Returns early unless CallManager.isWiredRoute is true and SCO is idle, so a second call
        // while connecting or connected does nothing.
        if (!CallManager.getInstance().isWiredRoute()) {
            Logger.log("MediaUtil not bluetooth AudioRoute");
            return;
        }
        if (!MediaUtil.getInstance().isScoIdle()) {
            Logger.log("MediaUtil sco_bluetooth already Connected");
            return;
        }
        // The state is set to connecting before the headset check. If no Bluetooth headset is
        // connected, it stays connecting until closeSco2 or the receiver changes it, and later
        // calls stop at the idle check.
        setScoState(AudioManager.SCO_AUDIO_STATE_CONNECTING);
        AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        if (isBluetoothHeadsetConnected()) {
            Logger.log("MediaUtil openSco()");
            try {
                AppSdk.sndSetAudioDevBlock();
                if (audioManager != null) {
                    // Below Android 12, any running SCO is stopped and restarted, and a one-off
                    // receiver waits for the state broadcast. From Android 12 only the SCO flag is
                    // set here, and routeToBluetooth chooses the device afterwards.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                        if (audioManager.isBluetoothScoOn())
                            audioManager.stopBluetoothSco();

                        audioManager.startBluetoothSco();
                        BroadcastReceiver receiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                // A missing extra yields -100, which takes the retry branch like
                                // any state other than connected.
                                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -100);
                                Logger.log("AudioChangeReceiver self state=%d(0 disconnected,1 connected,2 connecting)", state);
                                if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) { // Bluetooth Sco audio connected
                                    audioManager.setBluetoothScoOn(true);
                                    // Once connected, the receiver unregisters itself, records the
                                    // state and resets the retry count for the next openSco2.
                                    appContext.unregisterReceiver(this);
                                    setScoState(state);
                                    scoRetryCount = 0;
                                } else {
                                    // Each broadcast other than connected restarts SCO after a
                                    // one-second sleep, until the count exceeds 1. The first two
                                    // such broadcasts move the count from 0 to 1 and then to 2,
                                    // and the third unregisters the receiver. At most two restarts
                                    // therefore follow the first start.
                                    if (scoRetryCount > 1) {
                                        appContext.unregisterReceiver(this);
                                        Logger.log("MediaUtil re-openSco() failed.");
                                        return;
                                    }
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    audioManager.startBluetoothSco();
                                    scoRetryCount++;
                                }
                            }


                        };

                        IntentUtils.registerReceiver(appContext, receiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
                    } else {
                        audioManager.setBluetoothScoOn(true);
                    }
                }
            } catch (NullPointerException e) {
                Logger.log("MediaUtil openSco() failed. no bluetooth device connected.");
            }

        }
    }

    public void registerAudioChangeReceiver() {
        // Registers only when a context exists and no receiver is held, so repeated calls do not
        // stack receivers.
        if (appContext != null && audioChangeReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            //插拔耳机的disConnected监听
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            //蓝牙设备插上后，以及连接前的状态的监听
            intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            //拔掉耳机时：
            intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            intentFilter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
            this.audioChangeReceiver = new AudioChangeReceiver();
            try {
                IntentUtils.registerReceiver(appContext, audioChangeReceiver, intentFilter);
            } catch (Exception exception) {
                // Reset on failure so that a later call can try again.
                audioChangeReceiver = null;
                Logger.error(exception, "registerAudioChangeReceiver");
            }
        }
    }

    /**
     * Sets the mode before opening SCO. From Android 12, the Bluetooth SCO device is chosen after
     * openSco2; below it, the speakerphone is switched off instead.
     */
    public void routeToBluetooth(Context context) {
        Logger.log("MediaUtil routeToBluetooth");
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        RemoteControlManager.getInstance().setAudioMode(audioManager, getAudioRoute());

        MediaUtil.getInstance().openSco2();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            setCommunicationDevice(audioManager, AudioDeviceInfo.TYPE_BLUETOOTH_SCO);
        } else {
            RemoteControlManager.getInstance().setAudioSpeakerphoneOn(audioManager, false);
        }
    }

    public void routeToSpeaker(Context context) {
        Logger.log("MediaUtil routeToSpeaker");
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        RemoteControlManager.getInstance().setAudioMode(audioManager, getAudioRoute());
        // Unlike routeToBluetooth, this path calls AppSdk.sndSetAudioDevBlock itself before SCO is
        // closed and the built-in speaker is selected.
        AppSdk.sndSetAudioDevBlock();

        MediaUtil.getInstance().closeSco2();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            setCommunicationDevice(audioManager, AudioDeviceInfo.TYPE_BUILTIN_SPEAKER);
        } else {
            RemoteControlManager.getInstance().setAudioSpeakerphoneOn(audioManager, true);
        }
    }

    public void routeToWiredOrEarpiece(Context context) {
        Logger.log("MediaUtil routeToWiredOrEarpiece");
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        AppSdk.sndSetAudioDevBlock();
        // SCO is closed before the audio mode is set, the reverse of the order in routeToSpeaker.
        MediaUtil.getInstance().closeSco2();
        RemoteControlManager.getInstance().setAudioMode(audioManager, getAudioRoute());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Uses CallManager's audio route, not this class's. A route of 0 selects the earpiece.
            // Any other value looks for a wired (3) or USB (this class's code 4) headset, and if
            // neither is found no device is set.
            if (CallManager.getInstance().getAudioRoute() == 0) {
                setCommunicationDevice(audioManager, AudioDeviceInfo.TYPE_BUILTIN_EARPIECE);
            } else {
                int wiredType = findWiredDeviceType(context);
                if (wiredType == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                    setCommunicationDevice(audioManager, AudioDeviceInfo.TYPE_WIRED_HEADSET);
                } else if (wiredType == 4) {
                    setCommunicationDevice(audioManager, AudioDeviceInfo.TYPE_USB_HEADSET);
                }
            }
        } else {
            RemoteControlManager.getInstance().setAudioSpeakerphoneOn(audioManager, false);
        }
    }

    /**
     * Written by openSco2, its receiver and closeSco2, and read by isScoIdle.
     */
    public void setScoState(int scoState) {
        this.scoState = scoState;
    }

    /**
     * Read back only through getAudioRoute, which the routeTo methods pass to setAudioMode.
     */
    public void setAudioRoute(int audioRoute) {
        this.audioRoute = audioRoute;
    }

}
