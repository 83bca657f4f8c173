/*
 * Reuses the parent's row layout and tap handling; only the view type and the detail page differ.
 * View type 4 must match the type the adapter gives company-contact rows.
 */
package contactprovider;

import android.content.Context;

import com.jaltalin.linkus.business.main.directory.contacts.detail.ContactsDetailFragment;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ContactsModel;

/**
 * A company-contact row (item type 4) of the dial-pad and directory searches, found on the PBX.
 */
public class ContactFooterProvider extends ContactItemProvider {

    public ContactFooterProvider(int mode) {
        super(mode);
    }

    public ContactFooterProvider(int mode, boolean addMask) {
        super(mode, addMask);
    }

    @Override
    public int getItemViewType() {
        return 4;
    }

    /** The company or personal contact's detail page. */
    @Override
    protected void openDetail(Context context, SortModel item) {
        // The row's object must be a ContactsModel or the cast throws; the id and contact type
        // choose the page.
        ContactsModel contact = (ContactsModel) item.getObject();
        ContactsDetailFragment.open(context, contact.getId(), contact.getContactsType());
    }
}
