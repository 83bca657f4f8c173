package event;

/**
 * Posted when the user touches a list under the call tab; CallFragment then collapses the dial pad.
 */
public class ToggleDialPadEvent {
}
