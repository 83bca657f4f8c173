/*
 * Serializable value so picked items can travel in an Intent extra.
 */
package picker;

import java.io.Serializable;

/**
 * One image picked in the album: a local file path and the Uri it was read from.
 */
public class PickedItem implements Serializable {
    /**
     * Fixed so serialized items keep matching this class.
     */
    private static final long serialVersionUID = 1L;

    private final String path;
    private final String uri;

    public PickedItem(String path, String uri) {
        this.path = path;
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public String getUri() {
        return uri;
    }
}
