/*
 * Runs the in-call screen. findView binds the views and creates an InCallPresenter, then either
 * places an outgoing call or refreshes the view. The presenter calls back the InCallView show
 * methods, which set the visibility of the contact items, the video windows and the CallPanel
 * toolbar, and most of them end in updateButtonsForState and showActiveCall. Call data comes from
 * the CallManager singleton, whose first listed call is treated as the current one. Subscribed
 * EventBus handlers redraw on call, video, device and network events, and the two TextureViews
 * report their surfaces back here so that video can be routed to them.
 */
package com.jaltalin.linkus.business.call;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.call.ring.RingFragment;
import com.jaltalin.linkus.business.setting.quality.CallQualityPopupView;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.jni.AppSdk3;
import com.jaltalin.linkus.libs.base.PageLifecycle;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.StatusBarUtil;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedClickListener;
import com.jaltalin.linkus.libs.utils.remoteControlUtil.RemoteControlManager;
import com.jaltalin.linkus.libs.widget.ClickImageView;
import com.jaltalin.linkus.libs.widget.VideoView;
import com.jaltalin.linkus.model.InCallModel;
import com.jaltalin.linkus.telecom.TelecomManager2;
import com.jaltalin.linkus.widget.AvatarImageView;
import com.jaltalin.linkus.widget.popup.call.switch_flip.SwitchAndFlipPopupView;

import org.greenrobot.eventbus.EventBus;
import app.calls.BlurUtil;
import app.calls.MediaUtil;
import app.lormerel.CallNumberMatcher;
import app.contacts2.ExtensionManager;
import app.core.AppManager;
import app.event.ActivityResultHolder;
import app.event.CallDeviceEvent;
import app.event.CallRefreshEvent;
import app.event.CallStateEvent;
import app.event.InCallHolder;
import app.event.ModeHolder;
import app.event.PairHolder;
import app.event.RatioHolder;
import event.SwitchFlipEvent;
import app.event.TextHolder;
import app.event.ToggleHolder;
import app.event.VideoEvent;
import app.event.VisibilityHolder;
import app.incall.CallMediaType;
import app.incall.CallScreenMode;
import app.incall.CallState;
import app.incall.InCallView;
import log.Logger;
import app.login.CallManager;
import app.login.FloatWindowManager;
import app.login.PermissionRequester;
import app.login.VideoCallManager;
import app.panel.CallPanel;
import com.lxj.xpopup.XPopup;
import app.task.TaskPoolManager;

