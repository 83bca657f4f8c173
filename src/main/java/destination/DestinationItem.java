/*
 * Immutable value for one destination row; the picker reads the title, code and value and decides
 * the row's subtitle from the selected flag.
 */
package destination;

/**
 * One destination row of the presence forwarding pickers: the title of the destination kind, its
 * code ("extension", "queue", ...), the number or name chosen for it, and whether it is the current
 * destination (only that row shows its value and tick).
 */
public class DestinationItem {
    private final int title;
    private final String code;
    private final String value;
    private final boolean selected;

    public DestinationItem(int title, String code, String value, boolean selected) {
        this.title = title;
        this.code = code;
        this.value = value;
        this.selected = selected;
    }

    public int getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    /**
     * True only for the selected row. A row that is not selected still carries its value but
     * reports no subtitle.
     */
    public boolean hasSubtitle() {
        return selected;
    }

    /**
     * Returns the same field as getValue.
     */
    public String getSubtitle() {
        return value;
    }

    /**
     * Every row keeps its divider.
     */
    public boolean isDividerGone() {
        return false;
    }
}
