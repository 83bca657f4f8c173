package event;

/**
 * Posted when the user's right to view call records changes.
 */
public class ViewRecordEvent {
}
