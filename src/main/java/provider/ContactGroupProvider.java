/*
 * Rows of item type 4 come here; apart from the type number, layout, binding and the three flags
 * are ContactListProvider's own.
 */
package provider;

/**
 * A company (PBX phone book) contact's number (item type 4) among the contact search results; shown like ContactListProvider.
 */
public class ContactGroupProvider extends ContactListProvider {

    public ContactGroupProvider(int listType, boolean supportMultiSelect, boolean conferenceIntend) {
        super(listType, supportMultiSelect, conferenceIntend);
    }

    @Override
    public int getItemViewType() {
        return 4;
    }
}
