package event;

/**
 * Posted when the in-call history list is touched, so open item menus close.
 */
public class HistoryTouchEvent {
}
