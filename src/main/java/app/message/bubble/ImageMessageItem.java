/*
 * Renders an image message as a thumbnail and, when its image area is tapped, opens a full-screen
 * preview that pages through the images of every qualifying message in the adapter, starting at
 * the tapped one. A long press inside the preview leads to a one-item dialog that copies the
 * already downloaded file to shared storage through ImageSaveTask. On devices below Android Q, a
 * storage-permission request comes first. The list built in showImagePreview is the same list the
 * long-press position later indexes, so the two stay aligned.
 */
package app.message.bubble;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalvono.photo.preview.PhotoPreview;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.message.list.MsgAdapter;
import com.jaltalin.linkus.message.vo.FileVo;
import com.jaltalin.linkus.message.vo.MsgWrapVo;
import com.jaltalin.linkus.widget.MessageImageView;

import com.bumptech.glide.request.RequestOptions;

import image.PreviewSourceKey;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import permission.PermissionCallback;

import com.lxj.xpopup.XPopup;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.login.ConversationManager;
import app.login.PermissionRequester;

public class ImageMessageItem extends BaseMsgProvider {

    public ImageMessageItem(MessageActionListener listener) {
        super(listener);
        // Registering the image container makes taps on it arrive in onNoDoubleChildClick.
        addChildClickViewIds(R.id.layout_image);
    }

    @Override
    public int getItemViewType() {
        // Type code the adapter uses to route messages to this provider; it must differ from the
        // other providers' codes (text uses 10, system 100, placeholder 4).
        return 20;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_message_image;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MsgWrapVo item) {
        super.convert(helper, item);
        MessageImageView imageView = helper.findView(R.id.image);
        // Only the first attached file is shown; an empty file list would make get(0) throw
        // IndexOutOfBoundsException.
        imageView.loadThumbnail(item.getMsgsVo().getFilesVoList().get(0));
    }

    @Override
    protected void onNoDoubleChildClick(BaseViewHolder helper, View view, MsgWrapVo data, int position) {
        super.onNoDoubleChildClick(helper, view, data, position);
        if (view.getId() == R.id.layout_image) {
            showImagePreview(data);
        }
    }

    private void showImagePreview(MsgWrapVo clickedVo) {
        // Builds the preview list and the start position in a single pass over the adapter data.
        List<MsgWrapVo> allData = getAdapter().getData();
        List<FileVo> images = new ArrayList<>();
        int clickedIndex = 0;
        // index counts only files accepted into images, so it always equals the slot the next
        // accepted file will take.
        int index = 0;
        for (MsgWrapVo vo : allData) {
            // Only messages whose msg_type is 0 take part; others add nothing to images or index.
            if (vo.getMsgsVo().getMsg_type() == 0) {
                List<FileVo> fileList = vo.getMsgsVo().getFilesVoList();
                if (ListUtils.isNotEmpty(fileList)) {
                    for (int i = 0; i < fileList.size(); i++, index++) {
                        if (vo == clickedVo) {
                            // Assigned once per file of the clicked message, so when it has
                            // several files the last file's slot wins.
                            clickedIndex = index;
                        }
                        FileVo fileVo = fileList.get(i);
                        String type = fileVo.getType();
                        // Accepts any type containing "image" except exactly "image/gif", so gifs
                        // never appear in the preview.
                        if (!TextUtils.isEmpty(type) && type.contains("image") && !type.equals("image/gif")) {
                            images.add(fileVo);
                        } else {
                            // Cancels the loop's increment for a rejected file. Example: A (jpeg),
                            // B (gif), C (png, clicked). A fills slot 0 and index becomes 1. B
                            // leaves index at 1. C is checked at index 1, so clickedIndex is 1 and
                            // C sits at images[1].
                            index--;
                        }
                    }
                }
            }
        }
        // The casts throw ClassCastException unless the adapter is a MsgAdapter whose listener
        // context is a FragmentActivity.
        FragmentActivity activity = (FragmentActivity) ((MsgAdapter) getAdapter()).getListener().context;
        // Preview every non-gif image of the list, starting at the clicked one
        PhotoPreview.with(activity)
                .setDuration(200L)
                .setImageLoader((index1, url, mOriginIMG) -> {
                    loadPreviewImage(index1, url, mOriginIMG);
                })
                .setImages(images)
                .setPosition(clickedIndex)
                .setAnimDuration(350L)
                .setOnLongClickListener((index12, url, mOriginIMG) -> {
                    // index12 is a position in images, the same list handed to setImages.
                    return onPreviewLongPress(images, activity, index12, url, mOriginIMG);
                })
                .setShowIndicator(false)
                .build().show();
    }

    /**
     * Loads one preview page into the view the preview supplies, with the file icon as both
     * placeholder and error image.
     */
    private static void loadPreviewImage(int index, Object url, ImageView mOriginIMG) {
        final Drawable placeholder = ResourcesCompat.getDrawable(mOriginIMG.getResources(), R.drawable.yst_icon_file, null);
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .signature(new PreviewSourceKey(url))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
                .fitCenter()
                .placeholder(placeholder)
                .error(R.drawable.yst_icon_file);
        Glide.with(mOriginIMG).load(url).apply(options).into(mOriginIMG);
    }

    private boolean onPreviewLongPress(List<FileVo> images, FragmentActivity activity, int position, FrameLayout parent, ImageView view) {
        saveImageWithPermission(images, activity, position);
        // The save flow starts on every long press; the false result is returned to the preview as
        // is.
        return false;
    }

    private void saveImageWithPermission(List<FileVo> images, FragmentActivity activity, int position) {
        // From Android Q on, no storage permission is requested before saving. Below it, read and
        // write external storage are both asked for, and a denial ends the flow silently.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            showSaveDialog(images, position);
        }else{
            PermissionRequester.getInstance().requestPermissionsWithRationale(activity, new PermissionCallback.ResultListener() {
                @Override
                public void onSuccessful(List<String> permissionsGranted) {
                    showSaveDialog(images, position);
                }

                @Override
                public void onFailure(List<String> permissionsAlwaysDenied) {
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void showSaveDialog(List<FileVo> images, int position) {
        // position must be a valid index into images, which holds only when it comes from the same
        // preview.
        FileVo fileVo = images.get(position);
        // Looks for the local copy under the message file directory, named by the file id; nothing
        // is downloaded here.
        File file = new File(ConversationManager.getInstance().getMessageFileDir(), fileVo.getId());
        if (file.exists()) {
            new XPopup.Builder(getContext())
                    .dismissOnBackPressed(Boolean.FALSE)
                    .dismissOnTouchOutside(true)
                    .isDestroyOnDismiss(true)
                    .dismissOnBackPressed(Boolean.FALSE)
                    .asCenterList(null, new String[]{getContext().getString(R.string.msg_save_img)}, null, (index, key) -> {
                        saveImage(fileVo, file, index, key);
                    }).show();
        } else {
            // Without a local copy there is nothing to save, so the failure message replaces the
            // dialog.
            ToastUtils.showToast(getContext().getString(R.string.msg_failed_save_img));
        }
    }

    private void saveImage(FileVo fileVo, File file, int index, String key) {
        // index and key are not consulted because the dialog offers only one action.
        ImageSaveTask task = new ImageSaveTask(this, fileVo, file);
        task.execute();
    }
}
