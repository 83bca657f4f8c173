/*
 * Both answers use RESULT_OK, so the caller tells send from retake by the boolean extras. Send
 * wraps each path in a one-element ArrayList, as putStringArrayListExtra requires.
 */
package com.jaltalin.linkus.widget.image.picker.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.ToolBarActivity;

import java.util.ArrayList;

/**
 * Shows a photo just taken ("ImageFilePath", scaled; "OrigImageFilePath", original) and answers
 * with RESULT_SEND and both paths, or RESULT_RETAKE.
 */
public class PreviewImageFromCameraActivity extends ToolBarActivity {

    public PreviewImageFromCameraActivity() {
        super(R.layout.activity_preview_image_from_camera);
    }

    @Override
    public void findView() {
        String scaled = getIntent().getStringExtra("ImageFilePath");
        String orig = getIntent().getStringExtra("OrigImageFilePath");
        ImageView image = findViewById(R.id.iv_preview);
        // decodeFile gives null for an unreadable path, which leaves the preview empty.
        image.setImageBitmap(BitmapFactory.decodeFile(scaled));
        findViewById(R.id.btn_send).setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("RESULT_SEND", true);
            data.putStringArrayListExtra("scaled_image_list", list(scaled));
            data.putStringArrayListExtra("orig_image_list", list(orig));
            // Always false here, although the original path is still sent in orig_image_list.
            data.putExtra("is_original", false);
            setResult(RESULT_OK, data);
            finish();
        });
        findViewById(R.id.btn_retake).setOnClickListener(v -> {
            // Only the retake flag is set; no paths are returned.
            setResult(RESULT_OK, new Intent().putExtra("RESULT_RETAKE", true));
            finish();
        });
    }

    private static ArrayList<String> list(String path) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        return paths;
    }
}
