/*
 * Copies a local image file into shared storage off the main thread and reports the outcome with a
 * toast when done; success is judged only by whether a Uri came back.
 */
package app.message.bubble;

import android.net.Uri;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.FileSaveUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.message.vo.FileVo;

import java.io.File;

class ImageSaveTask extends BackgroundTask<Void, Void, Uri> {

    final ImageMessageItem item;
    final FileVo fileVo;
    final File file;

    ImageSaveTask(ImageMessageItem item, FileVo fileVo, File file) {
        this.item = item;
        this.fileVo = fileVo;
        this.file = file;
    }

    @Override
    protected Uri doInBackground(Void... params) {
        // A type containing "jpeg" becomes .jpg and any other type .png. The type is non-empty on
        // this path because only files with a non-empty image type enter the preview list.
        String extension = fileVo.getType().contains("jpeg") ? ".jpg" : ".png";
        return FileSaveUtils.saveFile(file, item.getContext(), fileVo.getId() + extension, "/linkus/");
    }

    @Override
    protected void onPostExecute(Uri fileUri) {
        super.onPostExecute(fileUri);
        // A null Uri from saveFile is the failure signal.
        if (fileUri != null) {
            ToastUtils.showToast(item.getContext().getString(R.string.msg_success_save_img));
        } else {
            ToastUtils.showToast(item.getContext().getString(R.string.msg_failed_save_img));
        }
    }
}
