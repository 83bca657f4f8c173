/*
 * Two-method contract, stop() and reset(), with no arguments or return values.
 */
package app.control;

public interface TaskControl {

    void stop();

    void reset();
}
