/*
 * Binds file-message rows in a multi-type chat list and routes taps on them. convert fills the
 * icon, name and size from the row's FileVo, then overlays the download state on the size line and
 * the progress bar. A tap on the file block opens the download screen for that FileVo, and a long
 * press on it is passed up to the enclosing row layout.
 */
package app.message;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.FileUtils;
import com.jaltalin.linkus.libs.utils.fastclick.ThrottledChildClickListener;
import com.jaltalin.linkus.message.FileDownloadActivity;
import com.jaltalin.linkus.message.vo.FileDownloadState;
import com.jaltalin.linkus.message.vo.FileVo;
import com.jaltalin.linkus.message.vo.HybridVo;

import app.filedownload.FileIconResolver;

public class FileMessageAdapter extends ThrottledChildClickListener<HybridVo> {

    /**
     * Registering ll_file for click and long click is what lets the child click and long-click
     * callbacks below fire for that view.
     */
    public FileMessageAdapter() {
        addChildClickViewIds(R.id.ll_file);
        addChildLongClickViewIds(R.id.ll_file);
    }

    @Override
    public int getItemViewType() {
        // Type code 40 separates this row kind from text (10) and image (20) rows.
        return 40;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_file_message;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, HybridVo hybridVo) {
        ImageView iv_file_icon = baseViewHolder.findView(R.id.iv_file_icon);
        TextView tv_file_name = baseViewHolder.findView(R.id.tv_file_name);
        TextView tv_file_size = baseViewHolder.findView(R.id.tv_file_size);
        ProgressBar pb_progress = baseViewHolder.findView(R.id.pb_progress);

        // With no FileVo nothing is bound, so the row keeps whatever its views already show.
        if (hybridVo.getFileVo() != null) {
            FileVo fileVo = hybridVo.getFileVo();
            iv_file_icon.setImageResource(FileIconResolver.getIconRes(fileVo.getType()));
            tv_file_name.setText(TextUtils.isEmpty(fileVo.getName()) ? getContext().getString(R.string.unknown_name) : fileVo.getName());
            // A size of 0 shows as "-" rather than a formatted zero, and this string is then the
            // prefix of the pending, retry and fail labels.
            String fileSize = fileVo.getSize() == 0 ? "-" : FileUtils.formatSize(fileVo.getSize());
            tv_file_size.setText(fileSize);
            FileDownloadState fileDownloadState = fileVo.getFileDownloadState();
            int state = fileDownloadState.getState();

            // The bar is hidden first so only state 1 shows it; otherwise a recycled row that was
            // downloading would keep its bar.
            pb_progress.setVisibility(View.GONE);
            // Only states 0 to 4 rewrite the size line, and any other value keeps the plain size.
            // Example: size 0 in state 0 gives "-/" followed by the pending string.
            switch (state) {
                case 0:
                    tv_file_size.setText(fileSize + "/" + getContext().getString(R.string.state_pending));
                    break;
                case 1:
                    pb_progress.setVisibility(View.VISIBLE);
                    pb_progress.setProgress(fileDownloadState.getProgress());
                    // While downloading, the line shows bytes received over total length from the
                    // download state, not the FileVo size.
                    tv_file_size.setText(FileUtils.formatSize(fileDownloadState.getCurrentBytes()) + "/" + FileUtils.formatSize(fileDownloadState.getContentLength()));
                    break;
                case 2:
                    tv_file_size.setText(fileSize);
                    break;
                case 3:
                    tv_file_size.setText(fileSize + "/" + getContext().getString(R.string.state_retry));
                    // Retry (3) and fail (4) both swap the type icon for the retry icon and differ
                    // only in the label.
                    iv_file_icon.setImageResource(com.jaltalin.linkus.widget.R.mipmap.icon_download_retry);
                    break;
                case 4:
                    tv_file_size.setText(fileSize + "/" + getContext().getString(R.string.state_fail));
                    iv_file_icon.setImageResource(com.jaltalin.linkus.widget.R.mipmap.icon_download_retry);
                    break;
            }
        }

    }

    @Override
    protected void onNoDoubleChildClick(BaseViewHolder helper, View view, HybridVo data, int position) {
        if (view.getId() == R.id.ll_file) {
            FileVo apply = data.getFileVo();
            FileDownloadActivity.launch(getContext(), apply);
        }
    }

    @Override
    protected void onNoDoubleClick(BaseViewHolder helper, View view, HybridVo data, int position) {

    }

    @Override
    public boolean onChildLongClick(@NonNull BaseViewHolder helper, @NonNull View view, HybridVo data, int position) {
        // The long press goes to the grandparent when it is a RelativeLayout, so the row's own
        // long-click handling runs; otherwise the base class decides.
        ViewParent viewParent = view.getParent().getParent();
        if (viewParent instanceof RelativeLayout) {
            return ((RelativeLayout) viewParent).performLongClick();
        }  return super.onChildLongClick(helper, view, data, position);
    }

}
