/*
 * Camera preview callback that reads the chosen preview size from CameraConfigManager and passes
 * each frame's bytes, with that width and height, to DecodeManager. CameraConfigManager must be
 * initialized first, or the resolution is null.
 */
package app.scan;

import android.graphics.Point;
import android.hardware.Camera;

/**
 * Hands each preview frame to the DecodeManager, which answers the scan loop with decode_succeeded
 * or decode_failed.
 */
final class PreviewCallbackHandler implements Camera.PreviewCallback {

	private final CameraConfigManager configManager;
	private final boolean useOneShotPreview;

	PreviewCallbackHandler(CameraConfigManager configManager, boolean useOneShotPreview) {
		this.configManager = configManager;
		this.useOneShotPreview = useOneShotPreview;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Point cameraResolution = configManager.getCameraResolution();
		// When useOneShotPreview is false, the callback removes itself, so each registration
		// delivers a single frame. When it is true, the registration is left as it is.
		if (!useOneShotPreview) {
			camera.setPreviewCallback(null);
		}
		DecodeManager.getInstance().decodeInBackground(data, cameraResolution.x, cameraResolution.y);
	}
}
