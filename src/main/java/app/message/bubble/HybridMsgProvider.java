/*
 * Bubble provider for hybrid messages, view type 50. After the base binding it fills a nested
 * VerticalRecyclerView in the bubble with ConversationManager.getHybridList for the item. The list
 * uses a HybridAdapter that also receives the image files found by getImageFiles. Touches on the
 * nested list are passed to the bubble view so the bubble's own handling still runs.
 */
package app.message.bubble;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.ScreenUtils;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.message.item.hybrid.HybridAdapter;
import com.jaltalin.linkus.message.item.hybrid.MyItemDecoration;
import com.jaltalin.linkus.message.list.MsgAdapter;
import com.jaltalin.linkus.message.vo.FileVo;
import com.jaltalin.linkus.message.vo.HybridVo;
import com.jaltalin.linkus.message.vo.MsgWrapVo;

import java.util.ArrayList;
import java.util.List;

import app.login.ConversationManager;

/**
 * 混合消息类型的气泡，子类 ListHybridMsgProvider 使用另一个条目类型。
 */

public class HybridMsgProvider extends BaseMsgProvider {
  public HybridMsgProvider(MessageActionListener listener) {
    super(listener);
  }

  @Override
  public int getItemViewType() {
    return 50;
  }

  @Override
  public int getLayoutId() {
    return R.layout.im_message_content_hybrid;
  }

  @Override
  public void convert(@NonNull BaseViewHolder holder, MsgWrapVo item) {
    super.convert(holder, item);
    List<FileVo> images = getImageFiles(item);

    // The adapter listener's context must be a FragmentActivity for this cast; it is handed to
    // HybridAdapter.
    FragmentActivity baseActivity = (FragmentActivity) ((MsgAdapter) getAdapter()).getListener().context;

    List<HybridVo> data = ConversationManager.getInstance().getHybridList(item);

    //混合消息
    VerticalRecyclerView mRecyclerView = (VerticalRecyclerView) holder.findView(R.id.hybrid_pager_list);
    // A recycled row already carries the decoration, and the count check keeps the 4dp spacing
    // from being added again on each bind.
    if (mRecyclerView.getItemDecorationCount() == 0) {
      int itemDecorationHeight = ScreenUtils.dip2px(4);
      mRecyclerView.addItemDecoration(new MyItemDecoration(itemDecorationHeight, itemDecorationHeight, 0, 0));
    }
    // A new adapter is created on every bind and replaces whatever the recycled row held.
    BaseQuickAdapter<HybridVo, BaseViewHolder> adapter = new HybridAdapter(baseActivity, item.isSelf(), images);
    mRecyclerView.setAdapter(adapter);
    adapter.setList(data);
    mRecyclerView.setOnTouchListener((v, event) -> {
      //将触摸事件交给气泡处理
      return dispatchTouchToBubble(holder, v, event);
    });

  }

  /**
   * 当前消息含图片时，收集列表中所有文本消息里的非 gif 图片
   */
  @NonNull
  private List<FileVo> getImageFiles(MsgWrapVo item) {
    // Stays empty unless this message itself has a non-gif image. In that case images from every
    // text message (msg_type 0) in the whole list are gathered in list order, so a.png, b.jpg and
    // c.gif spread over two messages give [a.png, b.jpg].
    List<FileVo> images = new ArrayList<>();
    if (hasImageFile(item)) {
      List<MsgWrapVo> data = getAdapter().getData();
      for (MsgWrapVo msgWrapVo : data) {
        if (msgWrapVo.getMsgsVo().getMsg_type() == 0) {//文本
          List<FileVo> filesVoList = msgWrapVo.getMsgsVo().getFilesVoList();
          if (ListUtils.isNotEmpty(filesVoList)) {
            for (int i = 0; i < filesVoList.size(); i++) {
              FileVo fileVo = filesVoList.get(i);
              String type = fileVo.getType();
              if (!TextUtils.isEmpty(type) && type.contains("image") && !type.equals("image/gif")) {
                images.add(fileVo);
              }
            }
          }
        }
      }
    }
    return images;
  }

  private boolean hasImageFile(MsgWrapVo item) {
    boolean hasImage = false;
    List<FileVo> filesVoList = item.getMsgsVo().getFilesVoList();
    if (ListUtils.isNotEmpty(filesVoList)) {
      for (FileVo fileVo : filesVoList) {
        String type = fileVo.getType();
        // Same filter as getImageFiles: the type contains "image" and is not exactly "image/gif".
        // The loop stops at the first match.
        if (!TextUtils.isEmpty(type) && type.contains("image") && !type.equals("image/gif")) {
          hasImage = true;
          break;
        }
      }
    }
    return hasImage;
  }

  /**
   * 将触摸事件交给气泡处理
   */
  private static boolean dispatchTouchToBubble(BaseViewHolder holder, View v, MotionEvent e) {
    View bubbleView = holder.getView(R.id.bubble_content_layout);
    // If the bubble consumes the event, the listener returns true and the nested list's own
    // onTouchEvent is skipped.
    return bubbleView.onTouchEvent(e);
  }
}
