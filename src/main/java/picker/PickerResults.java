/*
 * Pairs one writer and one reader over a single extra key, so the album and its caller must both
 * use these methods.
 */
package picker;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * The album picker's answer: the picked items carried in the result Intent.
 */
public class PickerResults {
    private static final String EXTRA_PICKED = "photo_list";

    public static Intent toIntent(ArrayList<PickedItem> items) {
        // An ArrayList is Serializable, which lets it go in as one extra.
        return new Intent().putExtra(EXTRA_PICKED, items);
    }

    /** The picked items, or null when the Intent carries none. */
    @SuppressWarnings("unchecked")
    public static List<PickedItem> fromIntent(Intent data) {
        // Also null when the Intent has no such extra.
        return data == null ? null : (List<PickedItem>) data.getSerializableExtra(EXTRA_PICKED);
    }
}
