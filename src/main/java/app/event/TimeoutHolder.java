/*
 * Stores one int timeout from its constructor; the class exposes no getter.
 */
package app.event;

public class TimeoutHolder {

    private int timeout;

    public TimeoutHolder(int timeout) {
        this.timeout = timeout;
    }
}
