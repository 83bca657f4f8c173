/*
 * Callback an IM picker detail page uses to close the whole picker.
 */
package listeners;

/**
 * Told when an IM picker detail page closes the whole picker.
 */
public interface CloseListener {
    void onClose();
}
