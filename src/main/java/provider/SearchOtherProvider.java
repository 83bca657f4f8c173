/*
 * Binds a destination search hit from the SortModel alone: the name, and the tick from isSelected.
 */
package provider;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

/**
 * Search result row (type 16) for a destination option, ticked when it is the one picked.
 */
public class SearchOtherProvider extends BaseItemProvider<SortModel> {
    @Override
    public int getItemViewType() {
        return 16;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dest_option;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SortModel item) {
        helper.setText(R.id.tv_name, item.getName());
        // Updated on every bind in both directions, so a recycled row loses a tick it no longer
        // should show.
        helper.setGone(R.id.iv_selected, !item.isSelected());
    }
}
