package app.event;

/**
 * Posted when the call's audio route changes, so the call screen redraws its buttons.
 */
public class CallRefreshEvent {
}
