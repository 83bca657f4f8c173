/*
 * Picks or captures one image on behalf of a calling activity and returns its file path as the
 * activity result. The caller starts it with start(...), passing the source, the target file_path
 * and optional multi-select and crop settings as extras. On the first onResume, processIntent
 * opens either PickerAlbumActivity (request 1) or the system camera (request 2), which writes into
 * file_path through a FileProvider Uri. onActivityResult sends each result either to
 * CropImageActivity (request 3) when need-crop is set, or straight back to the caller. The
 * intentHandled flag survives instance-state saves, so a recreated activity does not launch the
 * picker twice.
 */
package com.jaltalin.linkus.widget.image.picker.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.ToolBarActivity;

import java.io.File;
import java.util.List;

import picker.PickedItem;
import picker.PickerResults;

/**
 * 单独界面， 选择图片
 * 根据 "from" 字段 启动相机 或 图库
 */
public class PickImageActivity extends ToolBarActivity {

    /**
     * 上次action 处理结束时, 设置为true,
     * 防止异常退出后 重新onCreate, 再一次进入 Intent
     */
    private boolean intentHandled;

    /**
     * The layout is handed to ToolBarActivity. With the flag at false, the first onResume launches
     * the picker.
     */
    public PickImageActivity() {
        super(R.layout.activity_camera);
        intentHandled = false;
    }

    @Override
    public void findView() {
    }

    /**
     * outputX and outputY default to 0 when the caller gave none. Request code 3 sends the crop's
     * completion to onCropped, which returns this same file_path.
     */
    private void crop(String path) {
        Intent intent = getIntent();
        CropImageActivity.startForFile(
                this,
                path,
                intent.getIntExtra("outputX", 0),
                intent.getIntExtra("outputY", 0),
                intent.getStringExtra("file_path"),
                3
        );
    }

    /**
     * Copies the multi-select mode, the size limit and the support_original flag into the album
     * intent under the same keys they were read from.
     */
    private Intent makeLaunchIntent(Context context, boolean mutiSelectMode, int muti_select_size_limit, boolean supportOriginal) {
        Intent intent = new Intent();
        intent.setClass(context, PickerAlbumActivity.class);
        intent.putExtra("muti_select_mode", mutiSelectMode);
        intent.putExtra("muti_select_size_limit", muti_select_size_limit);
        intent.putExtra("support_original", supportOriginal);
        return intent;
    }

