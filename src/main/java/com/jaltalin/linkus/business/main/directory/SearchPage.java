/*
 * Holds one page of search results: the items list as given, the offset where the page starts, the
 * total count and whether more results remain. Fields are set only by the constructors. A shorter
 * constructor leaves the missing fields at Java defaults, so the two-argument form reports total 0
 * and hasMore false.
 */
package com.jaltalin.linkus.business.main.directory;

import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.List;

public class SearchPage {

    private List<? extends SortModel> items;

    private int offset;

    private int total;

    private boolean hasMore;

    public SearchPage(List<? extends SortModel> items, int offset) {
        this.items = items;
        this.offset = offset;
    }

    public List<? extends SortModel> getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }

    public int getOffset() {
        return offset;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public SearchPage(List<? extends SortModel> items, int offset, int total) {
        this.items = items;
        this.offset = offset;
        this.total = total;
    }

    public SearchPage(List<? extends SortModel> items, int offset, int total, boolean hasMore) {
        this.items = items;
        this.offset = offset;
        this.total = total;
        this.hasMore = hasMore;
    }
}
