/*
 * Carries one filtered page from a contact search to the list that shows it: the hits, where the
 * page starts, how many hits there are in all, and a flag the caller sets to say whether paging
 * goes on. Every field is plain state with no checks, so any mix of setters can leave offset,
 * total and the list out of step with each other.
 */
package com.jaltalin.linkus.business.main.directory;

import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.List;

/**
 * Filter output holding a page of items with its offset and total; count is 0 until it is set.
 */
public class SearchResult {

    /**
     * Held as a raw list so any element list can be stored, but getItems hands it back typed as
     * SortModel, so callers are expected to store SortModel elements.
     */
    private List items;
    private int total;
    private int offset;
    private int count = 0;

    private boolean hasMore;

    public SearchResult(List<?> items, int offset, int total) {
        this.items = items;
        this.offset = offset;
        this.total = total;
    }

    public List<SortModel> getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }

    public int getOffset() {
        return offset;
    }

    public int getCount() {
        return count;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Marks the last page of a paged contact search: the flag isHasMore reads, on which the
     * searches stop paging (loadMoreContacts, the result tabs' load-more end).
     */
    public void setLastPage(boolean lastPage) {
        this.hasMore = lastPage;
    }

    /** The page of the request that this result answers. */
    public void setKeyword(int page) {
        this.offset = page;
    }

    public void setItems(List<?> items) {
        this.items = items;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Same as the three-argument constructor, but it also sets the paging flag at once instead of
     * through setHasMore.
     */
    public SearchResult(List<?> items, int offset, int total, boolean hasMore) {
        this.items = items;
        this.offset = offset;
        this.total = total;
        this.hasMore = hasMore;
    }
}
