/*
 * The adapter hands rows of item type 3 here; only the type is overridden, so binding and flags
 * follow ContactListProvider.
 */
package provider;

/**
 * A typed number not in any directory (item type 3) among the contact search results; shown like ContactListProvider.
 */
public class ContactFavoriteProvider extends ContactListProvider {

    public ContactFavoriteProvider(int listType, boolean supportMultiSelect, boolean conferenceIntend) {
        super(listType, supportMultiSelect, conferenceIntend);
    }

    @Override
    public int getItemViewType() {
        return 3;
    }
}
