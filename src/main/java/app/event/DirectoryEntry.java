/*
 * Pairs a directory SearchResult with a name string; the constructor sets both and the two getters
 * return them as given.
 */
package app.event;

import com.jaltalin.linkus.business.main.directory.SearchResult;

public class DirectoryEntry {

    private SearchResult directory;

    private String name;

    public DirectoryEntry(SearchResult directory, String name) {
        this.directory = directory;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public SearchResult getDirectory() {
        return directory;
    }
}
