/*
 * Starts image picking from the camera or the album, gated on runtime permissions. Callers fill a
 * PickImageOption, then call cameraPermission or selectFromAlbum. Each first asks
 * PermissionRequester for the needed permission and, only in the success callback, launches
 * PickImageActivity with arguments chosen by the option's crop flag. On API 33 and later, album
 * selection skips the permission request and uses the caller's photo-picker launcher instead. The
 * camera path is refused while the floating window shows during a video call.
 */
package com.jaltalin.linkus.im.common.media.picker;

import android.app.Activity;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.widget.image.picker.activity.PickImageActivity;
import com.jaltalin.linkus.im.common.util.storage.StorageType;
import com.jaltalin.linkus.im.common.util.storage.StorageUtil;
import com.jaltalin.linkus.im.common.util.string.StringUtil;
import com.jaltalin.linkus.libs.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import permission.PermissionCallback;

import log.Logger;

import app.login.FloatWindowManager;
import app.login.PermissionRequester;
import app.login.VideoCallManager;

/**
 * 选择照片帮助类
 * <p>
 * 处理相机和相册选取图片,处理裁剪等
 */
public class PickImageHelper {
    /**
     * Settings read by both entry points: crop decides the launch form, and the other fields fill
     * in its arguments.
     */
    public static class PickImageOption {
        public int titleResId = 0;
        /**
         * Should multi-select be enabled
         */
        public boolean multiSelect = true;
        /**
         * Maximum selectable
         */
        public int multiSelectMaxCount = 9;

        /**
         * 不设置则不裁剪
         */
        public boolean crop = false;
        /**
         * 输出照片宽度
         */
        public int cropOutputImageWidth = 720;
        /**
         * 输出照片高度
         */
        public int cropOutputImageHeight = 720;

        /**
         * Field initializers run for each new instance, so every option gets its own path built
         * from StringUtil.get32UUID() plus .jpg under TYPE_TEMP, the same way tempFile() builds
         * one.
         */
        public String outputPath = StorageUtil.getWritePath(StringUtil.get32UUID() + ".jpg", StorageType.TYPE_TEMP);
    }


    /**
     * Each call builds a new path from a fresh get32UUID() value, matching the default of
     * PickImageOption.outputPath.
     */
    public static String tempFile() {
        return StorageUtil.getWritePath(StringUtil.get32UUID() + ".jpg", StorageType.TYPE_TEMP);
    }


    public static void cameraPermission(
            final Activity activity,
            final int from, final PickImageOption option, final int requestCode) {

        // Both conditions must hold to block the camera; a floating window alone, or a video call
        // alone, still lets it open.
        if (FloatWindowManager.getInstance().isShowing() && VideoCallManager.getInstance().isVideoCall()) {
            // string resource shown while a video call occupies the camera
            ToastUtils.show(R.string.pick_image_failed);
            Logger.info("悬浮窗不支持该操作");
            return;
        }
        // The camera uses the rationale variant of the request, and PickImageActivity is launched
        // only after CAMERA is granted.
        PermissionRequester.getInstance()
                .requestPermissionsWithRationale(
                        activity,
                        new PermissionCallback.ResultListener() {
                            @Override
                            public void onSuccessful(List<String> permissions) {
                                // Without crop, multiSelect is passed through with a count of 1;
                                // with crop, multi-select is forced off, the crop width and height
                                // are passed, and the two booleans after the count flip from
                                // true,false to false,true.
                                if (!option.crop) {
                                    //不裁剪,调用相机拍照
                                    PickImageActivity.start(activity,
                                            requestCode,
                                            from,
                                            option.outputPath,
                                            option.multiSelect,
                                            1,
                                            true,
                                            false, 0, 0);
                                } else {
                                    //裁剪
                                    PickImageActivity.start(activity,
                                            requestCode,
                                            from,
                                            option.outputPath, false, 1, false, true,
                                            option.cropOutputImageWidth, option.cropOutputImageHeight);

                                }
                            }

                            @Override
                            public void onFailure(List<String> permissions) {

                            }
                        },
                        "android.permission.CAMERA"
                );

    }


    public static void selectFromAlbum(
            final Activity activity,
            final int requestCode,
            final PickImageOption option,
            ActivityResultLauncher<PickVisualMediaRequest> launcher) {

        // Holds the single storage permission needed below API 33; it is left empty only on the
        // early-return path.
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 33) {
            // The system photo picker needs no storage permission. Its result arrives through the
            // launcher's own callback, so requestCode and option are not read on this path.
            launcher.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                    .build());
            return;
        } else if (Build.VERSION.SDK_INT >= 29) {
            // API 29 to 32 request READ_EXTERNAL_STORAGE; older versions request
            // WRITE_EXTERNAL_STORAGE instead.
            permissions.add("android.permission.READ_EXTERNAL_STORAGE");
        } else {
            permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }


        PermissionRequester.getInstance().requestPermissions(
                activity,
                new PermissionCallback.ResultListener() {
                    // Same crop branching as the camera path, but the source argument is the
                    // constant 1 rather than a caller-supplied from. The non-crop case passes
                    // multiSelectMaxCount as the limit instead of 1, so default options allow
                    // selecting up to 9 images.
                    @Override
                    public void onSuccessful(List<String> permissions) {
                        //选择照片
                        if (!option.crop) {
                            //不裁剪
                            PickImageActivity.start(activity,
                                    requestCode,
                                    1,
                                    option.outputPath, option.multiSelect, option.multiSelectMaxCount, true, false, 0, 0);
                        } else {
                            //裁剪
                            PickImageActivity.start(activity,
                                    requestCode,
                                    1,
                                    option.outputPath, false, 1, false, true,
                                    option.cropOutputImageWidth, option.cropOutputImageHeight);
                        }
                    }

                    @Override
                    public void onFailure(List<String> permissions) {

                    }
                }, permissions
        );
    }
}
