/*
 * Holds video-call state that is shared across calls: preview on or off, front or rear camera, a
 * pending camera-switch timer and a dial-pad flag. showVideo binds a surface to a call's remote
 * window and records its window id and width-to-height ratio. It then starts at most one
 * background poll that waits for the ratio to change and publishes it as a RatioHolder event and
 * to the float window. getVideoUIType maps a call's video and preview status to a screen mode, and
 * initScaleXY and updateTransform scale or mirror the TextureView. startSwitchTimer and stopTimers
 * manage a 20-second timer that falls back to switchVideo(callId, 0).
 */
package app.login;

import com.jaltalin.linkus.R;

import static app.incall.CallMediaType.Video;
import static app.incall.CallMediaType.VideoRing;
import static app.incall.CallMediaType.Voice;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.jni.AppSdk3;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.model.InCallModel;

import app.core.AppStorage;

import app.event.RatioHolder;
import app.event.VideoEvent;

import org.greenrobot.eventbus.EventBus;

import app.incall.CallScreenMode;

import log.Logger;

import app.task.TaskPoolManager;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class VideoCallManager {

    private static volatile VideoCallManager instance;

    private Timer switchTimer ;
    private TimerTask switchTimerTask ;
    /**
     * True from the call to startSwitchTimer that creates the timer until the timer fires or
     * stopTimers runs.
     */
    private boolean switching = false ;
    /**
     * Makes stopVideoPreview call the SDK only once per startVideoPreview.
     */
    private boolean previewing = false ;
    /**
     * Starts on the rear camera; switchCamera maps it to capture device 1 for front and 0 for
     * rear, and resetVideoCall sets it back to false.
     */
    private boolean useFrontCamera = false;
    private boolean hideDialPad ;

    /**
     * Non-null while a ratio poll is running, which stops showVideo from starting a second one; it
     * is cleared on completion or cancel.
     */
    private BackgroundTask<Void, Void, Float> scaleTask ;

    public static VideoCallManager getInstance() {
        if (instance == null) {
            synchronized (VideoCallManager.class) {
                if (instance == null) {
                    instance = new VideoCallManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads width and height from the SDK's JSON for the window and divides them with 2 as the
     * precision argument; 640 by 480 gives 1.33.
     */
    private float getScaleXY(int window) {
        String remoteWindow = AppSdk3.getRemoteWindow(window);
        JSONObject object = JSON.parseObject(remoteWindow);
        int width = object.getInteger("width");
        int height = object.getInteger("height");
        Logger.debug("getScaleXY size=%dX%d", width, height);
        float scaleXY = ListUtils.divide(width, height, 2);
        Logger.debug("getScaleXY size=%dX%d, scaleXY=%f", width, height, scaleXY);
        return scaleXY;
    }

    /**
     * An identity matrix means no mirror is currently applied.
     */
    private boolean isTransformed(TextureView textureView) {
        Matrix matrix = textureView.getTransform(null);
        return !matrix.isIdentity();
    }

    /**
     * Flips horizontally, then shifts by the view width so the flipped image stays in bounds; at
     * width 720, x 0 lands on 720 and x 720 lands on 0.
     */
    private void mirrorView(TextureView textureView) {
        Matrix matrix = textureView.getTransform(null);
        matrix.setScale(-1, 1);
        matrix.postTranslate(textureView.getWidth(), 0);
        textureView.setTransform(matrix);
    }

    /**
     * The previewing flag makes repeated calls harmless.
     */
    public void stopVideoPreview() {
        if (previewing){
            previewing = false ;
            AppSdk3.stopVideoPreview();
            Logger.info("VideoCallManager stopVideoPreview");
        }
    }

    public void switchCamera() {
        useFrontCamera = !useFrontCamera;
        AppSdk3.setCaptureDevices(useFrontCamera ? 1 : 0);
    }

    /**
     * Sets the preview status of each listed call with a matching id to "auto"; a non-empty
     * preview status makes getVideoUIType choose the door-preview modes.
     */
    public void openDoorPreview(int callId) {
        if (CallManager.getInstance().hasActiveCalls()) {
            LinkedList<InCallModel> callList = CallManager.getInstance().getCallList();
            for (InCallModel model : callList) {
                if (model.getCallId() == callId) {
                    AppSdk3.doorPreview(callId);
                    synchronized(InCallModel.class) {
                        model.setPreviewStatus("auto");
                    }
                }
            }
        }
    }

    /**
     * A null model yields Null. Statuses are compared with CallMediaType ordinals, and anything
     * other than Voice or VideoRing is treated as Video.
     */
    public CallScreenMode getVideoUIType(InCallModel callModel) {
        CallScreenMode type = CallScreenMode.Null;
        if (callModel != null) {
            if (callModel.getVideoStatus() == Voice.ordinal()) {
                type = CallScreenMode.Voice;
            } else if (callModel.getVideoStatus() == VideoRing.ordinal()) {
                if (TextUtils.isEmpty(callModel.getPreviewStatus())) {
                    type = CallScreenMode.VideoRing;
                } else {
                    type = CallScreenMode.DoorPreviewRing;
                }
            } else {
                if (TextUtils.isEmpty(callModel.getPreviewStatus())) {
                    type = CallScreenMode.Video;
                } else {
                    type = CallScreenMode.DoorPreview;
                }
            }
        }
        Logger.info("getVideoUIType:" + type.name());
        return type;
    }

    /**
     * Shrinks one axis so the remote ratio fits the view. For a 1080 by 1920 view (0.56) and a
     * model ratio of 1.78, the model ratio is larger, so scaleY becomes 0.56 / 1.78, about 0.31.
     * Views that are GONE are left alone.
     */
    public void initScaleXY(InCallModel model, TextureView textureView) {
        if (textureView.getVisibility() == View.GONE) return;
        float modelScaleXY = model.getScaleXY();
        Logger.info("initScaleXY ScaleXY=%f, %dX%d", modelScaleXY, textureView.getWidth(), textureView.getHeight());
        float textureViewScaleXY = ListUtils.divide(textureView.getWidth(), textureView.getHeight(), 2);
        float scale = ListUtils.divide(textureViewScaleXY, modelScaleXY, 2);
        if (modelScaleXY > textureViewScaleXY) {
            textureView.setScaleY(scale);
        } else {
            textureView.setScaleX(scale);
        }
    }

    /**
     * With the front camera any transform is cleared. With the rear camera, flag true clears it
     * and flag false mirrors, and only an untransformed view is mirrored, so repeated calls never
     * double the flip.
     */
    public void updateTransform(TextureView textureView, boolean flag) {
        boolean transformed = isTransformed(textureView);
        if (useFrontCamera) {
            if (transformed) textureView.setTransform(null);
        } else {
            if (flag && transformed) {
                textureView.setTransform(null);
            } else if (!flag && !transformed) {
                mirrorView(textureView);
            }
        }
    }

    public boolean hasCameraPermission() {
        int permission = ContextCompat.checkSelfPermission(App.getInstance().getContext(), Manifest.permission.CAMERA);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isHideDialPad() {
        return hideDialPad;
    }

    /**
     * Only the first call in the list is checked; any status above Voice's ordinal counts as
     * video.
     */
    public boolean isVideoCall() {
        return CallManager.getInstance().hasActiveCalls()
                && CallManager.getInstance().getCallList().getFirst().getVideoStatus() > Voice.ordinal();
    }

    public boolean isSwitching() {
        return switching;
    }

    /**
     * A zero timestamp is taken to mean no frame has reached the texture yet.
     */
    public boolean hasFrames(SurfaceTexture surfaceTexture) {
        if (surfaceTexture == null) {
            return false;
        } else {
            return surfaceTexture.getTimestamp() != 0;
        }
    }

    /**
     * Refreshes at most three times, 100 ms apart, and stops as soon as the device count is not 3.
     * It blocks the calling thread for up to about 300 ms, and an interrupt is logged and the loop
     * goes on.
     */
    public void refreshCapture() {
        int count = 0;
        while (count < 3) {
            if (AppSdk3.getCaptureDeviceCount() != 3) {
                return;
            }
            AppSdk3.refreshCapture();
            try {
                Thread.sleep(100);
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }
            ++count;
        }
    }

    /**
     * Resets to the rear camera and stops the preview only when the removed call was a video or
     * video-ring call and the next call, the first in the list, is not. An empty list counts as no
     * next video call, and a null removeModel does nothing.
     */
    public void resetVideoCall(InCallModel removeModel, LinkedList<InCallModel> calls) {
        Logger.info("resetVideoCall removeModel=" + removeModel);
        if (removeModel != null) {
            boolean removeExist = removeModel.getVideoStatus() == VideoRing.ordinal()
                    || removeModel.getVideoStatus() == Video.ordinal();
            boolean nextExist = false;
            if (ListUtils.isNotEmpty(calls)) {
                InCallModel model = calls.getFirst();
                nextExist = model.getVideoStatus() == VideoRing.ordinal()
                        || model.getVideoStatus() == Video.ordinal();
            }
            boolean flag = removeExist && !nextExist;
            if (flag) {
                useFrontCamera = false;
                stopVideoPreview();
            }
        }
    }

    public void setHideDialPad(boolean hideDialPad) {
        Logger.info("setHideDialPad===="+hideDialPad);
        this.hideDialPad = hideDialPad;
    }

    public void showCameraPermissionTip() {
        if (ThemeUtils.isAppForeground(App.getInstance().getContext(), true)) {
            ToastUtils.show(R.string.video_call_unavailable);
        }
    }

    /**
     * The poll compares the ratio stored on the model, which is the starting value, with a fresh
     * read every 100 ms for up to 99 reads, about 9.9 s, and returns the last read even if it
     * never changed. An Exception is reported and ends the poll; any other Throwable ends it
     * silently. The result is published only if calls are still active.
     */
    public void showVideo(Surface surface, final InCallModel model) {
        final int winId = AppSdk3.showVideo(surface, model.getCallId());
        model.setWinId(winId);
        float scaleXY = getScaleXY(winId);
        model.setScaleXY(scaleXY);
        Logger.info("VideoCallManager showVideo scaleXY=="+scaleXY);
        if (scaleTask == null || scaleTask.isCancelled()) {
            (scaleTask = new BackgroundTask<Void, Void, Float>() {
                @Override
                protected Float doInBackground(Void... voids) {
                    float befScaleXY = model.getScaleXY();
                    float aftScaleXY = model.getScaleXY();
                    int count = 0 ;
                    // poll until the remote window reports a different ratio
                    while (count < 99 && aftScaleXY == befScaleXY) {
                        try {
                            Thread.sleep(100);
                            aftScaleXY = getScaleXY(winId);
                            count++ ;
                            continue ;
                        } catch (Exception e) {
                            AppStorage.reportCrash(e, "showVideo getScaleXY");
                            break;
                        } catch (Throwable e) {
                            break;
                        }
                    }
                    return aftScaleXY;
                }

                @Override
                protected void onPostExecute(Float scaleXY) {
                    super.onPostExecute(scaleXY);
                    if (CallManager.getInstance().hasActiveCalls()) {
                        EventBus.getDefault().postSticky(new RatioHolder(scaleXY));
                        FloatWindowManager.getInstance().updateScale(scaleXY);
                        Logger.info("VideoCallManager showVideo finally scaleXY=="+scaleXY);
                    }
                    scaleTask = null;
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    scaleTask = null;
                }
            }).executeOnExecutor2(TaskPoolManager.getInstance().getConnectPool());
        }
    }

    /**
     * Repeat calls while a task is pending neither restart the 20000 ms delay nor change its
     * callId. When it fires it clears the timer fields, asks the SDK to switch video with 0 and
     * posts VideoEvent(callId, 0) if camera permission is missing.
     */
    public void startSwitchTimer(int callId) {
        if (switchTimer == null) {
            switchTimer = new Timer();
            switching = true ;
        }
        if (switchTimerTask == null) {
            switchTimerTask = new TimerTask() {
                @Override
                public void run() {
                    switchTimerTask = null;
                    switchTimer = null;
                    switching = false ;
                    AppSdk3.switchVideo(callId, 0);
                    if (!getInstance().hasCameraPermission()) {
                        EventBus.getDefault().postSticky(new VideoEvent(callId, 0));
                    }
                }
            };

            switchTimer.schedule(switchTimerTask , 20000);
        }
    }

    /**
     * Marks previewing before the SDK call and returns the SDK's result, wrapping the texture in a
     * new Surface.
     */
    public int startVideoPreview(SurfaceTexture texture) {
        previewing = true ;
        Logger.info("VideoCallManager startVideoPreview");
        return AppSdk3.startVideoPreview(new Surface(texture));
    }

    /**
     * Cancels both the task and the timer so neither can fire, and clears switching even when
     * nothing was pending.
     */
    public void stopTimers() {
        switching = false ;
        if (switchTimerTask != null) {
            switchTimerTask.cancel();
            switchTimerTask = null;
        }
        if (switchTimer != null) {
            switchTimer.cancel();
            switchTimer = null;
        }
    }
}
