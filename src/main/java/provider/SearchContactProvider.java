/*
 * Shows an extension search hit as number-name, built from the wrapped ExtensionModel, with a tick
 * that follows the row's selected flag.
 */
package provider;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;

/**
 * Search result row (type 15) for an extension destination: name and number, ticked when it is the
 * one picked.
 */
public class SearchContactProvider extends BaseItemProvider<SortModel> {
    @Override
    public int getItemViewType() {
        return 15;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dest_option;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SortModel item) {
        // The row's object must be an ExtensionModel; anything else fails this cast.
        ExtensionModel extension = (ExtensionModel) item.getObject();
        // Example: extension 1001 with name Sales shows as 1001-Sales.
        helper.setText(R.id.tv_name, extension.getExtension() + "-" + extension.getName());
        helper.setGone(R.id.iv_selected, !item.isSelected());
    }
}
