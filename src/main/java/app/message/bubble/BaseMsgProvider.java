/*
 * Base for chat-bubble item providers. convert binds what every bubble shares: the time header,
 * sender name, left or right avatar, bubble background and padding, the send progress or status
 * icon, the read status and the tag. Subclasses supply the view type and layout and add their own
 * content after calling super.convert. They may also override the is… hooks to change what is
 * shown. Taps on the status icon and the avatars go through onNoDoubleChildClick. A long press on
 * the bubble opens a popup menu whose choice leads either to copying or to the listener.
 */
package app.message.bubble;

import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.contacts2.ExtensionManager;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.contacts.detail.ContactsDetailFragment;
import com.jaltalin.linkus.business.main.directory.ext.detail.ExtensionDetailFragment;
import com.jaltalin.linkus.libs.utils.ScreenUtils;
import com.jaltalin.linkus.libs.utils.TimeFormatter;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.utils.fastclick.ThrottledChildClickListener;
import com.jaltalin.linkus.message.ExternalDetailActivity;
import com.jaltalin.linkus.message.list.MsgAdapter;
import com.jaltalin.linkus.message.vo.ConversationVo;
import com.jaltalin.linkus.message.vo.MsgWrapVo;
import com.jaltalin.linkus.message.vo.MsgsVo;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import app.core.AppManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.login.ConversationManager;

/**
 * 消息气泡样式处理，各类型消息要继承实现
 *
 * @see MsgAdapter
 */


public abstract class BaseMsgProvider extends ThrottledChildClickListener<MsgWrapVo> {
  protected TextView timeView;
  protected TextView nameView;
  protected TextView readStatusView;
  protected AvatarImageView avatarView;
  protected AvatarImageView peerAvatarView;
  protected View bubbleView;
  protected View tailView;
  /**
   * 发送中
   */
  protected ProgressBar progressBar;
  /**
   * 发送状态图标
   */
  protected ImageView statusIcon;
  private final MessageActionListener listener;

  public BaseMsgProvider(MessageActionListener listener) {
    this.listener = listener;
    //点击状态图标
    addChildClickViewIds(R.id.iv_status);
    //点击头像 显示卡片详情
    addChildClickViewIds(R.id.aiv_avatar_left);
    addChildClickViewIds(R.id.aiv_avatar_right);
    // Only the bubble is registered for long press, and onChildLongClick checks for that id.
    addChildLongClickViewIds(R.id.bubble_content_layout);
  }

