/*
 * onCreate hands off to the system image chooser. onActivityResult gathers the returned URIs, caps
 * them at the limit, turns each into a file path with pathOf, and answers through PickerResults.
 * The activity shows nothing of its own, and every branch ends in finish.
 */
package com.jaltalin.linkus.widget.image.picker.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.common.util.storage.StorageType;
import com.jaltalin.linkus.im.common.util.storage.StorageUtil;
import com.jaltalin.linkus.im.common.util.string.StringUtil;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import picker.PickedItem;
import picker.PickerResults;

/**
 * Album picker: the system's image chooser picks one image, or up to "muti_select_size_limit" in
 * multi-select mode; the answer carries the picked items (PickerResults), each copied to a
 * temporary file unless it already is one.
 */
public class PickerAlbumActivity extends ToolBarActivity {

    public PickerAlbumActivity() {
        super(R.layout.activity_camera);
    }

    @Override
    public void findView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the chooser started by the first onCreate is still pending and will
        // answer here, so launching it again would open a second one.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra("muti_select_mode", false));
        // When no app can handle the chooser, finishing without setResult answers RESULT_CANCELED.
        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        // ClipData is tried first and getData only when ClipData is absent, so both single and
        // multiple answers are covered.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // Defaults to 9. For example, 12 picks with a limit of 9 keep the first 9 in the chooser's
        // order.
        int limit = getIntent().getIntExtra("muti_select_size_limit", 9);
        ArrayList<PickedItem> items = new ArrayList<>();
        for (Uri uri : uris.subList(0, Math.min(limit, uris.size()))) {
            String path = pathOf(uri);
            // Picks that can't be turned into a file are dropped. If none remain, the answer is
            // RESULT_CANCELED, still with the empty list attached.
            if (path != null) {
                items.add(new PickedItem(path, uri.toString()));
            }
        }
        setResult(items.isEmpty() ? RESULT_CANCELED : RESULT_OK, PickerResults.toIntent(items));
        finish();
    }

    private String pathOf(Uri uri) {
        // file: URIs already name a path and are used as is; anything else is copied out through
        // the ContentResolver.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The temporary file always gets a fresh UUID name ending in .jpg, whatever type was
        // picked.
        String path = StorageUtil.getWritePath(StringUtil.get32UUID() + ".jpg", StorageType.TYPE_TEMP);
        try {
            // A stream that can't be opened, or a copy that reports failure, yields null.
            return FileUtils.copyStreamToFile(new File(path), getContentResolver().openInputStream(uri), false) ? path : null;
        } catch (Exception e) {
            return null;
        }
    }
}
