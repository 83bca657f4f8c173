package event;

/**
 * Posted when the set of picked members changes, so every list showing check marks redraws.
 */
public class MultiSelectChangeEvent {
}
