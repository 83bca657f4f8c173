/*
 * Builds darkened, blurred bitmaps cropped to the screen's width-to-height ratio, and loads remote
 * images as view backgrounds. loadAndBlur decodes a bitmap from a path or a content URI and hands
 * it to blurBitmap. blurBitmap crops a fixed region, centre-crops that to the screen ratio, blurs
 * it with RenderScript and dims it through toGrayscale. Each RenderScript context is created and
 * destroyed within one call, so the static fields are the only shared state.
 */
package app.calls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.Matrix3f;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.ScriptIntrinsicColorMatrix;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.AppStorage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.ScreenUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import app.avatar.AvatarUrlModel;
import log.Logger;

public class BlurUtil {

    private static int sampleScale = 1;
    /**
     * Diagonal matrix: red, green and blue are each scaled to 0.3 with no mixing, so a pixel (200,
     * 100, 50) becomes (60, 30, 15).
     */
    private static final Matrix3f grayscaleMatrix = new Matrix3f(new float[]{
            0.3f, 0.0f, 0.0f,
            0.0f, 0.3f, 0.0f,
            0.0f, 0.0f, 0.3f
    });

    /**
     * Builds picTmp and result from the input and runs picTmp's allocation through the matrix into
     * result's allocation. It copies that back into result, then destroys the context; the
     * intrinsic is created for four 8-bit channels per pixel.
     */
    public static Bitmap toGrayscale(@NonNull Context context, Bitmap bitmap) {
        Bitmap picTmp = Bitmap.createBitmap(bitmap);
        Bitmap result = Bitmap.createBitmap(picTmp);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicColorMatrix colorMatrix = ScriptIntrinsicColorMatrix.create(rs, Element.U8_4(rs));
        Allocation allocationTmp = Allocation.createFromBitmap(rs, picTmp);
        Allocation allocationResult = Allocation.createFromBitmap(rs, result);
        colorMatrix.setColorMatrix(grayscaleMatrix);
        colorMatrix.forEach(allocationTmp, allocationResult);
        allocationResult.copyTo(result);
        rs.destroy();
        return result;
    }

    /**
     * Returns null when nothing decodes. Paths under AppStorage.getPhotoDir() are decoded as
     * files; any other string is parsed as a URI and read through the ContentResolver.
     */
    public static Bitmap loadAndBlur(Context context, String uri, @FloatRange(from = 1, to = 25) float blurRadius, boolean needCrop2) {
        int i = 0;
        Bitmap image = null;
        // A null decode is retried up to three times, 50 ms apart: at most four decodes and about
        // 150 ms of waiting. i ends as the retry count and is used only in blurBitmap's log line.
        if (uri.startsWith(AppStorage.getPhotoDir())) {
            image = BitmapFactory.decodeFile(uri);
            while (image == null && i < 3) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                image = BitmapFactory.decodeFile(uri);
                i++;
            }
        } else {
            InputStream inputStream = null;
            try {
                // On FileNotFoundException the stream stays null, the error is logged and decoding
                // still runs on it. For this branch i stays 0.
                inputStream = context.getContentResolver().openInputStream(Uri.parse(uri));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Logger.error(e, "BlurBitmapUtil \u9ad8\u65af\u6a21\u7cca\u52a0\u8f7d\u901a\u8baf\u5f55\u5934\u50cf\u5931\u8d25");
            }
            image = BitmapFactory.decodeStream(inputStream);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return blurBitmap(context, blurRadius, i, image, needCrop2);
    }

