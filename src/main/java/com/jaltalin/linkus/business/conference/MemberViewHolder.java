/*
 * Binds one tile of the conference member grid as a kale AdapterItem. bindViews caches the views,
 * setViews attaches one click listener, and handleData fills them from the model. NORMAL members
 * show avatar, name, original number, presence badge and a mute or calling indicator. The ADD tile
 * shows how many participants can still join. Clicks are forwarded to MemberActionListener
 * according to the tag of the model last bound.
 */
package com.jaltalin.linkus.business.conference;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.model.ConferenceMemberModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import kale.adapter.item.AdapterItem;

public class MemberViewHolder implements AdapterItem<ConferenceMemberModel> {
    private View itemView = null;
    private AvatarImageView avatarView = null;
    private TextView nameView = null;
    private TextView numberView = null;
    private ImageView statusBadge = null;
    private ConferenceMemberModel member;
    private MemberActionListener listener;
    private View muteLayout;
    private ImageView statusIcon;

    /**
     * The listener may be null; then taps are ignored.
     */
    MemberViewHolder(MemberActionListener listener) {
        this.listener = listener;
    }

    public interface MemberActionListener {
        void onMemberClick(ConferenceMemberModel member);

        void onAddClick();
    }

    /**
     * Tags other than NORMAL and ADD do nothing on tap.
     */
    private void onItemClick(View view) {
        if (listener != null) {
            if (member.getTag() == ConferenceMemberModel.MemberTag.NORMAL) {
                listener.onMemberClick(member);
            } else if (member.getTag() == ConferenceMemberModel.MemberTag.ADD) {
                listener.onAddClick();
            }
        }
    }

    @Override
    public void handleData(ConferenceMemberModel model, int position) {
        if (model.getTag() == ConferenceMemberModel.MemberTag.NORMAL) {
            itemView.setBackgroundResource(R.drawable.conference_item_bg);
            avatarView.setVisibility(View.VISIBLE);
            avatarView.loadAvatar(model.getPhotoUri());
            nameView.setText(model.getName());
            // The mute icon is set first, but status 0 below replaces it with the calling
            // animation and shows the layout even for an unmuted member.
            if (model.isMute()) {
                // 禁言
                statusIcon.setImageResource(R.drawable.icon_conf_mute);
                muteLayout.setVisibility(View.VISIBLE);
            } else {
                muteLayout.setVisibility(View.GONE);
            }

            int iconRes;
            if (model.getStatus() == 0) {
                statusIcon.setImageDrawable(App.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.icon_conf_status_calling));
                // The cast requires icon_conf_status_calling to be an Animatable drawable, such as
                // an animation list.
                Animatable frameAnim = (Animatable) statusIcon.getDrawable();
                frameAnim.start();
                muteLayout.setVisibility(View.VISIBLE);
                iconRes = R.drawable.icon_status_call_badge;
            } else if (model.getStatus() == 1) {
                iconRes = R.drawable.icon_status_phone_badge;
            } else if (model.getStatus() == 5) {
                iconRes = R.drawable.icon_status_available_badge;
            } else if (model.getStatus() == 6) {
                iconRes = R.drawable.icon_status_donotdisturb;
            } else {
                // Statuses other than 0, 1, 5 and 6 share the badge of status 1.
                iconRes = R.drawable.icon_status_phone_badge;
            }
            statusBadge.setBackgroundResource(iconRes);
            statusBadge.setVisibility(View.VISIBLE);

            numberView.setText(model.getOriginalNumber());
            numberView.setVisibility(View.VISIBLE);
        } else if (model.getTag() == ConferenceMemberModel.MemberTag.ADD) {
            // The ADD tile hides views that a NORMAL binding shows. The NORMAL branch makes the
            // badge and number visible again when a view is reused.
            itemView.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.GONE);
            // The remaining count is 8 minus the tile's position; for example, an ADD tile at
            // position 3 reads as 5 more participants.
            nameView.setText(App.getInstance().getContext().getString(R.string.call_can_add_participants, 8 - position));
            statusBadge.setVisibility(View.GONE);
            numberView.setVisibility(View.INVISIBLE);
            itemView.setBackgroundResource(R.drawable.add_item_bg);
            muteLayout.setVisibility(View.GONE);
        }
        // Stored after binding so onItemClick acts on the model currently shown by this holder.
        member = model;
    }

    @Override
    public void bindViews(@NonNull View view) {
        itemView = view.findViewById(R.id.root_view);
        avatarView = view.findViewById(R.id.avatar_view);
        nameView = view.findViewById(R.id.conference_view_name);
        statusBadge = view.findViewById(R.id.status_badge);
        numberView = view.findViewById(R.id.conference_view_number);
        muteLayout = view.findViewById(R.id.ll_mute);
        statusIcon = view.findViewById(R.id.status_icon);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.conference_view_item;
    }

    @Override
    public void setViews() {
        // Attached once; the tag check happens at tap time against the stored member.
        itemView.setOnClickListener(this::onItemClick);
    }

}
