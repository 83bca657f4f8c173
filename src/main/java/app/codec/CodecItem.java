/*
 * Holds one codec option for a picker: the codec name, a display label given either as a string or
 * as a string resource id, and a mutable selected flag. Each constructor fills only one of label
 * and value, so the other stays null or 0.
 */
package app.codec;

public class CodecItem {

    private int value;
    private String label;
    private final String codec;
    private boolean selected;

    public CodecItem(String label, String codec, boolean selected) {
        this.label = label;
        this.codec = codec;
        this.selected = selected;
    }

    public CodecItem(int value, String codec, boolean selected) {
        this.value = value;
        this.codec = codec;
        this.selected = selected;
    }

    public String getLabel() {
        return label;
    }

    public int getValue() {
        return value;
    }

    public String getCodec() {
        return codec;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "SelectVo{" +
                "value='" + codec + '\'' +
                ", select=" + selected +
                '}';
    }
}
