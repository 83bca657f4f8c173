/*
 * Lets the user pick any file from the chat input panel and send it as a file message to the
 * current session. A click opens the system document picker right away on Android 10 (Q) and
 * later; on older versions it first asks for external storage permission. When the picker returns,
 * onActivityResult works out a display name and a readable path, copying the content to a file
 * path on Q and later. It rejects empty files and files over the login-provided size limit, then
 * builds the message and hands it to the base class's sendMessage.
 */
package com.jaltalin.linkus.im.session.action;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.business.session.actions.BaseAction;
import com.jaltalin.linkus.im.common.util.file.FileUtil;
import com.jaltalin.linkus.libs.utils.FileUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.utils.FilePathUtils;

import java.io.File;
import java.util.List;

import permission.PermissionCallback;

import log.Logger;

import app.login.PermissionRequester;
import app.login.LoginManager;

import app.calls.UriFileCopier;

public class FileAction extends BaseAction {

    public FileAction() {
        super(R.drawable.nim_message_plus_file_selector, R.string.input_panel_file);
    }

    @Override
    public void onClick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            chooseFile();
        } else {
            externalFilePermission(getActivity());
        }
    }

    private void chooseFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//无类型限制
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        getActivity().startActivityForResult(intent, makeRequestCode(3));
    }

    private void externalFilePermission(Activity activity) {
        //检测和申请外部文件读写权限
        PermissionCallback.ResultListener resultListener = new PermissionCallback.ResultListener() {
            @Override
            public void onSuccessful(List<String> permissions) {
                chooseFile();
            }

            @Override
            public void onFailure(List<String> permissions) {
            }
        };
        PermissionRequester.getInstance().requestPermissionsWithRationale(activity, resultListener, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 3 with a successful result and non-null data is handled; everything
        // else is ignored.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            DocumentFile documentFile = DocumentFile.fromSingleUri(getActivity(), uri);
            String filePath = FilePathUtils.getFilePathFromUri(getActivity(), uri);
            // The DocumentFile name is preferred; the path's file name is used only when
            // fromSingleUri returns null.
            String name = documentFile != null ? documentFile.getName() : FileUtil.getFileNameFromPath(filePath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q and later the path found from the uri is replaced by the path the copier
                // returns, which is built using name.
                filePath = UriFileCopier.copyUriToAbsolutePath(getActivity(), uri, name);
            }

            Logger.logWithArgs("FileAction onActivityResult path = %s fileName = %s", filePath, name);

            long size = FileUtils.getPathSize(filePath);
            if (size == 0 || filePath == null) {
                ToastUtils.showToast(getActivity().getString(R.string.no_file_uploading));
                return;
            }
            //文件大小上限，未配置时默认200MB
            String provisionString = LoginManager.getInstance().getLoginResultModel().getImFileSize();
            long imFileSize;
            if (!TextUtils.isEmpty(provisionString)) {
                imFileSize = Long.parseLong(provisionString);
            } else {
                // The limit is in bytes; with this default, the toast below shows 209715200 / 1024
                // / 1024 = 200.
                imFileSize = 209715200L;
            }
            if (size > imFileSize) {
                ToastUtils.showToast(getActivity().getString(R.string.file_too_large, imFileSize / 1024 / 1024 + ""));
                return;
            }

            // The display name is the last segment of filePath, not name, so it is the copied
            // file's name on Q and later.
            IMMessage fileMessage = MessageBuilder.createFileMessage(getAccount(), getSessionType(), new File(filePath), new File(filePath).getName());
            sendMessage(fileMessage);
        }
    }
}
