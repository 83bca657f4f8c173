package app.process;

/**
 * Receives the item a popup's list hands back (a device to switch to, a processing result).
 */
public interface MessageProcessor {
    void process(Object value);
}
