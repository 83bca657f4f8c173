package preview;

/**
 * Look of the photo preview; the app sets none, so the preview's own look applies.
 */
public class PreviewStyle {
}