  /**
   * 绑定时间、昵称、头像、气泡样式和发送状态
   */
  public void convert(@NonNull BaseViewHolder holder, MsgWrapVo item) {
    // Must be set first: isNameVisible, isTextMessage, isAvatarVisible and bindReadStatus all read
    // msgWrap rather than the item parameter.
    this.msgWrap = item;
    timeView = (TextView) holder.findView(R.id.tv_time);
    nameView = (TextView) holder.findView(R.id.tv_name);
    //新消息线
    holder.setGone(R.id.divider, !item.isFirst());

    if (item.isShowTime()) {
      timeView.setVisibility(View.VISIBLE);
      // send_time is multiplied by 1000L, which makes the product a long, so seconds such as
      // 1700000000 become 1700000000000 ms without overflowing int.
      String timeStr = TimeFormatter.getTimeShowString(getContext(), item.getMsgsVo().getSend_time() * 1000L, false);
      timeView.setText(timeStr);
    } else {
      timeView.setVisibility(View.GONE);
    }

    if (isNameVisible()) {
      nameView.setVisibility(View.VISIBLE);
      nameView.setText(item.getMsgsVo().getSender().getName());
    } else {
      nameView.setVisibility(View.GONE);
    }

    avatarView = (AvatarImageView) holder.findView(R.id.aiv_avatar_left);
    peerAvatarView = (AvatarImageView) holder.findView(R.id.aiv_avatar_right);
    bubbleView = holder.findView(R.id.bubble_content_layout);
    tailView = holder.findView(R.id.bubble_wrap_layout);
    readStatusView = holder.findView(R.id.tv_read_status);

    if (item.isSelf()) {
      // 如果是消息发送者（己方），则只显示并保存己方部分的控件
      progressBar = (ProgressBar) holder.findView(R.id.pb_message_sending);
      holder.setGone(R.id.pb_other_sending, true);
      statusIcon = (ImageView) holder.findView(R.id.iv_status);
      holder.setGone(R.id.iv_other_status, true);
    } else {
      // 否则就是消息接收者（对方），只显示并保存对方部分的控件
      progressBar = (ProgressBar) holder.findView(R.id.pb_other_sending);
      holder.setGone(R.id.pb_message_sending, true);
      statusIcon = (ImageView) holder.findView(R.id.iv_other_status);
      holder.setGone(R.id.iv_status, true);
    }

    // 右侧为自己的头像
    if (isAvatarVisible()) {
      if (item.isSelf()) {
        peerAvatarView.setVisibility(View.VISIBLE);
        // The own-side avatar comes from the login extension, not from the message sender.
        String avatarPath = AppManager.getExtensionPhotoJson(ExtensionManager.getInstance().getLoginExtension());
        peerAvatarView.loadAvatar(avatarPath);
        avatarView.setVisibility(View.GONE);
      } else {
        peerAvatarView.setVisibility(View.GONE);
        avatarView.setVisibility(View.VISIBLE);
        // A sender with user_type 4 and a non-empty avatar uses loadFacebookAvatar; every other
        // sender, including type 4 with an empty avatar, loads item.getPhotoPath().
        if (item.getMsgsVo().getSender().getUser_type() == 4 && !TextUtils.isEmpty(item.getMsgsVo().getSender().getAvatar())) {
          avatarView.loadFacebookAvatar(item.getMsgsVo().getSender().getAvatar());
        } else {
          avatarView.loadAvatar(item.getPhotoPath());
        }
      }
    } else {
      peerAvatarView.setVisibility(View.GONE);
      avatarView.setVisibility(View.GONE);
    }

    // Text bubbles align to the sender's side with a mine or other background. Every other type is
    // centered, and its background is cleared with resource 0.
    if (isTextMessage()) {
      if (item.isSelf()) {
        setGravity(tailView, Gravity.END);
        bubbleView.setBackgroundResource(R.drawable.bg_message_mine);
        // Padding is left, top, right, bottom in dp, and the larger horizontal inset is on the
        // right for own bubbles and on the left for others.
        if (isCompactBubble()) {
          bubbleView.setPadding(ScreenUtils.dip2px(10), ScreenUtils.dip2px(8), ScreenUtils.dip2px(15), ScreenUtils.dip2px(8));
        } else {
          bubbleView.setPadding(ScreenUtils.dip2px(5), ScreenUtils.dip2px(4), ScreenUtils.dip2px(10), ScreenUtils.dip2px(4));
        }
      } else {
        setGravity(tailView, Gravity.START);
        bubbleView.setBackgroundResource(R.drawable.bg_message_other);
        if (isCompactBubble()) {
          bubbleView.setPadding(ScreenUtils.dip2px(15), ScreenUtils.dip2px(8), ScreenUtils.dip2px(10), ScreenUtils.dip2px(8));
        } else {
          bubbleView.setPadding(ScreenUtils.dip2px(10), ScreenUtils.dip2px(4), ScreenUtils.dip2px(5), ScreenUtils.dip2px(4));
        }
      }
    } else {
      setGravity(tailView, Gravity.CENTER);
      bubbleView.setBackgroundResource(0);
    }

    // Uses the progressBar and statusIcon chosen for this side above. Status 0 shows only the bar,
    // 2 or 3 show only the icon, and any other value hides both.
    if (item.getMsgsVo().getDelivery_status() == 0) {
      progressBar.setVisibility(View.VISIBLE);
      statusIcon.setVisibility(View.GONE);
    } else if (item.getMsgsVo().getDelivery_status() == 2
        || item.getMsgsVo().getDelivery_status() == 3) {
      progressBar.setVisibility(View.GONE);
      statusIcon.setVisibility(View.VISIBLE);
    } else {
      progressBar.setVisibility(View.GONE);
      statusIcon.setVisibility(View.GONE);
    }

    bindReadStatus();
    bindTag(holder, item.getMsgsVo());
  }

  /**
   * 为 true 时气泡使用较大的内边距
   */
  protected boolean isCompactBubble() {
    return false;
  }

