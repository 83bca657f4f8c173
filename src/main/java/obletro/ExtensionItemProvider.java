/*
 * List item provider with view type 0 for a contact's detail rows. Item type 0 is an extension, 1
 * a mobile number and 2 an email. convert fills the label, value, icons and button visibility for
 * each type. Throttled child clicks on the registered views lead to an IM session, SMS, call,
 * video call, new message or email, while a long press on the call button dials mobile rows.
 */
package obletro;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.im.session.SessionHelper;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.libs.utils.fastclick.ThrottledChildClickListener;
import com.jaltalin.linkus.message.MessageCreateActivity;
import com.jaltalin.linkus.model.ObleTroModel;
import com.jaltalin.linkus.model.ExtensionModel;

import app.calls.CallActions;
import app.login.CallManager;
import app.login.ConversationManager;
import app.login.LoginManager;

public class ExtensionItemProvider extends ThrottledChildClickListener<Object> {
    private final Activity activity;
    /**
     * Chooses the label text shown on extension rows.
     */
    private final boolean showCallLabel;

    public ExtensionItemProvider(Activity activity, boolean showCallLabel) {
        this.showCallLabel = showCallLabel;
        this.activity = activity;
        // Only views registered here deliver child click callbacks to this provider.
        addChildClickViewIds(R.id.frl_btn_message);
        addChildClickViewIds(R.id.im_icon);
        addChildClickViewIds(R.id.frl_btn_call);
        addChildClickViewIds(R.id.frl_btn_video_call);
        addChildLongClickViewIds(R.id.frl_btn_call);
    }

    @Override
    protected void onNoDoubleChildClick(@NonNull BaseViewHolder baseViewHolder, @NonNull View view, Object obj, int position) {
        if (obj instanceof ObleTroModel) {
            ObleTroModel obleTroModel = (ObleTroModel) obj;
            ExtensionModel mExtModel = obleTroModel.getExtensionModel();
            int itemType = obleTroModel.getItemType();
            // Extension rows: the IM icon opens a session when an IM id exists and shows a tip
            // dialog otherwise. The video button starts a video call, and every other registered
            // view calls the extension.
            if (itemType == 0) {
                if (view.getId() == R.id.im_icon) {
                    if (!TextUtils.isEmpty(mExtModel.getImId())) {
                        SessionHelper.startP2PSession(this.activity, mExtModel.getImId());
                        return;
                    } else {
                        DialogUtils.showTipDialog(this.activity, 0, R.string.msg_ext_no_im_id, R.string.i_know, null, true);
                        return;
                    }
                } else if (view.getId() == R.id.frl_btn_video_call) {
                    CallManager.getInstance().callWithVideo(this.activity, mExtModel.getExtension(), mExtModel.getName());
                    return;
                } else {
                    CallManager.getInstance().callNumber(this.activity, mExtModel.getExtension(), mExtModel.getName());
                    return;
                }
            } else if (itemType == 1) {
                if (view.getId() == R.id.im_icon) {
                    String mobile = mExtModel.getMobile();
                    if (!TextUtils.isEmpty(mobile)) {
                        ThemeUtils.sendSms(this.activity, mobile);
                        return;
                    }
                    return;
                } else if (view.getId() == R.id.frl_btn_video_call) {
                    CallManager.getInstance().callWithVideo(this.activity, mExtModel.getMobile(), mExtModel.getName());
                    return;
                } else if (view.getId() == R.id.frl_btn_call) {
                    CallManager.getInstance().callNumber(this.activity, mExtModel.getMobile(), mExtModel.getName());
                    return;
                } else {
                    MessageCreateActivity.startWithNumber(this.activity, mExtModel.getMobile());
                    return;
                }
            } else if (itemType != 2) {
                return;
            } else {
                String email = mExtModel.getEmail();
                if (!TextUtils.isEmpty(email)) {
                    ThemeUtils.sendEmail(this.activity, email);
                    return;
                }
                return;
            }
        }
    }

    @Override
    protected void onNoDoubleClick(@NonNull BaseViewHolder baseViewHolder, @NonNull View view, Object obj, int position) {
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, Object obj) {
        if (obj instanceof ObleTroModel) {
            ObleTroModel obleTroModel = (ObleTroModel) obj;
            int itemType = obleTroModel.getItemType();
            if (itemType == 0) {
                baseViewHolder.setText(R.id.tv_label, this.showCallLabel ? R.string.call_add_lebal : R.string.ext_label);
                baseViewHolder.setText(R.id.text, obleTroModel.getExtensionModel().getExtension());
                baseViewHolder.setGone(R.id.frl_btn_message, true);
                // The IM icon is hidden when IM is off or the login is auto-provisioned.
                baseViewHolder.setGone(R.id.im_icon, !ImCache.isShowIm() || LoginManager.getInstance().isAutoProvisioned());
                baseViewHolder.setImageResource(R.id.im_icon, R.drawable._ic_call_msg);
                baseViewHolder.setImageResource(R.id.frl_btn_call, R.drawable._ic_call);
                baseViewHolder.setImageResource(R.id.frl_btn_video_call, R.drawable._ic_video_cal_notice);
                baseViewHolder.setGone(R.id.frl_btn_video_call, !LoginManager.getInstance().isVideoCallSupported());
            } else if (itemType == 1) {
                baseViewHolder.setText(R.id.tv_label, R.string.mobile_add_lebal);
                baseViewHolder.setText(R.id.text, obleTroModel.getExtensionModel().getMobile());
                // The message button is shown only with a connected conversation service on a
                // login that is not auto-provisioned.
                baseViewHolder.setGone(R.id.frl_btn_message, !ConversationManager.getInstance().isConnected() || LoginManager.getInstance().isAutoProvisioned());
                baseViewHolder.setImageResource(R.id.im_icon, R.drawable._ic_call_msg);
                baseViewHolder.setImageResource(R.id.frl_btn_call, R.drawable._ic_call);
                baseViewHolder.setImageResource(R.id.frl_btn_video_call, R.drawable._ic_video_cal_notice);
                baseViewHolder.setGone(R.id.frl_btn_video_call, !LoginManager.getInstance().isVideoCallSupported());
            } else if (itemType == 2) {
                baseViewHolder.setText(R.id.tv_label, R.string.email_address);
                baseViewHolder.setText(R.id.text, obleTroModel.getExtensionModel().getEmail());
                baseViewHolder.setGone(R.id.frl_btn_message, true);
                baseViewHolder.setGone(R.id.im_icon, true);
                // On email rows the call button carries the email icon, and its click sends mail.
                baseViewHolder.setImageResource(R.id.frl_btn_call, R.drawable._ic_email);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_extension;
    }

    @Override
    public int getItemViewType() {
        // Distinguishes this provider from TagItemProvider, which returns 1.
        return 0;
    }

    @Override
    public boolean onChildLongClick(@NonNull BaseViewHolder baseViewHolder, @NonNull View view, Object obj, int position) {
        if (obj instanceof ObleTroModel) {
            ObleTroModel obleTroModel = (ObleTroModel) obj;
            ExtensionModel extensionModel = obleTroModel.getExtensionModel();
            int itemType = obleTroModel.getItemType();
            if (itemType == 1) {
                CallActions.dial(this.activity, extensionModel.getMobile(), extensionModel.getName());
            }
        }
        return super.onChildLongClick(baseViewHolder, view, obj, position);
    }
}
