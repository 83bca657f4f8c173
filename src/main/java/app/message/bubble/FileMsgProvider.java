/*
 * Bubble provider for file messages, view type 40. After the base binding it fills the icon, name
 * and a size-or-status line from the first FileVo of the message. A tap on the bubble opens the
 * download page for that same file. When the file list is empty or its first entry is null, only
 * the base binding is applied and the tap does nothing.
 */
package app.message.bubble;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.FileUtils;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.message.FileDownloadActivity;
import com.jaltalin.linkus.message.vo.FileDownloadState;
import com.jaltalin.linkus.message.vo.FileVo;
import com.jaltalin.linkus.message.vo.MsgWrapVo;

import java.util.List;

import app.filedownload.FileIconResolver;

/**
 * 文件消息的气泡
 */

public class FileMsgProvider extends BaseMsgProvider {

  public FileMsgProvider(MessageActionListener listener) {
    super(listener);
    // Adds the bubble to the click ids so a tap reaches onNoDoubleChildClick, because the base
    // registers the bubble only for long press.
    addChildClickViewIds(R.id.bubble_content_layout);
  }

  @Override
  public int getItemViewType() {
    return 40;
  }

  @Override
  public int getLayoutId() {
    return R.layout.im_message_content_file;
  }

  @Override
  public void convert(@NonNull BaseViewHolder holder, MsgWrapVo item) {
    super.convert(holder, item);

    ImageView iv_type = (ImageView) holder.findView(R.id.im_iv_file_type);
    TextView tv_name = (TextView) holder.findView(R.id.im_tv_msg_name);
    TextView tv_sizeAndStatus = (TextView) holder.findView(R.id.im_tv_msg_size);
    ProgressBar pb_progress = (ProgressBar) holder.findView(R.id.im_pb_msg_progress);
    List<FileVo> filesVoList = item.getMsgsVo().getFilesVoList();

    if (ListUtils.isNotEmpty(filesVoList) && filesVoList.get(0) != null) {
      FileVo fileVo = filesVoList.get(0);
      iv_type.setImageResource(FileIconResolver.getIconRes(fileVo.getType()));
      // A null or empty name shows the generic file string.
      tv_name.setText(TextUtils.isEmpty(fileVo.getName()) ? getContext().getString(R.string.file) : fileVo.getName());
      // A size of 0 shows "-"; anything else is formatted, and this value is reused by states 0,
      // 2, 3 and 4.
      String size = fileVo.getSize() == 0 ? "-" : FileUtils.formatSize(fileVo.getSize());
      // The bar is hidden before the switch so that a recycled row shows it only in state 1.
      pb_progress.setVisibility(View.GONE);
      //根据状态 显示文件大小或状态
      FileDownloadState state = fileVo.getFileDownloadState();
      int downloadState = state.getState();
      if (item.isSelf()) {
        tv_sizeAndStatus.setTextColor(getContext().getResources().getColor(R.color.im_message_blue));
      } else {
        tv_sizeAndStatus.setTextColor(getContext().getResources().getColor(R.color.im_message_sub_text));
      }

      // State 0 shows the size with to_download, 1 shows the bar plus current/total bytes, 2 the
      // size alone, and 3 or 4 the size with a not-exist or expired string and the missing-file
      // icon.
      switch (downloadState) {
        case 0:
          tv_sizeAndStatus.setText(size + "/" + getContext().getString(R.string.to_download));
          break;
        case 1:
          pb_progress.setVisibility(View.VISIBLE);
          pb_progress.setProgress(state.getProgress());
          tv_sizeAndStatus.setText(FileUtils.formatSize(state.getCurrentBytes()) + "/" + FileUtils.formatSize(state.getContentLength()));
          break;
        case 2:
          tv_sizeAndStatus.setText(size);
          break;
        case 3:
          tv_sizeAndStatus.setText(size + "/" + getContext().getString(R.string.file_not_exist));
          iv_type.setImageResource(R.mipmap.icon_im_file_no_exist);
          break;
        case 4:
          tv_sizeAndStatus.setText(size + "/" + getContext().getString(R.string.file_expired_download));
          iv_type.setImageResource(R.mipmap.icon_im_file_no_exist);
          break;
      }
    }
  }

  @Override
  protected void onNoDoubleChildClick(BaseViewHolder holder, View view, MsgWrapVo data, int position) {
    // super runs first, so status-icon and avatar taps behave as in the base; the bubble id is
    // handled only here.
    super.onNoDoubleChildClick(holder, view, data, position);
    if (view.getId() == R.id.bubble_content_layout) {
      //跳转文件下载页面
      List<FileVo> filesVoList = data.getMsgsVo().getFilesVoList();
      if (ListUtils.isNotEmpty(filesVoList) && filesVoList.get(0) != null) {
        FileVo fileVo = filesVoList.get(0);
        FileDownloadActivity.launch(getContext(), fileVo);
      }
    }
  }
}
