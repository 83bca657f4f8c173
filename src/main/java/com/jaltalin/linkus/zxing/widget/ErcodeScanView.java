/*
 * Paints the scan overlay on top of the camera preview, using the framing rectangle from
 * CameraManager2, and draws nothing until that rectangle exists. Outside the frame it dims the
 * view with the mask colour, or with the result colour while a result bitmap is set. Inside the
 * frame it shows either that bitmap, or a laser image sliding down 5 pixels per draw together with
 * eight corner bars and any result points. In laser mode each draw schedules a repaint of only the
 * frame area 10 ms later, so the animation keeps going until a result bitmap is set, and
 * clearResultBitmap starts it again.
 */
package com.jaltalin.linkus.zxing.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.jaltalin.linkus.zxing.R;

import java.util.Collection;
import java.util.HashSet;

import app.scan.CameraManager2;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation and result points.
 */
public final class ErcodeScanView extends View {

    /**
     * When non-null, the overlay freezes on this image and the laser animation stops.
     */
    private Bitmap resultBitmap;
    private final int maskColor;
    private final int resultColor;
    private final int cornerColor;
    private final int resultPointColor;
    /**
     * Points drawn on the next frame at radius 6 and full opacity.
     */
    private Collection<ResultPoint> possibleResultPoints;
    /**
     * Points drawn at radius 3 and half opacity; set to null when nothing was pending at the last
     * draw.
     */
    private Collection<ResultPoint> lastResultPoints;

    // 扫描线图片及其绘制区域
    private Rect laserSrcRect, laserDstRect;
    private int laserWidth, laserHeight;
    private Bitmap laserBitmap;

    private final Paint paint = new Paint();
    /**
     * scanLineY and scanBottom come from the first framing rectangle seen and are not refreshed
     * afterwards.
     */
    private boolean boundsInitialized;
    /**
     * Top of the laser image in view pixels; each draw moves it down 5.
     */
    private int scanLineY;
    private int scanBottom;

    // This constructor is used when the class is built from an XML resource.
    public ErcodeScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = getResources();
        // Decoded once here; laserSrcRect spans the whole image, so each draw stretches it to the
        // frame width.
        laserBitmap = BitmapFactory.decodeResource(resources, R.drawable.erweimasaomiaoxian);
        laserWidth = laserBitmap.getWidth();
        laserHeight = laserBitmap.getHeight();
        laserSrcRect = new Rect(0, 0, laserWidth, laserHeight);
        maskColor = resources.getColor(R.color.zxing_viewfinder_mask);
        resultColor = resources.getColor(R.color.zxing_result_view);
        cornerColor = resources.getColor(R.color.zxing_viewfinder_frame);
        resultPointColor = resources.getColor(R.color.zxing_possible_result_points);
        possibleResultPoints = new HashSet<ResultPoint>(5);
        // Reused by onDraw so that no Rect is allocated per frame.
        laserDstRect = new Rect();
    }

    public void clearResultBitmap() {
        resultBitmap = null;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = CameraManager2.getInstance().getFramingRect();
        // Without a framing rectangle nothing is drawn and no repaint is scheduled.
        if (frame == null) {
            return;
        }
        if (!boundsInitialized) {
            boundsInitialized = true;
            scanLineY = frame.top;
            scanBottom = frame.bottom;
        }

        int width = getWidth();
        int height = getHeight();

        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        // The +1 treats frame.right and frame.bottom as inside the frame: with right at 400, the
        // right strip starts at x 401.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
                paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            paint.setAlpha(255);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {
            // 修改扫描线位置
            scanLineY += 5;
            // With top 200 and bottom 700, the line wraps back to the top after 100 draws.
            if (scanLineY >= frame.bottom) {// 到达扫描框底部就返回到最顶部
                scanLineY = frame.top;
            }
            // 绘制扫描线
            laserDstRect.set(frame.left, scanLineY, frame.right, scanLineY
                    + laserHeight);
            canvas.drawBitmap(laserBitmap, laserSrcRect, laserDstRect, null);

            // Each corner is two bars about 10 px thick and 50 px long, inset 15 px from the frame
            // edge.
            paint.setColor(cornerColor);
            // 左上角竖
            canvas.drawRect(frame.left + 15, frame.top + 15, frame.left + 25,
                    frame.top + 65, paint);
            // 左上角横
            canvas.drawRect(frame.left + 15, frame.top + 15, frame.left + 65,
                    frame.top + 25, paint);
            // 右上角竖
            canvas.drawRect(frame.right - 25, frame.top + 15, frame.right - 14,
                    frame.top + 65, paint);
            // 右上角横
            canvas.drawRect(frame.right - 65, frame.top + 15, frame.right - 15,
                    frame.top + 25, paint);
            // 左下角竖
            canvas.drawRect(frame.left + 15, frame.bottom - 64,
                    frame.left + 25, frame.bottom - 14, paint);
            // 左下角横
            canvas.drawRect(frame.left + 15, frame.bottom - 25, frame.left + 65,
                    frame.bottom - 14, paint);
            // 右下角竖
            canvas.drawRect(frame.right - 25, frame.bottom - 64,
                    frame.right - 14, frame.bottom - 14, paint);
            // 右下角横
            canvas.drawRect(frame.right - 65, frame.bottom - 25,
                    frame.right - 15, frame.bottom - 14, paint);

            Collection<ResultPoint> currentPossible = possibleResultPoints;
            Collection<ResultPoint> currentLast = lastResultPoints;
            if (currentPossible.isEmpty()) {
                lastResultPoints = null;
            } else {
                possibleResultPoints.clear();
                lastResultPoints = currentPossible;
                paint.setAlpha(0xFF);
                paint.setColor(resultPointColor);
                for (ResultPoint point : currentPossible) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top
                            + point.getY(), 6.0f, paint);
                }
            }
            if (currentLast != null) {
                paint.setAlpha(0x7F);
                paint.setColor(resultPointColor);
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top
                            + point.getY(), 3.0f, paint);
                }
            }
            // Request another update at the animation interval, but only
            // repaint the laser line,
            // not the entire viewfinder mask.
            postInvalidateDelayed(10, frame.left, frame.top, frame.right,
                    frame.bottom);
        }
    }

}
