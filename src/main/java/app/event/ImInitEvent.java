package app.event;

/**
 * Posted when IM is started in this process, before its account signs in.
 */
public class ImInitEvent {
}
