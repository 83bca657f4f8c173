package app.event;

/**
 * Posted when the devices of the current call change (another device of the user joins or leaves).
 */
public class CallDeviceEvent {
}
