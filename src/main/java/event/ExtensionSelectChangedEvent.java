package event;

/**
 * Posted when the contact picker's selection changed.
 */
public class ExtensionSelectChangedEvent {
}
