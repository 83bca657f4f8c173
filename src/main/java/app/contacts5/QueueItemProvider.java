/*
 * Binds a queue row in the same multi-type list: the first row carries a fixed "queue" header, and
 * every row shows the item's name.
 */
package app.contacts5;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import com.chad.library.adapter.base.provider.BaseItemProvider;

public class QueueItemProvider extends BaseItemProvider<SortModel> {
    private final boolean showDivider;

    public QueueItemProvider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    @Override
    public int getLayoutId() {
        return R.layout.queue_list_item;
    }

    @Override
    public int getItemViewType() {
        // Type 18 routes queue rows to this provider and keeps them apart from the contact rows of
        // type 0.
        return 18;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SortModel item) {
        if (item == null) return;
        if (item.isFirst()) {
            // On the first row the top gap shows only when the provider was built with showDivider
            // true.
            helper.setGone(R.id.top_blank_view, !showDivider);
            helper.setText(R.id.catalog, R.string.queue);
        } else {
            helper.setGone(R.id.top_blank_view, true);
        }
        helper.setText(R.id.tv_name, item.getName());
        // The divider is removed on the last row only.
        helper.setGone(R.id.divider, item.isLast());
    }
}
