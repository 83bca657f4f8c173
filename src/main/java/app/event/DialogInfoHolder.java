/*
 * Carries a final code plus an optional title and content; the one-argument constructor leaves
 * both strings null, so their getters may return null.
 */
package app.event;

public class DialogInfoHolder {

    private final int code;

    private String title;

    private String content;

    public DialogInfoHolder(int code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getCode() {
        return code;
    }

    public DialogInfoHolder(int code, String title, String content) {
        this.code = code;
        this.title = title;
        this.content = content;
    }
}
