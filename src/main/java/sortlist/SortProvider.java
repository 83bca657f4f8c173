/*
 * Only fixes the item type at 9 for SearchRowProvider; addMask is not used.
 */
package sortlist;

import com.jaltalin.linkus.business.main.directory.SearchRowProvider;

/**
 * An IM group row (item type 9) of the directory search; the mask does not change how it looks.
 */
public class SortProvider extends SearchRowProvider {

    public SortProvider(boolean addMask) {
        super(9);
    }
}
