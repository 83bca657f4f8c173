/*
 * Lets the user attach any file to the chat. perform first checks the connection and account
 * state. It then opens the system content picker, asking for storage permission first on versions
 * below Android Q. onActivityResult resolves the picked URI to a path and name, copying the
 * content locally on Q and later. It rejects empty or oversized files, then uploads on the SDK
 * task pool. A successful upload returns a JSON list of file descriptors, which is sent as one
 * file message.
 */
package app.message.action;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import com.alibaba.fastjson.JSON;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.common.util.file.FileUtil;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.FileUtils;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.utils.FilePathUtils;
import com.jaltalin.linkus.message.vo.FileVo;
import com.jaltalin.linkus.message.vo.MsgsVo;
import com.jaltalin.linkus.model.ResultModel;

import java.util.List;

import app.calls.UriFileCopier;
import app.login.ConversationManager;
import app.login.LoginManager;
import app.login.PermissionRequester;
import app.task.TaskPoolManager;
import log.Logger;
import permission.PermissionCallback;

public class FileAction extends ChatAction {
    private static final long serialVersionUID = 7907453165676896565L;

    public FileAction() {
        super(R.drawable.vector_bulb_file, R.string.im_feature_file);
    }

    /**
     * Only reached below Android Q. The picker opens only after the write-storage permission is
     * granted; a denial leaves the action doing nothing.
     */
    private void requestStoragePermission(Activity activity) {
        PermissionRequester permissionRequester = PermissionRequester.getInstance();
        permissionRequester.requestPermissionsWithRationale(activity, new PermissionCallback.ResultListener() {
            @Override
            public void onSuccessful(List<String> grantedPermissions) {
                openFilePicker();
            }

            @Override
            public void onFailure(List<String> deniedPermissions) {

            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void perform() {
        // Checks run in order, first the connection and then auto-provisioned accounts. Each
        // failed check ends with a toast before any picker opens.
        if (!ConversationManager.getInstance().isConnected()) {
            ToastUtils.showToast(R.string.tip_message_notconnected);
        } else if (LoginManager.getInstance().isAutoProvisioned()) {
            ToastUtils.showToast(R.string.users_cannot_modify);
        } else {
            // From Android Q the picker opens without a storage permission request; older versions
            // ask for WRITE_EXTERNAL_STORAGE first.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                openFilePicker();
            } else {
                requestStoragePermission(getActivity());
            }
        }
    }

    private void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Accepts any MIME type, limited to openable content so the returned URI can be read as a
        // stream.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The local code 3 goes through encodeRequestCode; onActivityResult checks for plain 3.
        getActivity().startActivityForResult(intent, encodeRequestCode(3));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks, other request codes and missing data are ignored, because the picked
        // URI is read from data.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
            Uri fileUri = data.getData();
            DocumentFile documentFile = DocumentFile.fromSingleUri(getActivity(), fileUri);
            String pathFile = FilePathUtils.getFilePathFromUri(getActivity(), fileUri);
            // The DocumentFile display name is preferred. Only when DocumentFile cannot be built
            // is the name cut from the resolved path.
            final String fileName = documentFile != null ? documentFile.getName() : FileUtil.getFileNameFromPath(pathFile);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q and later the resolved path is replaced by the path of a local copy, so the
                // size check and upload below work on that copy.
                pathFile = UriFileCopier.copyUriToAbsolutePath(getActivity(), fileUri, fileName);
            }
            Logger.log("FileAction onActivityResult path = %s fileName = %s", pathFile, fileName);
            long size = FileUtils.getPathSize(pathFile);
            // A zero size or no path at all is reported as an unopenable file, and nothing is
            // uploaded.
            if (size == 0 || pathFile == null) {
                ToastUtils.showToast(getActivity().getString(R.string.dorado_unable_open_file));
            } else {
                // The limit depends on the chat type. For example, with a 10 MB limit an 11 MB
                // file gets the size tip showing the formatted limit, and no upload starts.
                long fileSizeLimit = ConversationManager.getInstance().getFileSizeLimit(getHost().chatInfo.getType());
                if (size > fileSizeLimit) {
                    ToastUtils.showToast(getActivity().getString(R.string.im_chat_enclosure_need_large_size_tip, FileUtils.formatSize(fileSizeLimit)));
                } else {
                    // pathFile is reassigned above, so an effectively final copy is needed for the
                    // anonymous task to capture it.
                    String finalPathFile = pathFile;
                    new BackgroundTask<Void, Void, ResultModel>() {
                        @Override
                        protected void onPreExecute() {
                            showProgress();
                        }

                        @Override
                        protected ResultModel doInBackground(Void... voids) {
                            // The task runs on the SDK pool from TaskPoolManager, passed to
                            // executeOnExecutor2 below.
                            return ConversationManager.getInstance().uploadFile(finalPathFile, getHost().chatInfo.getType());
                        }

                        @Override
                        protected void onPostExecute(ResultModel resultModel) {
                            hideProgress();
                            if (resultModel == null || !resultModel.isSuccess()) {
                                // The failure payload is logged as JSON, and a null result logs
                                // the JSON form of null.
                                Logger.log("upload file fail:" + JSON.toJSONString(resultModel != null ? resultModel.getObject() : null));
                                // Network state is checked before the server code, so a device
                                // without network gets a connectivity tip even when the server
                                // returned -80000.
                                if(!NetworkUtils.isNetworkAvailable(App.getInstance().getContext())) {
                                    ToastUtils.showToast(R.string.disabled_nodata_tip);
                                } else if(!NetworkUtils.isNetworkConnected()) {
                                    ToastUtils.showToast(R.string.tip_message_networkisabnormal);
                                } else if (resultModel != null && resultModel.getCode() == -80000){
                                    ToastUtils.showToast(getActivity().getString(R.string.im_chat_enclosure_need_large_size_tip, FileUtils.formatSize(fileSizeLimit)));
                                }else {
                                    ToastUtils.showToast(com.jaltalin.linkus.im.R.string.im_upload_failed);
                                }
                            } else {
                                // On success the object is a JSON array string of file
                                // descriptors. All parsed FileVo entries go into one MsgsVo, and
                                // an empty string or empty list sends nothing.
                                String json = (String) resultModel.getObject();
                                if (!TextUtils.isEmpty(json)) {
                                    List<FileVo> fileVos = JSON.parseArray(json, FileVo.class);
                                    if (ListUtils.isNotEmpty(fileVos)) {
                                        MsgsVo fileMsgsVO = new MsgsVo();
                                        fileMsgsVO.setFilesVoList(fileVos);
                                        sendMessage(fileMsgsVO);
                                    }
                                }
                            }
                        }
                    }.executeOnExecutor2(TaskPoolManager.getInstance().getSdkPool());
                }
            }
        }
    }
}
