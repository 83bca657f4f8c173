/*
 * Shows one extension's profile (avatar, extension number and a list of properties) and lets the
 * user replace the avatar or open an editor for a single property. findView loads the extension
 * from the intent's "data" extra, or the login extension when there is no intent, and reads
 * feature 8 into canEdit; showExtensionInfo then renders the extension and bindPropertyItems
 * builds the list. Avatar changes go from the camera (request 0), the photo picker or the album
 * (request 1) to ImageCropActivity; the crop result (request 2) is compressed and handed to
 * uploadAvatar on a background task. Property edits come back as request 3 with the edited
 * extension, which replaces the field and is re-rendered without reloading the avatar.
 */
package com.jaltalin.linkus.business.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.ImageCropActivity;
import com.jaltalin.linkus.business.PhotoActivity;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.ApiClient;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ImageUtils;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.model.AccountModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.PhotoModel;
import com.jaltalin.linkus.model.TagModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import app.calls.CallActions;
import app.contacts2.ExtensionManager;
import app.core.AppManager;
import app.core.AppStorage;
import app.login.AccountManager;
import app.login.FloatWindowManager;
import app.login.LoginManager;
import app.login.PermissionRequester;
import app.login.VideoCallManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import feature.FeatureManager;
import permission.PermissionCallback;

import log.Logger;

public class PersonalInfoActivity extends ToolBarActivity {
    /**
     * The profile being shown. It is replaced by the request 3 result, and uploadAvatar changes
     * its photo URI after a successful upload.
     */
    private ExtensionModel extension;
    private AvatarImageView avatarView;
    private TextView extensionLabel;
    private VerticalRecyclerView propertyList;
    /**
     * Feature 8 read once in findView. It drives the arrow on the number label, whether the avatar
     * edit button is enabled, and whether each property row is enabled.
     */
    private boolean canEdit;
    /**
     * Registered once in findView rather than on each click, because the AndroidX result API
     * rejects registration after the activity has started.
     */
    private ActivityResultLauncher<PickVisualMediaRequest> photoPickerLauncher;

    /**
     * Passes the layout and the toolbar title resource to the base activity.
     */
    public PersonalInfoActivity() {
        super(R.layout.activity_personal_info, R.string.common_profile_text);
    }

    /**
     * Checks run cheapest first: a missing file gives -3, a file over 20 * 1024 = 20480 bytes
     * gives -2, no network gives -1, then the SDK result. Any nonzero value becomes a failure
     * toast.
     */
    private void uploadAvatar(String imagePath) {
        new BackgroundTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                File file = new File(imagePath);
                if (!file.exists()) {
                    return -3;
                }

                long fileSize = file.length();
                if (fileSize > 20 * 1024) {
                    return -2;
                }

                // The network check runs last, on the background thread, so a missing or oversized
                // file is reported even when offline.
                if (!NetworkUtils.isConnected(activity)) {
                    return -1;
                }

                int ret = AppSdk.setUserPhotoBlock(imagePath);
                if (ret == 0) {
                    // Only on success is the local record updated, here on the background thread
                    // before onPostExecute. The photo URI is set to the fixed value "tmp.jpg" and
                    // the record is saved through ExtensionManager.
                    extension.setPhotoUri("tmp.jpg");
                    ExtensionManager.getInstance().updateExtension(extension);
                }

                return ret;
            }

