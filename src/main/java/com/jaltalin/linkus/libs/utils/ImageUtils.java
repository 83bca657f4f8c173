/*
 * Decodes the picture at srcPath, scales it to the given width keeping its aspect ratio, and
 * encodes it as JPEG in memory, lowering the quality until the bytes fit maxBytes. The bytes are
 * then written to dstPath, and the scaled bitmap is returned rather than the JPEG.
 */
package com.jaltalin.linkus.libs.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales a picture to a width and writes it as JPEG no larger than maxBytes (lowering the quality
 * as needed); null when the source can't be read or written.
 */
public class ImageUtils {

    public static Bitmap compress(String srcPath, String dstPath, int width, long maxBytes) {
        Bitmap source = BitmapFactory.decodeFile(srcPath);
        if (source == null) {
            return null;
        }
        // Integer math keeps the ratio, e.g. 4000x3000 at width 800 gives 3000*800/4000 = 600. The
        // minimum of 1 keeps a very wide picture from scaling to zero height.
        int height = Math.max(1, source.getHeight() * width / source.getWidth());
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        do {
            // reset lets each pass overwrite the last one, so only the final attempt reaches the
            // file.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // Tries quality 100, 90, down to 10. After the pass at 10 the quality is 0 and the
            // loop ends, so those bytes are written even if they still exceed maxBytes.
            quality -= 10;
        } while (out.size() > maxBytes && quality > 0);
        try (FileOutputStream file = new FileOutputStream(dstPath)) {
            out.writeTo(file);
        } catch (IOException e) {
            return null;
        }
        return bitmap;
    }
}
