package app.scan;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.PlanarYUVLuminanceSource;

import app.core.AppStorage;
import app.task.TaskPoolManager;
import log.Logger;

import java.io.IOException;
import java.util.concurrent.FutureTask;

/**
 * Process-wide singleton. init must run before getInstance, which returns null until then.
 */
public final class CameraManager2 {

	private static final String tag = "e";
    private static CameraManager2 instance;
	private final Context context;
	private final CameraConfigManager configManager;
	private Camera camera;
	private Rect framingRect;
	private Rect previewRect;
	private boolean previewing;
	private boolean configured;
	/**
	 * These defaults are overwritten from display metrics the first time the framing rect is
	 * computed.
	 */
	private static int maxFramingWidth = 720, maxFramingHeight = 600;
	private final boolean useOneShotPreview;
	private final PreviewCallbackHandler previewCallback;
	private final AutoFocusHandler autoFocusCallback;
    
    static final int sdkVersion = android.os.Build.VERSION.SDK_INT;

    public static CameraManager2 getInstance() {
		return instance;
	}

    public static void init(Context context) {
        if (instance == null) {
            instance = new CameraManager2(context);
        }
    }

	private CameraManager2(Context context) {
		this.context = context;
		this.configManager = new CameraConfigManager(context);
		
		// In one-shot mode each requestPreviewFrame yields a single frame, so the scan loop must
		// ask again after every frame.
		useOneShotPreview = true;
		previewCallback = new PreviewCallbackHandler(configManager, useOneShotPreview);
		autoFocusCallback = new AutoFocusHandler();
	}

	/**
	 * Opens the camera driver and initializes the hardware parameters.
	 * 
	 * @param holder
	 *            The surface object which the camera will draw preview frames
	 *            into.
	 * @throws IOException
	 *             Indicates the camera driver failed to open.
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		// Does nothing if a camera is already open. Camera.open can return null when there is no
		// back-facing camera.
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException();
			}
			camera.setPreviewDisplay(holder);
			
				// Camera defaults are read only once. Desired parameters are applied on every open
				// because each new Camera object starts unconfigured.
				if (!configured) {
					configured = true;
					configManager.initFromCameraParameters(camera);
				}
				configManager.setDesiredCameraParameters(camera);
			CameraLifecycle.onOpen();
		}
	}

	/**
	 * Closes the camera driver if still in use.
	 */
	public void closeDriver() {
		if (camera != null) {
			CameraLifecycle.onClose();
			camera.release();
			camera = null;
		}
	}

	/**
	 * Asks the camera hardware to begin drawing preview frames to the screen.
	 */
	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	/**
	 * Tells the camera to stop drawing preview frames.
	 */
	public void stopPreview() {
		if (camera != null && previewing) {
			// One-shot callbacks do not stay registered, so only the repeating callback needs
			// clearing.
			if (!useOneShotPreview) {
				camera.setPreviewCallback(null);
			}
			camera.stopPreview();
			// Detaching the handler means a focus callback that arrives after stopping posts
			// nothing.
			autoFocusCallback.setHandler(null, 0);
			previewing = false;
		}
	}

	/**
	 * Registers the preview callback so that the next preview frame is
	 * delivered to it.
	 */
	public void requestPreviewFrame() {
		//Register a callback to be notified about preview frames that are used for scanning barcodes.
		if (camera != null && previewing) {
			if (useOneShotPreview) {
				camera.setOneShotPreviewCallback(previewCallback);
			} else {
				camera.setPreviewCallback(previewCallback);
			}
		}
	}

	/**
	 * Asks the camera hardware to perform an autofocus.
     * 
	 * @param message
	 *            The what field of the message to be sent.
	 */
	public void requestAutoFocus(final Handler handler, final int message) {
    	// Auto-focus runs on the task pool, so this returns before focusing starts.
    	FutureTask<Void> task = new FutureTask<>(()->{
			return autoFocusTask(handler, message);
    	});
    	TaskPoolManager.getInstance().submitConnectTask(task);
    }

