/*
 * Receives the outcome of an asynchronous notification-setting change.
 */
package app.notify;

public interface NotifyCallback {
    void onSuccess();

    void onError();
}
