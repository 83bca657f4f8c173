/*
 * Implements the chat action that sends a photo or a video as a file message. perform checks the
 * connection and account, then shows a sheet offering a photo or a video. The photo path launches
 * the camera with code 4, scales the result and opens a preview with code 6. From the preview,
 * sending uploads the image and retaking relaunches capture with code 4. The video path records
 * through a lazily built VideoMessageHelper with code 1, and the helper's callback uploads the
 * file. Each upload runs in a BackgroundTask that shows progress, parses the server reply into
 * FileVo entries and sends them as one MsgsVo.
 */
package app.message.action;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.business.session.helper.VideoMessageHelper;
import app.ui.sheet.ActionSheetDialog;
import com.jaltalin.linkus.im.common.util.file.AttachmentStore;
import com.jaltalin.linkus.im.common.util.media.ImageUtil;
import com.jaltalin.linkus.im.common.util.storage.StorageType;
import com.jaltalin.linkus.im.common.util.storage.StorageUtil;
import com.jaltalin.linkus.im.common.util.string.StringUtil;
import com.jaltalin.linkus.libs.base.BaseActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.FileUtils;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.message.vo.FileVo;
import com.jaltalin.linkus.message.vo.MsgsVo;
import com.jaltalin.linkus.model.ResultModel;
import com.jaltalin.linkus.widget.image.picker.activity.PickImageActivity;
import com.jaltalin.linkus.widget.image.picker.activity.PreviewImageFromCameraActivity;

import app.login.ConversationManager;
import app.login.LoginManager;
import app.task.TaskPoolManager;
import chat.media.picker.ImagePickerHelper;

import java.io.File;
import java.util.List;

public class MediaMessageAction extends ChatAction {

    private static final long serialVersionUID = 3215175747998319621L;
    /**
     * Built on first use by getVideoHelper; it holds the activity current at that moment and
     * routes finished recordings to uploadVideoFile.
     */
    private VideoMessageHelper videoHelper;

    public MediaMessageAction() {
        super(R.drawable.selector_msg_btn_more_ic_meida, R.string.chat_input_more_tips_photos_takes);
    }

    private String newTempImagePath() {
        // A new UUID-based name on each call keeps successive captures from overwriting one temp
        // file.
        String fileName = StringUtil.get32UUID() + ".jpg";
        return StorageUtil.getWritePath(fileName, StorageType.TYPE_TEMP);
    }

    private VideoMessageHelper getVideoHelper() {
        // Created on first call, so the helper is bound to the activity the host holds at that
        // point.
        if (videoHelper == null) {
            initVideoHelper();
        }
        return videoHelper;
    }

    private void showMediaDialog(Activity activity) {
        // With no activity there is nothing to show the sheet on, so the call does nothing.
        if (activity == null) {
            return;
        }
        ActionSheetDialog customAlertDialog = new ActionSheetDialog(activity).build();
        customAlertDialog.setTitleRes(R.string.chat_input_more_tips_photos_takes);
        // Each item's click starts its own flow: photo capture uses the activity passed in, while
        // video recording reaches the activity through the helper.
        customAlertDialog.addItemWithText(activity.getString(R.string.ui_chat_media_picker_take_photo), ActionSheetDialog.TextColor.Black, which -> openCapture(activity), null);
        customAlertDialog.addItemWithText(activity.getString(R.string.ui_chat_media_picker_take_video), ActionSheetDialog.TextColor.Black, which -> recordVideo(), null);
        customAlertDialog.show();
    }

    private boolean prepareScaledImage(Intent intent, Intent data) {
        // The captured image path comes back in the file_path extra; an empty or missing value
        // means capture failed, so a toast is shown and false stops the preview from opening.
        String filePath = data.getStringExtra("file_path");
        if (TextUtils.isEmpty(filePath)) {
            Toast.makeText(getActivity(), R.string.ui_chat_media_capture_failed, Toast.LENGTH_LONG).show();
            return false;
        }

        File file = new File(filePath);
        // The unscaled path goes to the preview under OrigImageFilePath; the scaled copy is added
        // under ImageFilePath below.
        intent.putExtra("OrigImageFilePath", filePath);

        File scaledFile = ImageUtil.getScaledImageFileWithMD5(file, "image/jpeg");
        // from_local defaults to true when absent. Only a non-local capture has its source file
        // deleted, and this happens before the scaled-file check, so a failed scale still removes
        // it.
        boolean isFromLocalMedia = data.getExtras().getBoolean("from_local", true);
        if (!isFromLocalMedia) {
            AttachmentStore.delete(filePath);
        }
        if (scaledFile == null) {
            Toast.makeText(getActivity(), R.string.ui_chat_media_capture_failed, Toast.LENGTH_LONG).show();
            return false;
        }
        // A thumbnail is generated for the scaled file before its path is handed to the preview.
        ImageUtil.makeThumbnail(scaledFile);
        intent.putExtra("ImageFilePath", scaledFile.getAbsolutePath());
        return true;
    }

