/*
 * A one-method callback; T is the model type of the signal a handler takes.
 */
package app.call.handler;

/**
 * Handles one kind of call signal (an invite, a SIP state, a pushed call or conference, a missed
 * call) that CallManager.invokeCallback hands it.
 */
public interface SignalHandler<T> {
    void handle(T model);
}
