package event;

/**
 * Posted when a recording row is expanded or collapsed.
 */
public class RecordToggleEvent {
}
