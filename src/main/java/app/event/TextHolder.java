/*
 * Carries a single text string, returned by getText exactly as stored, including null.
 */
package app.event;

public class TextHolder {

    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
