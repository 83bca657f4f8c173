/*
 * Stores one label string from its constructor; the class exposes no getter.
 */
package app.event;

public class LabelHolder {

    private String label;

    public LabelHolder(String label) {
        this.label = label;
    }
}
