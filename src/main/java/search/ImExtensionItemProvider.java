/*
 * Lets the shared extension row bind first, then replaces its select icon from ImGroupManager
 * whenever the picker selects, meaning a select type other than 0.
 */
package search;

import androidx.annotation.NonNull;

import app.ui.extension.ExtensionAdapter2;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.business.contact.ImGroupManager;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;

/**
 * One extension row of the IM contact picker: the shared extension row, with the select mark read
 * from the IM picks.
 */
public class ImExtensionItemProvider extends ExtensionAdapter2 {

    /**
     * Kept here so convert can test it.
     */
    private final int selectType;

    public ImExtensionItemProvider(int selectType) {
        super(selectType);
        this.selectType = selectType;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SortModel item) {
        super.convert(helper, item);
        // The IM picks are kept in ImGroupManager, not in the conference selection that the
        // shared row reads: a fixed member shows grey, a pick ticked.
        if (selectType != 0 && item != null) {
            // Assumes the row wraps an ExtensionModel; any other object fails the cast.
            ExtensionModel ext = (ExtensionModel) item.getObject();
            // Precedence: a default member is grey even if it is also cached; otherwise a cached
            // one gets the checked icon and anything else the normal one.
            helper.setImageResource(R.id.iv_select, ImGroupManager.getInstance().isExtDefault(ext) ? R.mipmap.icon_select_gray
                    : ImGroupManager.getInstance().isExtCached(ext) ? R.mipmap.icon_select_checked : R.mipmap.icon_select_normal);
        }
    }
}
