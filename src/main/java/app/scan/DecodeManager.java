/*
 * Decodes QR codes from camera preview frames on a thread pool and reports each outcome to the
 * activity's Handler. decodeInBackground queues a frame, and a worker rotates it, crops it to the
 * preview rect and locates the finder points. If the code looks small in the frame, the worker
 * zooms the camera, then decodes. The first success is sent once and stops the pool, and start
 * must be called again before more frames are accepted. A failure sends decode_failed so the
 * caller can request the next frame. The stopped flag and executor are static.
 */
package app.scan;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.detector.Detector;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.zxing.QRcodeActivity;
import log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DecodeManager {  
	
	private static volatile DecodeManager instance;
	private static volatile ExecutorService executor;
	private static volatile boolean stopped = true;
	private QRcodeActivity activity;
	
	private int cpuCount = Runtime.getRuntime().availableProcessors();
	private int corePoolSize = cpuCount + 1;
	private int maxPoolSize = cpuCount * 2 + 1;
	
	
	private void decodeFrame(byte[] data, int width, int height){
		long start = System.currentTimeMillis();
		
		// The rotated frame is height wide and width tall, so the dimensions swap.
		int currHeight = width;
		int currWidth = height;

        // rotate
        byte[] rotatedData = new byte[data.length];
        // Rotates the luminance plane a quarter turn clockwise: source pixel (x, y) lands at row
        // x, column height - y - 1. For a 4x2 frame, (0,0) goes to index 1 and (3,0) to index 7.
        // Only the first width*height bytes are written.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++)
                rotatedData[x * height + height - y - 1] = data[x + y * width];
        }
        
        // An exception here is outside the try below, so the task in decodeInBackground logs it
        // and no message is sent.
        PlanarYUVLuminanceSource source = CameraManager2.getInstance().buildPlanarSource(rotatedData, currWidth, currHeight);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        
        Result timelyRawResult = null;
        QRCodeReader frameReader = new QRCodeReader();
        try {
        	Map<DecodeHintType, Object> baseHints=new HashMap<>();
        	baseHints.put(DecodeHintType.CHARACTER_SET, "utf-8");
			// The detector runs first only to get the finder points for zooming. If detection
			// throws, decoding is skipped and the frame counts as failed.
			Detector detector = new Detector(bitmap.getBlackMatrix());
			DetectorResult result = detector.detect(baseHints);
			ResultPoint[] points = result.getPoints();
			//zoom
			zoomCameraForQr(CameraManager2.getInstance().getCamera(), points,CameraManager2.getInstance().getFramingRect());
			
            timelyRawResult = frameReader.decode(bitmap,baseHints);
        }
        // any errors for individual scans are discarded
        catch (Exception e) {
        	// Any exception leaves timelyRawResult null, which leads to decode_failed.
        	Logger.debug(e.toString());
        } finally {
            frameReader.reset();
        }

        // if a barcode is found:
        if (timelyRawResult != null) {
        	// Shares the instance lock with stop, so of several workers that decode at once, only
        	// the first sends a result; the others see stopped.
        	synchronized (this) {
        		// Only the first result is sent; a worker that decodes after stop sends nothing.
        		if (stopped) return;
        		Logger.debug("Found barcode (" + (System.currentTimeMillis() - start) + " ms):\n" + timelyRawResult.toString());
				Message message = Message.obtain(activity.getHandler(), R.id.decode_succeeded, timelyRawResult);
				message.sendToTarget();
				DecodeManager.getInstance().stop();
        	}
        }else{
        	Message.obtain(activity.getHandler(), R.id.decode_failed).sendToTarget();
        }
	}
	
	public static DecodeManager getInstance(){
		 if (instance == null) {
             synchronized (DecodeManager.class) {
                 if (instance == null) {
                	 instance = new DecodeManager();
                 }
             }
         }
         return instance;
	}
	
	/**
	 * Returns the horizontal extent of the points, max x minus min x, truncated. Points at x 10.5,
	 * 40.2 and 12 give 29. Null or fewer than two points give 0.
	 */
	private int getPointSpread(ResultPoint[] points) {
		int points_spread = 0;

		if (points != null && points.length > 1) {
			List<Float> xPoints = new ArrayList<Float>();
			for (ResultPoint point : points) {
				xPoints.add(point.getX());
			}
			Collections.sort(xPoints);
			float minX = xPoints.get(0);
			float maxX = xPoints.get(xPoints.size() - 1);
			 points_spread = (int) (maxX - minX);
		}
		return points_spread;
	}
	
	/**
	 * Compares the code's spread with the framing rect width. With a width of 600, spreads up to
	 * 60, 100, 200 and 300 target maxZoom/2, /4, /8 and /10. Zoom is only ever raised, and the
	 * method returns true only when it sets one.
	 */
	private boolean zoomCameraForQr(Camera camera, ResultPoint[] points,Rect frame){
		int points_spread = getPointSpread(points);
		
		if (points_spread != 0 && camera != null) {
			int frameWidth = frame.right-frame.left;
			Logger.debug("zoomCamera frameWidth:%d,qrWidth=%d",frameWidth,points_spread);

			Camera.Parameters parms = camera.getParameters();
			if (parms.isZoomSupported()) {
				int maxZoom = parms.getMaxZoom();
				int currZoom = parms.getZoom();
				
				Logger.debug("zoomCamera maxzoom:%d,currzoom:%d",maxZoom,currZoom);
			
				if (points_spread <= frameWidth / 10 ) {
					if(currZoom<maxZoom/2){
					parms.setZoom(maxZoom / 2);
					camera.setParameters(parms);
					return true;
					}
				} else if (points_spread <= frameWidth / 6 ) {
					if(currZoom<maxZoom/4){
					parms.setZoom(maxZoom / 4);
					camera.setParameters(parms);
					return true;
					}
				} else if (points_spread <= frameWidth / 3 ) {
					if(currZoom<maxZoom/8){
					parms.setZoom(maxZoom / 8);
					camera.setParameters(parms);
					return true;
					}
				} else if (points_spread <= frameWidth / 2 ) {
					if(currZoom<maxZoom/10){
					parms.setZoom(maxZoom / 10);
					camera.setParameters(parms);
					return true;
					}
				}
			}
	}
	return false;
	
	}
	/**
	 * Repeat calls return at once. shutdownNow interrupts running workers, and the queued tasks it
	 * returns are cancelled. Nulling the executor makes getExecutor build a fresh pool next time.
	 */
	public synchronized void stop(){
		if(stopped) return;
		stopped=true;
		executor=getExecutor();
		if(executor!=null&&!executor.isShutdown()) {
			List<Runnable> shutdownNow = executor.shutdownNow();
			if(ListUtils.isNotEmpty(shutdownNow)) {
				for(Runnable runnable:shutdownNow) {
					FutureTask futureTask=(FutureTask) runnable;
					if(!futureTask.isCancelled()) {
						futureTask.cancel(true);
					}
				}
			}
			executor=null;
		}
	}
	
	public synchronized ExecutorService getExecutor() {
		// With 4 CPUs this gives 5 core and 9 maximum threads. Because the queue is unbounded,
		// extra frames wait in it rather than adding threads.
		if(executor==null) executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ListUtils.NamedThreadFactory("decodePools"));
		return executor;
	}
	public synchronized void decodeInBackground(final byte[] data,final int width,final int height){
		// Frames arriving while stopped are dropped without any message.
		if(stopped) return;
		executor=getExecutor();
		// Replaces a pool left shut down so the frame can still be queued.
		if(executor.isTerminated()||executor.isShutdown()) {
			executor=null;
			executor=getExecutor();
		}
		try {
			FutureTask<Void> task = new FutureTask<Void>(new Callable<Void>() {
				@Override
				public Void call() {
					try {
						decodeFrame(data, width, height);
					} catch (Exception e) {
						Logger.info("decode Exception:"+e.toString());
					}
					return null;
				}
			});
			executor.submit(task);
		} catch (Exception e) {
			// A failed submit is only logged, and the frame is dropped.
			Logger.warn("handlerDecode:"+e.toString());
		}
		
	}
	
	/**
	 * Each start re-enables frame decoding; every frame is decoded with a reader of its own.
	 */
	public void start(QRcodeActivity activity){
		// activity is set before the volatile stopped flag is cleared, so a thread that reads
		// stopped as false also sees this activity.
		this.activity=activity;
		stopped=false;
	}



	public boolean isStopped() {
		return stopped;
	}
}
