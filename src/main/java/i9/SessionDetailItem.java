/*
 * The two constructors fix the row kind. The icon row leaves subtitle null, and the two-line row
 * leaves iconRes at 0. The adapter picks a layout from getItemType, and whoever builds the list
 * marks its final row with setLast.
 */
package i9;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of a conversation's details: a title with an icon, or a title over a value. The last row
 * has no divider.
 */
public class SessionDetailItem implements MultiItemEntity {
    /**
     * These values are the ones getItemType returns, and the adapter registers a layout per value.
     */
    public static final int TYPE_ICON = 0;
    public static final int TYPE_TWO_LINE = 1;

    private final int type;
    private final int title;
    private final int iconRes;
    private final String subtitle;
    /**
     * The only mutable field. It is false until setLast(true), so every row keeps its divider
     * unless marked.
     */
    private boolean last;

    public SessionDetailItem(int title, int iconRes) {
        this.type = TYPE_ICON;
        this.title = title;
        this.iconRes = iconRes;
        this.subtitle = null;
    }

    public SessionDetailItem(int title, String subtitle) {
        this.type = TYPE_TWO_LINE;
        this.title = title;
        this.iconRes = 0;
        this.subtitle = subtitle;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public int getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /** The divider is gone on the last row. */
    public boolean isGone() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }
}
