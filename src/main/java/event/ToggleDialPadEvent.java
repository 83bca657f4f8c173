package event;

/**
 * Posted to fold the dial pad away.
 */
public class ToggleDialPadEvent {
}
