/*
 * Fixes this search row's item type at 10 for SearchRowProvider, whatever flag is passed.
 */
package message;

import com.jaltalin.linkus.business.main.directory.SearchRowProvider;

/**
 * An IM message row (item type 10) of the directory search; the mask does not change how it looks.
 */
public class MessageProvider extends SearchRowProvider {

    public MessageProvider(boolean addMask) {
        super(10);
    }
}
