/*
 * Prepares chat pictures. Both file makers decode the source through decode, which reads only the
 * bounds first, picks a power-of-two sample size, then scales down to the wanted long edge. Both
 * then encode JPEG at quality 80 in memory and store the bytes through write. The copy to send
 * goes to StorageUtil's temp folder, named by the MD5 of its own bytes, so the same output always
 * lands on the same path; the thumbnail sits beside the source. getThumbnailDisplaySize only
 * computes a view size and touches no file.
 */
package com.jaltalin.linkus.im.common.util.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jaltalin.linkus.im.common.util.storage.StorageType;
import com.jaltalin.linkus.im.common.util.storage.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Pictures for chat messages: a scaled copy to send and a thumbnail to show.
 */
public class ImageUtil {
    /**
     * Long-edge limit in pixels for the copy that is sent.
     */
    private static final int MAX_EDGE = 1280;
    /**
     * Long-edge limit in pixels for thumbnails.
     */
    private static final int THUMB_EDGE = 350;

    public static class ImageSize {
        public int width;
        public int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** A JPEG copy no longer than 1280 px on its long side, named by the MD5 of its bytes; null if the file is no picture. */
    public static File getScaledImageFileWithMD5(File imageFile, String mimeType) {
        Bitmap bitmap = decode(imageFile.getPath(), MAX_EDGE);
        if (bitmap == null) return null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The bytes stay in memory, so exactly the bytes that are hashed are the ones written.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
        try {
            // The digest is read as a positive BigInteger (signum 1) and printed in hex to form
            // the file name.
            String md5 = new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes.toByteArray())).toString(16);
            return write(bytes.toByteArray(), StorageUtil.getWritePath(md5 + ".jpg", StorageType.TYPE_TEMP));
        } catch (NoSuchAlgorithmException | IOException e) {
            return null;
        }
    }

    /** A copy no longer than 350 px next to the picture ("thumb_" + its name); null on failure. */
    public static File makeThumbnail(File imageFile) {
        Bitmap bitmap = decode(imageFile.getPath(), THUMB_EDGE);
        if (bitmap == null) return null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
        try {
            // The file goes beside the source, so x.jpg gets thumb_x.jpg in the same folder.
            // FileOutputStream overwrites an earlier thumbnail of that name.
            return write(bytes.toByteArray(), new File(imageFile.getParentFile(), "thumb_" + imageFile.getName()).getPath());
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The size to show a picture at: scaled down so the long side fits maxEdge, then up so the
     * short side reaches minEdge (the long side still capped at maxEdge). Unknown sizes give a
     * minEdge square.
     */
    public static ImageSize getThumbnailDisplaySize(float width, float height, float maxEdge, float minEdge) {
        // A zero or negative side, as for an unknown size, stops here.
        if (width <= 0 || height <= 0) return new ImageSize((int) minEdge, (int) minEdge);
        // The first step can only shrink: 1000x100 with maxEdge 300 gives 0.3.
        float scale = Math.min(1f, maxEdge / Math.max(width, height));
        // The second step enlarges to reach minEdge without passing maxEdge. For 100x50 with
        // maxEdge 300 and minEdge 80, the scale is max(1, min(1.6, 3)) = 1.6, so 160x80. For
        // 1000x100 it stays at min(0.8, 0.3) = 0.3, so 300x30.
        scale = Math.max(scale, Math.min(minEdge / Math.min(width, height), maxEdge / Math.max(width, height)));
        return new ImageSize(Math.round(width * scale), Math.round(height * scale));
    }

    private static Bitmap decode(String path, int maxEdge) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A file the decoder cannot read reports no size, so null marks it as not a picture.
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxEdge) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;
        // The exact fit comes from this scale: a 2000x1500 sampled bitmap gives 0.64, so 1280x960.
        // A bitmap already within maxEdge is returned as it is.
        float scale = (float) maxEdge / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale >= 1) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    private static File write(byte[] bytes, String path) throws IOException {
        // try-with-resources closes the stream even when write throws, and the IOException goes to
        // the caller.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(bytes);
        }
        return new File(path);
    }
}