	/**
	 * Errors from autoFocus are logged, and anything else is reported. The pool's first call task
	 * is removed in every case.
	 */
	private Void autoFocusTask(Handler handler, int message) throws Exception {
		try{
        Logger.info("===============requestAutoFocus=================");
		if (camera != null && previewing) {
			try{
				autoFocusCallback.setHandler(handler, message);	
				camera.autoFocus(autoFocusCallback);
			}catch(Exception ex){
				Logger.error("requestAutoFocus", ex);
			}
			
		}
		} catch (Exception e) {
			AppStorage.reportCrash(e,"requestAutoFocus");
		}finally{
			TaskPoolManager.getInstance().removeFirstCallTask();
		}
		return null;
	}

	/**
	 * Calculates the framing rect which the UI should draw to show the user
	 * where to place the barcode.
	 * 
	 * @return The rectangle to draw on screen in window coordinates.
	 */
	public Rect getFramingRect() {
		Point screenResolution = configManager.getScreenResolution();

		// Computed once and cached. The result is null only while no camera has been opened.
		if (framingRect == null) {
			if (camera == null) {
				return null;
			}
			WindowManager window = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			window.getDefaultDisplay().getMetrics(dm);

			// Upper bounds are two thirds of the display width and one third of its height.
			maxFramingWidth = dm.widthPixels * 2 / 3;
			maxFramingHeight = dm.heightPixels / 3;

			// Each side is clamped to [360, max], and the 360 floor wins when max is smaller. For
			// a 1080x1920 screen: width 720, height 640, and the rect is (180,640)-(900,1280).
			int width = screenResolution.x * 4 / 4;
			width = width < 360 ? 360
					: width > maxFramingWidth ? maxFramingWidth : width;
			int height = screenResolution.y * 4 / 4;
			height = height < 360 ? 360
					: height > maxFramingHeight ? maxFramingHeight : height;
			int leftOffset = (screenResolution.x - width) / 2;
			int topOffset = (screenResolution.y - height) / 2;
			framingRect = new Rect(leftOffset, topOffset, leftOffset + width,
					topOffset + height);
			Log.d(tag, "Calculated framing rect: " + framingRect);
		}
		return framingRect;
	}

	/**
	 * Like {@link #getFramingRect} but coordinates are in terms of the
	 * preview frame, not UI / screen.
	 */
	public Rect getPreviewRect() {
		if (previewRect == null) {
			Rect rect = new Rect(getFramingRect());
			Point cameraResolution = configManager.getCameraResolution();
			Point screenResolution = configManager.getScreenResolution();
			// Axes are swapped because camera resolution is landscape and the screen is portrait.
			// For a 1280x720 camera and 1080x1920 screen: left 180*720/1080 = 120, top
			// 640*1280/1920 = 426.
			rect.left = rect.left * cameraResolution.y / screenResolution.x;
			rect.right = rect.right * cameraResolution.y / screenResolution.x;
			rect.top = rect.top * cameraResolution.x / screenResolution.y;
			rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
			
			previewRect = rect;
		}
		return previewRect;
	}
	

	/**
	 * Only NV21, NV16 or "yuv420p" are accepted, and any other format throws. All use the same
	 * crop from the preview rect.
	 */
	public PlanarYUVLuminanceSource buildPlanarSource(byte[] data, int width, int height) {
		Rect rect = getPreviewRect();
		int previewFormat = configManager.getPreviewFormat();
		String previewFormatString = configManager.getPreviewFormatString();

		switch (previewFormat) {
		case ImageFormat.NV21: 
		case ImageFormat.NV16:
			return new PlanarYUVLuminanceSource(data, width, height, rect.left,
					rect.top, rect.width(), rect.height(), false);
		default:
			if ("yuv420p".equals(previewFormatString)) {
				return new PlanarYUVLuminanceSource(data, width, height, rect.left,
						rect.top, rect.width(), rect.height(), false);
			}
			break;
		}
		throw new IllegalArgumentException("Unsupported picture format: "
				+ previewFormat + '/' + previewFormatString);
	}

	public Camera getCamera() {
		return camera;
	}

}
