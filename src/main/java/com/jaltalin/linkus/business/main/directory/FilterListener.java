/*
 * Callback that receives the SearchResult once a filter pass completes.
 */
package com.jaltalin.linkus.business.main.directory;

public interface FilterListener {
    void filterComplete(SearchResult filterResult);
}
