/*
 * Holds the values one camera session needs. initFromCameraParameters reads the preview format and
 * screen size and picks a preview size. setDesiredCameraParameters applies that size and a
 * 90-degree display rotation. initFromCameraParameters must run first; until then the resolutions
 * are null.
 */
package app.scan;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * Reads the screen size and the camera's preview parameters once, and applies the preview size
 * closest to the screen (in the camera's landscape orientation) on every open.
 */
final class CameraConfigManager {

	private final Context context;
	private Point screenResolution;
	private Point cameraResolution;
	private int previewFormat;
	private String previewFormatString;

	CameraConfigManager(Context context) {
		this.context = context;
	}

	void initFromCameraParameters(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		previewFormat = parameters.getPreviewFormat();
		previewFormatString = parameters.get("preview-format");
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenResolution = new Point(dm.widthPixels, dm.heightPixels);
		// the preview is landscape while the screen is portrait
		int best = Integer.MAX_VALUE;
		for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
			// The screen's height is compared with the preview width and its width with the
			// preview height. Example: for a 1080x1920 screen, 1920x1080 scores 0, while 1280x720
			// scores 640+360=1000.
			int diff = Math.abs(size.width - screenResolution.y) + Math.abs(size.height - screenResolution.x);
			if (diff < best) {
				best = diff;
				cameraResolution = new Point(size.width, size.height);
			}
		}
		// This applies only when the camera lists no supported sizes; the current preview size is
		// kept.
		if (cameraResolution == null) {
			Camera.Size size = parameters.getPreviewSize();
			cameraResolution = new Point(size.width, size.height);
		}
	}

	void setDesiredCameraParameters(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
		camera.setParameters(parameters);
		// Rotates the landscape preview to match the portrait screen.
		camera.setDisplayOrientation(90);
	}

	Point getScreenResolution() {
		return screenResolution;
	}

	Point getCameraResolution() {
		return cameraResolution;
	}

	int getPreviewFormat() {
		return previewFormat;
	}

	String getPreviewFormatString() {
		return previewFormatString;
	}
}
