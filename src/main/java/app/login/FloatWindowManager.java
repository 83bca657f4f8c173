/*
 * Keeps the small floating call window that stands in for the call screen. A shared instance holds
 * a showing flag, builds the window through EasyFloat under the tag FLOAT_WINDOW, and fills it
 * from the first call in CallManager's list. The window's own callbacks read the flag: they
 * re-show the window when it is hidden while the flag is set, and dismiss it when it appears while
 * the flag is unset, so the flag drives visibility. A refresh picks video or avatar and sets a
 * status line whose chronometer counts call or hold time. Within this class the flag is set to
 * true only after overlay permission is confirmed, and the call page is then closed.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Chronometer;

import androidx.annotation.NonNull;

import com.lzf.easyfloat.interfaces.OnFloatCallbacks;

import com.lzf.easyfloat.permission.PermissionUtils;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.call.CallContainerActivity;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.widget.VideoView;
import com.jaltalin.linkus.model.InCallModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;

import app.lormerel.CallNumberMatcher;
import app.incall.CallMediaType;

import log.Logger;

import com.lzf.easyfloat.EasyFloat;

import com.lzf.easyfloat.data.FloatConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FloatWindowManager {
    /**
     * True while the floating window is wanted on screen. The EasyFloat callbacks,
     * refreshFloatWindow and updateScale all check it before doing anything.
     */
    private boolean showing;
    private boolean hidden;

    /**
     * Declared volatile so the double-checked lock in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile FloatWindowManager instance;

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }


    public boolean isShowing() {
        return showing;
    }

    public boolean canDrawOverlays() {
        return Settings.canDrawOverlays(App.getInstance().getContext());
    }

    /**
     * Rebuilds the window's content from the first call in the list, and removes the window
     * instead when there are no active calls. Does nothing while the flag is off or when no view
     * with the tag exists yet.
     */
    public void refreshFloatWindow() {
        if (!isShowing()) return;
        if (CallManager.getInstance().hasActiveCalls()) {
            View floatWindowView = EasyFloat.getFloatView("FLOAT_WINDOW");
            if (floatWindowView == null) return;

            VideoView videoView = floatWindowView.findViewById(R.id.video_view);
            AvatarImageView avatar = floatWindowView.findViewById(R.id.iv_avatar);
            Chronometer tvStatus = floatWindowView.findViewById(R.id.tv_status);

            InCallModel currentCall = CallManager.getInstance().getCallList().getFirst();
            // Both the Video and VideoRing states use the texture view; any other state shows the
            // avatar.
            if (currentCall.getVideoStatus() == CallMediaType.Video.ordinal()
                    || currentCall.getVideoStatus() == CallMediaType.VideoRing.ordinal()) {
                showVideoSurface(videoView, avatar, currentCall);
            } else {
                showAvatar(videoView, avatar, currentCall);
            }
            updateCallStatusText(tvStatus, currentCall);
        } else {
            EasyFloat.dismiss("FLOAT_WINDOW");
        }
    }

    /**
     * Stores the new scale on the first call, reapplies it to the window's texture view, then
     * refreshes the status text. The same guards as in refreshFloatWindow apply.
     */
    public void updateScale(float scale) {
        if (!isShowing()) return;
        if (CallManager.getInstance().hasActiveCalls()) {
            View floatWindowView = EasyFloat.getFloatView("FLOAT_WINDOW");
            if (floatWindowView == null) return;
            VideoView videoView = floatWindowView.findViewById(R.id.video_view);
            Chronometer tvStatus = floatWindowView.findViewById(R.id.tv_status);
            TextureView textureView = videoView.getTextureView();

            InCallModel currentCall = CallManager.getInstance().getCallList().getFirst();
            currentCall.setScaleXY(scale);
            VideoCallManager.getInstance().initScaleXY(currentCall, textureView);

            updateCallStatusText(tvStatus, currentCall);
        } else {
            EasyFloat.dismiss("FLOAT_WINDOW");
        }
    }

    /**
     * Picks the status line from the call state. Lost network wins over every state. Codes 0, 1, 3
     * and 5 select their texts or the timer; any other code leaves the old text in place, stopped
     * and recoloured blue.
     */
    private void updateCallStatusText(Chronometer view, InCallModel model) {
        final int status = model.getCallState();
        boolean isNetConnected = NetworkUtils.isNetworkConnected(App.getInstance().getContext());
        // A chronometer left running from an earlier state would keep rewriting the text on each
        // tick, so it is stopped before a fixed text is set. startTimer restarts it for code 5.
        view.stop();
        view.setTextColor(view.getResources().getColor(R.color.blue_3373E5));
        if (!isNetConnected) {
            view.setText(R.string.server_is_not_available);
        } else if (status == 0) {
            view.setText(R.string.appglobal_ready);
        } else if (status == 1) {
            boolean isCallOut = model.isCallOut();
            // An outgoing call shows the calling text only when shouldShowDialing is false;
            // incoming calls and the other case show dialing.
            if (isCallOut && !NetworkUtils.shouldShowDialing()) {
                view.setText(R.string.appglobal_calling);
            } else {
                view.setText(R.string.appglobal_dialing);
            }
        } else if (status == 3) {
            boolean isCallOut = model.isCallOut();
            if (isCallOut) {
                view.setText(R.string.appglobal_early_media);
            } else {
                view.setText(R.string.appglobal_ringing);
            }
        } else if (status == 5) {
            startTimer(view, model);
        }
    }

    private void showVideoSurface(VideoView videoView, AvatarImageView avatar, InCallModel model) {
        avatar.setVisibility(View.GONE);
        // Setting GONE and then VISIBLE makes sure the video view is shown. A surface that
        // already exists is kept, so it is handled at once below.
        videoView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        TextureView textureView = videoView.getTextureView();
        // When the call's video status is above VideoRing, the surface receives the call video, is
        // scaled and transformed, and the preview is stopped. Otherwise the preview is started on
        // the surface and transformed without the remote flag.
        TextureView.SurfaceTextureListener listener = new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                if (model.getVideoStatus() > CallMediaType.VideoRing.ordinal()) {
                    VideoCallManager.getInstance().showVideo(new Surface(surface), model);
                    VideoCallManager.getInstance().initScaleXY(model, textureView);
                    VideoCallManager.getInstance().updateTransform(textureView, true);
                    VideoCallManager.getInstance().stopVideoPreview();
                } else {
                    VideoCallManager.getInstance().startVideoPreview(surface);
                    VideoCallManager.getInstance().updateTransform(textureView, false);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {

            }

            // Returning false tells TextureView not to release the SurfaceTexture itself when the
            // view goes away.
            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

            }
        };
        textureView.setSurfaceTextureListener(listener);
        if (textureView.isAvailable()) {
            listener.onSurfaceTextureAvailable(textureView.getSurfaceTexture(),
                    textureView.getWidth(), textureView.getHeight());
        }
    }

    /**
     * Hides the video view. A multiparty call gets the fixed group image, and a single call gets
     * the avatar matched from the call's object.
     */
    private void showAvatar(VideoView videoView, AvatarImageView avatar, InCallModel model) {
        avatar.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        if (CallManager.getInstance().isMultiparty()) {
            avatar.setImageResource(R.drawable.net_call_group_video);
        } else {
            String avatarUrl = CallNumberMatcher.getInstance().getAvatarUrl(model.getObject());
            avatar.loadAvatar(App.getInstance().getContext(), avatarUrl);
        }
    }

    /**
     * Returns at once if a window with the tag is already on screen, so repeated calls create only
     * one. Creation is asynchronous, and createdResult fills the content once the view exists.
     */
    public void createFloatWindow(Context context) {
        if (EasyFloat.isShow("FLOAT_WINDOW")) return;
        Logger.info("createFloatWindow");
        // The click listener is bound on the root of the inflated layout, so a tap anywhere on the
        // window dismisses it and opens the call screen. The window starts at the top end, is
        // filtered out while CallContainerActivity is in front, and is kept in both foreground and
        // background.
        EasyFloat.with(context).setLayout(R.layout.float_window,
                        view ->
                                bindClickListener(context, view))
                .setGravity(Gravity.END | Gravity.TOP)
                .setConfig(new FloatConfig())
                .setSidePattern(SidePattern.RESULT_SIDE)
                .setFilter(CallContainerActivity.class)
                .setShowPattern(ShowPattern.ALL_TIME)
                .setTag("FLOAT_WINDOW")
                .registerCallbacks(new OnFloatCallbacks() {

                    @Override
                    public void drag(@NotNull View view, @NotNull MotionEvent motionEvent) {
                        Logger.debug("FloatWindow drag");
                    }

                    @Override
                    public void dragEnd(@NotNull View view) {
                        Logger.debug("FloatWindow dragEnd");
                    }

                    // Something hid the window: it is brought back while the flag is set, and
                    // otherwise removed for good.
                    @Override
                    public void hide(@NotNull View view) {
                        Logger.debug("FloatWindow hide");
                        if (isShowing()) {
                            EasyFloat.show("FLOAT_WINDOW");
                        } else {
                            EasyFloat.dismiss("FLOAT_WINDOW");
                        }
                    }

                    // Content is filled only after a successful creation, since refreshFloatWindow
                    // needs the view to exist.
                    @Override
                    public void createdResult(boolean isCreated, @Nullable String error, @Nullable View view) {
                        Logger.debug("FloatWindow createdResult isCreated:%b", isCreated);
                        if (isCreated) {
                            refreshFloatWindow();
                        }
                    }

                    @Override
                    public void dismiss() {
                        Logger.debug("FloatWindow dismiss");
                    }

                    @Override
                    public void touchEvent(@NotNull View view, @NotNull MotionEvent motionEvent) {
                        Logger.debug("FloatWindow touchEvent");
                    }

                    // A window that appears after the flag was cleared is removed at once.
                    @Override
                    public void show(@NotNull View view) {
                        Logger.debug("FloatWindow show");
                        if (!isShowing()) {
                            EasyFloat.dismiss("FLOAT_WINDOW");
                        }
                    }
                })
                .show();
    }

    private void bindClickListener(Context context, View view) {
        view.setOnClickListener(new FloatWindowClickListener(this, context));
    }


    /**
     * With overlay permission already granted, this sets the flag and closes the call page.
     * Without it, a confirm dialog naming the app is shown first: its confirm button starts the
     * system permission request and its cancel does nothing.
     */
    public void requestOverlayPermission(Activity activity) {
        if (canDrawOverlays()) {
            setShowing(true);
            CallManager.getInstance().closeCallPage();
        } else {
            String content = activity.getString(R.string.float_window_message,
                    activity.getString(com.tencent.bugly.R.string.app_name));

            DialogUtils.showConfirmDialog(activity, activity.getString(R.string.action_permission_require),
                    content,
                    R.string.allow, R.string.cancel,
                    (dialog, which) -> onPermissionDialogConfirm(activity, dialog, which),
                    (dialog, which) -> onPermissionDialogCancel(dialog, which),
                    true);
        }
    }

    private void onPermissionDialogConfirm(Activity activity, DialogInterface dialog, int which) {
        PermissionUtils.requestPermission(activity, granted -> onPermissionGranted(granted));
    }

    private static void onPermissionDialogCancel(DialogInterface dialog, int which) {
    }

    /**
     * The granted value is not used; the permission is checked again through canDrawOverlays, so
     * only an actual grant sets the flag and closes the call page.
     */
    private void onPermissionGranted(boolean granted) {
        if (canDrawOverlays()) {
            setShowing(true);
            CallManager.getInstance().closeCallPage();
        }
    }

    /**
     * Clearing the flag also resets the current call's remote-small setting; a missing current
     * call is skipped.
     */
    public void setShowing(boolean showing) {
        this.showing = showing;
        if (!showing) {
            InCallModel currentCall = CallManager.getInstance().getCurrentCall();
            if (currentCall != null) {
                currentCall.setShowRemoteSmall(false);
            }
        }
    }

    /** Takes the float window away and clears the flag, as a tap on the window does. */
    public void dismiss(Context context) {
        EasyFloat.dismiss("FLOAT_WINDOW");
        setShowing(false);
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }


    /**
     * Sets the chronometer base so it shows the time since a wall-clock start in milliseconds:
     * elapsed = now - start, and base = elapsedRealtime - elapsed. A call started 90 000 ms ago
     * gives base = elapsedRealtime - 90 000, shown as 01:30. The start is the call's own hold time
     * if the call is held, else the shared hold time if all calls are held, else the call start.
     */
    private void startTimer(Chronometer tvTime, InCallModel currentCall) {
        if (currentCall.isHold()) {
            long startTime = currentCall.getHoldStartTime();
            long base = System.currentTimeMillis() - startTime;
            tvTime.setBase(SystemClock.elapsedRealtime() - base);
        } else if (CallManager.getInstance().isAllHeld()) {
            long startTime = CallManager.getInstance().getHoldStartTime();
            long base = System.currentTimeMillis() - startTime;
            tvTime.setBase(SystemClock.elapsedRealtime() - base);
        } else {
            long startTime = currentCall.getStartTime();
            long base = System.currentTimeMillis() - startTime;
            tvTime.setBase(SystemClock.elapsedRealtime() - base);
        }
        updateTimerStyle(tvTime, currentCall);
        tvTime.start();
        // Each tick reapplies the style, so a hold or resume on the captured call switches the
        // colour and label without a refresh. The base stays the same until the next startTimer.
        tvTime.setOnChronometerTickListener(
                chronometer -> onChronometerTick(tvTime, currentCall, chronometer));
    }

    private static void onChronometerTick(Chronometer tvTime, InCallModel currentCall, Chronometer chronometer) {
        updateTimerStyle(tvTime, currentCall);
    }


    /**
     * A held call, or every call held, gives orange text with the hold label before the time;
     * otherwise the text is blue with the bare time. The format's %s receives the chronometer's
     * time text.
     */
    private static void updateTimerStyle(Chronometer tvTime, InCallModel currentCall) {
        if (currentCall.isHold() || CallManager.getInstance().isAllHeld()) {
            tvTime.setTextColor(tvTime.getResources().getColor(R.color.orange_FFB513));
            tvTime.setFormat(tvTime.getResources().getString(R.string.appglobal_hold) + " %s");
        } else {
            tvTime.setTextColor(tvTime.getResources().getColor(R.color.blue_3373E5));
            tvTime.setFormat("%s");
        }
    }
}
