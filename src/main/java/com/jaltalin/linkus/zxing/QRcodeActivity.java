/*
 * Runs a QR scanning screen that reads a code either from the live camera preview or from a picked
 * gallery image, and hands the decoded text back to the caller through setResult. The camera opens
 * only once the preview surface exists: onResume either starts preview at once or waits for
 * surfaceCreated. onPause and onDestroy release the capture handler and the camera driver, so each
 * resume builds a fresh CaptureHandler. A picked image arrives either through the photo picker
 * launcher or, where that is unavailable, through a chooser with request code 105, and both paths
 * end in decodeImageUri, which decodes off the main thread. Each result carries the text under
 * "reslut" and a "type" of 101 for camera scans or 0 for images.
 */
package com.jaltalin.linkus.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.common.detector.MathUtils;
import com.google.zxing.qrcode.QRCodeReader;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.zxing.widget.ErcodeScanView;

import app.core.AppStorage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import log.Logger;
import app.scan.BitmapConverter;
import app.scan.CameraManager2;
import app.scan.CaptureHandler;
import app.scan.InactivityTimer;

public class QRcodeActivity extends ToolBarActivity implements
        SurfaceHolder.Callback {

    /**
     * Created in startPreview and set to null in releaseCamera, so it is null until a preview
     * starts and again after each release.
     */
    private CaptureHandler captureHandler;

    private InactivityTimer inactivityTimer;
    /**
     * Assigned by playBeep on each beep and released in onDestroy.
     */
    private MediaPlayer beepPlayer;

    private ErcodeScanView viewfinderView;
    /**
     * True while the preview surface exists; it decides whether onResume can open the camera
     * directly or must wait for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * Passed to each new CaptureHandler; initSurfaceHolder sets both this and characterSet to
     * null.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Last measured two-finger distance in pixels, compared on each move to choose the zoom
     * direction; it starts at 0.
     */
    private float fingerSpacing = 0;


    private ActivityResultLauncher<PickVisualMediaRequest> pickMediaLauncher;
    private TextView pickPhotoView;
    private SurfaceView scanPreview;

    public QRcodeActivity() {
        super(R.layout.activity_qrcode, false);
    }

    @Override
    public void findView() {
        // Must run before any call to CameraManager2.getInstance(), which startPreview,
        // adjustZoom, releaseCamera and the scan view all make.
        CameraManager2.init(getApplication());
        // 绑定引用
        initViews();
        // 状态重置
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        // 初始化点击
        setListener();

        // 注册从相册选择图片
        registerPhotoPicker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume because onPause releases the camera.
        initSurfaceHolder();
    }

    private void initSurfaceHolder() {
        SurfaceHolder surfaceHolder = scanPreview.getHolder();
        // A surface that survived the pause gets no new surfaceCreated call, so preview has to
        // start here.
        if (hasSurface) {
            startPreview(surfaceHolder);
        } else {
            // Otherwise surfaceCreated opens the camera once the surface exists; setType only has
            // an effect on old platform versions, where camera preview needed push buffers.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
    }

    /**
     * 初始化View
     */
    private void initViews() {
        viewfinderView = findViewById(R.id.viewfinder_view);
        scanPreview = findViewById(R.id.capture_preview);

        ImageView backIv = findViewById(R.id.common_back_iv);
        pickPhotoView = findViewById(R.id.btn_pick_photo);

        backIv.setOnClickListener(this::onBackClicked);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    /**
     * 注册选择图片的回调
     */
    private void registerPhotoPicker() {
        // AndroidX requires registerForActivityResult to be called before the activity reaches
        // STARTED, so it runs during setup rather than in the click handler that launches it.
        pickMediaLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), this::onPhotoSelected);
    }

    private void onBackClicked(View view){
        finish();
    }

    /**
     * The camera is released on every pause and reopened by onResume through initSurfaceHolder.
     */
    @Override
    public void onDestroy() {
        inactivityTimer.shutdown();
        releaseCamera();
        if (beepPlayer != null) {
            // stop() is called only while playback is still running; reset() and release() then
            // free the player, and nulling the field keeps later code from touching a released
            // player.
            if (beepPlayer.isPlaying())
                beepPlayer.stop();
            beepPlayer.reset();
            beepPlayer.release();
            beepPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * 从相册选择图片后的回调
     */
    private void onPhotoSelected(Uri uri){
        // The picker delivers null when the user backs out without choosing.
        if (uri != null) {
            Logger.info("PhotoPicker Selected URI: " + uri);
            decodeImageUri(uri);
        } else {
            Logger.info("PhotoPicker No media selected");
        }
    }

    /**
     * 在后台线程中解析所选图片中的二维码
     *
     * @param sourceUri 图片Uri
     */
    private void decodeImageUri(Uri sourceUri){
        // Decoding reads and converts the whole image, so it runs in a BackgroundTask rather than
        // on the main thread.
        new BackgroundTask<Void,Void,Void>(){

            @Override
            protected Void doInBackground(Void... voids) {
                Result result = decodeQrFromUri(sourceUri);
                if(result == null){
                    // showToast posts the toast to the main thread, so this worker returns at once.
                    showToast(R.string.oth_qrCode_fail);
                } else {
                    Intent data = new Intent();
                    // Uses the same extras as handleScanResult, with type 0 marking a gallery
                    // image against 101 for a camera scan; ZXing's Result.toString() gives the
                    // decoded text.
                    data.putExtra("reslut",result.toString());
                    data.putExtra("type",0);
                    setResult(RESULT_OK,data);
                    finish();
                }
                return null;
            }
        }.executeParallel();

    }



    /**
     * 双指缩放调整相机焦距
     */
    private boolean onScaleTouch(View view, MotionEvent event) {
        // Events with fewer than two pointers are consumed without zooming, because true is
        // returned for every event.
        if (event.getPointerCount() >= 2) {
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    fingerSpacing = getFingerSpacing(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float fingerSpacingNow = getFingerSpacing(event);
                    // Each move event changes zoom by exactly one step, so zoom speed follows the
                    // event rate rather than the distance moved; while fingerSpacing is still 0, a
                    // move always zooms in.
                    if (fingerSpacingNow > fingerSpacing) {
                        adjustZoom(true);
                    } else {
                        adjustZoom(false);
                    }
                    fingerSpacing = fingerSpacingNow;
                    break;
            }
        }
        return true;
    }

    /**
     * 计算两指间距，不足两指时返回-1
     */
    public float getFingerSpacing(MotionEvent event) {
        if (event.getPointerCount() >= 2) {
            // Euclidean distance between the first two pointers; for example, (0,0) and (30,40)
            // give 50.
            return MathUtils.distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
        }
        return -1.0f;
    }

    /**
     * 调整缩放
     */
    private void adjustZoom(boolean bigger) {
        Camera camera = CameraManager2.getInstance().getCamera();
        // There is no camera when preview failed to open or after a release, and pinching then
        // does nothing.
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            int maxZoom = parameters.getMaxZoom();
            int currentZoom = parameters.getZoom();
            // Zoom stays within 0..maxZoom: with maxZoom 30 and zoom 30, zooming in leaves 30, and
            // at 0, zooming out leaves 0.
            if (bigger) {
                if (currentZoom < maxZoom) {
                    currentZoom++;
                }
            } else if (currentZoom > 0) {
                currentZoom--;
            }
            parameters.setZoom(currentZoom);
            // getParameters returns a copy, so the new zoom takes effect only through
            // setParameters.
            camera.setParameters(parameters);
        }
    }

    private void releaseCamera() {
        if (captureHandler != null) {
            // Stops the decode loop before the camera closes, and nulling the field lets the next
            // startPreview build a new handler.
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager2.getInstance().closeDriver();
    }

    private void startPreview(SurfaceHolder surfaceHolder) {
        try {
            CameraManager2.getInstance().openDriver(surfaceHolder);
        } catch (IOException | RuntimeException ioe) {
            return;
        }
        // A handler is built only when none exists, so a repeated call keeps the current one.
        if (captureHandler == null) {
            captureHandler = new CaptureHandler(this, decodeFormats,
                    characterSet);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser can return null data, which is ignored.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // 105 is the request code given to the fallback chooser in setListener.
            if (requestCode == 105) {
                Uri imagePath = data.getData();
                decodeImageUri(imagePath);
            }
        }
    }

    /**
     * 安卓解析QRCode方法
     *
     */
    private static Result decodeYuvImage(byte[] data, int width, int height){
        // Returns null for missing data or a non-positive size instead of building a source.
        if(data == null || width <= 0 || height <=0){
         return null;
        }
        try{
            // The crop covers the whole image (offset 0,0 at full width and height), the first
            // width*height bytes are read as luminance, and the final true mirrors the image
            // horizontally.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                    data,width, height,0,0,width,height,true
            );

            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));

            QRCodeReader reader = new QRCodeReader();

            Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
            hints.put(DecodeHintType.CHARACTER_SET,"utf-8");
            // TRY_HARDER makes ZXing spend more time searching for a code, and CHARACTER_SET sets
            // the text encoding to UTF-8.
            hints.put(DecodeHintType.TRY_HARDER,Boolean.TRUE);
            return reader.decode(bitmap,hints);
        }catch (Exception e){
            // Any failure, including ZXing's NotFoundException when no code is present, is
            // reported and turns into a null result.
            AppStorage.reportCrash(e, "decodeYUVByZxing");
        }
        return null;
    }

    /**
     * 从Uri解析Bitmap
     */
    private Result decodeQrFromUri(Uri imageUri){
        Bitmap bitmap;
        InputStream stream = null;
        try{
            stream = getContentResolver().openInputStream(imageUri);
            if(stream != null){
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();

                // BitmapFactory returns null for data it cannot decode; that case and an empty
                // image both give no result.
                if(bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0)
                    return null;

                // The decoder reads only the luminance plane, so the bitmap is converted to YUV
                // and passed with its own width and height.
                return decodeYuvImage(BitmapConverter.toYuv(bitmap),bitmap.getWidth(), bitmap.getHeight());
            }
        }catch (FileNotFoundException e){
            // A missing or unreadable file escapes from the background task as a RuntimeException
            // instead of becoming a null result.
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Reached when the resolver gives no stream.
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 关闭摄像头
        releaseCamera();
    }

    /**
     * Handles a camera decode: it resets the inactivity timer and beeps, then shows a toast for
     * empty text and stays open, or otherwise returns the text with type 101 and finishes.
     */
    public void handleScanResult(Result rawResult) {
        inactivityTimer.onActivity();
        playBeep();
        String result = rawResult.getText();
        if (result.equals("")) {
            Toast.makeText(QRcodeActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            Intent data = new Intent();
            data.putExtra("reslut", result);
            data.putExtra("type", 101);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Drops any frozen result image so the view draws the mask and the laser again.
     */
    public void resetScanView() {
        viewfinderView.clearResultBitmap();
    }

    /**
     * 播放二维码扫描结束提示音
     */
    private void playBeep() {
        try {
            // MediaPlayer.create returns null when it fails, so the next call throws and the catch
            // reports it.
            beepPlayer = MediaPlayer.create(this, R.raw.scan_finish);
            beepPlayer.setLooping(false);
            beepPlayer.start();
        } catch (Exception e) {
            AppStorage.reportCrash(e, "playSound");
        }
    }

    public void setListener() {
        pickPhotoView.setOnClickListener(v->{
            // Uses the system photo picker where available; otherwise it opens a PICK chooser
            // whose answer arrives in onActivityResult with code 105.
            if(ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(this)){
                pickMediaLauncher.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build());
            } else {
                Intent pickIntent = new Intent("android.intent.action.PICK");
                pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                pickIntent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
                startActivityForResult(Intent.createChooser(pickIntent, getResources().getString(R.string.Titles_Select_a_picture)), 105);
            }
        });
        // 预览区域双指缩放监听
        scanPreview.setOnTouchListener(this::onScaleTouch);
    }

    /**
     * Returns null before preview starts and after a release.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The hasSurface check starts preview only once per surface.
        if (!hasSurface) {
            hasSurface = true;
            startPreview(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume wait for surfaceCreated instead of opening the
        // camera on a surface that is gone.
        hasSurface = false;
    }
}
