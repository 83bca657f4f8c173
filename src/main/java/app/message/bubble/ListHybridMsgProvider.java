/*
 * Reuses HybridMsgProvider's layout and binding unchanged under view type 60, for which the base
 * long-press menu adds a Copy item.
 */
package app.message.bubble;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.message.vo.MsgWrapVo;

/**
 * 混合消息气泡，使用单独的条目类型
 */

public class ListHybridMsgProvider extends HybridMsgProvider {
  public ListHybridMsgProvider(MessageActionListener listener) {
    super(listener);
  }

  @Override
  public int getItemViewType() {
    return 60;
  }

  @Override
  public int getLayoutId() {
    return R.layout.im_message_content_hybrid;
  }

  @Override
  public void convert(@NonNull BaseViewHolder holder, MsgWrapVo item) {
    super.convert(holder, item);
  }
}
