package event;

/**
 * Posted when a recording or call-log list is touched, so open item menus close.
 */
public class TrackTouchEvent {
}
