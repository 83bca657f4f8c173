/*
 * Carries a single title string, set once and read by getTitle.
 */
package app.event;

public class TitleHolder {

    private String title;

    public TitleHolder(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
