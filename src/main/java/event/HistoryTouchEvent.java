package event;

/**
 * Posted when the call history of the in-call pads is pulled or its empty page touched.
 */
public class HistoryTouchEvent {
}
