/*
 * Narrows the base contact search presenter to extensions: its reset clears the shared results,
 * contact filtering is off, and the database contact search returns null instead of a list.
 */
package search;

import com.jaltalin.linkus.business.main.directory.BaseContactSearchPresenter;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches extensions only: no phone numbers, contacts or conferences are mixed in.
 */
public class DirectorySearchHelper extends BaseContactSearchPresenter {

    @Override
    public void initData() {
        extensionCount = 0;
        allSortModels = new ArrayList<>();
    }

    @Override
    public boolean isFilterContacts() {
        return false;
    }

    @Override
    public List<SortModel> searchContactsFromDB(String keyword) {
        return null;
    }
}
