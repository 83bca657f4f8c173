/*
 * Single-method callback. The value arrives as Object, so the receiver must know its type.
 */
package app.process;

/** Receives the value a popup produced (the picked item, or text the user entered). */
public interface MessageProcessor {
    void process(Object value);
}
