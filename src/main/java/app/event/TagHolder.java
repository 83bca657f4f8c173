/*
 * Carries a single tag string, set once and read by getTag.
 */
package app.event;

public class TagHolder {

    private String tag;

    public TagHolder(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
