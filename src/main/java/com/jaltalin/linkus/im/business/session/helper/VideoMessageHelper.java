/*
 * One helper instance spans a request and its result. showVideoSource or cameraVideo starts the
 * camera or a picker, and the host passes the matching result to onCaptureVideoResult or
 * onGetLocalVideoResult. A capture writes into the file remembered in videoFile, while a picked
 * video is copied to a local file. Both paths compute an MD5 hex string and call the listener.
 */
package com.jaltalin.linkus.im.business.session.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.common.util.storage.StorageType;
import com.jaltalin.linkus.im.common.util.storage.StorageUtil;
import com.jaltalin.linkus.im.common.util.string.StringUtil;
import com.jaltalin.linkus.widget.image.picker.activity.PickImageActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.calls.UriFileCopier;

/**
 * Gets a video for a message, recorded with the camera app or picked from the device, and hands
 * the file (with the MD5 of its bytes) to the listener.
 */
public class VideoMessageHelper {
    public interface VideoMessageHelperListener {
        void onVideoPicked(File file, String md5);
    }

    private final Activity activity;
    private final VideoMessageHelperListener listener;
    /**
     * Set by cameraVideo and read by onCaptureVideoResult, so both must be called on the same
     * instance; each capture replaces it.
     */
    private File videoFile;

    public VideoMessageHelper(Activity activity, VideoMessageHelperListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Offers: pick a video, record one, or take a photo (with the given request codes). */
    public void showVideoSource(int localRequestCode, int captureRequestCode, int imageRequestCode) {
        String[] items = {activity.getString(R.string.ui_chat_media_picker_choose_video), activity.getString(R.string.ui_chat_media_picker_take_video),
                activity.getString(R.string.ui_chat_media_picker_take_photo)};
        new AlertDialog.Builder(activity).setItems(items, (dialog, which) -> {
            // Choice 0 picks any video through ACTION_GET_CONTENT and choice 1 records one. Any
            // other choice starts PickImageActivity with a new temp .jpg path.
            if (which == 0) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*");
                activity.startActivityForResult(intent, localRequestCode);
            } else if (which == 1) {
                cameraVideo(captureRequestCode);
            } else {
                PickImageActivity.start(activity, imageRequestCode, 2, StorageUtil.getWritePath(StringUtil.get32UUID() + ".jpg", StorageType.TYPE_TEMP));
            }
        }).show();
    }

    /** Records a video with the camera app into a new temp file. */
    public void cameraVideo(int requestCode) {
        videoFile = new File(StorageUtil.getWritePath(StringUtil.get32UUID() + ".mp4", StorageType.TYPE_TEMP));
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // The authority is the package name plus .generic.file.provider and must match a provider
        // the app declares. The camera app writes through this URI, hence the write grant.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".generic.file.provider", videoFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public void onCaptureVideoResult(Intent data) {
        // The intent is ignored. A cancelled capture leaves the file missing or empty, so its
        // length is 0 and nothing is reported.
        if (videoFile != null && videoFile.length() > 0) listener.onVideoPicked(videoFile, md5(videoFile));
    }

    public void onGetLocalVideoResult(Intent data) {
        if (data == null || data.getData() == null) return;
        // The content URI is copied to a file with a random .mp4 name; a null path from the copy
        // skips the listener.
        String path = UriFileCopier.copyUriToAbsolutePath(activity, data.getData(), StringUtil.get32UUID() + ".mp4");
        if (path != null) listener.onVideoPicked(new File(path), md5(new File(path)));
    }

    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            // Each chunk of up to 8192 bytes feeds the digest; read returns -1 at end of stream,
            // which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) digest.update(buffer, 0, n);
            // BigInteger drops leading zero digits, so %032x pads back to 32 hex characters; a
            // digest starting 0x0a keeps its leading 0.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (IOException | NoSuchAlgorithmException e) {
            // On a read failure the listener receives a null md5 alongside the file.
            return null;
        }
    }
}
