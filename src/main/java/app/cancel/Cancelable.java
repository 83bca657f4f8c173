/*
 * Contract for work that can be cancelled and asked whether it was.
 */
package app.cancel;

public interface Cancelable {

    boolean isCancelled();

    void cancel();
}
