/*
 * Binds the rows of the contact detail number list: a label from the item's tag, the number text,
 * and action icons chosen by tag. Clicks and long presses on the registered child views go to the
 * listeners that ContactDetailFragment sets.
 */
package com.jaltalin.linkus.business.main.contact;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.huawei.updatesdk.R;
import com.jaltalin.linkus.model.NumberItemModel;

import java.util.List;

public class ContactDetailNumberAdapter extends BaseQuickAdapter<NumberItemModel, BaseViewHolder> {

    ContactDetailNumberAdapter(@Nullable List<NumberItemModel> data) {
        super(R.layout.fragment_ccontact_search_p2p, data);

        // Both action views report clicks, and only the second also reports long presses.
        addChildClickViewIds(2131362373, 2131362374);
        addChildLongClickViewIds(2131362374);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, NumberItemModel item) {
        int tag = item.getTag();
        helper.setText(2131363261, tag);
        helper.setText(2131363275, item.getNumber());

        // These two tags hide the first action view. The email tag hides it and shows a different
        // icon on the second. Every other tag shows both action views.
        if (tag == 2131886320 || tag == 2131886366) {
            helper.setVisible(2131362373, false);
            helper.setImageResource(2131362374, 2131231351);
        } else if (tag == 2131886441) {
            helper.setVisible(2131362373, false);
            helper.setImageResource(2131362374, 2131231332);
        } else {
            helper.setVisible(2131362373, true);
            helper.setImageResource(2131362373, 2131231350);
            helper.setImageResource(2131362374, 2131231351);
        }


        //最后一项不需要底线
        if (helper.getLayoutPosition() == getData().size() - 1) {
            helper.setVisible(R.id.divider, false);
        } else {
            helper.setVisible(R.id.divider, true);
        }
    }
}
