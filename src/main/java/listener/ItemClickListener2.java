/*
 * Callback for a picker reporting the chosen extension or queue row.
 */
package listener;

import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

/**
 * Told which row (extension or queue) was picked.
 */
public interface ItemClickListener2 {
    void onSelected(SortModel item);
}