            @Override
            protected void onPostExecute(Integer ret) {
                // Any nonzero code counts as failure here; only a successful upload reaches the
                // avatar reload below.
                if (ret != 0) {
                    Logger.info("上传头像失败 状态码：" + ret);
                    showToast(R.string.operation_failed);
                    return;
                }

                // Shows the uploaded image straight from the local path, wrapped as PhotoModel
                // JSON with the extension name, instead of fetching it again.
                String photoJson = JSON.toJSONString(new PhotoModel(imagePath, "", false, extension.getName()));
                // The task can finish after the screen is gone; in that case the view is left
                // alone.
                if (ListUtils.isDestroyed(avatarView.getContext())) return;
                avatarView.loadAvatar(photoJson);
            }
        }.executeParallel();
    }

    /**
     * The system picker's result arrives in the callback from registerPhotoPicker. The fallback
     * asks for a 120 by 120 image aimed at the temporary photo URI and is handled in
     * onActivityResult case 1. If that URI is null, nothing happens and the user sees no message.
     */
    private void pickFromAlbum() {
        if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(activity)) {
            photoPickerLauncher.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                    .build());
        } else {
            // 备用方案，适配旧版本 Android
            Uri uri = ApiClient.getUri(AppStorage.getTmpPhotoPath());
            if (uri != null) {
                ApiClient.pickImage(activity, uri, 120, 120);
            }
        }
    }

    private void captureAvatar() {
        // An empty camera path aborts quietly. onActivityResult case 0 reads the captured file
        // back from the same path.
        String cameraPath = AppStorage.getCameraTempPath(false);
         if (!TextUtils.isEmpty(cameraPath)) {
             File file = new File(cameraPath);
             ThemeUtils.takePhoto(activity, file);
         }
    }

    private void showExtensionInfo(ExtensionModel extension, boolean updateAvatar) {
        // Callers pass false after a text-only edit (request 3), so the avatar is not reloaded
        // needlessly.
        if (updateAvatar) {
            String photoJson = AppManager.getExtensionPhotoJson(extension);
            avatarView.loadAvatar(photoJson);
        }

        // The label is cleared before appending, so it reads, for example, "<label>: 1001" rather
        // than accumulating text on each refresh.
        extensionLabel.setText("");
        String extString = activity.getString(R.string.common_extension_number);
        extensionLabel.append(extString + ": " + extension.getExtension());

        // Without edit rights the arrow drawable is removed and the avatar edit button is
        // disabled; with them both are restored, because this method also runs again after an
        // edit.
        if (!canEdit) {
            extensionLabel.setCompoundDrawablesRelative(null, null, null, null);
            findViewById(R.id.personal_info_avatar_edit).setEnabled(false);
        } else {
            extensionLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_disable, 0);
            findViewById(R.id.personal_info_avatar_edit).setEnabled(true);
        }

        bindPropertyItems(extension);
    }

    private void registerPhotoPicker() {
        // A null URI means the user closed the picker without choosing. A chosen image goes
        // straight to cropping by URI.
        photoPickerLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            if (uri != null) {
                Logger.debug("PhotoPicker Selected URI: " + uri);
                ImageCropActivity.startByUri(this, uri);
            } else {
                Logger.debug("PhotoPicker No media selected");
            }
        });
    }

    private void requestCameraPermission() {
        // 如果是在视频通话中，不支持该操作
        if (FloatWindowManager.getInstance().isShowing() && VideoCallManager.getInstance().isVideoCall()) {
            ToastUtils.show(R.string.video_call_not_support);
            Logger.info("悬浮窗不支持该操作");
            return;
        }

        // Only a granted CAMERA permission leads to capture. On denial the avatar stays as it was
        // and no message is shown.
        PermissionRequester.getInstance().requestPermissionsWithRationale(activity, new PermissionCallback.ResultListener() {
            @Override
            public void onSuccessful(List<String> grantPermissions) {
                captureAvatar();
            }

            @Override
            public void onFailure(List<String> deniedPermissions) {
            }
        }, "android.permission.CAMERA");
    }

    /**
     * Rows are rebuilt from scratch on each call. canEdit becomes each row's flag, which the
     * adapter uses to enable the row.
     */
    private void bindPropertyItems(ExtensionModel extension) {
        List<TagModel> tags = new ArrayList<>();
        boolean canOperate = canEdit;
        if (LoginManager.getInstance().isCurrentServerSupported()) {
            boolean isFirstLastNameOrder = ExtensionManager.getInstance().isFirstLastOrder(LoginManager.getInstance().getNameDisplayFormat());
            tags.add(new TagModel(R.string.common_last_name, extension.getLastName(), canOperate));
            // The last name is added first and the first name is inserted before it or after it.
            // With first-last order the list becomes [First, Last, Mobile, Email]; otherwise it
            // becomes [Last, First, Mobile, Email].
            tags.add(isFirstLastNameOrder ? 0 : 1, new TagModel(R.string.common_first_name, extension.getFirstName(), canOperate));
        } else {
            tags.add(new TagModel(R.string.common_name, extension.getName(), canOperate));
        }

        tags.add(new TagModel(R.string.common_mobile, extension.getMobile(), canOperate));
        AccountModel accountModel = AccountManager.getInstance().getCurrentAccount();
        // The row's flag is the negation of this value, so email is editable only when canEdit is
        // true and the login name does not contain "@". For example, a login name that contains
        // "@" disables the email row even for an editor. Because && binds tighter than ||, a
        // missing account also disables it.
        boolean canEditEmailAddress = !canOperate
                || accountModel != null && accountModel.getLoginName() != null && accountModel.getLoginName().contains("@");
        tags.add(new TagModel(R.string.common_email_address, extension.getEmail(), !canEditEmailAddress));

        UserPropertyAdapter tagAdapter = new UserPropertyAdapter(tags);
        propertyList.setAdapter(tagAdapter);
        // The listener captures the same tags list the adapter shows, so a click position maps to
        // the row the user touched.
        tagAdapter.setOnItemChildClickListener((adapter, view, position) ->
                onPropertyItemClick(tags, adapter, view, position));
    }

    /**
     * The extension travels as the "data" extra that findView reads back. This is not started for
     * a result.
     */
    public static void start(Context context, ExtensionModel extension) {
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        intent.putExtra("data", extension);
        intent.putExtra("type", 0);
        context.startActivity(intent);
    }

    /**
     * Maps the row's label resource to the property key that UserPropertySettingActivity switches
     * on. That activity is started with request code 3, so its result lands in onActivityResult
     * case 3.
     */
    private void onPropertyItemClick(List<TagModel> tags, BaseQuickAdapter<?, ?> adapter, View view, int position) {
        TagModel tagModel = tags.get(position);

        switch (tagModel.getTag()) {
            case R.string.common_name:
                UserPropertySettingActivity.start(this, extension, "name");
                break;
            case R.string.common_first_name:
                UserPropertySettingActivity.start(this, extension, "first_name");
                break;
            case R.string.common_last_name:
                UserPropertySettingActivity.start(this, extension, "last_name");
                break;
            case R.string.common_mobile:
                UserPropertySettingActivity.start(this, extension, "mobile");
                break;
            case R.string.common_email_address:
                UserPropertySettingActivity.start(this, extension, "email");
                break;
            default:
                break;
        }
    }

    private void showAvatarOptions(View view) {
        // The first action requests the camera permission before capturing; the second picks from
        // the album.
        CallActions.showTwoActionDialog(activity, which -> requestCameraPermission(), which -> pickFromAlbum());
    }

    private void setListener() {
        // Tapping the avatar opens the full-size photo. It works even without edit rights, but
        // only once an extension has been loaded.
        avatarView.setOnClickListener(v -> {
            if (extension != null) {
                Intent intent = new Intent(this, PhotoActivity.class);
                intent.putExtra("data", AppManager.getExtensionPhotoJson(extension));
                startActivity(intent);
            }
        });
        findViewById(R.id.personal_info_avatar_edit).setOnClickListener(view -> showAvatarOptions(view));
    }

    @Override
    public void findView() {
        avatarView = findViewById(R.id.personal_info_avatar);
        extensionLabel = findViewById(R.id.personal_info_number);
        propertyList = findViewById(R.id.personal_info_property_list);
        Intent intent = getIntent();
        // Read before showExtensionInfo, which depends on it.
        canEdit = FeatureManager.getInstance().isEnabled(8);

        if (intent != null) {
            extension = IntentUtils.getExtra(intent, "data", ExtensionModel.class);
            // The "focuseMobile" extra only shows a toast asking the user to change the mobile
            // number; it does not move focus.
            boolean arg = intent.getBooleanExtra("focuseMobile", false);
            if (arg) {
                showToast(R.string.please_change_mobile);
            }
        } else {
            extension = ExtensionManager.getInstance().getLoginExtension();
        }

        // With no extension nothing is rendered, and the avatar click handler also checks for
        // null.
        if (extension != null) {
            showExtensionInfo(extension, true);
        }

        Logger.info("PersonalInfo:%s", JSON.toJSONString(extension));
        registerPhotoPicker();
        setListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed result is ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }

        // The temporary photo path and its URI are computed once and shared by the camera and crop
        // cases.
        String path = AppStorage.getTmpPhotoPath();
        Uri uri = ApiClient.getUri(path);

        switch (requestCode) {
            case 0: // 拍照返回
                String cameraPath = AppStorage.getCameraTempPath(false);
                if (TextUtils.isEmpty(cameraPath)) {
                    return;
                }
                File tempFile = new File(cameraPath);
                if (tempFile.exists())
                    Logger.debug("mkdir:%b", tempFile.mkdir());

                // Cropping starts only when both the temporary URI and the captured file exist;
                // otherwise the capture is dropped without a message.
                if (uri != null && tempFile.exists()) {
                    ImageCropActivity.startByPath(this, tempFile.getAbsolutePath());
                }

                break;
            case 1: // 相册选择返回
                // The album fallback delivers the chosen image in the result intent's data URI.
                ImageCropActivity.startByUri(this, data.getData());
                break;
            case 2: // 裁剪完成
                if (uri == null) {
                    return;
                }

                File file = new File(path);
                if (!file.exists()) {
                    return;
                }

                // Feature 8 is checked again here rather than relying on canEdit, so a permission
                // lost since the screen opened still blocks the upload.
                if (!FeatureManager.getInstance().isEnabled(8)) {
                    showLongToast(R.string.operation_forbidden);
                    return;
                }

                new BackgroundTask<Void, Void, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(Void... voids) {
                        // The file is compressed in place to the same 20 * 1024 byte limit that
                        // uploadAvatar enforces. A null bitmap skips the upload without a message.
                        return ImageUtils.compress(path, path, 120, 20 * 1024L);
                    }

                    @Override
                    protected void onPostExecute(Bitmap bitmap) {
                        if (bitmap == null) return;
                        uploadAvatar(path);
                    }
                }.executeParallel();
                break;
            case 3: // 修改单项信息返回
                // The editor returns the already-edited extension, which replaces the local copy
                // so later edits start from the new values.
                extension = IntentUtils.getExtra(data, "data", ExtensionModel.class);

                Logger.info("保存用户单项信息(非头像) 变更通知" + extension);
                showExtensionInfo(extension, false);
                break;
            default:
                break;
        }
    }
}
