/*
 * Does its whole job in onCreate and finishes there. startForFile writes the extras that onCreate
 * reads back, so the keys in both places must match. The caller gets the answer under its own
 * request code.
 */
package com.jaltalin.linkus.widget.image.picker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.ToolBarActivity;

import java.io.FileOutputStream;

/**
 * Crops an image to the asked output size (centred; the whole image when no size is asked) and
 * writes it as JPEG to the output path; answers RESULT_OK, or RESULT_CANCELED when it can't.
 */
public class CropImageActivity extends ToolBarActivity {

    public CropImageActivity() {
        super(R.layout.activity_camera);
    }

    public static void startForFile(Activity activity, String path, int outputX, int outputY, String outputPath, int requestCode) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra("src_path", path);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("file_path", outputPath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void findView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bitmap bitmap = BitmapFactory.decodeFile(intent.getStringExtra("src_path"));
        // A missing size extra reads as 0. That skips the crop below, so the decoded image is
        // saved at full size.
        int width = intent.getIntExtra("outputX", 0);
        int height = intent.getIntExtra("outputY", 0);
        if (bitmap != null && width > 0 && height > 0) {
            // Scales the image until it covers width by height, then cuts out the centre. For
            // example, 4000x3000 cropped to 200x200 scales to about 267x200 and trims the sides
            // evenly.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);
        }
        // An unreadable source (a null bitmap) or a failed compress gives RESULT_CANCELED. An
        // output path that can't be opened, including a missing extra, ends in the catch.
        try (FileOutputStream out = new FileOutputStream(intent.getStringExtra("file_path"))) {
            setResult(bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out) ? RESULT_OK : RESULT_CANCELED);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
