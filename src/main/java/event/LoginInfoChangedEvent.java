package event;

/**
 * Posted when the account's other logged-in devices (PC, web) change.
 */
public class LoginInfoChangedEvent {
}
