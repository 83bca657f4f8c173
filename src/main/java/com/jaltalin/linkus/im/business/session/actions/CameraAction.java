/*
 * Handles the camera entry of a chat session: a tap lets the video helper offer its sources, and
 * results return through onActivityResult by request code. Videos are measured with MediaPlayer
 * and sent as video messages. A picked photo is scaled to JPEG and thumbnailed, then shown in a
 * preview screen, and from there it is sent as an image message or retaken.
 */
package com.jaltalin.linkus.im.business.session.actions;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.business.session.helper.SendImageHelper;
import com.jaltalin.linkus.im.business.session.helper.VideoMessageHelper;
import com.jaltalin.linkus.im.common.media.picker.PickImageHelper;
import com.jaltalin.linkus.widget.image.picker.activity.PickImageActivity;
import com.jaltalin.linkus.widget.image.picker.activity.PreviewImageFromCameraActivity;
import com.jaltalin.linkus.im.common.util.file.AttachmentStore;
import com.jaltalin.linkus.im.common.util.media.ImageUtil;

import java.io.File;

public class CameraAction extends BaseAction {

    /**
     * Built lazily because its constructor needs getActivity(), so reach it through videoHelper()
     * rather than reading this field.
     */
    private VideoMessageHelper videoMessageHelper;

    public CameraAction() {
        super(R.mipmap.ic_action_camera, R.string.camera);
    }

    /**
     * Returns null when MediaPlayer.create fails or throws, so callers must fall back to default
     * metadata.
     */
    private MediaPlayer getVideoMediaPlayer(File file) {
        MediaPlayer mediaPlayer = null;
        try {
            mediaPlayer = MediaPlayer.create(getActivity(), Uri.fromFile(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaPlayer;
    }

    /**
     * Copies the picker's path into data as OrigImageFilePath and the scaled copy as
     * ImageFilePath. It returns false after a toast when no path came back or scaling failed, and
     * the caller then stops.
     */
    private boolean handleImagePath(Intent data, Intent result) {
        String imagePath = result.getStringExtra("file_path");
        if (TextUtils.isEmpty(imagePath)) {
            Toast.makeText(getActivity(), R.string.camera_unavailable, Toast.LENGTH_LONG).show();
            return false;
        }

        File file = new File(imagePath);
        data.putExtra("OrigImageFilePath", imagePath);

        File imageFile = ImageUtil.getScaledImageFileWithMD5(file, "image/jpeg");  // 压缩图片
        // from_local defaults to true, so the source is kept unless the picker reports false.
        // Deletion runs before the null check below, whether or not scaling produced a file.
        boolean fromLocal = result.getExtras().getBoolean("from_local", true);
        // a temporary camera file is removed once the scaled copy exists
        if (!fromLocal) {
            AttachmentStore.delete(imagePath);
        }
        if (imageFile == null) {
            Toast.makeText(getActivity(), R.string.camera_unavailable, Toast.LENGTH_LONG).show();
            return false;
        } else {
            ImageUtil.makeThumbnail(imageFile);
        }

        data.putExtra("ImageFilePath", imageFile.getAbsolutePath());
        return true;
    }

    private void initVideoMessageHelper() {
        videoMessageHelper = new VideoMessageHelper(getActivity(), (file, md5) -> {
            MediaPlayer mediaPlayer = getVideoMediaPlayer(file);
            long duration = 0;
            int height = 0;
            int width = 0;
            // If the file cannot be opened, the video is still sent with duration, width and
            // height all 0. The player is released at once because only metadata is needed.
            if (mediaPlayer != null) {
                duration = mediaPlayer.getDuration();//获取视频时长
                height = mediaPlayer.getVideoHeight();//获取视频高度
                width = mediaPlayer.getVideoWidth();//获取视频宽度
                mediaPlayer.release();
            }
            sendMessage(MessageBuilder.createVideoMessage(getAccount(), getSessionType(), file, duration, width, height, md5));
        });
    }

    private void onPickImageActivityResult(Intent data) {
        if (data == null) {
            Toast.makeText(getActivity(), R.string.camera_unavailable, Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent();
        if (!handleImagePath(intent, data)) {
            return;
        }
        // The preview's answer comes back under code 6 and is handled by
        // onPreviewImageActivityResult.
        intent.setClass(getActivity(), PreviewImageFromCameraActivity.class);
        getActivity().startActivityForResult(intent, makeRequestCode(6));
    }

    private void onPreviewImageActivityResult(int requestCode, Intent data) {
        if (data.getBooleanExtra("RESULT_SEND", false)) {
            // The isOriginal flag is ignored, and the file's own name is passed as the message
            // name.
            SendImageHelper.sendImageAfterPreviewPhotoActivityResult(getActivity(), data, (file, isOriginal) -> {
                sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName()));
            });
        } else if (data.getBooleanExtra("RESULT_RETAKE", false)) {
            // Retake reopens the picker with a fresh temp file under code 4, so the new photo goes
            // through scaling and preview again.
            String file = PickImageHelper.tempFile();
            if (requestCode == 6) { // 回原生的拍照选择框
                PickImageActivity.start(getActivity(), makeRequestCode(4),
                        2, file);
            }
        }
    }

    private VideoMessageHelper videoHelper() {
        if (videoMessageHelper == null) {
            initVideoMessageHelper();
        }
        return videoMessageHelper;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cases match the raw values given to makeRequestCode: 2 is a local video, 1 a captured
        // video, 4 a picked photo and 6 the preview. Any other code is ignored.
        switch (requestCode) {
            case 2:
                videoHelper().onGetLocalVideoResult(data);
                break;
            case 4:
                onPickImageActivityResult(data);
                break;
            case 6:
                onPreviewImageActivityResult(requestCode, data);
                break;
            case 1:
                videoHelper().onCaptureVideoResult(data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick() {
        videoHelper().showVideoSource(makeRequestCode(2),
                makeRequestCode(1), makeRequestCode(4));
    }

}