import java.util.LinkedList;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InCallFragment extends InCallRelatedFragment implements InCallView, TextureView.SurfaceTextureListener {

    /**
     * Result codes compared with an ActivityResultHolder in onAgentEvent. A result of 1 unholds
     * all members and 0 ends transferring. They are static and not final, so every instance shares
     * them.
     */
    static int unholdAgentCode = 1, transferAgentCode = 0;
    /**
     * Fetched lazily from the VideoView wrappers in showRemoteVideo and showLocalVideo, and nulled
     * in onDestroyView so that a new view fetches them again.
     */
    private TextureView localTextureView, remoteTextureView;
    /**
     * The surfaces recorded in onSurfaceTextureAvailable when their TextureView reports one. They
     * are later passed to VideoCallManager.
     */
    private SurfaceTexture remoteSurfaceTexture, localSurfaceTexture;
    private InCallPresenter presenter;
    private LinearLayout avatarContainer;
    private AvatarImageView avatarView;
    private TextView nameText;
    private Chronometer callTimer;
    /**
     * primaryItem is the centred contact used for voice and ringing screens. secondaryItem sits
     * behind the video. transferItem shows a transferred call or a second, held call.
     */
    private InCallContractItem primaryItem, secondaryItem, transferItem;
    private ConstraintLayout contactContainer;
    private CallPanel callToolbar;
    /**
     * Non-null while the waiting overlay is on the back stack. clearCalls checks it so the overlay
     * is added only once, and waitForAcceptAndClose clears it.
     */
    private CallWaitingFragment callWaitingFragment;
    private ClickImageView networkIcon, muteIcon, flipIcon, holdIcon;
    private VideoView localVideoView, remoteVideoView;
    /**
     * Each dialog field is non-null only while its dialog is showing, because the dismiss and
     * cancel listeners reset it. webConferenceDialog is checked before showing, so a second unmute
     * prompt is not stacked on top of the first.
     */
    private AlertDialog videoRequestDialog, webConferenceDialog;

    public InCallFragment() {
        super(R.layout.yst_fragment_in_call);
    }


    /**
     * 当电话接通失败时显示错误信息
     */
    private void showCallErrorToast(int errorCode, String callNumber) {
        // Maps the failure code of an outgoing call to a toast. Codes 404, 603 and 503 are silent
        // when AppManager already has a call record for the number. For example, 486 shows the
        // busy message, while 500 shows the generic failed text, two spaces and "500". Codes not
        // listed show nothing.
        if (errorCode == 404 || errorCode == 603) {
            if (!AppManager.hasCallRecord(callNumber)) {
                ToastUtils.show(R.string.yst_no_call_devices);
            }
        } else if (errorCode == 486) {
            ToastUtils.show(R.string.yst_the_person_is_busy_now);
        } else if (errorCode == 408) {
            ToastUtils.show(R.string.yst_is_not_reachable);
        } else if (errorCode == 480) {
            ToastUtils.show(R.string.yst_is_temporarily_not_reachable);
        } else if (errorCode == 410) {
            ToastUtils.show(R.string.yst_no_longer_in_service);
        } else if (errorCode == 484) {
            ToastUtils.show(R.string.yst_outgoing_call_with_same_callid);
        } else if (errorCode == 488) {
            ToastUtils.show(R.string.yst_the_person_is_uninterruptible_now);
        } else if (errorCode == 403) {
            ToastUtils.show(R.string.yst_forbidden_call_destination);
        } else if (errorCode == 400) {
            ToastUtils.show(R.string.yst_bad_request_for_call);
        } else if (errorCode == 502) {
            ToastUtils.show(R.string.yst_network_error);
        } else if (errorCode == 503) {
            if (!AppManager.hasCallRecord(callNumber)) {
                ToastUtils.show(R.string.yst_service_temporarily_unavailable);
            }
        } else if (errorCode == 402 || errorCode == 405 || errorCode == 406 || errorCode == 407 || errorCode == 413 || errorCode == 414 || errorCode == 415 || errorCode == 416 || errorCode == 420 || errorCode == 421 || errorCode == 423 || errorCode == 481 || errorCode == 482 || errorCode == 483 || errorCode == 485 || errorCode == 491 || errorCode == 493 || errorCode == 500 || errorCode == 501 || errorCode == 504 || errorCode == 505 || errorCode == 513 || errorCode == 600 || errorCode == 604 || errorCode == 606) {
            ToastUtils.show(getResources().getString(R.string.yst_call_failed) + "  " + errorCode);
        }
    }


    private String firstNonEmpty(String first, String second) {
        // TextUtils.isEmpty treats null as empty, so a null or "" name falls back to the second
        // value, for example the call number.
        return TextUtils.isEmpty(first) ? second : first;
    }

    private InCallModel getCurrentCall() {
        // When no call is active this finishes the activity and returns null as a side effect, so
        // callers must cope with null. showActiveCall does, by hiding the controls.
        if (CallManager.getInstance().hasActiveCalls()) {
            return CallManager.getInstance().getCallList().getFirst();
        }
        activity.finish();
        return null;
    }

    /**
     * 更新列表视图中显示的联系人信息
     */
    private void updateContactItems(InCallModel call) {
        // Chooses which contact item describes the call, based on VideoCallManager's screen mode.
        // DoorPreview falls through to Video: the primary item is hidden, and the secondary item
        // is filled unless the dial pad is hidden. Voice and VideoRing hide the secondary item,
        // and they always fill the primary item even when it is hidden. DoorPreviewRing and Null
        // leave both items as they were.
        CallScreenMode mode = VideoCallManager.getInstance().getVideoUIType(call);
        switch (mode) {
            case DoorPreview:
                //门禁
            case Video: {
                primaryItem.setVisibility(View.GONE);
                if (VideoCallManager.getInstance().isHideDialPad()) {
                    secondaryItem.setVisibility(View.GONE);
                } else {
                    secondaryItem.setVisibility(View.VISIBLE);
                    secondaryItem.setContact(call, true);
                    secondaryItem.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    secondaryItem.setTimerText(call);
                }
            }
            break;
            case Voice:
            case VideoRing: {
                secondaryItem.setVisibility(View.GONE);
                if (VideoCallManager.getInstance().isHideDialPad()) {
                    primaryItem.setVisibility(View.GONE);
                } else {
                    primaryItem.setVisibility(View.VISIBLE);
                }
                // The primary item is filled even while it is gone, so toggling the dial pad in
                // onLocalWindowClick shows current data without a further refresh.
                primaryItem.setContact(call, true);
                primaryItem.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                primaryItem.setTimerText(call);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 显示通话质量弹窗
     */
    private void showCallQualityPopup() {
        // The popup cannot be closed by an outside touch or by Back, and it is destroyed on
        // dismiss, so each tap builds a fresh CallQualityPopupView.
        new XPopup.Builder(activity)
                .hasShadowBg(Boolean.FALSE)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(Boolean.FALSE)
                .isDestroyOnDismiss(true)
                .asCustom(new CallQualityPopupView(activity))
                .show();
    }


    private void registerHeadsetHookListener() {
        // A headset media-button pause hangs up through the presenter, and play does nothing. The
        // count of calls in the log is read before the hang-up.
        RemoteControlManager.getInstance().setCallback(new RemoteControlManager.MediaButtonCallback() {
            @Override
            public void onPlay() {

            }

            @Override
            public void onPause() {
                Logger.info("通话界面 耳机挂断当前通话 总通话数=" + CallManager.getInstance().getCallList().size());
                presenter.hangUp();
            }
        });
    }

    /**
     * 查找联系人信息、通话时长、操作按钮等控件。
     */
    private void bindViews(View root) {
        // 联系人区域
        avatarContainer = root.findViewById(R.id.ll_avatar);
        avatarView = root.findViewById(R.id.iv_avatar);
        nameText = root.findViewById(R.id.tv_name);
        callTimer = root.findViewById(R.id.chr_call_time);

        // 中间联系人项
        primaryItem = root.findViewById(R.id.item_center);
        secondaryItem = root.findViewById(R.id.item_behind_video);
        contactContainer = root.findViewById(R.id.cl_contact);

        // 转移通话用户
        transferItem = root.findViewById(R.id.transfer_item);

        // 通话控制按钮
        networkIcon = root.findViewById(R.id.iv_quality);
        muteIcon = root.findViewById(R.id.iv_mute);
        flipIcon = root.findViewById(R.id.iv_flip_call);
        holdIcon = root.findViewById(R.id.iv_hold_call);

        // 音视频通话视窗
        remoteVideoView = root.findViewById(R.id.vv_remote_window);
        localVideoView = root.findViewById(R.id.vv_local_window);

        // 通话 工具栏
        callToolbar = new CallPanel(getActivity(), root);
    }

    /**
     * 通话等待
     */
    private void waitForAcceptAndClose() {
        // Waits for the current call to be accepted by polling isAccept every 50 ms. After 20
        // polls, about one second, it gives up. It then pops the back stack immediately and
        // forgets the overlay. If there is no current call, it pops at once. The sleep blocks
        // whichever thread runs the close callback, and an interrupt is rethrown as a
        // RuntimeException.
        boolean callState = false;
        int retryCount = 0;
        InCallModel call = CallManager.getInstance().getCurrentCall();

        while (!callState && call != null) {
            if (call.isAccept()) {
                callState = true;
            } else {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                retryCount++;
                if (retryCount >= 20) {
                    callState = true;
                }
            }
        }
        activity.getSupportFragmentManager().popBackStackImmediate();
        callWaitingFragment = null;
    }

    private void requestCameraPermission(boolean hasCameraPermission, InCallModel call, DialogInterface dialog, int which) {
        //权限相机权限
        PermissionRequester.getInstance().requestPermissionsWithRationale(activity, new CameraPermissionCallback(this, hasCameraPermission, call), android.Manifest.permission.CAMERA);
    }

    private static void declineVideoRequest(InCallModel call, DialogInterface dialog, int which) {
        //拒绝之后，不接收视频
        AppSdk3.switchVideo(call.getCallId(), 0);
    }

    private void onVideoDialogDismissed(DialogInterface dialog) {
        // Clearing the field lets handleVideoEvent know there is no request dialog left to
        // dismiss.
        videoRequestDialog = null;
    }

    private void onVideoDialogCancelled(DialogInterface dialog) {
        videoRequestDialog = null;

    }

    private static void acceptWebConference(InCallModel call, DialogInterface dialog, int which) {
        // Unmutes the call that was current when the dialog was built, which may no longer be the
        // first call by the time the user taps.
        CallManager.getInstance().unmuteCall(call);
    }

    private static void ignoreWebConference(DialogInterface dialog, int which) {

    }

    private void onWebConferenceDismissed(DialogInterface dialog) {
        webConferenceDialog = null;
    }

    private void onWebConferenceCancelled(DialogInterface dialog) {
        webConferenceDialog = null;
    }

    private static void openSco() {
        MediaUtil.getInstance().openSco2();
    }

    /**
     * 菜单交互
     *
     * @param actionId 菜单项 id
     */
    private void onMenuAction(int actionId) {
        // Dispatches CallPanel action ids to presenter operations, and ids with no branch are
        // ignored. Id 10 opens a device picker built from CallManager.getCallDeviceItems().
        // Picking an entry runs onFlipTargetSelected, which switches the call in a
        // DeviceSwitchTask. Ids 8 and 9 both call setAudioRoute, with 0 and 1.
        if (actionId == 4) {
            presenter.toggleMute();
        } else if (actionId == 6) {
            presenter.toggleSpeaker();
        } else if (actionId == 8) {
            presenter.setAudioRoute(0);
        } else if (actionId == 9) {
            presenter.setAudioRoute(1);
        } else if (actionId == 0) {
            Logger.info("通话界面 按下hold按钮");
            presenter.toggleHold();
        } else if (actionId == 7) {
            presenter.switchCamera();
        } else if (actionId == 10) {
            Logger.info("通话界面 按下call flip按钮");
            new XPopup.Builder(activity)
                    .hasShadowBg(Boolean.FALSE)
                    .dismissOnTouchOutside(true)
                    .isDestroyOnDismiss(true)
                    .asCustom(new SwitchAndFlipPopupView(activity, CallManager.getInstance().getCallDeviceItems(), false, item -> onFlipTargetSelected(item)))
                    .show();
        } else if (actionId == 12) {
            presenter.togglePreview();
        } else if (actionId == 11) {
            presenter.toggleVideo();
        } else if (actionId == 3) {
            presenter.hangUp();
        } else if (actionId == 1) {
            presenter.toggleRecord();
        } else if (actionId == 2) {
            presenter.toggleKeypad();
        } else if (actionId == 13) {
            presenter.toggleConference();
        } else if (actionId == 5) {
            presenter.showTransfer(this);
        } else if (actionId == 14) {
            presenter.addCall();
        }
    }

    /**
     * 转移通话 交互
     */
    private void onTransferClick(View view) {
        // Tied to the avatar row. It does nothing while the first call is already a transfer.
        // Clickable is turned off only for the duration of the synchronous transferCall.
        if (CallManager.getInstance().hasActiveCalls() && CallManager.getInstance().getCallList().getFirst().isTransfer()) {
            return;
        }
        transferItem.setClickable(false);
        presenter.transferCall();
        transferItem.setClickable(true);
    }

    /**
     * 通话质量 交互
     */
    private void onQualityClick(View view) {
        showCallQualityPopup();
    }

    /**
     * 挂断 交互
     */
    private void onHangupClick(View view) {
        // Tied to muteIcon; it ends the call through the presenter.
        presenter.endCall();
    }

    /**
     * 远端与本端视频窗口切换
     */
    private void onRemoteWindowClick(View view) {
        //两个窗口切换
        InCallModel call = CallManager.getInstance().getCallList().peekFirst();
        if (call == null) {
            CallManager.getInstance().finishCalls(getContext());
            return;
        }
        call.setShowRemoteSmall(!call.isShowRemoteSmall());
        Logger.debug("远端视频窗口切换成" + (call.isShowRemoteSmall() ? "小窗" : "大窗"));
        Logger.debug("switch window GONE");
        localVideoView.setVisibility(View.GONE);
        remoteVideoView.setVisibility(View.GONE);
        showRemoteVideo();
        showLocalVideo();
    }

    /**
     * 本端、远端视频窗口 交互
     */
    private void onLocalWindowClick(View view) {
        //转为UI状态转变
        boolean hideDialPad = VideoCallManager.getInstance().isHideDialPad();
        VideoCallManager.getInstance().setHideDialPad(!hideDialPad);

        CallState callState = CallManager.getInstance().getCallType();
        InCallModel call = CallManager.getInstance().getCurrentCall();
        if (call == null) {
            return;
        }
        updateButtonsForState(callState, call);
        updateContactItems(call);
    }

    /**
     * 悬浮窗权限请求
     */
    private void onFlipClick(View view) {
        // Tied to flipIcon; it only asks FloatWindowManager for overlay permission.
        FloatWindowManager.getInstance().requestOverlayPermission(activity);
    }

    /**
     * 通话设备切换回调，后台线程操作
     */
    private void onFlipTargetSelected(Object item) {
        // The device switch runs on CallManager's call pool instead of the main thread. Its toast
        // is shown in DeviceSwitchTask.onPostExecute.
        new DeviceSwitchTask(this, item).executeOnExecutor2(TaskPoolManager.getInstance().getCallPool());
    }

    /**
     * 注册通话状态回调
     */
    private void registerCallListener() {
        // Reacts to a system call that overlaps this one, per the log text. onPrepare (system call
        // ringing) sends the app to the background. onStart (declined) and onStop (ended) reapply
        // the theme and schedule SCO. onStop and onRelease (answered) toggle hold on multiparty
        // calls, or hold and unhold single calls directly. This is registered from findView only
        // when TelecomManager2 is not ready, or when a MultiSimEvent turns it on.
        App.getInstance().registerCallStateCallback(new PageLifecycle() {
            @Override
            public void onPrepare() {
                //来电时最小化到进入后台
                Logger.info("通话界面 系统来电响铃");
                activity.moveTaskToBack(true);
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.Q)
            public void onStart() {
                Logger.info("通话界面 系统来电拒接");
                ThemeUtils.applyTheme(activity);
                scheduleOpenSco();


            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.Q)
            public void onStop() {
                Logger.info("通话界面 系统来电挂断");
                try {
                    // Waits one second on the callback thread before the theme is reapplied and
                    // calls are unheld.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ThemeUtils.applyTheme(activity);
                if (CallManager.getInstance().isMultiparty()) {
                    if (presenter != null) {
                        // Presenter work is posted to AppSdk.handler rather than run on the
                        // callback thread. It is skipped when the presenter was never created.
                        AppSdk.handler.post(this::holdOnRingEnd);
                    }
                } else {
                    // unhold 当前通话
                    if (CallManager.getInstance().hasActiveCalls()) {
                        InCallModel firstCall = CallManager.getInstance().getCallList().getFirst();
                        InCallModel lastCall = CallManager.getInstance().getCallList().getLast();
                        // The first call is unheld in both cases; the two branches differ only in
                        // the log text.
                        CallManager.getInstance().unholdCall(firstCall);
                        if (firstCall != lastCall) {
                            Logger.info("通话界面 多通通话 解hold当前通话 callId=" + firstCall.getCallId());
                        } else {
                            Logger.info("通话界面 恢复一通通话 解hold当前通话 callId=" + firstCall.getCallId());
                        }
                    }

                    if (presenter != null) {
                        AppSdk.handler.post(this::refreshOnRingEnd);
                    }
                }

                scheduleOpenSco();
            }

            @Override
            public void onRelease() {
                Logger.info("通话界面 系统来电接听");
                if (CallManager.getInstance().isMultiparty()) {
                    if (presenter != null) {
                        AppSdk.handler.post(this::holdOnRingStart);
                    }
                } else {
                    InCallModel acceptCall = null;
                    // Accepted calls are held, and a call not yet accepted becomes acceptCall.
                    // When several are unaccepted, the last one in the list wins. For example,
                    // with [A accepted, B ringing in], A is held and B is rejected as busy; an
                    // outgoing B would be hung up instead.
                    boolean localHold = CallManager.getInstance().hasActiveCalls();
                    // 待通话 hold 当前通话
                    if (localHold) {
                        LinkedList<InCallModel> callList = CallManager.getInstance().getCallList();
                        for (InCallModel item : callList) {
                            boolean accept = item.isAccept();
                            if (accept) {
                                Logger.info("通话界面 hold当前通话 callId=" + item.getCallId());
                                CallManager.getInstance().holdCall(item);
                            } else {
                                acceptCall = item;
                            }
                        }
                    }
                    // 待通话 拒绝
                    if (acceptCall != null) {
                        Logger.info("通话界面 挂断当前通话 callId=" + acceptCall.getCallId());
                        if (acceptCall.isCallOut()) {
                            CallManager.getInstance().hangUpCallById(acceptCall.getCallId(), activity);
                        } else {
                            CallManager.getInstance().rejectCallBusy(acceptCall.getCallId(), activity);
                        }
                    }

                    if (presenter != null) {
                        AppSdk.handler.post(this::refreshOnRingStart);
                    }

                    // If the hang-up or rejection left no active calls, the call screen is
                    // finished.
                    boolean validCall = CallManager.getInstance().hasActiveCalls();
                    if (!validCall) {
                        CallManager.getInstance().finishCalls(activity);
                    }
                }
            }

            // These helpers exist so the handler posts above can use method references; two of
            // them toggle hold and two refresh the view.
            private void holdOnRingStart() {
                presenter.toggleHold();
            }

            private void refreshOnRingStart() {
                presenter.refreshView();
            }

            private void holdOnRingEnd() {
                presenter.toggleHold();
            }

            private void refreshOnRingEnd() {
                presenter.refreshView();
            }
        });
    }

    // 1.5 秒后执行 openSco
    private void scheduleOpenSco() {
        // Runs openSco (openSco2) 1.5 s later, which gives the system call time to
        // give up audio.
        AppSdk.handler.postDelayed(InCallFragment::openSco, 1500L);
    }

    private void showRemoteVideo() {
        // Despite its name, this shows the local window. It caches that window's TextureView on
        // the first call and attaches this fragment as its listener only when none is set, so
        // repeated calls do not re-register.
        localVideoView.setVisibility(View.VISIBLE);
        if (localTextureView == null) {
            localTextureView = localVideoView.getTextureView();
        }

        if (null == localTextureView.getSurfaceTextureListener()) {
            localTextureView.setSurfaceTextureListener(this);
        }
    }

    private void showLocalVideo() {
        // Mirror of showRemoteVideo for the remote window: it makes the window visible, caches its
        // TextureView and attaches the listener once.
        remoteVideoView.setVisibility(View.VISIBLE);
        if (remoteTextureView == null) {
            remoteTextureView = remoteVideoView.getTextureView();
        }

        if (null == remoteTextureView.getSurfaceTextureListener()) {
            remoteTextureView.setSurfaceTextureListener(this);
        }
    }

    /**
     * 显示保持中的通话联系人及保持时长
     */
    private void showHoldContact(InCallModel call) {
        // Shows a held call in the avatar row with a timer counting from when the hold began.
        avatarContainer.setVisibility(View.VISIBLE);
        String photoUrl = CallNumberMatcher.getInstance().getAvatarUrl(call.getObject());
        avatarView.loadAvatar(photoUrl);
        String name = firstNonEmpty(call.getCallName(), call.getCallNumber());
        nameText.setText(name);
        // Moves the wall-clock hold start onto the elapsedRealtime scale that Chronometer counts
        // from. For example, a hold that started 90 000 ms ago gives base = elapsedRealtime() − 90
        // 000, so the timer reads 01:30.
        callTimer.setBase(SystemClock.elapsedRealtime() - (System.currentTimeMillis() - call.getHoldStartTime()));
        callTimer.setFormat("%s");
        callTimer.start();
    }

    /**
     * 根据通话状态与视频界面类型显示按钮
     */
    public void updateButtonsForState(CallState callState, InCallModel call) {
        // Works only for states whose ordinal is past CallWaitingRing, so reordering the CallState
        // enum changes which states draw buttons. The break inside the dial-pad branch only leaves
        // the switch, so showActiveCall still runs, and it also runs after Null finishes the
        // calls.
        if (callState.ordinal() > CallState.CallWaitingRing.ordinal()) {
            CallScreenMode mode = VideoCallManager.getInstance().getVideoUIType(call);
            switch (mode) {
                case DoorPreview:
                case Video:
                case VideoRing:
                    // Video modes never show mute. When the dial pad is hidden, every icon and the
                    // toolbar go too. Otherwise network and flip are shown, and hold is shown
                    // unless the mode is DoorPreview.
                    muteIcon.setVisibility(View.GONE);
                    if (VideoCallManager.getInstance().isHideDialPad()) {
                        networkIcon.setVisibility(View.GONE);
                        flipIcon.setVisibility(View.GONE);
                        holdIcon.setVisibility(View.GONE);
                        callToolbar.setPanelVisible(false);
                        break;
                    }
                    networkIcon.setVisibility(View.VISIBLE);
                    flipIcon.setVisibility(View.VISIBLE);
                    holdIcon.setVisibility(mode != CallScreenMode.DoorPreview ? View.VISIBLE : View.GONE);
                    callToolbar.setPanelVisible(true);
                    break;
                case Voice:
                case DoorPreviewRing: {
                    // Mute appears only in a MultiPartyCall, and then the network icon is hidden.
                    // The hide-dial-pad flag is reset, so a later video screen starts with the pad
                    // visible.
                    boolean multiParty = callState == CallState.MultiPartyCall;
                    flipIcon.setVisibility(View.VISIBLE);
                    networkIcon.setVisibility(multiParty ? View.GONE : View.VISIBLE);
                    muteIcon.setVisibility(multiParty ? View.VISIBLE : View.GONE);
                    holdIcon.setVisibility(View.GONE);
                    callToolbar.setPanelVisible(true);
                    VideoCallManager.getInstance().setHideDialPad(false);
                    break;
                }
                case Null:
                    CallManager.getInstance().finishCalls(getContext());
                    break;
                default:
                    break;
            }
            showActiveCall(call);
        }
    }

    @Override
    public void showHoldCall(InCallModel call) {
        // Resets the multiparty flag and loads a blurred background from the caller's photo. It
        // hides the transfer item, the avatar row and both video windows, then redraws the contact
        // items and the buttons as if the state were Calling.
        CallManager.getInstance().setMultiparty2(false);
        BlurUtil.loadBlurredBackground(contactContainer, getContext(), CallNumberMatcher.getInstance().getBlurPhotoUrl(call.getObject()));
        transferItem.setVisibility(View.GONE);
        avatarContainer.setVisibility(View.GONE);

        localVideoView.setVisibility(View.GONE);
        remoteVideoView.setVisibility(View.GONE);
        updateContactItems(call);
        // Resets the headset button click count to 1 for the new screen.
        RemoteControlManager.getInstance().setClickCount(1);
        // 显示普通根据个通话状态按钮
        updateButtonsForState(CallState.Calling, call);
    }

    @Override
    public void showIncomingCall(InCallModel call) {
        CallManager.getInstance().setMultiparty2(false);
        transferItem.setVisibility(View.GONE);
        avatarContainer.setVisibility(View.GONE);

        localVideoView.setVisibility(View.GONE);
        remoteVideoView.setVisibility(View.GONE);
        showRemoteVideo();
        updateContactItems(call);
        RemoteControlManager.getInstance().setClickCount(1);
        // 显示普通根据个通话状态按钮
        updateButtonsForState(CallState.Calling, call);
    }

    @Override
    public void showConferenceCalls(LinkedList<InCallModel> calls) {
        // 当前保持的通话
        InCallModel firstCall = calls.getFirst();
        InCallModel lastCall = calls.getLast();
        BlurUtil.loadBlurredBackground(contactContainer, getContext(), CallNumberMatcher.getInstance().getBlurPhotoUrl(firstCall.getObject()));
        // 第一条通话
        localVideoView.setVisibility(View.GONE);
        remoteVideoView.setVisibility(View.GONE);


        primaryItem.setTimerText(firstCall);
        primaryItem.setContact(firstCall, true);
        primaryItem.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        // 第二条通话
        transferItem.setVisibility(View.VISIBLE);
        avatarContainer.setVisibility(View.GONE);
        if (calls.size() == 2) {
            //两通通话
            Logger.info("multipartyCallRing 两通通话");

            transferItem.setHoldContact(lastCall);
        } else {
            //多通通话
            Logger.info("multipartyCallRing 多通通话");
            transferItem.setAvatarObject(null, false, true);
            String multiCall = activity.getString(R.string.yst_multi_call, CallManager.getInstance().getCallCount() - 1);
            transferItem.setContactText(multiCall, multiCall, null, null, true, false, true);
        }

        transferItem.showHoldStatus();
        updateButtonsForState(CallState.MultiPartyRing, firstCall);
    }

    @Override
    public void showCallList(LinkedList<InCallModel> calls) {
        // The first call fills the contact items, and the last call fills the avatar row with a
        // hold timer. The transfer item is hidden.
        CallManager.getInstance().setMultiparty2(false);
        // 当前保持的通话
        InCallModel firstCall = calls.getFirst();
        InCallModel lastCall = calls.getLast();
        BlurUtil.loadBlurredBackground(contactContainer, getContext(), CallNumberMatcher.getInstance().getBlurPhotoUrl(firstCall.getObject()));
        // 第一条通话
        localVideoView.setVisibility(View.GONE);
        remoteVideoView.setVisibility(View.GONE);
        updateContactItems(firstCall);
        //第二条通话
        showHoldContact(lastCall);
        //第三条通话
        transferItem.setVisibility(View.GONE);
        // 显示普通根据个通话状态按钮
        updateButtonsForState(CallState.CallWaiting, firstCall);
    }


    @Override
    public void updateCallList(LinkedList<InCallModel> calls) {
        // Needs at least two calls. Index 1 is the call being transferred away, and the first call
        // is the one now connected. With exactly three calls, the last is the held call shown in
        // the avatar row.
        InCallModel fromCall = calls.get(1);
        InCallModel toCall = calls.getFirst();

        BlurUtil.loadBlurredBackground(contactContainer, getContext(), CallNumberMatcher.getInstance().getBlurPhotoUrl(toCall.getObject()));
        Logger.info("通话界面 转移来电UI " + "transferFromModel=" + fromCall.toString() + " " + "transferToModel=" + toCall);

        // 被转移的通话
        transferItem.setVisibility(View.VISIBLE);
        transferItem.setContact(fromCall, false);
        transferItem.setTimerText(fromCall);

        if (calls.size() == 3) {
            // 保持的通话
            InCallModel holdCall = calls.getLast();
            showHoldContact(holdCall);
        }

        // 当前接通的通话
        primaryItem.setContact(toCall, true);
        primaryItem.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        primaryItem.setTimerText(toCall);

        updateButtonsForState(CallState.MultiPartyRing, toCall);

        // Video windows are re-attached only when the connected call is in Video mode.
        if (VideoCallManager.getInstance().getVideoUIType(toCall) == CallScreenMode.Video) {
            showRemoteVideo();
            showLocalVideo();
        }
    }

    @Override
    public void addCallsToList(LinkedList<InCallModel> calls) {
        // Folds all calls into the primary item under a multi-call label that counts every call.
        // The item shows hold status when all calls are held, and otherwise a timer from the
        // conference start time.
        avatarContainer.setVisibility(View.GONE);
        transferItem.setVisibility(View.GONE);
        InCallModel currentCall = calls.getFirst();

        localVideoView.setVisibility(View.GONE);
        remoteVideoView.setVisibility(View.GONE);
        primaryItem.setAvatarObject(null, false, true);
        String multiCall = activity.getString(R.string.yst_multi_call, CallManager.getInstance().getCallCount());
        // The background comes from AppManager's multi-call photo instead of any single caller's
        // photo.
        BlurUtil.loadBlurredBackground(contactContainer, getContext(), AppManager.getMultiCallPhotoJson());
        primaryItem.setContactText(multiCall, multiCall, null, null, true, false, true);

        if (CallManager.getInstance().isAllHeld()) {
            primaryItem.showHoldStatus();
        } else {
            primaryItem.setMultiCallTimeText(CallManager.getInstance().getConferenceStartTime());
        }


        updateButtonsForState(CallState.MultiPartyCall, currentCall);
    }

    @Override
    public void refreshCallList(LinkedList<InCallModel> calls) {
        CallManager.getInstance().setMultiparty2(false);
        //当前保持的通话
        InCallModel firstCall = calls.getFirst();
        InCallModel lastCall = calls.getLast();

        localVideoView.setVisibility(View.GONE);
        remoteVideoView.setVisibility(View.GONE);
        //第一条通话
        CallScreenMode mode = VideoCallManager.getInstance().getVideoUIType(firstCall);
        showRemoteVideo();
        if (mode == CallScreenMode.Video) {
            showLocalVideo();
        }

        updateContactItems(firstCall);
        //第二条通话
        showHoldContact(lastCall);
        //第三条通话
        transferItem.setVisibility(View.GONE);

        //显示普通根据个通话状态按钮
        updateButtonsForState(CallState.CallWaiting, firstCall);
    }

    @Override
    public void showFlipCall(InCallModel call) {
        // Replaces the in-call container with a fresh RingFragment. Nothing happens when the
        // fragment is no longer attached to an activity.
        RingFragment fragment = new RingFragment();
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.in_call_container, fragment);
            transaction.commit();
        }
    }

    @Override
    public void showMultiPartyCall(InCallModel call) {
        // Draws a single call with the SingleCall state. removeCall repeats these steps and then
        // also re-attaches the video windows.
        CallManager.getInstance().setMultiparty2(false);
        BlurUtil.loadBlurredBackground(contactContainer, getContext(), CallNumberMatcher.getInstance().getBlurPhotoUrl(call.getObject()));
        transferItem.setVisibility(View.GONE);
        avatarContainer.setVisibility(View.GONE);

        localVideoView.setVisibility(View.GONE);
        remoteVideoView.setVisibility(View.GONE);
        updateContactItems(call);
        RemoteControlManager.getInstance().setClickCount(1);
        //显示普通根据个通话状态按钮
        updateButtonsForState(CallState.SingleCall, call);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void clearCalls(LinkedList<InCallModel> calls) {
        // Adds the CallWaitingFragment overlay to the back stack once. Its close callback,
        // waitForAcceptAndClose, later pops it. The theme is reapplied only when App's uncaught
        // handler is enabled.
        if (App.getInstance().isUncaughtHandlerEnabled()) {
            ThemeUtils.applyTheme(activity);
        }
        if (callWaitingFragment == null) {
            callWaitingFragment = new CallWaitingFragment();
            callWaitingFragment.setOnCloseCallback(this::waitForAcceptAndClose);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.in_call_container, callWaitingFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    public void dismissCallUi() {
        int i = -1;
        // Maps to the base class's progress dialog, and hideAllCalls closes it again.
        showProgressDialog(i);
    }

    @Override
    public void hideAllCalls() {
        closeProgressDialog();
    }

    @Override
    public void showActiveCall(InCallModel call) {
        // Hides the toolbar while there is no call or the call is not yet accepted. An accepted
        // call gets transfer controls when it is a transfer, and normal call controls otherwise.
        if (call == null || !call.isAccept()) {
            callToolbar.hideControls();
            return;
        }

        if (call.isTransfer()) {
            callToolbar.showTransferControls(call);
        } else {
            callToolbar.showCallControls(call);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        // Matches the new surface to a window by comparing it with each TextureView's
        // SurfaceTexture. Reads the first call, so the call list must not be empty.
        InCallModel call = CallManager.getInstance().getCallList().getFirst();
        int videoStatus = call.getVideoStatus();
        Logger.debug("onSurfaceTextureAvailable %s, videoStatus=%d", (surface == this.localTextureView.getSurfaceTexture()) ? "full" : "small", videoStatus);
        CallScreenMode mode = VideoCallManager.getInstance().getVideoUIType(call);
        switch (mode) {
            // Door preview: only the local window is used, and it gets the decoded remote video,
            // scaled to the call's stored ratio.
            case DoorPreview: {
                if (this.localTextureView == null || surface != this.localTextureView.getSurfaceTexture())
                    break;
                this.localSurfaceTexture = surface;
                Surface surface1 = new Surface(this.localSurfaceTexture);
                VideoCallManager.getInstance().showVideo(surface1, call);
                VideoCallManager.getInstance().initScaleXY(call, localTextureView);
                VideoCallManager.getInstance().updateTransform(localTextureView, true);
                Logger.info("surfaceFull isVideoPlaying:" + VideoCallManager.getInstance().hasFrames(localSurfaceTexture));
            }
            break;
            case Video: {
                // In Video mode, isShowRemoteSmall decides which window gets what. When it is
                // true, the remote window gets the decoded video scaled to the call's ratio. When
                // it is false, it gets the camera preview at scale 1.
                if (this.remoteTextureView != null && this.remoteTextureView.getSurfaceTexture() == surface) {
                    remoteSurfaceTexture = surface;
                    if (call.isShowRemoteSmall()) {
                        Surface surface1 = new Surface(this.remoteSurfaceTexture);
                        VideoCallManager.getInstance().showVideo(surface1, call);
                        VideoCallManager.getInstance().initScaleXY(call, remoteTextureView);
                        VideoCallManager.getInstance().updateTransform(remoteTextureView, true);
                        Logger.info("surfaceSmall isVideoPlaying:" + VideoCallManager.getInstance().hasFrames(remoteSurfaceTexture));
                    } else {
                        VideoCallManager.getInstance().startVideoPreview(remoteSurfaceTexture);
                        VideoCallManager.getInstance().updateTransform(remoteTextureView, false);
                        this.remoteTextureView.setScaleX(1.0f);
                        this.remoteTextureView.setScaleY(1.0f);
                        Logger.info("surfaceFull isVideoPlaying:" + VideoCallManager.getInstance().hasFrames(localSurfaceTexture));
                    }
                }
                // The local window gets the opposite of the remote one: camera preview when the
                // remote window is small, decoded video otherwise.
                if (this.localTextureView == null || this.localTextureView.getSurfaceTexture() != surface) {
                    break;
                }
                localSurfaceTexture = surface;
                if (call.isShowRemoteSmall()) {
                    VideoCallManager.getInstance().startVideoPreview(localSurfaceTexture);
                    VideoCallManager.getInstance().updateTransform(localTextureView, false);
                    this.localTextureView.setScaleX(1.0f);
                    this.localTextureView.setScaleY(1.0f);
                    Logger.info("surfaceSmall isVideoPlaying:" + VideoCallManager.getInstance().hasFrames(remoteSurfaceTexture));
                } else {
                    Surface surface1 = new Surface(this.localSurfaceTexture);
                    VideoCallManager.getInstance().showVideo(surface1, call);
                    VideoCallManager.getInstance().initScaleXY(call, localTextureView);
                    VideoCallManager.getInstance().updateTransform(localTextureView, true);
                    Logger.info("surfaceFull isVideoPlaying:" + VideoCallManager.getInstance().hasFrames(localSurfaceTexture));
                }
            }
            break;
            // Ringing video: the local window shows the camera preview, and the window id from
            // startVideoPreview is only logged.
            case VideoRing: {
                if (this.localTextureView == null || surface != this.localTextureView.getSurfaceTexture())
                    break;
                this.localSurfaceTexture = surface;
                int winId = VideoCallManager.getInstance().startVideoPreview(localSurfaceTexture);
                VideoCallManager.getInstance().updateTransform(localTextureView, false);
                Logger.debug("startVideoPreview winId=%d", winId);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
        Logger.debug("onSurfaceTextureSizeChanged %s, width=%d, height=%d",
                (surface == this.localTextureView.getSurfaceTexture()) ? "full" : "small", width, height);

    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        // Returning false tells TextureView not to release the SurfaceTexture itself when it is
        // destroyed.
        Logger.debug("onSurfaceTextureDestroyed %s", (surface == this.localTextureView.getSurfaceTexture()) ? "full" : "small");
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }

    @Override
    public void findView(View contentView) {
        // bindViews must run before the presenter is created and before super.findView, so the
        // views it sets up exist when they are used. getCurrentCall may finish the activity and
        // return null.
        StatusBarUtil.setTransparentStatusBar(getActivity());
        bindViews(contentView);

        presenter = new InCallPresenter(this, activity);
        super.findView(contentView);

        Logger.info("启动通话界面");
        Logger.info("外放是否开启==" + audioManager.isSpeakerphoneOn() + "  通话mode==" + audioManager.getMode());
        Logger.info(("通话页面 当前通话音量=%d"), audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        InCallModel call = getCurrentCall();
        // The system-call listener is needed only when TelecomManager2 is not ready.
        if (!TelecomManager2.getInstance().isTelecomReady()) {
            registerCallListener();
        }

        // A lone call with id −1, no linked id and no transfer is placed as a new outgoing call.
        // Anything else is treated as existing and redrawn through refreshView.
        if (CallManager.getInstance().isSingleCall() && call != null && call.getCallId() == -1 && TextUtils.isEmpty(call.getLinkedId()) && !call.isTransfer()) {
            Logger.info("通话界面  呼出电话：" + call.getCallNumber());
            presenter.placeOutgoingCall();
        } else {
            Logger.info("通话界面  来电");
            presenter.refreshView();
        }

        // Headset and click listeners are bound last, after the first redraw has been started.
        registerHeadsetHookListener();
        bindClickListeners();

    }


    @Override
    public void removeCall(InCallModel call) {
        // Same as showMultiPartyCall, followed by re-attaching video. The local window is always
        // attached, and the remote one only in Video mode.
        CallManager.getInstance().setMultiparty2(false);
        transferItem.setVisibility(View.GONE);
        avatarContainer.setVisibility(View.GONE);

        localVideoView.setVisibility(View.GONE);
        remoteVideoView.setVisibility(View.GONE);
        updateContactItems(call);
        RemoteControlManager.getInstance().setClickCount(1);
        // 显示普通根据个通话状态按钮
        updateButtonsForState(CallState.SingleCall, call);

        CallScreenMode mode = VideoCallManager.getInstance().getVideoUIType(call);
        showRemoteVideo();
        if (mode == CallScreenMode.Video) {
            showLocalVideo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCallDeviceEvent(CallDeviceEvent event) {
        Logger.info("通话界面 收到CallDeviceEvent事件通知");
        // Redraws the toolbar for the first call, or finishes the call screen when none remain.
        if (CallManager.getInstance().hasActiveCalls()) {
            showActiveCall(CallManager.getInstance().getCallList().getFirst());
        } else {
            CallManager.getInstance().finishCalls(activity);
        }
    }

    /**
     * A sticky subscription, so an action posted before this fragment registered is still
     * delivered. Each action is removed once handled.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleCallKitAction(String callKitActionType) {
        // A sticky subscription, so an action posted before this fragment registered is still
        // delivered. ON_HOLD and ON_UN_HOLD both call toggleHold, so the result depends on the
        // current hold state. Strings that match no branch stay sticky.
        Logger.info("InCallFragment callKit Action = %s", callKitActionType);
        if ("ON_HOLD".equals(callKitActionType)) {
            Logger.info("通话界面 系统通话接听 hold linkus通话");
            presenter.toggleHold();
            EventBus.getDefault().removeStickyEvent(callKitActionType);
        } else if ("ON_UN_HOLD".equals(callKitActionType)) {
            Logger.info("通话界面 系统通话挂断 unHold linkus通话");
            presenter.toggleHold();
            EventBus.getDefault().removeStickyEvent(callKitActionType);
        } else if ("ON_DISCONNECT_OR_ON_ABORT".equals(callKitActionType)) {
            presenter.hangUp();
            EventBus.getDefault().removeStickyEvent(callKitActionType);
        } else if ("OUTGOING_FAILED".equals(callKitActionType)) {
            presenter.hangUp();
            EventBus.getDefault().removeStickyEvent(callKitActionType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRecord(ToggleHolder isRecord) {
        // Recording start and stop only redraw the toolbar for the first call. With no calls, the
        // screen is finished.
        Logger.info("通话界面 录音通知事件 " + isRecord.isActive() + " (true:开始录音 false：结束录音)");
        LinkedList<InCallModel> callList = CallManager.getInstance().getCallList();
        if (ListUtils.isNotEmpty(callList)) {
            InCallModel call = callList.getFirst();
            Logger.info("handleRecord:%s", call.toString());
            showActiveCall(call);
        } else {
            CallManager.getInstance().finishCalls(activity);
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleVideoEvent(VideoEvent event) {
        // The sticky event is removed first, so it is not delivered again if the subscriber
        // registers later. Status 1 shows the video windows, 0 tears video down, and −1 asks the
        // user to accept switching to video. Events for another call id change nothing here. Apart
        // from returning early when there are no calls, every event ends in refreshView.
        Logger.info("通话界面 收到VideoEvent事件通知:%d", event.getStatus());
        EventBus.getDefault().removeStickyEvent(event);
        // Returns early when there are no calls.
        if (!CallManager.getInstance().hasActiveCalls())
            return;

        closeProgressDialog();
        InCallModel call = CallManager.getInstance().getCallList().getFirst();
        if (call.getCallId() == event.getCallId() && event.getStatus() == 1) {
            // Compares the stored video status with a CallMediaType ordinal, so the order of that
            // enum matters. Above VideoRing, both windows are hidden before being re-shown.
            if (call.getVideoStatus() > CallMediaType.VideoRing.ordinal()) {
                localVideoView.setVisibility(View.GONE);
                remoteVideoView.setVisibility(View.GONE);
            }
            showRemoteVideo();
            showLocalVideo();
        } else if (call.getCallId() == event.getCallId() && event.getStatus() == 0) {
            // Stops pending switch timers and closes an open request dialog. It then stops the
            // camera preview and hides both windows.
            if (VideoCallManager.getInstance().isSwitching()) {
                VideoCallManager.getInstance().stopTimers();
            }
            if (videoRequestDialog != null) {
                videoRequestDialog.dismiss();
                videoRequestDialog = null;
            }
            VideoCallManager.getInstance().stopVideoPreview();
            localVideoView.setVisibility(View.GONE);
            remoteVideoView.setVisibility(View.GONE);

        } else if (call.getCallId() == event.getCallId() && event.getStatus() == -1) {
            String text1 = getString(R.string.android_video_switch_desc, call.getCallName());
            String text2 = getString(R.string.yst_dialog_title_tip);
            // The floating window stays hidden until CameraPermissionCallback reports a result.
            FloatWindowManager.getInstance().setHidden(true);
            //判断是否有相机权限
            boolean hasCameraPermission = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            // Agree requests camera permission with the state captured above, and decline sends
            // switchVideo with 0.
            videoRequestDialog = DialogUtils.showConfirmDialog(activity, text2, text1, R.string.yst_dial_btn_agree, R.string.yst_dialog_btn_decline, (dialog, which) -> requestCameraPermission(hasCameraPermission, call, dialog, which), (dialog, which) -> declineVideoRequest(call, dialog, which), false);
            videoRequestDialog.setOnDismissListener(dialog -> onVideoDialogDismissed(dialog));
            videoRequestDialog.setOnCancelListener(dialog -> onVideoDialogCancelled(dialog));
        }
        presenter.refreshView();
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleVideoSizeEvent(RatioHolder ratio) {
        // Stores the new ratio on the call and rescales the window that shows decoded video: the
        // local window in DoorPreview, and in Video mode whichever window isShowRemoteSmall points
        // to. If that TextureView is not available yet, the ratio is dropped and not stored.
        Logger.info("通话界面 收到VideoSizeEvent事件通知:" + ratio.getRatio());
        EventBus.getDefault().removeStickyEvent(ratio);
        InCallModel call = CallManager.getInstance().getCallList().peekFirst();
        if (call == null) {
            return;
        }
        CallScreenMode mode = VideoCallManager.getInstance().getVideoUIType(call);

        switch (mode) {
            case DoorPreview:
                if (localTextureView != null && localTextureView.isAvailable()) {
                    call.setScaleXY(ratio.getRatio());
                    VideoCallManager.getInstance().initScaleXY(call, localTextureView);
                }
                break;
            case Video:
                if (call.isShowRemoteSmall()) {
                    if (remoteTextureView != null && remoteTextureView.isAvailable()) {
                        call.setScaleXY(ratio.getRatio());
                        VideoCallManager.getInstance().initScaleXY(call, remoteTextureView);
                    }
                } else {
                    if (localTextureView != null && localTextureView.isAvailable()) {
                        call.setScaleXY(ratio.getRatio());
                        VideoCallManager.getInstance().initScaleXY(call, localTextureView);
                    }
                }
                break;
            default:
                break;
        }
    }

    //免提、耳机
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerAudioRoute(CallRefreshEvent callRefreshEvent) {
        Logger.info("通话界面 收到AudioRoute事件通知");
        // getCurrentCall finishes the screen when no call is active; otherwise only the toolbar is
        // redrawn.
        InCallModel call = getCurrentCall();
        showActiveCall(call);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handlerNetWorkLevelEvent(PairHolder callsq) {
        // The pair's second value is the signal level. Levels 1–2 show the low icon, 3–4 the
        // middle icon and 5 the high icon. Any other value leaves the icon unchanged.
        EventBus.getDefault().removeStickyEvent(callsq);
        int level = callsq.getSecond();
        if (level == 1 || level == 2) {
            networkIcon.setImageResource(R.drawable.yst_in_call_signal_low_ic);
        } else if (level == 3 || level == 4) {
            networkIcon.setImageResource(R.drawable.yst_in_call_signal_middle_ic);
        } else if (level == 5) {
            networkIcon.setImageResource(R.drawable.yst_in_call_signal_hight_ic);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerCallStatus(InCallHolder call) {
        int callStatus = call.getCallState();
        int callId = call.getCallId();
        int sipCode = call.getSipCode();
        String callNumber = call.getNumber();
        Logger.info("通话界面 handlerCallStatus callId=%d statusCode=%d  callStatus=%d (通话状态：0 null,1 calling,2 incoming,3 响铃,4 连接中,5 接通,6 挂断 )", callId, sipCode, callStatus);

        // Only outgoing events with an empty extra show an error toast. Such an event skips
        // refreshView when no calls remain.
        String extra = call.getExtra();
        if (call.isOutgoing() && TextUtils.isEmpty(extra)) {
            showCallErrorToast(sipCode, callNumber);

            LinkedList<InCallModel> callList = CallManager.getInstance().getCallList();
            if (!ListUtils.isNotEmpty(callList)) {
                return;
            }
        }

        presenter.refreshView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerCallCallWaiting(CallStateEvent event) {
        Logger.info("通话界面 收到call waiting事件通知");

        presenter.refreshView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerCallNote(ModeHolder mode) {
        Logger.info("通话界面 收到CallNoteEvent事件通知");
        // Only mode 0 redraws the toolbar.
        if (mode.getMode() == 0) {
            InCallModel call = getCurrentCall();
            showActiveCall(call);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerSwitchFlipStatus(SwitchFlipEvent event) {
        Logger.info("通话界面 收到Swtich Flip事件通知 result:%s", event.getResult());
        // An error code of −1 means no toast. Any other value is passed straight to
        // ToastUtils.show. A failed switch ends the call screen, and otherwise the view is
        // refreshed.
        if (event.getErrorCode() != -1) {
            ToastUtils.show(event.getErrorCode());
        }
        if (event.isFailed()) {
            CallManager.getInstance().finishCalls(activity);
        } else {
            presenter.refreshView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerMultiSimEvent(VisibilityHolder active) {
        Logger.info("通话界面 收到MultiSimEvent事件通知");
        // Turns the system-call listener on, or clears it by registering null.
        boolean isActive = active.isVisible();
        if (isActive) {
            registerCallListener();
        } else {
            App.getInstance().registerCallStateCallback(null);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handlerWebConferenceUnMuteChange(TextHolder textHolder) {
        // Prompts only when the first call's web conference id equals the event text and no prompt
        // is already open. Objects.equals treats two nulls as equal.
        EventBus.getDefault().removeStickyEvent(textHolder);
        if (CallManager.getInstance().hasActiveCalls()) {
            InCallModel call = CallManager.getInstance().getCallList().getFirst();
            if (webConferenceDialog == null && Objects.equals(call.getWebConferenceId(), textHolder.getText())) {
                webConferenceDialog = DialogUtils.showWarningDialog(activity, R.string.yst_web_conference, R.string.yst_web_conf_unmute_tip, R.string.yst_dial_btn_agree, R.string.yst_dialog_btn_ingore, (dialog, which) -> acceptWebConference(call, dialog, which), (dialog, which) -> ignoreWebConference(dialog, which), true);
                webConferenceDialog.setOnDismissListener(dialog -> onWebConferenceDismissed(dialog));
                webConferenceDialog.setOnCancelListener(dialog -> onWebConferenceCancelled(dialog));
            }
        }
    }

    public void bindClickListeners() {
        // Wiring goes by the code, not by view names. The avatar row transfers and the network
        // icon opens quality. muteIcon ends the call, and flipIcon requests overlay permission.
        callToolbar.setActionListener(actionId -> onMenuAction(actionId));

        avatarContainer.setOnClickListener(v -> onTransferClick(v));

        networkIcon.setOnClickListener(v -> onQualityClick(v));

        muteIcon.setOnClickListener(v -> onHangupClick(v));


        remoteVideoView.setOnClickListener(v -> onRemoteWindowClick(v));
        localVideoView.setOnClickListener(v -> onLocalWindowClick(v));

        flipIcon.setOnClickListener(v -> onFlipClick(v));

        // The hold icon switches the camera, debounced against double taps. After 700 ms it
        // updates the transform of the window that holds the camera preview. That is the remote
        // window when in Video mode with remote video large, and the local window otherwise,
        // matching onSurfaceTextureAvailable.
        holdIcon.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                InCallModel call = CallManager.getInstance().getCallList().peekFirst();

                if (call == null) {
                    CallManager.getInstance().finishCalls(getContext());
                    return;
                }

                VideoCallManager.getInstance().switchCamera();

                boolean swapped = call.getVideoStatus() == CallMediaType.Video.ordinal() && !call.isShowRemoteSmall();
                try {
                    Thread.sleep(700);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                VideoCallManager.getInstance().updateTransform(swapped ? remoteTextureView : localTextureView, false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears App's system-call callback, so it no longer calls into this destroyed fragment.
        App.getInstance().registerCallStateCallback(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released, and the texture listeners are detached and the views nulled.
        // A recreated view then fetches fresh TextureViews and attaches listeners again.
        if (presenter != null) {
            presenter.release();
        }

        if (localTextureView != null) {
            localTextureView.setSurfaceTextureListener(null);
            localTextureView = null;
        }
        if (remoteTextureView != null) {
            remoteTextureView.setSurfaceTextureListener(null);
            remoteTextureView = null;
        }
        if (callToolbar != null) {
            callToolbar.release();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The action bar is hidden and the transparent status bar reapplied on every resume, not
        // only on creation.
        setActionBarShow(false);
        StatusBarUtil.setTransparentStatusBar(activity);
    }

    @Override
    public void showWaitingCalls(LinkedList<InCallModel> calls) {
        Logger.info("通话界面 call waiting+转移 三通通话UI " + calls.toString());
        // Delegates to updateCallList, so the list needs at least two calls.
        updateCallList(calls);
    }

    @Override
    public void showTransferCall(InCallModel call) {
        localVideoView.setVisibility(View.GONE);
        remoteVideoView.setVisibility(View.GONE);

        holdIcon.setVisibility(View.GONE);
        secondaryItem.setVisibility(View.GONE);
        primaryItem.setVisibility(View.VISIBLE);
        // 显示被转移到联系人
        primaryItem.setContact(call, true);
        primaryItem.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        //显示转移者
        BlurUtil.loadBlurredBackground(contactContainer, getContext(), CallNumberMatcher.getInstance().getBlurPhotoUrl(ExtensionManager.getInstance().getLoginExtension()));
        primaryItem.showFlipStatus();
        primaryItem.setFlipContact(ExtensionManager.getInstance().getLoginExtension());

        transferItem.setVisibility(View.VISIBLE);
        transferItem.setHoldContact(call);
        transferItem.setTimerText(call);
        // 顶部工具栏
        showActiveCall(call);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAgentEvent(ActivityResultHolder resultHolder) {
        // A sticky event, removed only at the end after handling. A code matching neither field
        // still refreshes the view. With no active calls, the call screen is finished.
        int resultCode = resultHolder.getResultCode();
        Logger.info("onAgentEvent:%d", resultCode);
        if (CallManager.getInstance().hasActiveCalls()) {
            InCallModel call = CallManager.getInstance().getCallList().getFirst();

            if (unholdAgentCode == resultCode) {
                CallManager.getInstance().unHoldAllMembers();
            } else if (transferAgentCode == resultCode) {
                // Ending a transfer makes the first call active again. This goes through
                // TelecomManager2 when it is ready, and through CallManager's unhold otherwise.
                CallManager.getInstance().setTransferring(false);
                if (TelecomManager2.getInstance().isTelecomReady()) {
                    TelecomManager2.getInstance().setActive(call.getOriginNumber());
                } else {
                    CallManager.getInstance().unholdCall(call);
                }
            }

            presenter.refreshView();
        } else {
            CallManager.getInstance().finishCalls(activity);
        }

        EventBus.getDefault().removeStickyEvent(resultHolder);
    }

    @Override
    public Lifecycle getViewLifecycle() {
        // Returns the fragment's own Lifecycle, not its view lifecycle.
        return this.getLifecycle();
    }
}
