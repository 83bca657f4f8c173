/*
 * Binds image-message rows, opens a swipeable preview of all images on tap, and offers to save the
 * long-pressed preview image to device storage. fileVos is the preview list: the tap finds the
 * clicked image's index in it, the preview pages through it, and a long press in the preview uses
 * the page index to pick the entry to save. Saving runs a permission check (below Android 10
 * only), then an option popup, then a background copy that reports the outcome with a toast.
 */
package app.message;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalvono.photo.preview.PhotoPreview;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.FileSaveUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.utils.fastclick.ThrottledChildClickListener;
import com.jaltalin.linkus.message.vo.FileVo;
import com.jaltalin.linkus.message.vo.HybridVo;
import com.jaltalin.linkus.widget.MessageImageView;

import com.bumptech.glide.request.RequestOptions;

import image.PreviewSourceKey;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.List;
import java.util.Objects;

import app.login.ConversationManager;
import app.login.PermissionRequester;
import permission.PermissionCallback;

public class ImageMessageAdapter extends ThrottledChildClickListener<HybridVo> {

    private final FragmentActivity activity;
    /**
     * Images shown in the preview; their order defines the page index used when saving.
     */
    private final List<FileVo> fileVos;

    public ImageMessageAdapter(FragmentActivity activity, List<FileVo> fileVos) {
        this.fileVos = fileVos;
        this.activity = activity;

        addChildClickViewIds(R.id.miv_image);
        addChildLongClickViewIds(R.id.miv_image);
    }

    @Override
    public int getItemViewType() {
        // Type code 20 separates this row kind from text (10) and file (40) rows.
        return 20;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_image_message;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, HybridVo hybridVo) {
        ((MessageImageView) baseViewHolder.findView(R.id.miv_image)).loadThumbnail(hybridVo.getFileVo());
    }

    @Override
    public boolean onChildLongClick(@NonNull BaseViewHolder helper, @NonNull View view, HybridVo data, int position) {
        // The long press goes three parents up, one level deeper than in the text and file rows;
        // when that ancestor is not a RelativeLayout the event is not consumed.
        ViewParent viewParent = view.getParent().getParent().getParent();
        if (viewParent instanceof RelativeLayout) {
            return ((RelativeLayout) viewParent).performLongClick();
        }
        return false;
    }

    @Override
    protected void onNoDoubleClick(BaseViewHolder helper, View view, HybridVo data, int position) {
    }
    @Override
    protected void onNoDoubleChildClick(BaseViewHolder helper, View view, HybridVo data, int position) {
        if (view.getId() == R.id.miv_image) {
            FileVo fileVo = data.getFileVo();

            // Index of the clicked image in the preview list, 0 when not found
            int pos = 0;
            for (int i = 0; i < fileVos.size(); i++) {
                // Ids are compared with Objects.equals, so two null ids also match, and the first
                // match wins.
                if (Objects.equals(fileVo.getId(), fileVos.get(i).getId())) {
                    pos = i;
                    break;
                }
            }

            // The preview opens at pos, loads each page through loadPreviewImage, and its
            // long-press listener leads into the save flow.
            PhotoPreview.with(activity)
                    .setDuration(200L)
                    .setImageLoader((position1, data1, imageView) -> loadPreviewImage(position1, data1, imageView))
                    .setImages(fileVos)
                    .setPosition(pos)
                    .setAnimDuration(350L)
                    .setOnLongClickListener((id, layout, imageView) -> onPreviewLongClick(id, layout, imageView))
                    .setShowIndicator(false)
                    .build()
                    .show();
        }
    }

    private static void loadPreviewImage(int position, Object data, ImageView imageView) {
        Drawable placeholder = ResourcesCompat.getDrawable(imageView.getResources(), com.jaltalin.linkus.widget.R.mipmap.btn_change_nor, null);
        Glide.with(imageView)
                .load(data)
                .apply(
                        new RequestOptions()
                                .dontAnimate()
                                .signature(new PreviewSourceKey(data))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(false)
                                .fitCenter()
                                .placeholder(placeholder)
                                .error(com.jaltalin.linkus.widget.R.mipmap.btn_change_nor)
                )
                .into(imageView);
    }

    /**
     * position1 is the preview page index and indexes fileVos directly; returning false leaves the
     * long press unconsumed.
     */
    private boolean onPreviewLongClick(int position1, FrameLayout layout, ImageView imageView) {
        checkStoragePermissionAndSave(fileVos, activity,  position1);
        return false;
    }


    private void startSave(FileVo vo, File file, int which, String option) {
        new SaveFileTask(vo, file).execute();

    }

    /**
     * Copies an already downloaded image into device storage off the main thread and toasts the
     * result, using the enclosing adapter's context.
     */
    class SaveFileTask extends BackgroundTask<Void, Void, Uri> {
        private final FileVo vo;
        private final File file;

        SaveFileTask(FileVo vo, File file) {
            this.vo = vo;
            this.file = file;
        }

        @Override

        protected Uri doInBackground(Void... voids) {
            // Only types containing "jpeg" get .jpg, and every other type is saved as .png.
            // Example: id "42" with type "image/jpeg" becomes "42.jpg".
            String typeName = vo.getType().contains("jpeg") ? ".jpg" : ".png";
            return FileSaveUtils.saveFile(file, getContext(), vo.getId() + typeName, "/linkus/");
        }

        @Override

        protected void onPostExecute(Uri uri) {
            super.onPostExecute(uri);
            // A null Uri from saveFile counts as failure.
            if (uri != null) {
                ToastUtils.show(getContext().getString(R.string.file_cloud_save_tip));
            } else {
                ToastUtils.show(getContext().getString(R.string.file_cloud_save_error_tip));
            }
        }
    }


    private void checkStoragePermissionAndSave(List<FileVo> fileVos, FragmentActivity activity, int position) {
        // From Android 10 (API 29) the options show at once; older versions first need read and
        // write external storage granted, and a denial does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            showSaveOptions(fileVos, position);
        } else {
            PermissionRequester.getInstance().requestPermissionsWithRationale(activity, new PermissionCallback.ResultListener() {

                @Override
                public void onFailure(List<String> denyList) {
                }

                @Override
                public void onSuccessful(List<String> grantList) {
                    showSaveOptions(fileVos, position);
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

    }

    private void showSaveOptions(List<FileVo> fileVos, int position) {
        FileVo vo = fileVos.get(position);
        // The local copy lives in the message file directory under the FileVo id; if it is missing
        // nothing can be saved and the error toast shows.
        File file = new File(ConversationManager.getInstance().getMessageFileDir(), vo.getId());
        if (file.exists()) {
            // The popup holds a single save option, and picking it starts SaveFileTask for this
            // entry and file.
            new com.lxj.xpopup.XPopup.Builder(getContext())
                    .isRequestFocus(false)
                    .isDestroyOnDismiss(true)
                    .dismissOnTouchOutside(true)
                    .isRequestFocus(false)
                    .asCenterList(null, new String[]{getContext().getString(R.string.file_cloud_save_to_device)}, null,
                            (which, text) -> startSave(vo, file, which, text))
                    .show();
        } else {
            ToastUtils.show(getContext().getString(R.string.file_cloud_save_error_tip));
    }
    }
}
