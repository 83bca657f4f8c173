package event;

/**
 * Posted when the device's network changes.
 */
public class ConnectionChangeEvent {
}
