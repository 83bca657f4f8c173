/*
 * Callback fixed to a String on success and an Integer on failure.
 */
package app.callback;

public interface ResultCallback extends Callback<String, Integer> {
}
