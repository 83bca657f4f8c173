/*
 * The adapter creates one instance per row view. bindViews caches the views once, and handleData
 * fills them for each model.
 */
package provider;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.model.ConferenceMemberModel;
import com.jaltalin.linkus.model.ConferenceModel;

import kale.adapter.item.AdapterItem;

/**
 * A saved conference room in the conference tab: its name and who is in it.
 */
public class ConferenceItemProvider implements AdapterItem<ConferenceModel> {
    /**
     * Set by bindViews; handleData relies on it having run first.
     */
    private TextView nameText, membersText;

    @Override
    public int getLayoutResId() {
        return R.layout.item_conference;
    }

    @Override
    public void bindViews(@NonNull View view) {
        nameText = view.findViewById(R.id.conference_item_name);
        membersText = view.findViewById(R.id.conference_item_members);
    }

    @Override
    public void setViews() {
    }

    @Override
    public void handleData(ConferenceModel model, int position) {
        nameText.setText(model.getName());
        StringBuilder members = new StringBuilder();
        // Only NORMAL members are listed, joined by ", ". For example, NORMAL members A and B give
        // "A, B". With none, the text is empty.
        for (ConferenceMemberModel member : model.getMemberList()) {
            if (member.getTag() == ConferenceMemberModel.MemberTag.NORMAL) {
                members.append(members.length() == 0 ? "" : ", ").append(member.getName());
            }
        }
        membersText.setText(members);
    }
}
