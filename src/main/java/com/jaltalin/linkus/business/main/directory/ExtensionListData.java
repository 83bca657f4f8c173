/*
 * An immutable pair of a sorted list and a position, both stored as handed in. The list is kept by
 * reference, so later changes to it show through getList.
 */
package com.jaltalin.linkus.business.main.directory;

import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.List;

/**
 * A loaded extension list with the position the list should keep.
 */
public class ExtensionListData {
    private final List<SortModel> list;
    private final int position;

    public ExtensionListData(List<SortModel> list, int position) {
        this.list = list;
        this.position = position;
    }

    public List<SortModel> getList() {
        return list;
    }

    public int getPosition() {
        return position;
    }

    /** Loading state; a list handed here is always loaded (0). */
    public int getState() {
        return 0;
    }
}
