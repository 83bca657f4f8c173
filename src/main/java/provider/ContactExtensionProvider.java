/*
 * Claims the adapter's rows of item type 0 and binds them through ContactListProvider unchanged,
 * constructor flags included.
 */
package provider;

/**
 * An extension (item type 0) among the contact search results; shown like ContactListProvider.
 */
public class ContactExtensionProvider extends ContactListProvider {

    public ContactExtensionProvider(int listType, boolean supportMultiSelect, boolean conferenceIntend) {
        super(listType, supportMultiSelect, conferenceIntend);
    }

    @Override
    public int getItemViewType() {
        return 0;
    }
}