  /**
   * 文本消息
   */
  protected boolean isTextMessage() {
    return this.msgWrap.getMsgsVo().getMsg_type() == 0;
  }

  /**
   * 是否显示头像
   */
  protected boolean isAvatarVisible() {
    //默认只有文本消息显示
    return this.msgWrap.getMsgsVo().getMsg_type() == 0;
  }

  /**
   * 是否显示昵称
   */
  protected boolean isNameVisible() {
    // Reads the conversation through the adapter's listener, so the provider must be attached to a
    // MsgAdapter or the cast throws. The name shows only for text messages from others in a
    // non-null conversation whose is_transfered is 1.
    ConversationVo conversation = ((MsgAdapter) getAdapter()).getListener().chatInfo.getConversationVo();
    return conversation != null && (this.msgWrap.getMsgsVo().getMsg_type() == 0
        && !this.msgWrap.isSelf() && conversation.getIs_transfered() == 1);
  }

  /**
   * Row currently being bound; each convert call overwrites it, so the hooks see the last bound
   * row, while the click handlers use their data argument instead.
   */
  private MsgWrapVo msgWrap;

  /**
   * 绑定已读状态
   */
  private void bindReadStatus() {
    ConversationVo conversation = ((MsgAdapter) getAdapter()).getListener().chatInfo.getConversationVo();
    // The label shows only for own text messages with delivery status 1 in a conversation whose
    // to_user has user_type 5. The null check comes before getTo_user, so a null conversation
    // hides the label instead of throwing.
    if (msgWrap.getMsgsVo().getMsg_type() == 0 && msgWrap.isSelf()
        && conversation != null && msgWrap.getMsgsVo().getDelivery_status() == 1
        && conversation.getTo_user().getUser_type() == 5) {

      readStatusView.setVisibility(View.VISIBLE);
      if (msgWrap.getMsgsVo().isLiveChatRead()) {
        readStatusView.setText(R.string.im_message_read);
      } else {
        readStatusView.setText(R.string.im_message_unread);
      }
    } else {
      readStatusView.setVisibility(View.GONE);
    }
  }

  private void bindTag(BaseViewHolder holder, MsgsVo msgsVo) {
    // TextUtils.isEmpty also treats a null tag as empty, which hides the container. Any other tag
    // is shown as the name ConversationManager gives it.
    if (TextUtils.isEmpty(msgsVo.getTag())) {
      holder.setGone(R.id.ll_remark_container, true);
    } else {
      holder.setGone(R.id.ll_remark_container, false);
      holder.setText(R.id.tv_msg_remark, ConversationManager.getInstance().getTagName(msgsVo.getTag()));
    }
  }

  @Override
  public boolean onChildLongClick(@NonNull BaseViewHolder holder, @NonNull View view, MsgWrapVo data, int position) {
    if (view.getId() == R.id.bubble_content_layout) {
      // View types 100 and 4 get no menu and fall through to super. Copy is offered only for types
      // 10 and 60. Multi-select is added when the cached conversation exists and isPickAble() is
      // false.
      if (getItemViewType() != 100 && getItemViewType() != 4) {
        List<String> itemList = new ArrayList<>();
        if (getItemViewType() == 10 || getItemViewType() == 60) {
          itemList.add(getContext().getString(R.string.im_btn_copy));
        }
        ConversationVo conversationVo = ConversationManager.getInstance().getCnvCache().getConversationVo();
        if (conversationVo != null && !conversationVo.isPickAble()) {
          itemList.add(getContext().getString(R.string.im_menu_multi_select));
        }

        // With an empty list no popup is built and the press falls through to super.
        if (ListUtils.isNotEmpty(itemList)) {
          new com.lxj.xpopup.XPopup.Builder(getContext())
              .isRequestFocus(false)
              .isDestroyOnDismiss(true)
              .dismissOnTouchOutside(true)
              .atView(view)
              .isRequestFocus(false)
              .asAttachList(itemList.toArray(new String[0]), null, (index1, text) -> {
                onMenuItemSelected(data, position, index1, text);
              }, 0, 0)
              .show();
          // Returning true marks the long press as handled so super is not reached.
          return true;
        }
      }
    }
    return super.onChildLongClick(holder, view, data, position);
  }

