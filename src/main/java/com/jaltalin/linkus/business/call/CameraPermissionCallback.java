/*
 * Handles the result of the camera permission request made when the remote side asks to switch the
 * call to video. On denial it unhides the floating window and sends switchVideo with 0 for the
 * call, so no video is received. On grant it refreshes capture, unhides the window, stops the
 * video timers, sends switchVideo with 1 and shows the camera permission tip.
 */
package com.jaltalin.linkus.business.call;

import com.jaltalin.linkus.jni.AppSdk3;
import com.jaltalin.linkus.model.InCallModel;

import java.util.List;

import app.login.CallManager;
import app.login.FloatWindowManager;
import app.login.VideoCallManager;
import permission.PermissionCallback;

class CameraPermissionCallback implements PermissionCallback.ResultListener {
    final InCallFragment fragment;
    /**
     * Camera permission state checked before the request was made; when it was false, onSuccessful
     * also starts the microphone service through CallManager.
     */
    final boolean cameraGranted;
    final InCallModel model;

    CameraPermissionCallback(InCallFragment fragment, boolean cameraGranted, InCallModel model) {
        this.fragment = fragment;
        this.cameraGranted = cameraGranted;
        this.model = model;
    }

    @Override
    public void onFailure(List<String> permissions) {
        FloatWindowManager.getInstance().setHidden(false);
        //移除相机权限后，不看视频
        AppSdk3.switchVideo(model.getCallId(), 0);
    }


    @Override
    public void onSuccessful(List<String> permissions) {
        VideoCallManager.getInstance().refreshCapture();
        FloatWindowManager.getInstance().setHidden(false);
        VideoCallManager.getInstance().stopTimers();
        if (!cameraGranted) {
            CallManager.getInstance().postStartMicroPhoneService(fragment.getActivity());
        }
        //请求接收视频
        AppSdk3.switchVideo(model.getCallId(), 1);
        VideoCallManager.getInstance().showCameraPermissionTip();
    }
}
