/*
 * Carries a single final int offset, read through getOffset.
 */
package app.event;

public class OffsetHolder {

    private final int offset;

    public OffsetHolder(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }
}
