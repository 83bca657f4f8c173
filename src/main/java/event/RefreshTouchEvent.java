package event;

/**
 * Posted when the voicemail list is touched or refreshed, so open item menus close.
 */
public class RefreshTouchEvent {
}