  @Override
  protected void onNoDoubleChildClick(BaseViewHolder holder, View view, MsgWrapVo data, int position) {
    // The icon reacts only for delivery status 2 or 3, the same values that make it visible in
    // convert.
    if (view.getId() == R.id.iv_status) {
      if (data.getMsgsVo().getDelivery_status() == 2 || data.getMsgsVo().getDelivery_status() == 3) {
        if (this.listener != null) {
          this.listener.onMessageClick(data, position);
        }
      }
    } else if (view.getId() == R.id.aiv_avatar_left) {
      MsgsVo item = data.getMsgsVo();
      // Senders with user_type 4 or 5 open nothing.
      if (item.getSender().getUser_type() == 4 || item.getSender().getUser_type() == 5) return;
      if (!TextUtils.isEmpty(item.getSender().getUsername())) {
        // A user_type 1 sender is looked up by user_no, and a detail page opens only if an
        // extension is found.
        if (item.getSender().getUser_type() == 1) {
          ExtensionModel caller = ExtensionManager.getInstance().getExtensionByKey(item.getSender().getUser_no());
          if (caller != null) {
            ExtensionDetailFragment.startDetail(getContext(), caller);
          }
        } else {
          // A contact_id that is not numeric opens the external detail page instead.
          int contact_id;
          try {
            // Integer.parseInt also throws NumberFormatException for a null contact_id, so a null
            // id takes the external-page path too.
            contact_id = Integer.parseInt(item.getSender().getContact_id());
          } catch (NumberFormatException e) {
            ExternalDetailActivity.start(getContext(), item.getSender().getUser_no());
            return;
          }
          String contact_type = item.getSender().getContact_type();
          // "extension" opens the extension found by the parsed id. "company" maps to local type 0
          // and any other non-empty type to -1 before contact detail opens. A null or empty type
          // falls back to the external page.
          if (Objects.equals(contact_type, "extension")) {
            ExtensionModel caller = ExtensionManager.getInstance().getExtensionById(contact_id);
            if (caller != null) {
              ExtensionDetailFragment.startDetail(getContext(), caller);
            }
          } else if (!TextUtils.isEmpty(contact_type)) {
            int localContactType = -1;
            if (Objects.equals(contact_type, "company")) {//公司联系人
              localContactType = 0;
            }
            ContactsDetailFragment.open(getContext(), contact_id, localContactType);
          } else {
            ExternalDetailActivity.start(getContext(), item.getSender().getUser_no());
          }
        }
      } else {
        //外部号码
        ExternalDetailActivity.start(getContext(), item.getSender().getUser_no());
      }
    } else if (view.getId() == R.id.aiv_avatar_right) {
      // The right avatar always opens the logged-in extension's detail.
      ExtensionModel loginExten = ExtensionManager.getInstance().getLoginExtension();
      ExtensionDetailFragment.startDetail(getContext(), loginExten);
    }
  }

  @Override
  protected void onNoDoubleClick(BaseViewHolder holder, View view, MsgWrapVo data, int position) {

  }

  private void onMenuItemSelected(MsgWrapVo data, int position, int index, String itemData) {
    String multiSelectStr = getContext().getString(R.string.im_menu_multi_select);

    // Any text other than the multi-select label is treated as copy, so the index is not needed to
    // tell the items apart.
    if (itemData.equals(multiSelectStr)) {
      if (this.listener != null) {
        this.listener.onMessageLongClick(data, position);
      }
    } else {
      copyMessage(data);
    }
  }

  /**
   * 复制数据到系统剪切板
   */
  private void copyMessage(MsgWrapVo data) {
    // Android 13 (API 33) and later show their own clipboard confirmation, so the toast appears
    // only on 32 and below.
    if (Build.VERSION.SDK_INT <= 32) {
      ToastUtils.show(getContext().getString(R.string.im_tip_copied));
    }
    ThemeUtils.copyText(getContext(), data.getMsgsVo().getMsg_body(), null);
  }

  /**
   * The view's parent must use FrameLayout.LayoutParams, or the cast throws ClassCastException.
   */
  protected final void setGravity(View view, int gravity) {
    ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity = gravity;
  }
}
