/*
 * Starts image capture or selection and uploads chosen files into a chat. Camera and album picking
 * wait for runtime permissions, then open PickImageActivity. The exception is Android 13 and
 * later, where album picking goes to the system photo picker through the caller's launcher.
 * Uploading runs on a background task behind a progress dialog, and each uploaded file is sent as
 * its own message through the chat host.
 */
package chat.media.picker;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.common.util.storage.StorageType;
import com.jaltalin.linkus.im.common.util.storage.StorageUtil;
import com.jaltalin.linkus.im.common.util.string.StringUtil;
import com.jaltalin.linkus.libs.base.BaseActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.message.vo.FileVo;
import com.jaltalin.linkus.message.vo.MsgsVo;
import com.jaltalin.linkus.model.ResultModel;
import com.jaltalin.linkus.widget.image.picker.activity.PickImageActivity;

import java.util.ArrayList;
import java.util.List;

import chat.ChatHost;

import log.Logger;

import permission.PermissionCallback;

import app.login.ConversationManager;
import app.login.FloatWindowManager;
import app.login.PermissionRequester;
import app.login.VideoCallManager;

public class ImagePickerHelper {
    /**
     * 拍照
     */
    public static void startCameraPick(Activity activity, int from, PickOptions options, int requestCode) {
        // Camera capture is refused only while a floating window is showing during a video call.
        if (FloatWindowManager.getInstance().isShowing() && VideoCallManager.getInstance().isVideoCall()) {
            ToastUtils.showToastRes(R.string.conv_not_support_float_window);
            Logger.log("悬浮窗不支持该操作");
            return;
        }
        PermissionRequester.getInstance().requestPermissionsWithRationale(activity, new PermissionCallback.ResultListener() {
            @Override
            public void onSuccessful(List<String> permissionsGranted) {
                // Passes the options' temporary file path and compression flag, with a count of 1
                // for a single capture.
                PickImageActivity.start(activity, requestCode, from, options.filePath, options.isCompress, 1, true, false, 0, 0);
            }

            @Override
            public void onFailure(List<String> permissionsAlwaysDenied) {

            }
        }, Manifest.permission.CAMERA);
    }

    /**
     * 相册
     */
    public static void startAlbumPick(Activity activity, int requestCode, PickOptions options, ActivityResultLauncher<PickVisualMediaRequest> launcher) {
        List<String> permissions = new ArrayList<>();
        // On API 33+ no permission is requested and requestCode is unused; the result arrives
        // through the launcher's own callback.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            launcher.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE).build());
            return;
        }else if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // API 29 to 32 request read access; below 29 write access is requested instead.
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }else {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        PermissionRequester.getInstance().requestPermissions(activity, new PermissionCallback.ResultListener() {
            @Override
            public void onSuccessful(List<String> permissionsGranted) {
                // Unlike the camera path, the third argument is fixed at 1 and the count comes
                // from options.maxCount (9 by default).
                PickImageActivity.start(activity, requestCode, 1, options.filePath, options.isCompress, options.maxCount, true, false, 0, 0);
            }

            @Override
            public void onFailure(List<String> permissionsAlwaysDenied) {

            }
        }, permissions);
    }

    /**
     * 文件上传
     */
    public static void uploadFiles(Activity activity, List<String> files, ChatHost host) {
        new BackgroundTask<Void, Void, ResultModel>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                ((BaseActivity) activity).showProgressDialog();
            }

            @Override
            protected ResultModel doInBackground(Void... objects) {
                // Receives the chat type, the same value used below to look up the size-limit tip.
                return ConversationManager.getInstance().uploadFiles(files, host.chatInfo.getType());
            }

            @Override
            protected void onPostExecute(ResultModel result) {
                ((BaseActivity) activity).closeProgressDialog();
                if (result != null && result.isSuccess()) {
                    List<FileVo> fileVos = (List<FileVo>) result.getObject();
                    // The toast counts the files missing from the result. For example, 5 inputs
                    // with 3 returned reports 2, and the 3 returned are still sent.
                    if (fileVos.size() < files.size()) {
                        ToastUtils.showToast(activity.getString(R.string.msg_send_file_failed_exceed_time,
                                files.size() - fileVos.size(), ConversationManager.getInstance().getSizeLimitTip(host.chatInfo.getType())));
                    }
                    if (ListUtils.isNotEmpty(fileVos)) {
                        for (FileVo fileVo : fileVos) {
                            // Each uploaded file becomes a separate message holding a one-element
                            // file list.
                            MsgsVo msgsVo = new MsgsVo();
                            List<FileVo> voList = new ArrayList<>();
                            voList.add(fileVo);
                            msgsVo.setFilesVoList(voList);
                            host.messageSender.sendMessage(msgsVo);
                        }
                    }
                } else {
                    // A null or unsuccessful result counts every selected file as failed.
                    ToastUtils.showToast(activity.getString(R.string.msg_send_file_failed_exceed_time,
                            files.size(), ConversationManager.getInstance().getSizeLimitTip(host.chatInfo.getType())));
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                ((BaseActivity) activity).closeProgressDialog();
            }
        }.execute();
    }

    /**
     * Default picker settings; each instance draws a new UUID, so every PickOptions gets its own
     * temporary .jpg path.
     */
    public static class PickOptions {
        public boolean isCompress = true;
        public int maxCount = 9;
        public boolean isCrop = false;
        public int width = 720;
        public int height = 720;
        public String filePath = StorageUtil.getWritePath(StringUtil.get32UUID() + ".jpg", StorageType.TYPE_TEMP);
    }
}
