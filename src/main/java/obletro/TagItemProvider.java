/*
 * Item provider with view type 1 that shows an ObleTroModel's tag in the group tag layout. Other
 * objects leave the view unchanged.
 */
package obletro;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.model.ObleTroModel;

public class TagItemProvider extends BaseItemProvider<Object> {
    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, Object obj) {
        if (obj instanceof ObleTroModel) {
            baseViewHolder.setText(R.id.text, ((ObleTroModel) obj).getTag());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_group_tag;
    }

    @Override
    public int getItemViewType() {
        return 1;
    }
}
