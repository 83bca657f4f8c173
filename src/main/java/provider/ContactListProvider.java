/*
 * Binds a picker row with name and number taken straight from the SortModel, plus a check mark
 * driven by the shared RefreshManager selection. The flags are fixed per adapter at construction,
 * and subclasses reuse everything but the type number.
 */
package provider;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import app.selection.RefreshManager;

/**
 * A phone-contact number (item type 1) among the contact search results of the conference picker
 * and the in-call pads: name, number and, when picking several, whether it is picked. Its
 * siblings show the other kinds of rows the same way.
 */
public class ContactListProvider extends BaseItemProvider<SortModel> {
    protected final int listType;
    /**
     * When false the check mark stays hidden however the item is picked.
     */
    protected final boolean supportMultiSelect;
    /**
     * Also counts conference picks as picked, but only while supportMultiSelect is on.
     */
    protected final boolean conferenceIntend;

    public ContactListProvider(int listType, boolean supportMultiSelect, boolean conferenceIntend) {
        this.listType = listType;
        this.supportMultiSelect = supportMultiSelect;
        this.conferenceIntend = conferenceIntend;
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_contact_pick;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, SortModel item) {
        holder.setText(R.id.contact_pick_name, item.getName());
        holder.setText(R.id.contact_pick_number, item.getNumber());
        // Example: with multi-select on, an item found only in the conference picks is marked when
        // conferenceIntend is true and unmarked when it is false.
        boolean picked = supportMultiSelect && (RefreshManager.getInstance().containsExact(item)
                || (conferenceIntend && RefreshManager.getInstance().containsExactConference(item)));
        holder.getView(R.id.contact_pick_check).setVisibility(picked ? View.VISIBLE : View.GONE);
    }
}
