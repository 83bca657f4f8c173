/*
 * Passes item type 6 to SearchRowProvider, which does all layout and binding; the constructor
 * argument is ignored.
 */
package sortlist;

import com.jaltalin.linkus.business.main.directory.SearchRowProvider;

/**
 * A conference room row (item type 6) of the directory search; the mask does not change how it looks.
 */
public class LetterProvider extends SearchRowProvider {

    public LetterProvider(boolean addMask) {
        super(6);
    }
}
