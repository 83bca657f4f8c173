package event;

/**
 * Posted when the dial pad's keyboard is to be closed, e.g. when a result list is scrolled.
 */
public class DismissKeyboardEvent {
}
