/*
 * Binds rows of view type 8 with the item_show_more layout. Clicking a row reads its wrapped
 * object as a tab index and asks the owning AllContactSearchActivity to select that tab. Child
 * clicks are ignored.
 */
package com.jaltalin.linkus.business.main.directory;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.fastclick.ThrottledChildClickListener;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

public class ContactSearchItemProvider extends ThrottledChildClickListener<Object> {

    private AllContactSearchActivity activity;

    public ContactSearchItemProvider(AllContactSearchActivity activity) {
        this.activity = activity;
    }
    /**
     * With this constructor activity stays null, so row clicks do nothing.
     */
    public ContactSearchItemProvider() {
    }

    @Override
    protected void onNoDoubleChildClick(@NonNull BaseViewHolder baseViewHolder, @NonNull View view, Object o, int i) {
        // item 子元素点击

    }

    @Override
    protected void onNoDoubleClick(@NonNull BaseViewHolder baseViewHolder, @NonNull View view, Object o, int i) {
        // item 点击
        if (o instanceof SortModel) {
            // The cast unboxes, so the row's object must be a non-null Integer or this throws.
            int position = (int) ((SortModel) o).getObject();
            if (activity != null) {
                // 选择 tab 选项
                activity.selectTab(position);
            }
        }
    }

    @Override
    public int getItemViewType() {
        return 8;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, Object o) {
        SortModel sortModel = (SortModel) o;
        // iv_delete is hidden when the row is selected and shown otherwise.
        baseViewHolder.setGone(R.id.iv_delete, sortModel.isSelected());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_show_more;
    }
}