    private void initVideoHelper() {
        videoHelper = new VideoMessageHelper(getActivity(), (videoFile, videoMd5) -> uploadVideoFile(videoFile, videoMd5));
    }

    private void openCapture(Activity activity) {
        // Code 4 is the value onActivityResult matches to send the camera result to
        // onCameraImageResult.
        int requestCode = encodeRequestCode(4);
        ImagePickerHelper.PickOptions pickOptions = new ImagePickerHelper.PickOptions();
        pickOptions.isCrop = false;
        // Cropping is off, 720 by 720 is passed as width and height, and a fresh temp file is the
        // capture destination.
        pickOptions.width = 720;
        pickOptions.height = 720;
        pickOptions.filePath = newTempImagePath();

        ImagePickerHelper.startCameraPick(activity, 2, pickOptions, requestCode);
    }

    private void recordVideo() {
        // Code 1 brings the recording back through onActivityResult to the helper's
        // onCaptureVideoResult.
        int requestCode = encodeRequestCode(1);
        getVideoHelper().cameraVideo(requestCode);
    }

    private void uploadVideoFile(File videoFile, String fileName) {
        // A null or empty file ends the upload silently, with no toast.
        if (videoFile == null) {
            return;
        }

        long fileSize = FileUtils.getPathSize(videoFile.getAbsolutePath());
        if (fileSize == 0) {
            return;
        }

        // The limit depends on the chat type; a larger file is rejected locally before any upload,
        // and the toast shows the limit formatted.
        long maxSize = ConversationManager.getInstance().getFileSizeLimit(getHost().chatInfo.getType());
        if (fileSize > maxSize) {
            ToastUtils.showText(getActivity().getString(R.string.ui_message_file_size_exceed_max, FileUtils.formatSize(maxSize)));
            return;
        }
        String filePath = videoFile.getAbsolutePath();

        // Runs the upload on the SDK pool: onPreExecute shows progress, doInBackground uploads and
        // returns the server result, and onPostExecute hides progress before handling that result.
        new BackgroundTask<Void, Void, ResultModel>() {
            @Override
            protected ResultModel doInBackground(Void... voids) {
                return ConversationManager.getInstance().uploadFile(filePath, getHost().chatInfo.getType());
            }

            @Override
            protected void onPostExecute(ResultModel resultModel) {
                hideProgress();
                if (resultModel != null && resultModel.isSuccess()) {
                    String data = (String) resultModel.getObject();
                    if (!TextUtils.isEmpty(data)) {
                        // A successful reply carries a JSON array of FileVo; all parsed entries go
                        // into one MsgsVo, and an empty or blank reply sends nothing.
                        List<FileVo> fileVoList = JSON.parseArray(data, FileVo.class);
                        if (ListUtils.isNotEmpty(fileVoList)) {
                            MsgsVo msgVo = new MsgsVo();
                            msgVo.setFilesVoList(fileVoList);
                            sendMessage(msgVo);
                        }
                    }
                } else {
                    // Failure causes are checked in order: no network, then no server connection,
                    // then result code -80000, then a generic failure. Code -80000 gets the same
                    // size message as the local check. Because of this order, the connectivity
                    // messages take precedence over any result code.
                    if (!NetworkUtils.isNetworkAvailable(App.getInstance().getContext())) {
                        ToastUtils.showRes(R.string.network_error_no_network);
                    } else if (!NetworkUtils.isServerConnected()) {
                        ToastUtils.showRes(R.string.network_cannot_connection_server);
                    } else if (resultModel != null && resultModel.getCode() == -80000) {
                        ToastUtils.showText(getActivity().getString(R.string.ui_message_file_size_exceed_max, FileUtils.formatSize(maxSize)));
                    } else {
                        ToastUtils.showRes(R.string.send_message_failed_content);
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                showProgress();
            }

        }.executeOnExecutor2(TaskPoolManager.getInstance().getSdkPool());
    }

    private void onCameraImageResult(int requestCode, Intent data) {
        // A missing result intent counts as a failed capture and is reported with a toast.
        if (data == null) {
            Toast.makeText(getActivity(), R.string.ui_chat_media_capture_failed, Toast.LENGTH_LONG).show();
            return;
        }
        Intent previewIntent = new Intent();
        if (!prepareScaledImage(previewIntent, data)) {
            return;
        }
        previewIntent.setClass(getActivity(), PreviewImageFromCameraActivity.class);
        // The preview result comes back as code 6 and is handled by onPickImageResult.
        getActivity().startActivityForResult(previewIntent, encodeRequestCode(6));
    }

    /**
     * A cancelled preview that returns no intent is ignored.
     */
    private void onPickImageResult(int requestCode, Intent data) {
        if (data == null) {
            return;
        }
        // RESULT_SEND takes precedence over RESULT_RETAKE; with neither set, the result is
        // dropped.
        boolean isSend = data.getBooleanExtra("RESULT_SEND", false);
        if (isSend) {
            sendSelectedImages(data);
        } else if (data.getBooleanExtra("RESULT_RETAKE", false)) {
            String camaraFilePath = StorageUtil.getWritePath(StringUtil.get32UUID() + ".jpg", StorageType.TYPE_TEMP);
            // Retake restarts capture through PickImageActivity with code 4, so the new photo
            // passes through onCameraImageResult and the preview again.
            if (requestCode == 6) {
                PickImageActivity.start(getActivity(), encodeRequestCode(4), 2, camaraFilePath);
            }
        }
    }

    private void sendSelectedImages(Intent data) {
        List<String> sourceList = data.getStringArrayListExtra("scaled_image_list");
        List<String> originList = data.getStringArrayListExtra("orig_image_list");

        // Both the scaled and the original list must be present; is_original then chooses which
        // one is uploaded.
        if (sourceList == null || originList == null) {
            return;
        }

        boolean useOriginal = data.getBooleanExtra("is_original", false);
        List<String> targetList = useOriginal ? originList : sourceList;

        // Only the first path of the chosen list is sized and uploaded, so the list must hold at
        // least one entry.
        File file = new File(targetList.get(0));
        String absolutePath = file.getAbsolutePath();

        long fileSize = FileUtils.getPathSize(absolutePath);
        if (fileSize == 0) {
            return;
        }

        long maxSize = ConversationManager.getInstance().getFileSizeLimit(getHost().chatInfo.getType());
        if (fileSize > maxSize) {
            ToastUtils.showText(getActivity().getString(R.string.ui_message_file_size_exceed_max, FileUtils.formatSize(maxSize)));
            return;
        }

        // Follows the same flow and failure messages as the video upload, but starts with execute
        // rather than on the SDK pool, and cancellation also closes the progress dialog.
        new BackgroundTask<Void, Void, ResultModel>() {

            @Override
            protected ResultModel doInBackground(Void... voids) {
                return ConversationManager.getInstance().uploadFile(targetList.get(0), getHost().chatInfo.getType());
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                ((BaseActivity) getActivity()).closeProgressDialog();
            }

            @Override
            protected void onPostExecute(ResultModel fileVoResult) {
                hideProgress();
                if (fileVoResult != null && fileVoResult.isSuccess()) {
                    String data = (String) fileVoResult.getObject();
                    if (!TextUtils.isEmpty(data)) {
                        List<FileVo> fileVoList = JSON.parseArray(data, FileVo.class);
                        if (ListUtils.isNotEmpty(fileVoList)) {
                            MsgsVo msgVo = new MsgsVo();
                            msgVo.setFilesVoList(fileVoList);
                            sendMessage(msgVo);
                        }
                    }
                } else {
                    if (!NetworkUtils.isNetworkAvailable(App.getInstance().getContext())) {
                        ToastUtils.showRes(R.string.network_error_no_network);
                    } else if (!NetworkUtils.isServerConnected()) {
                        ToastUtils.showRes(R.string.network_cannot_connection_server);
                    } else if (fileVoResult != null && fileVoResult.getCode() == -80000) {
                        ToastUtils.showText(getActivity().getString(R.string.ui_message_file_size_exceed_max, FileUtils.formatSize(maxSize)));
                    } else {
                        ToastUtils.showRes(R.string.send_message_failed_content);
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgress();
            }
        }.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes are compared as given with the low-byte values passed to encodeRequestCode, so an
        // encoded value such as 260 matches no case and is ignored. Code 2 goes to the helper's
        // local-video handler.
        switch (requestCode) {
            case 1:
                getVideoHelper().onCaptureVideoResult(data);
                break;
            case 2:
                getVideoHelper().onGetLocalVideoResult(data);
                break;
            case 4:
                onCameraImageResult(requestCode, data);
                break;
            case 6:
                onPickImageResult(requestCode, data);
                break;
        }
    }

    @Override
    public void perform() {
        // Both checks must pass before the sheet appears: a disconnected conversation service or
        // an auto-provisioned login each shows a toast and stops.
        if (!ConversationManager.getInstance().isConnected()) {
            ToastUtils.showRes(R.string.ui_message_send_failed_tip);
            return;
        }
        if (LoginManager.getInstance().isAutoProvisioned()) {
            ToastUtils.showRes(R.string.contacts_message_disable);
            return;
        }
        showMediaDialog(getActivity());
    }
}
