package event;

/**
 * Posted when the phone's contacts have been read again.
 */
public class MobileChangeEvent {
}
