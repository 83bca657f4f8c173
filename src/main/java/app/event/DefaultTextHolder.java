/*
 * Carries one string; getText returns an empty string in place of a stored null.
 */
package app.event;

public class DefaultTextHolder {

    private String text;

    public DefaultTextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        if (text == null) {
            return "";
        }
        return text;
    }
}
