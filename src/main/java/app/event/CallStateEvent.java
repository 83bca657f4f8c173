package app.event;

/**
 * Posted when a second call starts waiting during a call.
 */
public class CallStateEvent {
}
