/*
 * Shares the parent's row look and tap handling; type 0 and the extension detail page are all it
 * changes.
 */
package contactprovider;

import android.content.Context;

import com.jaltalin.linkus.business.main.directory.ext.detail.ExtensionDetailFragment;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;

/**
 * An extension row (item type 0) of the dial-pad and directory searches; rows come first in the
 * results.
 */
public class ContactHeaderProvider extends ContactItemProvider {

    /**
     * mode is passed up to the parent: mode 0 makes a tap dial, and any other value opens the
     * detail page.
     */
    public ContactHeaderProvider(int mode) {
        super(mode);
    }

    public ContactHeaderProvider(int mode, boolean addMask) {
        super(mode, addMask);
    }

    @Override
    public int getItemViewType() {
        return 0;
    }

    /** The extension's detail page. */
    @Override
    protected void openDetail(Context context, SortModel item) {
        // The row's object must be an ExtensionModel or the cast throws ClassCastException.
        ExtensionDetailFragment.startDetail(context, (ExtensionModel) item.getObject());
    }
}
