package preview;

/**
 * The item the photo preview closes towards (none is handed in this app).
 */
public class PreviewItem {
}
