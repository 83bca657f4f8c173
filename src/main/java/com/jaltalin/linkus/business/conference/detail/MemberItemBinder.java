/*
 * Binds one cell of the conference edit grid through the AdapterItem cycle. bindViews keeps the
 * views and setViews wires the clicks, while handleData runs for every model shown. Because one
 * binder is reused across positions, the click handlers read the member and position that
 * handleData last stored instead of capturing values.
 */
package com.jaltalin.linkus.business.conference.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.model.ConferenceMemberModel;

import kale.adapter.item.AdapterItem;

/**
 * A tile of the conference being edited: a member (with a remove mark in delete mode), the add
 * tile or the delete-mode tile.
 */
public class MemberItemBinder implements AdapterItem<ConferenceMemberModel> {

    public interface MemberItemListener {
        void onAddMember();

        void onToggleDelete();

        void onDeleteMember(int position);
    }

    private final MemberItemListener listener;
    private View root;
    private TextView nameText, numberText, deleteMark;
    private ConferenceMemberModel member;
    private int position;

    public MemberItemBinder(MemberItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_conference_member;
    }

    @Override
    public void bindViews(@NonNull View view) {
        root = view;
        nameText = view.findViewById(R.id.conference_member_name);
        numberText = view.findViewById(R.id.conference_member_number);
        deleteMark = view.findViewById(R.id.conference_member_delete);
    }

    @Override
    public void setViews() {
        // Only ADD and DELETE tiles react to a tap on the cell; a tap on a member tile does
        // nothing here.
        root.setOnClickListener(v -> {
            if (member.getTag() == ConferenceMemberModel.MemberTag.ADD) {
                listener.onAddMember();
            } else if (member.getTag() == ConferenceMemberModel.MemberTag.DELETE) {
                listener.onToggleDelete();
            }
        });
        // This reports the position last bound, so the listener looks the member up by that index
        // in its current list.
        deleteMark.setOnClickListener(v -> listener.onDeleteMember(position));
    }

    @Override
    public void handleData(ConferenceMemberModel model, int position) {
        this.member = model;
        this.position = position;
        // The tag picks the tile. ADD and DELETE show fixed labels and clear the number, so a
        // reused cell never shows an old number. Any other tag shows the member's name and
        // original number.
        switch (model.getTag()) {
            case ADD:
                nameText.setText(R.string.conference_add_member);
                numberText.setText("");
                break;
            case DELETE:
                nameText.setText(R.string.conference_remove_member);
                numberText.setText("");
                break;
            default:
                nameText.setText(model.getName());
                numberText.setText(model.getOriginalNumber());
                break;
        }
        // Visibility is set on every bind, so a reused cell never keeps an earlier member's mark.
        // It follows isDeleteAble alone, whatever the tag.
        deleteMark.setVisibility(model.isDeleteAble() ? View.VISIBLE : View.GONE);
    }
}
