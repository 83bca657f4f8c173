package event;

/**
 * Posted when the picked chat contacts change.
 */
public class ExtensionSelectChangedEvent {
}
