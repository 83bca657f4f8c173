package event;

/**
 * Posted (sticky) to clear the number typed on the dial pad.
 */
public class ClearNumberEvent {
}
