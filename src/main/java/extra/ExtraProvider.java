/*
 * Fixes this search row's item type at 11 for SearchRowProvider, whatever flag is passed.
 */
package extra;

import com.jaltalin.linkus.business.main.directory.SearchRowProvider;

/**
 * An organization row (item type 11) of the directory search; the mask does not change how it looks.
 */
public class ExtraProvider extends SearchRowProvider {

    public ExtraProvider(boolean addMask) {
        super(11);
    }
}