    /**
     * Each stage that can yield null logs a warning and returns null, so callers must handle null.
     */
    public static Bitmap blurBitmap(Context context, @FloatRange(from = 1, to = 25) float blurRadius, int i, Bitmap image, boolean needCrop2) {
        if (image == null) {
            Logger.warn("BlurBitmapUtil \u9ad8\u65af\u6a21\u7cca\u52a0\u8f7dimage\u4e3a\u7a7a\u5931\u8d25 count=%d", i);
            return null;
        }

        Bitmap bitmap2 = null;
        // With needCrop2 the int maths multiplies first: a 600x800 image gives x 170, y 60, width
        // 340, height 680. Otherwise the crop starts at width / 3 and spans (width / 3) * 2 over
        // the full height, dividing first: width 100 gives x 33 and width 66.
        if (needCrop2) {
            bitmap2 = Bitmap.createBitmap(image, image.getWidth() * 17 / 60, image.getHeight() * 3 / 40, image.getWidth() * 17 / 30, image.getHeight() * 17 / 20);
        } else {
            //从宽度三分之一处截取到右下角
            bitmap2 = Bitmap.createBitmap(image, image.getWidth() / 3, 0, image.getWidth() / 3 * 2, image.getHeight());
        }

        if (bitmap2 == null) {
            Logger.warn("BlurBitmapUtil \u4ece\u4e2d\u95f4\u5f00\u59cb\u622a\u53d6\u5230\u53f3\u4e0b\u89d2\u5931\u8d25");
            return null;
        }

        //手机屏幕等比例拉伸缩放
        Bitmap bitmap3 = centerCropBitmap(bitmap2, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        // centerCropBitmap only crops to the screen ratio without resizing, and returns null when
        // the crop rectangle is rejected.
        if (bitmap3 == null) {
            Logger.warn("BlurBitmapUtil bitmap2 \u7b49\u6bd4\u4f8b\u62c9\u4f38\u5931\u8d25");
            return null;
        }

        // sampleScale is an int, so each side is divided in integer arithmetic before Math.round;
        // at 1 the size is unchanged.
        Bitmap bitmap = Bitmap.createScaledBitmap(bitmap3, Math.round(bitmap3.getWidth() / sampleScale), Math.round(bitmap3.getHeight() / sampleScale), false);

        // tmpOut has tmpIn's type and is copied back over bitmap, so bitmap is both blur input and
        // output. Everything is destroyed before toGrayscale opens its own context.
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation tmpOut = Allocation.createTyped(rs, tmpIn.getType());
        theIntrinsic.setRadius(blurRadius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(bitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();
        // 降低模糊后图片的亮度
        return toGrayscale(context, bitmap);
    }

    /**
     * 加载背景图片
     */
    public static void loadBlurredBackground(View view, Context context, String imageUrl) {
        RequestOptions requestOptions = new RequestOptions()
                .signature(new AvatarUrlModel(imageUrl))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.login_bg)
                .error(R.drawable.login_bg);
        Glide.with(context).load(imageUrl)
                .apply(requestOptions)
                .into(new SimpleTarget<Drawable>() {
                    // The failure callback ignores errorDrawable and clears the background. On
                    // success the loaded drawable is set as it is, with no blur.
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        view.setBackground(null);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        view.setBackground(resource);
                    }
                });
    }

    /**
     * 等比例拉伸缩放和中心裁剪图片
     */
    private static Bitmap centerCropBitmap(@NonNull Bitmap image, float screenWidth, float screenHeight) {
        // Picks the largest rectangle with the screen's width-to-height ratio inside image,
        // centred along the axis with spare room. Values are float until the cast when cropping.
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();

        //计算缩放比例和裁剪框的大小
        float targetWidth, targetHeight;
        float targetX = 0;//裁剪框的x坐标
        float targetY = 0;//裁剪框的y坐标

        // E.g. screen 1920x1080 gives ratio 1.778; a 1000x1000 image has scaleHeight 562.5, so the
        // crop is 1000x562 at y 218.
        if (screenWidth > screenHeight) {//如果屏幕宽度大于高度，以宽度为基准进行裁剪
            float scaleRatio = screenWidth / screenHeight;//缩放的比例
            float scaleHeight = imageWidth / scaleRatio;//用来裁剪的高度
            if (imageHeight > scaleHeight) {//当图片高度大于scaleHeight，那就用scaleHeight来裁剪
                targetWidth = imageWidth;
                targetHeight = scaleHeight;
                targetY = (imageHeight - scaleHeight) / 2;
            } else {//当图片高度不大于scaleHeight，以高来计算裁剪的宽度
                targetHeight = imageHeight;
                targetWidth = imageHeight * scaleRatio;
                targetX = (imageWidth - targetWidth) / 2;
            }
        } else if (screenWidth < screenHeight) {//如果屏幕高度大于宽度，以高度为基准进行裁剪
            float scaleProportion = screenHeight / screenWidth;//缩放的比例
            float scaleWidth = imageHeight / scaleProportion;//用来裁剪的宽度
            if (imageWidth > scaleWidth) {//当图片宽度大于scaleWidth，那就用scaleWidth来裁剪
                targetWidth = scaleWidth;
                targetHeight = imageHeight;
                targetX = (imageWidth - scaleWidth) / 2;
            } else {//当图片宽度不大于scaleWidth，以宽来计算裁剪的高度
                targetWidth = imageWidth;
                targetHeight = imageWidth * scaleProportion;
                targetY = (imageHeight - targetHeight) / 2;
            }
        } else {//屏幕宽高相等
            // A square screen gives a centred square of the shorter side: 300x200 yields 200x200
            // at x 50.
            if (imageWidth > imageHeight) {//宽大于高
                targetWidth = imageHeight;
                targetHeight = imageHeight;
                targetX = (imageWidth - imageHeight) / 2;
            } else {//高度大于等于宽度
                targetWidth = imageWidth;
                targetHeight = imageWidth;
                targetY = (imageHeight - imageWidth) / 2;
            }
        }

        // createBitmap throws when a side truncates to 0, as for a 1x1 image on a landscape screen
        // (height 0.56). That exception becomes a null return.
        try {
            //剪裁图片
            return Bitmap.createBitmap(image,(int) targetX,(int) targetY, (int) targetWidth, (int) targetHeight, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
