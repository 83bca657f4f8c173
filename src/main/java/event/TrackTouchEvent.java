package event;

/**
 * Posted when a call-history list is pulled or its empty page touched (a refresh starts).
 */
public class TrackTouchEvent {
}
