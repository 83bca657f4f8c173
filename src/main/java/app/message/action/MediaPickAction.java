/*
 * Lets the user pick up to nine images from the album and uploads them into the chat. perform
 * checks the connection and account state, then starts the picker through ImagePickerHelper with
 * compression options and the launcher given at construction. onActivityResult for request code 4
 * handles only results marked as local. It collects the picked paths, copying each item to a local
 * file on Android Q and later, and passes them with the host chat to
 * ImagePickerHelper.uploadFiles.
 */
package app.message.action;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.annotation.Nullable;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.common.util.file.FileUtil;
import com.jaltalin.linkus.im.common.util.storage.StorageType;
import com.jaltalin.linkus.im.common.util.storage.StorageUtil;
import com.jaltalin.linkus.im.common.util.string.StringUtil;
import com.jaltalin.linkus.libs.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import app.calls.UriFileCopier;
import app.login.ConversationManager;
import app.login.LoginManager;
import chat.media.picker.ImagePickerHelper;
import picker.PickedItem;
import picker.PickerResults;

public class MediaPickAction extends ChatAction {
    private static final long serialVersionUID = 7945657477691870872L;
    /**
     * Supplied at construction and passed unchanged to the picker helper on every perform.
     */
    private final ActivityResultLauncher<PickVisualMediaRequest> mediaLauncher;

    public MediaPickAction(ActivityResultLauncher<PickVisualMediaRequest> mediaLauncher) {
        super(R.drawable.vector_addim_photo_bg, R.string.dorado_image);
        this.mediaLauncher = mediaLauncher;
    }

    @Override
    public void perform() {
        if (!ConversationManager.getInstance().isConnected()) {
            ToastUtils.showToast(R.string.tip_message_notconnected);
        } else if (LoginManager.getInstance().isAutoProvisioned()) {
            ToastUtils.showToast(R.string.users_cannot_modify);
        } else {
            // The local code 4 goes through encodeRequestCode, while onActivityResult compares
            // against plain 4.
            int code = encodeRequestCode(4);
            // Options ask for compressed output with no crop, a 720 by 720 size, at most nine
            // items, and a new temp path for each pick.
            ImagePickerHelper.PickOptions options = new ImagePickerHelper.PickOptions();
            options.isCompress = true;
            options.maxCount = 9;
            options.isCrop = false;
            options.width = 720;
            options.height = 720;
            options.filePath = createTempFilePath();
            ImagePickerHelper.startAlbumPick(getActivity(), code, options, mediaLauncher);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4) {
            handleResult(requestCode, data);
        }
    }

    private void handleResult(int requestCode, Intent data) {
        if (data == null) {
            Toast.makeText(getActivity(), R.string.dorado_obtain_failed, Toast.LENGTH_LONG).show();
            return;
        }
        // Only results flagged from_local are sent; any other result with data ends silently.
        boolean isFromLocal = data.getBooleanExtra("from_local", false);
        if (isFromLocal) {
            sendMedia(data);
        }
    }

    private void sendMedia(Intent data) {
        List<String> paths = getPickedPaths(data);
        // A null list means PickerResults gave nothing and a toast has already been shown.
        if (paths == null) return;
        ImagePickerHelper.uploadFiles(getActivity(), paths, getHost());
    }

    private String createTempFilePath() {
        // A UUID-based name with a .jpg suffix in temp storage gives each pick its own output
        // path.
        return StorageUtil.getWritePath(StringUtil.get32UUID() + ".jpg", StorageType.TYPE_TEMP);
    }

    @Nullable
    private List<String> getPickedPaths(Intent data) {
        List<PickedItem> contactList = PickerResults.fromIntent(data);
        if (contactList == null) {
            Toast.makeText(getActivity(), R.string.dorado_obtain_failed, Toast.LENGTH_LONG).show();
            return null;
        }
        List<String> paths = new ArrayList<>();
        for (PickedItem vo : contactList) {
            String path = vo.getPath();
            // On Q and later each item's URI content is copied to an absolute path named after the
            // picked file, and that copy's path replaces the picked one.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                String fileName = FileUtil.getFileNameFromPath(path);
                path = UriFileCopier.copyUriToAbsolutePath(getActivity(), Uri.parse(vo.getUri()), fileName);
            }
            // The first item with an empty path stops the loop, so it and every later item are
            // left out, while earlier paths are still returned.
            if (TextUtils.isEmpty(path)) break;
            paths.add(path);
        }
        return paths;
    }

}
