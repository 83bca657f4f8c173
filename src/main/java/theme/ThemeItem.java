/*
 * An immutable value built by ThemeManager.getThemeItems, one per manual mode, with every field
 * fixed at construction.
 */
package theme;

/**
 * One row of the theme list: its label, the AppCompatDelegate night mode it stands for, and whether it is the
 * mode currently chosen.
 */
public class ThemeItem {

    private final String name;
    /**
     * An AppCompatDelegate MODE_NIGHT_* constant, the same kind ThemeManager saves.
     */
    private final int value;
    private final boolean selected;

    public ThemeItem(String name, int value, boolean selected) {
        this.name = name;
        this.value = value;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }
}
