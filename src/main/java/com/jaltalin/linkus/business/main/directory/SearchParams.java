/*
 * Holds one search request. Only tryCount can change, so the same request can be reused with a new
 * count while its page and keyword stay fixed.
 */
package com.jaltalin.linkus.business.main.directory;

/**
 * One search request: the try count (or request type) first, then the page and the keyword.
 */
public class SearchParams {

    private int tryCount;
    private final int page;
    private final String keyword;

    public SearchParams(int tryCount, int page, String keyword) {
        this.tryCount = tryCount;
        this.page = page;
        this.keyword = keyword;
    }

    public int getTryCount() {
        return tryCount;
    }

    public void setTryCount(int tryCount) {
        this.tryCount = tryCount;
    }

    public int getPage() {
        return page;
    }

    public String getKeyword() {
        return keyword;
    }
}