    /**
     * The result carries the file_path from the launching intent; nothing is read from the crop
     * activity's returned data.
     */
    private void onCropped() {
        String filePath = getIntent().getStringExtra("file_path");
        Intent intent = new Intent();
        intent.putExtra("file_path", filePath);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * If the camera result has no data Uri, pathFromResult falls back to file_path, which is where
     * EXTRA_OUTPUT told the camera to write.
     */
    private void onPickedCamera(Intent data, int requestCode) {
        try {
            String path = pathFromResult(data);
            Intent intent = getIntent();
            if (intent.getBooleanExtra("need-crop", false)) {
                crop(path);
            } else {
                // An empty path finishes without calling setResult, so the caller gets the default
                // RESULT_CANCELED.
                if (!TextUtils.isEmpty(path)) {
                    Intent resultIntent = new Intent();
                    // This method is only reached through request 2, so from_local comes out false
                    // here.
                    resultIntent.putExtra("from_local", requestCode == 1);
                    resultIntent.putExtra("file_path", path);
                    setResult(RESULT_OK, resultIntent);
                }
                finish();
            }
        } catch (Exception e) {
            Toast.makeText(this, R.string.file_not_exist, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Only the first picked item is used for cropping; the caller gets the picker's whole result
     * intent back.
     */
    private void onPickedLocal(Intent data, int requestCode) {
        try {
            List<PickedItem> paths = PickerResults.fromIntent(data);
            if (paths == null || paths.size() < 1) {
            } else {
                String path = paths.get(0).getPath();
                Intent intent = getIntent();
                if (intent.getBooleanExtra("need-crop", false)) {
                    crop(path);
                } else {
                    if (data != null) {
                        // Copying the picker's intent passes all of its extras through to the
                        // caller, with from_local added.
                        Intent resultIntent = new Intent(data);
                        resultIntent.putExtra("from_local", true);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, R.string.file_not_exist, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Starts from the file_path extra and replaces it only when the result carries a data Uri; a
     * null cursor means the Uri's own path is used.
     */
    private String pathFromResult(Intent data) {
        String filePath = getIntent().getStringExtra("file_path");
        if (null != data && null != data.getData()) {
            Uri imgPathUri = data.getData();
            Cursor cursor = getContentResolver().query(imgPathUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor == null) {
                filePath = imgPathUri.getPath();
            } else {
                // For media-documents Uris the id is taken after the last colon of the decoded
                // string, e.g. "...document/image%3A42" decodes to "...image:42", giving id "42",
                // which is then looked up in external images.
                if (imgPathUri.toString().contains("content://com.android.providers.media.documents/document/image")) {
                    String id = Uri.decode(imgPathUri.toString());
                    id = id.substring(id.lastIndexOf(":") + 1);
                    Cursor cursor1 = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_id = ?", new String[]{id}, null);
                    cursor1.moveToFirst();
                    filePath = cursor1.getString(cursor1.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    if (!cursor1.isClosed()) {
                        cursor1.close();
                    }
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                    return filePath;
                }
                // For other Uris the DATA column of the first row of the original query is the
                // path.
                cursor.moveToFirst();
                filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return filePath;
    }

    /**
     * The camera flow needs a non-empty file_path, because the camera is told to write the capture
     * there.
     */
    private void pickFromCamera() {
        try {
            String FILE_PATH = getIntent().getStringExtra("file_path");
            if (TextUtils.isEmpty(FILE_PATH)) {
                Toast.makeText(this, R.string.file_path_not_exist, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            File file = new File(FILE_PATH);
            String action = MediaStore.ACTION_IMAGE_CAPTURE;
            Intent intent = new Intent(action);

            // The authority must match a FileProvider declared for this package. getUriForFile
            // throws if the file lies outside that provider's configured paths, and the generic
            // catch below handles that.
            Uri fileUri = FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".generic.file.provider",
                    file);

            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    fileUri);

            startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException e) {
            finish();
        } catch (Exception e) {
            Toast.makeText(this, R.string.file_type_not_support, Toast.LENGTH_LONG)
                    .show();
            finish();
        }
    }


    private void pickFromLocal() {
        Intent intent = pickIntent();
        if (null == intent) {
            finish();
            return;
        }
        try {
            // Request code 1 sends the album result to onPickedLocal.
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_LONG)
                    .show();
            finish();
        } catch (Exception e) {
            Toast.makeText(this, R.string.file_type_not_support, Toast.LENGTH_LONG)
                    .show();
            finish();
        }
    }

    /**
     * Defaults when the caller omitted them: single select, a limit of 9 and no original option.
     */
    private Intent pickIntent() {
        Intent intent = getIntent();
        return makeLaunchIntent(this, intent.getBooleanExtra("muti_select_mode", false),
                intent.getIntExtra("muti_select_size_limit", 9), intent.getBooleanExtra("support_original", false));
    }

    /**
     * 处理由 "from" 字段指定的 Action, 1 为图库, 其他为相机
     */
    private void processIntent() {
        // A missing "from" extra means gallery.
        int from = getIntent().getIntExtra("from", 1);
        if (from == 1) {
            pickFromLocal();
        } else {
            pickFromCamera();
        }
    }

    /**
     * Short form: no crop and no multi-select extras, so the readers' defaults apply (single
     * select, limit 9).
     */
    public static void start(Activity activity, int pickerRequestCode, int pickerFrom, String filePath) {
        Intent intent = new Intent(activity, PickImageActivity.class);
        intent.putExtra("from", pickerFrom);
        intent.putExtra("file_path", filePath);
        activity.startActivityForResult(intent, pickerRequestCode);
    }

    /**
     * Full form; every extra read elsewhere in this activity is set here.
     */
    public static void start(Activity activity, int pickerRequestCode, int pickerFrom, String filePath, boolean mutiSelectMode, int muti_select_size_limit, boolean supportOriginal, boolean needCrop, int outputX, int outputY) {
        Intent intent = new Intent(activity, PickImageActivity.class);
        intent.putExtra("from", pickerFrom);
        intent.putExtra("file_path", filePath);
        intent.putExtra("muti_select_mode", mutiSelectMode);
        intent.putExtra("muti_select_size_limit", muti_select_size_limit);
        intent.putExtra("support_original", supportOriginal);
        intent.putExtra("need-crop", needCrop);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        activity.startActivityForResult(intent, pickerRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or failure from the album, camera or crop step is passed back to the caller
        // unchanged and ends this activity.
        if (resultCode != RESULT_OK) {
            setResult(resultCode);
            finish();
            return;
        }
        // 1: 图库, 2: 相机, 3: 裁剪
        switch (requestCode) {
            case 2:
                onPickedCamera(data, requestCode);
                break;
            case 1:
                onPickedLocal(data, requestCode);
                break;
            // Request codes other than 1, 2 and 3 fall through with no result set and no finish.
            case 3:
                onCropped();
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Android calls this after onStart and before onResume, so the restored flag is already in
        // place when onResume checks it.
        super.onRestoreInstanceState(savedInstanceState);
        if (null != savedInstanceState) {
            intentHandled = savedInstanceState.getBoolean("state");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting the flag after dispatching stops later resumes, such as returning from the
        // camera or album, from launching the picker again.
        if (!intentHandled) {
            processIntent();
            intentHandled = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the flag lets a recreated instance know the picker was already launched.
        outState.putBoolean("state", intentHandled);
    }
}
