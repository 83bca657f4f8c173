package org.pjsip;

import android.hardware.camera2.CameraManager;

/**
 * Stand-in for pjsip's Java camera helper (part of the native pjsip build, not served): keeps the
 * camera manager that the native video device would enumerate.
 */
public class PjCameraInfo2 {
    private static CameraManager cameraManager;

    public static void SetCameraManager(CameraManager manager) {
        cameraManager = manager;
    }
}
